// Stand-in for the Mob IM SDK's group answer (com.mob.imsdk.data; also remote, find and join): the group from the
// cloud is kept locally and handed to the callback.
package com.mob.imsdk.data;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.RequestCallback;
import com.mob.imsdk.model.IMGroup;

import java.util.HashMap;

class GetCachedGroupTask extends RequestCallback {
	final GroupManagerImpl manager;
	final MobIMCallback<IMGroup> callback;

	GetCachedGroupTask(GroupManagerImpl manager, MobIMCallback<IMGroup> callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	IMGroup group(Object res) { return GroupManagerImpl.toGroup((HashMap<String, Object>) res); }

	@Override
	protected void onSuccess(Object res) {
		ImDataHelper.callbackSuccess(callback, group(res));
	}

	@Override
	protected void onFailure(int code, Throwable t) {
		super.onFailure(code, t);
		ImDataHelper.callbackError(callback, code, t == null ? null : t.getMessage());
	}
}
