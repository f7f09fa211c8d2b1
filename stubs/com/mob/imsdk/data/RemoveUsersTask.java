// Stand-in for the Mob IM SDK's member removal task (com.mob.imsdk.data): exchanges the app user ids for Mob user
// ids, then RemoveMembersRequest asks the cloud.
package com.mob.imsdk.data;

import com.mob.imsdk.MobIMCallback;

class RemoveUsersTask implements Runnable {
	final String[] memberIds;
	final String groupId;
	final MobIMCallback<Void> callback;

	RemoveUsersTask(GroupManagerImpl manager, String[] memberIds, String groupId, MobIMCallback<Void> callback) {
		this.memberIds = memberIds;
		this.groupId = groupId;
		this.callback = callback;
	}

	@Override
	public void run() {
		ImDataHelper.fetchIds(memberIds, new RemoveMembersRequest(this));
	}
}
