// Stand-in for the Mob IM SDK's answer to joining a group (com.mob.imsdk.data): keeps the group and its conversation.
package com.mob.imsdk.data;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.model.IMGroup;

class JoinGroupTask extends GetCachedGroupTask {
	JoinGroupTask(GroupManagerImpl manager, MobIMCallback<IMGroup> callback) {
		super(manager, callback);
	}

	@Override
	protected void onSuccess(Object res) {
		IMGroup group = group(res);
		manager.saveConversation(group);
		ImDataHelper.callbackSuccess(callback, group);
	}
}
