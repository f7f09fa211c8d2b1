// Stand-in for NIM's AuthService (com.netease.nimlib.sdk.auth): login succeeds for a non-empty account (status
// LOGINED) and fails with 302 otherwise; the answer comes on the main thread.
package com.netease.nimlib.sdk.auth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {
	private StatusCode status = StatusCode.UNLOGIN;

	public AbortableFuture<LoginInfo> login(LoginInfo info) {
		AbortableFuture<LoginInfo> future = new AbortableFuture<>();
		new Handler(Looper.getMainLooper()).post(() -> {
			boolean ok = info != null && !TextUtils.isEmpty(info.getAccount());
			status = ok ? StatusCode.LOGINED : StatusCode.UNLOGIN;
			future.done(info, ok ? 200 : 302);
		});
		return future;
	}

	public void logout() { status = StatusCode.UNLOGIN; }

	public StatusCode getStatus() { return status; }
}
