/*
 * Implements the group API by checking arguments and then handing each request to IMServer or
 * TaskExecutor, along with a task or callback object built from this manager and the caller's
 * MobIMCallback. Requests with an empty group id or user list are answered at once, without a
 * server call: membership and update calls report success with null, while lookup and join report
 * error -2. toGroupWithSave turns server reply maps into IMGroup objects and also stores the group
 * and every user it converts. saveConversation then records a matching conversation.
 */
package com.mob.imsdk.data;

import android.text.TextUtils;

import com.mob.imsdk.IGroupManager;
import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.IMServer;
import com.mob.imsdk.model.IMConversation;
import com.mob.imsdk.model.IMGroup;
import com.mob.imsdk.model.IMUser;
import com.mob.imsdk.storage.IMDataManager;
import com.mob.imsdk.utils.TaskExecutor;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupManagerImpl implements IGroupManager {
	@Override
	public void createGroup(String name, String desc, String[] uid, MobIMCallback<IMGroup> callback) {
		// A null or empty uid array sends the request straight to IMServer with null member
		// arguments; otherwise CreateGroupTask runs through TaskExecutor with the member ids.
		if (uid == null || uid.length < 1) {
			IMServer.createGroup(name, desc, null, null, new CreateGroupCallback(this, callback));
		} else {
			TaskExecutor.execute(new CreateGroupTask(this, uid, name, desc, callback));
		}
	}

	void saveConversation(IMGroup group) {
		if (group == null || TextUtils.isEmpty(group.getId())) {
			return;
		}
		// Builds a type 3 conversation whose id and create time are copied from the group, then
		// passes it to IMDataManager.getConversationTime.
		IMConversation conversation = new IMConversation();
		conversation.setType(3);
		conversation.setGroupInfo(group);
		conversation.setCreateTime(group.getCreateTime());
		conversation.setId(group.getId());
		IMDataManager.getConversationTime(conversation);
	}

	@Override
	public void inviteUserIntoGroup(String gid, String[] users, MobIMCallback<Void> callback) {
		// An empty group id or a null or empty user list is treated as nothing to do and reported
		// as success with a null result.
		if (TextUtils.isEmpty(gid) || users == null || users.length < 1) {
			ImDataHelper.callbackSuccess(callback, null);
		} else {
			TaskExecutor.execute(new InviteUsersTask(this, users, gid, callback));
		}
	}

	@Override
	public void removeUserFromGroup(String gid, String[] users, MobIMCallback<Void> callback) {
		// Uses the same empty-input rule as inviteUserIntoGroup.
		if (TextUtils.isEmpty(gid) || users == null || users.length < 1) {
			ImDataHelper.callbackSuccess(callback, null);
		} else {
			TaskExecutor.execute(new RemoveUsersTask(this, users, gid, callback));
		}
	}

	@Override
	public void transferGroup(String gid, String uid, MobIMCallback<Void> callback) {
		// Only a null uid counts as missing here, so an empty string is still sent to the server.
		if (TextUtils.isEmpty(gid) || uid == null) {
			ImDataHelper.callbackSuccess(callback, null);
		} else {
			IMServer.transferGroup(gid, uid, new TransferGroupTask(this, gid, uid, callback));
		}
	}

	@Override
	public void exitGroup(String gid, MobIMCallback<Void> callback) {
		if (TextUtils.isEmpty(gid)) {
			ImDataHelper.callbackSuccess(callback, null);
			return;
		}
		IMServer.exitGroup(gid, new ConversationTask(this, gid, callback));
	}

	@Override
	public void updateGroupInfo(String gid, String name, String avatar, String notice, MobIMCallback<Void> callback) {
		if (TextUtils.isEmpty(gid)) {
			ImDataHelper.callbackSuccess(callback, null);
			return;
		}
		IMServer.updateGroupInfo(gid, name, avatar, notice,
				new UpdateGroupInfoTask(this, gid, name, avatar, notice, callback));
	}

	@Override
	public void updateUserNickname(String gid, String nickname, MobIMCallback<Void> callback) {
		// Both gid and nickname must be non-empty; otherwise success is reported without a server
		// call.
		if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(nickname)) {
			ImDataHelper.callbackSuccess(callback, null);
			return;
		}
		IMServer.updateMemberInfo(gid, null, nickname, new UpdateNicknameTask(this, callback, gid, nickname));
	}

	@Override
	public void getGroupList(MobIMCallback<List<IMGroup>> callback) {
		IMServer.getGroupList(new ReminderListTask(this, callback));
	}

	@Override
	public void getGroupInfo(String gid, boolean isLocal, MobIMCallback<IMGroup> callback) {
		if (TextUtils.isEmpty(gid)) {
			ImDataHelper.callbackError(callback, -2, "groupId is null");
			return;
		}
		// isLocal selects mode 3 with GetCachedGroupTask, and otherwise mode 1 with
		// GetRemoteGroupTask.
		if (isLocal) {
			IMServer.getGroupInfo(gid, 3, new GetCachedGroupTask(this, callback));
		} else {
			IMServer.getGroupInfo(gid, 1, new GetRemoteGroupTask(this, callback));
		}
	}

	@Override
	public void findGroup(String name, MobIMCallback<IMGroup> callback) {
		// name is passed through without any check.
		IMServer.findGroup(name, new FindGroupTask(this, callback));
	}

	@Override
	public void joinGroup(String gid, MobIMCallback<IMGroup> callback) {
		if (TextUtils.isEmpty(gid)) {
			ImDataHelper.callbackError(callback, -2, "groupId is null");
			return;
		}
		IMServer.joinGroup(gid, new JoinGroupTask(this, callback));
	}

	/**
	 * Converts the map and also saves the group through IMDataManager.
	 */
	public static IMGroup toGroup(HashMap<String, Object> groupMap) {
		return toGroupWithSave(groupMap, true);
	}

	public static IMGroup toGroupWithSave(HashMap<String, Object> groupMap, boolean save) {
		if (groupMap == null) {
			return null;
		}
		IMGroup group = new IMGroup();
		// String.valueOf keeps a numeric id as text, so 1024 becomes "1024"; a missing id yields
		// the text "null".
		group.setId(String.valueOf(groupMap.get("id")));
		group.setName((String) groupMap.get("name"));
		group.setDesc((String) groupMap.get("desc"));
		group.setNotice((String) groupMap.get("notice"));
		// The second argument of each forceCast is the default: 0 members, and the current time
		// for createAt.
		group.setMemberSize(ResHelper.forceCast(groupMap.get("memberSize"), Integer.valueOf(0)).intValue());
		group.setCreateTime(ResHelper.forceCast(groupMap.get("createAt"), Long.valueOf(System.currentTimeMillis()))
				.longValue());

		// toIMUser also stores the owner; a missing owner leaves ownerId and ownerInfo unset.
		HashMap<String, Object> owner = (HashMap<String, Object>) groupMap.get("owner");
		IMUser ownerUser = ImDataHelper.toIMUser(owner);
		if (ownerUser != null) {
			group.setOwnerId(ownerUser.getId());
			group.setOwnerInfo(ownerUser);
		}

		// Each entry under "list" goes through toIMUser, which stores it. A null entry adds null
		// to the list, and an absent or empty list leaves the member list unset.
		List<HashMap<String, Object>> members = (List<HashMap<String, Object>>) groupMap.get("list");
		if (members != null && !members.isEmpty()) {
			ArrayList<IMUser> list = new ArrayList<IMUser>();
			for (HashMap<String, Object> member : members) {
				list.add(ImDataHelper.toIMUser(member));
			}
			group.setMemberList(list);
		}
		// Users converted above are stored whatever save is; only storing the group depends on it.
		if (save) {
			IMDataManager.saveGroup(group);
		}
		return group;
	}

	/**
	 * Same conversion as toGroup, including saving the group.
	 */
	static IMGroup toRemind(HashMap<String, Object> groupMap) { return toGroup(groupMap); }
}
