// Stand-in for IMUser (com.mob.imsdk.model, MobTech IM SDK): a chat user (Kotlin sets avatar, id, nickname).
package com.mob.imsdk.model;

import java.util.HashMap;

public class IMUser {
	private String id, avatar, nickname, groupNickname;
	private HashMap<String, Object> extra;

	public String getId() { return id; }

	public void setId(String id) { this.id = id; }

	public String getAvatar() { return avatar; }

	public void setAvatar(String avatar) { this.avatar = avatar; }

	public String getNickname() { return nickname; }

	public void setNickname(String nickname) { this.nickname = nickname; }

	public void setGroupNickname(String groupNickname) { this.groupNickname = groupNickname; }

	public void setExtra(HashMap<String, Object> extra) { this.extra = extra; }
}
