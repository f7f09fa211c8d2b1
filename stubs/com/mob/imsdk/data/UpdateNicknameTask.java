// Stand-in for the Mob IM SDK's answer to a group nickname change (com.mob.imsdk.data), as TransferGroupTask.
package com.mob.imsdk.data;

import com.mob.imsdk.MobIMCallback;

class UpdateNicknameTask extends TransferGroupTask {
	UpdateNicknameTask(GroupManagerImpl manager, MobIMCallback<Void> callback, String gid, String nickname) {
		super(manager, gid, null, callback);
	}
}
