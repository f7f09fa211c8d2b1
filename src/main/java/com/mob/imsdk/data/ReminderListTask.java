/*
 * Turns a reminder-list response into reminder objects for the callback: each entry under the
 * result map's "list" key is converted by GroupManagerImpl.toRemind, and failures pass the status
 * code and message on.
 */
package com.mob.imsdk.data;

import com.mob.imsdk.biz.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * Class name：ReminderListTask.java
 * Function:remind the message list
 ***/
class ReminderListTask extends RequestCallback {

	final GroupManagerImpl owner;
	final com.mob.imsdk.MobIMCallback callback;

	ReminderListTask(GroupManagerImpl owner, com.mob.imsdk.MobIMCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onSuccess(Object res) {
		super.onSuccess(res);
		HashMap map = (HashMap) res;
		List list = (List) map.get("list");
		List cs = null;
		// A missing or empty list leaves cs null, so the callback receives null rather than an
		// empty list.
		if (list != null && list.size() > 0) {
			cs = new ArrayList();
			for (Object o : list) {
				cs.add(GroupManagerImpl.toRemind((HashMap) o));
			}
		}
		ImDataHelper.callbackSuccess(callback, cs);
	}

	@Override
	protected void onFailure(int code, Throwable t) {
		super.onFailure(code, t);
		ImDataHelper.callbackError(callback, code, t == null ? null : t.getMessage());
	}
}
