// Stand-in for the Mob IM SDK's current user (com.mob.imsdk.data.UserContext): the user signed in to MobSDK.
package com.mob.imsdk.data;

import com.mob.MobSDK;
import com.mob.imsdk.model.IMUser;

public class UserContext {
	public static String getUserId() {
		return MobSDK.getUser() == null ? null : MobSDK.getUser().getId();
	}

	public static IMUser getUserInfo() {
		return ImDataHelper.toIMUser(ImDataHelper.toUserMap(MobSDK.getUser()));
	}

	public static boolean isLoggedIn() { return MobSDK.getUser() != null; }
}
