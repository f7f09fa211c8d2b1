// Stand-in for MobUser (com.mob, MobTech commons): the app user signed in to MobSDK, with its Mob user id.
package com.mob;

import java.util.HashMap;

public class MobUser {
	private final String id, mobUserId, nickName, avatar;
	private final HashMap<String, Object> extraInfo;

	MobUser(String id, String mobUserId, String nickName, String avatar, HashMap<String, Object> extraInfo) {
		this.id = id;
		this.mobUserId = mobUserId;
		this.nickName = nickName;
		this.avatar = avatar;
		this.extraInfo = extraInfo;
	}

	public String getId() { return id; }

	public String getMobUserId() { return mobUserId; }

	public String getNickName() { return nickName; }

	public String getAvatar() { return avatar; }

	public HashMap<String, Object> getExtraInfo() { return extraInfo; }
}
