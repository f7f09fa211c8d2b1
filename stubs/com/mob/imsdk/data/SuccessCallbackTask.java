// Stand-in for the Mob IM SDK's success delivery (com.mob.imsdk.data): calls onSuccess on the main thread.
package com.mob.imsdk.data;

import android.os.Handler;
import android.os.Message;

import com.mob.imsdk.MobIMCallback;

class SuccessCallbackTask<T> implements Handler.Callback {
	final MobIMCallback<T> callback;
	final T content;

	SuccessCallbackTask(MobIMCallback<T> callback, T content) {
		this.callback = callback;
		this.content = content;
	}

	@Override
	public boolean handleMessage(Message msg) {
		callback.onSuccess(content);
		return true;
	}
}
