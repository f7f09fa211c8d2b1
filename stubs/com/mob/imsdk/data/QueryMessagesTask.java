// Stand-in for the Mob IM SDK's message page task (com.mob.imsdk.data): page `start` of `count` messages, newest first.
package com.mob.imsdk.data;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.model.IMMessage;
import com.mob.imsdk.storage.IMDataManager;

import java.util.List;

class QueryMessagesTask implements Runnable {
	final MobIMCallback<List<IMMessage>> callback;
	final String targetId;
	final int start, count;

	QueryMessagesTask(ChatManagerImpl owner, MobIMCallback<List<IMMessage>> callback, String targetId, int type, int start, int count) {
		this.callback = callback;
		this.targetId = targetId;
		this.start = start;
		this.count = count;
	}

	@Override
	public void run() {
		ImDataHelper.callbackSuccess(callback, IMDataManager.getMessagePage(targetId, count, start));
	}
}
