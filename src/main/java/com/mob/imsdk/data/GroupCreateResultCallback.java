/*
 * Completes a group creation reached through a GroupTaskContext, getting the manager and the
 * caller's callback from parent.task. A successful reply is converted and stored, its conversation
 * is saved and the group is posted to the caller. A failure forwards the code with the error's
 * message, or null.
 */
package com.mob.imsdk.data;

import com.mob.imsdk.biz.BizCallback;
import com.mob.imsdk.model.IMGroup;

import java.util.HashMap;

class GroupCreateResultCallback extends BizCallback {
	final GroupTaskContext parent;

	GroupCreateResultCallback(GroupTaskContext groupTaskContext) {
		parent = groupTaskContext;
	}

	@Override
	protected void onSuccess(Object res) {
		IMGroup group = GroupManagerImpl.toGroup((HashMap<String, Object>) res);
		parent.task.manager.saveConversation(group);
		ImDataHelper.callbackSuccess(parent.task.callback, group);
	}

	@Override
	protected void onFailure(int errCode, Throwable error) {
		super.onFailure(errCode, error);
		ImDataHelper.callbackError(parent.task.callback, errCode, error == null ? null : error.getMessage());
	}
}
