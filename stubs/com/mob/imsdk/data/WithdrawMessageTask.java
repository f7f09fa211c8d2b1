// Stand-in for the Mob IM SDK's withdraw task (com.mob.imsdk.data): takes the message back from the cloud
// (IMServer), then deletes the local copy.
package com.mob.imsdk.data;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.IMServer;
import com.mob.imsdk.biz.RequestCallback;
import com.mob.imsdk.storage.IMDataManager;

class WithdrawMessageTask extends RequestCallback implements Runnable {
	final String conversationId, messageId;
	final MobIMCallback<Void> callback;

	WithdrawMessageTask(ChatManagerImpl owner, String conversationId, String messageId, MobIMCallback<Void> callback) {
		this.conversationId = conversationId;
		this.messageId = messageId;
		this.callback = callback;
	}

	@Override
	public void run() {
		IMServer.withdrawMessage(conversationId, messageId, this);
	}

	@Override
	protected void onSuccess(Object res) {
		IMDataManager.deleteMessage(messageId);
		ImDataHelper.callbackSuccess(callback, null);
	}

	@Override
	protected void onFailure(int code, Throwable t) {
		super.onFailure(code, t);
		ImDataHelper.callbackError(callback, code, t == null ? null : t.getMessage());
	}
}
