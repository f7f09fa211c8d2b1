// Stand-in for IMLog (com.mob.imsdk.biz, MobTech IM SDK): the SDK's log, on android.util.Log.
package com.mob.imsdk.biz;

import android.util.Log;

public class IMLog {
	private static final IMLog instance = new IMLog();

	public static IMLog getInstance() { return instance; }

	public void d(Throwable t) {
		Log.d("MobIM", String.valueOf(t), t);
	}
}
