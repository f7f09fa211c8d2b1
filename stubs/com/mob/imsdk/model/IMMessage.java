// Stand-in for IMMessage (com.mob.imsdk.model, MobTech IM SDK): a chat message, its attachment and its notice data.
package com.mob.imsdk.model;

import java.util.ArrayList;
import java.util.HashMap;

public class IMMessage {
	private String id, to, body, from, conversationId, localnid;
	private int type, status;
	private long createTime;
	private boolean read;
	private IMUser fromUserInfo;
	private Attach attach;
	private WarnData warnData;

	public static class Attach {
		private int type, duration;
		private String body, localPath;
		private long size;
		private double longitude, latitude;
		private ArrayList<String> userIds;

		public int getType() { return type; }

		public void setType(int type) { this.type = type; }

		public String getBody() { return body; }

		public void setBody(String body) { this.body = body; }

		public void setLocalPath(String localPath) { this.localPath = localPath; }

		public void setSize(long size) { this.size = size; }

		public void setLongitude(double longitude) { this.longitude = longitude; }

		public void setLatitude(double latitude) { this.latitude = latitude; }

		public void setUserIds(ArrayList<String> userIds) { this.userIds = userIds; }

		public int getDuration() { return duration; }

		public void setDuration(int duration) { this.duration = duration; }
	}

	public static class WarnData {
		private int type;
		private HashMap<String, Object> data;

		public int getType() { return type; }

		public HashMap<String, Object> getData() { return data; }
	}

	public String getId() { return id; }

	public void setId(String id) { this.id = id; }

	public String getTo() { return to; }

	public void setTo(String to) { this.to = to; }

	public int getType() { return type; }

	public void setType(int type) { this.type = type; }

	public String getBody() { return body; }

	public void setBody(String body) { this.body = body; }

	public String getFrom() { return from; }

	public void setFrom(String from) { this.from = from; }

	public void setFromUserInfo(IMUser fromUserInfo) { this.fromUserInfo = fromUserInfo; }

	public long getCreateTime() { return createTime; }

	public void setCreateTime(long createTime) { this.createTime = createTime; }

	public Attach getAttach() { return attach; }

	public void setAttach(Attach attach) { this.attach = attach; }

	public String getConversationId() { return conversationId; }

	public void setConversationId(String conversationId) { this.conversationId = conversationId; }

	public void setLocalnid(String localnid) { this.localnid = localnid; }

	public int getStatus() { return status; }

	public void setStatus(int status) { this.status = status; }

	public boolean isRead() { return read; }

	public void setRead(boolean read) { this.read = read; }

	public WarnData getWarnData() { return warnData; }

	public void setWarnData(WarnData warnData) { this.warnData = warnData; }
}
