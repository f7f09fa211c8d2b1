/*
 * Callback for a group created with no initial members. On success the server's map becomes an
 * IMGroup, which toGroup also stores; a matching conversation is saved and the group is posted to
 * the caller. On failure the code is passed on with the error's message, or null when there is no
 * error.
 */
package com.mob.imsdk.data;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.BizCallback;
import com.mob.imsdk.model.IMGroup;

import java.util.HashMap;

class CreateGroupCallback extends BizCallback {
	final GroupManagerImpl outer;
	final MobIMCallback callback;

	CreateGroupCallback(GroupManagerImpl groupManagerImpl, MobIMCallback callback) {
		this.outer = groupManagerImpl;
		this.callback = callback;
	}

	@Override
	protected void onSuccess(Object res) {
		IMGroup group = GroupManagerImpl.toGroup((HashMap<String, Object>) res);
		outer.saveConversation(group);
		ImDataHelper.callbackSuccess(callback, group);
	}

	@Override
	protected void onFailure(int errCode, Throwable error) {
		super.onFailure(errCode, error);
		ImDataHelper.callbackError(callback, errCode, error == null ? null : error.getMessage());
	}
}
