// Stand-in for MessageTimeRecorder (com.mob.imsdk.biz, MobTech IM SDK): remembers the newest message time seen.
package com.mob.imsdk.biz;

public class MessageTimeRecorder {
	private static long latest;

	public static synchronized void record(long time) {
		if (time > latest) latest = time;
	}
}
