// Stand-in for the Mob IM SDK's send task (com.mob.imsdk.data): on the task thread a text goes to the cloud
// (IMServer) at once, an attachment through ChatManagerImpl.doSend; the local copy keeps the outcome
// (status 0 sent, 1 failed).
package com.mob.imsdk.data;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.BizCallback;
import com.mob.imsdk.biz.IMServer;
import com.mob.imsdk.model.IMMessage;
import com.mob.imsdk.storage.IMDataManager;

class SendMessageTask extends BizCallback implements Runnable {
	final ChatManagerImpl owner;
	final IMMessage message;
	final MobIMCallback<Void> callback;

	SendMessageTask(ChatManagerImpl owner, IMMessage message, MobIMCallback<Void> callback) {
		this.owner = owner;
		this.message = message;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (message.getAttach() != null) {
			owner.doSend(message, callback);
			return;
		}
		IMDataManager.saveMessageFor(message.getId(), message);
		IMServer.sendMessage(message, this);
	}

	private void save(int status) {
		message.setStatus(status);
		IMDataManager.saveMessageFor(message.getId(), message);
	}

	@Override
	protected void onSuccess(Object res) {
		save(0);
		ImDataHelper.callbackSuccess(callback, null);
	}

	@Override
	protected void onFailure(int code, Throwable t) {
		super.onFailure(code, t);
		save(1);
		ImDataHelper.callbackError(callback, code, t == null ? null : t.getMessage());
	}
}
