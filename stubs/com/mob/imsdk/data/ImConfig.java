// Stand-in for the Mob IM SDK settings (com.mob.imsdk.data.ImConfig).
package com.mob.imsdk.data;

public class ImConfig {
	/** The previous user's local messages are cleared when another user signs in. */
	public static boolean clearsOnUserSwitch() { return true; }
}
