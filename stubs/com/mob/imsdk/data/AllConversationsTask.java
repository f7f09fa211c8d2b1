// Stand-in for the Mob IM SDK's task listing conversations deleted or not (com.mob.imsdk.data).
package com.mob.imsdk.data;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.model.IMConversation;
import com.mob.imsdk.storage.IMDataManager;

import java.util.List;

class AllConversationsTask extends LocalConversationsTask {
	AllConversationsTask(ChatManagerImpl owner, MobIMCallback<List<IMConversation>> callback) {
		super(owner, callback);
	}

	@Override
	List<IMConversation> load() { return IMDataManager.getConversations(true); }
}
