// Stand-in for NIM's RequestCallback (com.netease.nimlib.sdk): result of a NIM request.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
	void onSuccess(T param);

	void onFailed(int code);

	void onException(Throwable exception);
}
