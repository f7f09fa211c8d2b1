// Stand-in for the Mob IM SDK's conversation list task (com.mob.imsdk.data): the kept conversations, filled in.
package com.mob.imsdk.data;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.model.IMConversation;
import com.mob.imsdk.storage.IMDataManager;

import java.util.List;

class LocalConversationsTask implements Runnable {
	final ChatManagerImpl owner;
	final MobIMCallback<List<IMConversation>> callback;

	LocalConversationsTask(ChatManagerImpl owner, MobIMCallback<List<IMConversation>> callback) {
		this.owner = owner;
		this.callback = callback;
	}

	List<IMConversation> load() { return IMDataManager.getConversations(false); }

	@Override
	public void run() {
		List<IMConversation> list = load();
		for (IMConversation c : list) owner.fillConversation(c);
		ImDataHelper.callbackSuccess(callback, list);
	}
}
