// Stand-in for IGroupManager (com.mob.imsdk, MobTech IM SDK): the group calls the tree's GroupManagerImpl implements.
package com.mob.imsdk;

import com.mob.imsdk.model.IMGroup;

import java.util.List;

public interface IGroupManager {
	void createGroup(String name, String desc, String[] uids, MobIMCallback<IMGroup> callback);

	void inviteUserIntoGroup(String gid, String[] users, MobIMCallback<Void> callback);

	void removeUserFromGroup(String gid, String[] users, MobIMCallback<Void> callback);

	void transferGroup(String gid, String uid, MobIMCallback<Void> callback);

	void exitGroup(String gid, MobIMCallback<Void> callback);

	void updateGroupInfo(String gid, String name, String desc, String notice, MobIMCallback<Void> callback);

	void updateUserNickname(String gid, String nickname, MobIMCallback<Void> callback);

	void getGroupList(MobIMCallback<List<IMGroup>> callback);

	void getGroupInfo(String gid, boolean isLocal, MobIMCallback<IMGroup> callback);

	void findGroup(String name, MobIMCallback<IMGroup> callback);

	void joinGroup(String gid, MobIMCallback<IMGroup> callback);
}
