// Stand-in for IMReminder (com.mob.imsdk.model, MobTech IM SDK): a notification-bar reminder entry.
package com.mob.imsdk.model;

public class IMReminder {
	private String id, name, avatar;
	private long createTime;

	public String getId() { return id; }

	public void setId(String id) { this.id = id; }

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	public String getAvatar() { return avatar; }

	public void setAvatar(String avatar) { this.avatar = avatar; }

	public long getCreateTime() { return createTime; }

	public void setCreateTime(long createTime) { this.createTime = createTime; }
}
