// Stand-in for the Mob IM SDK's attachment send (com.mob.imsdk.data): the attached file must be there; the message
// then goes to the cloud (IMServer) with its path, size and duration, answered like SendMessageTask.
package com.mob.imsdk.data;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.IMServer;
import com.mob.imsdk.model.IMMessage;

import java.io.File;

class SendAttachTask implements Runnable {
	final ChatManagerImpl owner;
	final IMMessage.Attach attach;
	final IMMessage message;
	final MobIMCallback<Void> callback;
	final String path;

	SendAttachTask(ChatManagerImpl owner, IMMessage.Attach attach, IMMessage message, MobIMCallback<Void> callback, String path) {
		this.owner = owner;
		this.attach = attach;
		this.message = message;
		this.callback = callback;
		this.path = path;
	}

	@Override
	public void run() {
		SendMessageTask send = new SendMessageTask(owner, message, callback);
		boolean hasFile = attach.getType() != 4 && attach.getType() != 6; // location and @ messages have none
		if (hasFile && !new File(path).isFile()) {
			send.failure(-2, new Throwable("file not found: " + path));
		} else {
			IMServer.sendMessage(message, send);
		}
	}
}
