// Stand-in for the Mob IM SDK's answer to a group change (com.mob.imsdk.data; transfer, and the like for nickname
// and invitation): the changed group from the cloud replaces the local one, then success.
package com.mob.imsdk.data;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.RequestCallback;

import java.util.HashMap;

class TransferGroupTask extends RequestCallback {
	final MobIMCallback<Void> callback;

	TransferGroupTask(GroupManagerImpl manager, String gid, String uid, MobIMCallback<Void> callback) {
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onSuccess(Object res) {
		GroupManagerImpl.toGroup((HashMap<String, Object>) res);
		ImDataHelper.callbackSuccess(callback, null);
	}

	@Override
	protected void onFailure(int code, Throwable t) {
		super.onFailure(code, t);
		ImDataHelper.callbackError(callback, code, t == null ? null : t.getMessage());
	}
}
