// Stand-in for IMConversation (com.mob.imsdk.model, MobTech IM SDK): a conversation with a user or group.
package com.mob.imsdk.model;

public class IMConversation {
	private String id;
	private int type, unreadMsgCount;
	private long createTime;
	private boolean disturb;
	private IMGroup groupInfo;
	private IMMessage lastMessage;

	public String getId() { return id; }

	public void setId(String id) { this.id = id; }

	public void setType(int type) { this.type = type; }

	public void setGroupInfo(IMGroup groupInfo) { this.groupInfo = groupInfo; }

	public long getCreateTime() { return createTime; }

	public void setCreateTime(long createTime) { this.createTime = createTime; }

	public void setLastMessage(IMMessage lastMessage) { this.lastMessage = lastMessage; }

	public void setDisturb(boolean disturb) { this.disturb = disturb; }

	public void setUnreadMsgCount(int unreadMsgCount) { this.unreadMsgCount = unreadMsgCount; }
}
