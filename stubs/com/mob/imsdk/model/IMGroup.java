// Stand-in for IMGroup (com.mob.imsdk.model, MobTech IM SDK): a chat group and its members.
package com.mob.imsdk.model;

import java.util.ArrayList;

public class IMGroup {
	private String id, name, desc, notice, ownerId;
	private int memberSize;
	private long createTime;
	private IMUser ownerInfo;
	private ArrayList<IMUser> memberList;

	public String getId() { return id; }

	public void setId(String id) { this.id = id; }

	public void setName(String name) { this.name = name; }

	public void setDesc(String desc) { this.desc = desc; }

	public void setNotice(String notice) { this.notice = notice; }

	public void setMemberSize(int memberSize) { this.memberSize = memberSize; }

	public long getCreateTime() { return createTime; }

	public void setCreateTime(long createTime) { this.createTime = createTime; }

	public void setOwnerId(String ownerId) { this.ownerId = ownerId; }

	public void setOwnerInfo(IMUser ownerInfo) { this.ownerInfo = ownerInfo; }

	public ArrayList<IMUser> getMemberList() { return memberList; }

	public void setMemberList(ArrayList<IMUser> memberList) { this.memberList = memberList; }
}
