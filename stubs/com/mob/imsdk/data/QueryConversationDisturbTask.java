// Stand-in for the Mob IM SDK's do-not-disturb query (com.mob.imsdk.data).
package com.mob.imsdk.data;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.model.IMConversation;
import com.mob.imsdk.storage.IMDataManager;

class QueryConversationDisturbTask implements Runnable {
	final MobIMCallback<Boolean> callback;
	final IMConversation conversation = new IMConversation();

	QueryConversationDisturbTask(ChatManagerImpl owner, MobIMCallback<Boolean> callback, int type, String targetId) {
		this.callback = callback;
		conversation.setType(type);
		conversation.setId(targetId);
	}

	@Override
	public void run() {
		ImDataHelper.callbackSuccess(callback, IMDataManager.isConversationDisturbed(conversation));
	}
}
