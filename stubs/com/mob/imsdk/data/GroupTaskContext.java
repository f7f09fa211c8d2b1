// Stand-in for the Mob IM SDK's group creation step (com.mob.imsdk.data): with the members' Mob user ids, creates the
// group in the cloud (IMServer); GroupCreateResultCallback takes the answer.
package com.mob.imsdk.data;

import com.mob.imsdk.biz.BizCallback;
import com.mob.imsdk.biz.IMServer;

import java.util.HashMap;

class GroupTaskContext extends BizCallback {
	final CreateGroupTask task;

	GroupTaskContext(CreateGroupTask task) {
		this.task = task;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onSuccess(Object ids) {
		IMServer.createGroup(task.name, task.desc, (HashMap<String, String>) ids, null, new GroupCreateResultCallback(this));
	}

	@Override
	protected void onFailure(int code, Throwable t) {
		super.onFailure(code, t);
		ImDataHelper.callbackError(task.callback, code, t == null ? null : t.getMessage());
	}
}
