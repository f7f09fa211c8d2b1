// Stand-in for the Mob IM SDK's error delivery (com.mob.imsdk.data): calls onError on the main thread.
package com.mob.imsdk.data;

import android.os.Handler;
import android.os.Message;

import com.mob.imsdk.MobIMCallback;

class ErrorCallbackTask implements Handler.Callback {
	final MobIMCallback callback;
	final int code;
	final String details;

	ErrorCallbackTask(MobIMCallback callback, int code, String details) {
		this.callback = callback;
		this.code = code;
		this.details = details;
	}

	@Override
	public boolean handleMessage(Message msg) {
		callback.onError(code, details == null ? "" : details); // the app's Kotlin callbacks take a non-null String
		return true;
	}
}
