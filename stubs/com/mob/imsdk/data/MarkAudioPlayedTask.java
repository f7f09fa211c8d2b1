// Stand-in for the Mob IM SDK's task marking an audio message played (read) (com.mob.imsdk.data).
package com.mob.imsdk.data;

import com.mob.imsdk.storage.IMDataManager;

class MarkAudioPlayedTask implements Runnable {
	final String msgId;

	MarkAudioPlayedTask(ChatManagerImpl owner, String msgId) {
		this.msgId = msgId;
	}

	@Override
	public void run() {
		IMDataManager.markMessageAsRead(msgId);
	}
}
