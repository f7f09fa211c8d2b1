// Stand-in for the Mob IM SDK's task storing where a message's attachment lies locally (com.mob.imsdk.data).
package com.mob.imsdk.data;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.model.IMMessage;
import com.mob.imsdk.storage.IMDataManager;

class UpdateLocalPathTask implements Runnable {
	final MobIMCallback<Boolean> callback;
	final String msgId, localPath;

	UpdateLocalPathTask(ChatManagerImpl owner, MobIMCallback<Boolean> callback, String msgId, String localPath) {
		this.callback = callback;
		this.msgId = msgId;
		this.localPath = localPath;
	}

	@Override
	public void run() {
		IMMessage message = IMDataManager.getMessage(msgId);
		boolean found = message != null && message.getAttach() != null;
		if (found) {
			message.getAttach().setLocalPath(localPath);
			IMDataManager.saveMessageFor(msgId, message);
		}
		ImDataHelper.callbackSuccess(callback, found);
	}
}
