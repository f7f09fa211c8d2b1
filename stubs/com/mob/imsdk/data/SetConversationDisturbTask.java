// Stand-in for the Mob IM SDK's do-not-disturb setting (com.mob.imsdk.data).
package com.mob.imsdk.data;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.storage.IMDataManager;

class SetConversationDisturbTask implements Runnable {
	final MobIMCallback<Boolean> callback;
	final String targetId;
	final boolean disturb;

	SetConversationDisturbTask(ChatManagerImpl owner, MobIMCallback<Boolean> callback, int type, String targetId, boolean disturb) {
		this.callback = callback;
		this.targetId = targetId;
		this.disturb = disturb;
	}

	@Override
	public void run() {
		IMDataManager.setConversationDisturbed(targetId, disturb);
		ImDataHelper.callbackSuccess(callback, true);
	}
}
