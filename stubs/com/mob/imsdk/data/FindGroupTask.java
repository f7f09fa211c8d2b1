// Stand-in for the Mob IM SDK's answer to a group search (com.mob.imsdk.data), as GetCachedGroupTask.
package com.mob.imsdk.data;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.model.IMGroup;

class FindGroupTask extends GetCachedGroupTask {
	FindGroupTask(GroupManagerImpl manager, MobIMCallback<IMGroup> callback) {
		super(manager, callback);
	}
}
