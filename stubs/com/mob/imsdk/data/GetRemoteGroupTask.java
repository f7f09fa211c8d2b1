// Stand-in for the Mob IM SDK's answer to a remote group query (com.mob.imsdk.data), as GetCachedGroupTask.
package com.mob.imsdk.data;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.model.IMGroup;

class GetRemoteGroupTask extends GetCachedGroupTask {
	GetRemoteGroupTask(GroupManagerImpl manager, MobIMCallback<IMGroup> callback) {
		super(manager, callback);
	}
}
