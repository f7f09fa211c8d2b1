// Stand-in for the Mob IM SDK's invitation task (com.mob.imsdk.data): exchanges the app user ids for Mob user ids,
// adds them to the group in the cloud (IMServer), answered as TransferGroupTask.
package com.mob.imsdk.data;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.BizCallback;
import com.mob.imsdk.biz.IMServer;

import java.util.HashMap;

class InviteUsersTask extends TransferGroupTask implements Runnable {
	final String[] users;
	final String gid;

	InviteUsersTask(GroupManagerImpl manager, String[] users, String gid, MobIMCallback<Void> callback) {
		super(manager, gid, null, callback);
		this.users = users;
		this.gid = gid;
	}

	@Override
	public void run() {
		ImDataHelper.fetchIds(users, new BizCallback() {
			@SuppressWarnings("unchecked")
			@Override
			protected void onSuccess(Object ids) {
				IMServer.inviteMembers(gid, (HashMap<String, String>) ids, InviteUsersTask.this);
			}

			@Override
			protected void onFailure(int code, Throwable t) {
				InviteUsersTask.this.failure(code, t);
			}
		});
	}
}
