// Stand-in for the Mob IM SDK's member removal request (com.mob.imsdk.data): removes the members from the group in
// the cloud (IMServer); RemoveGroupMembersTask takes the answer.
package com.mob.imsdk.data;

import com.mob.imsdk.biz.BizCallback;
import com.mob.imsdk.biz.IMServer;

import java.util.HashMap;

class RemoveMembersRequest extends BizCallback {
	final RemoveUsersTask parent;

	RemoveMembersRequest(RemoveUsersTask parent) {
		this.parent = parent;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onSuccess(Object ids) {
		IMServer.removeMembers(parent.groupId, (HashMap<String, String>) ids, new RemoveGroupMembersTask(this));
	}

	@Override
	protected void onFailure(int code, Throwable t) {
		super.onFailure(code, t);
		ImDataHelper.callbackError(parent.callback, code, t == null ? null : t.getMessage());
	}
}
