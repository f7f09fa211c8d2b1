// Stand-in for NIM's AbortableFuture (com.netease.nimlib.sdk): a pending NIM request; its result goes to the callback.
package com.netease.nimlib.sdk;

public class AbortableFuture<T> {
	private RequestCallback<T> callback;

	public void setCallback(RequestCallback<T> callback) { this.callback = callback; }

	/** Delivers the result: code 200 success, else failure. */
	public void done(T result, int code) {
		if (callback == null) return;
		if (code == 200) callback.onSuccess(result);
		else callback.onFailed(code);
	}
}
