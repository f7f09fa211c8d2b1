// Stand-in for the Mob IM SDK's group creation task (com.mob.imsdk.data): exchanges the members' app user ids for
// Mob user ids, then GroupTaskContext asks the cloud for the group.
package com.mob.imsdk.data;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.model.IMGroup;

class CreateGroupTask implements Runnable {
	final GroupManagerImpl manager;
	final String[] uids;
	final String name, desc;
	final MobIMCallback<IMGroup> callback;

	CreateGroupTask(GroupManagerImpl manager, String[] uids, String name, String desc, MobIMCallback<IMGroup> callback) {
		this.manager = manager;
		this.uids = uids;
		this.name = name;
		this.desc = desc;
		this.callback = callback;
	}

	@Override
	public void run() {
		ImDataHelper.fetchIds(uids, new GroupTaskContext(this));
	}
}
