// Stand-in for the Mob IM SDK's history task (com.mob.imsdk.data): `count` messages older than startTime.
package com.mob.imsdk.data;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.model.IMMessage;
import com.mob.imsdk.storage.IMDataManager;

import java.util.List;

class HistoryMessageTask implements Runnable {
	final MobIMCallback<List<IMMessage>> callback;
	final String targetId;
	final int count;
	final long startTime;

	HistoryMessageTask(ChatManagerImpl owner, MobIMCallback<List<IMMessage>> callback, String targetId, int type, int count, long startTime) {
		this.callback = callback;
		this.targetId = targetId;
		this.count = count;
		this.startTime = startTime;
	}

	@Override
	public void run() {
		ImDataHelper.callbackSuccess(callback, IMDataManager.getMessagesBefore(targetId, count, startTime));
	}
}
