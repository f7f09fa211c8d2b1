// Stand-in for NIM's AuthService (com.netease.nimlib.sdk.auth) and the NIM cloud's accounts: the app server registers
// the tokens it gives each account; login succeeds (status LOGINED) only with a token registered for the account and
// fails with 302 otherwise; the answer comes on the main thread.
package com.netease.nimlib.sdk.auth;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.StatusCode;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AuthService {
	private static final Map<String, Set<String>> tokens = new ConcurrentHashMap<>();
	private StatusCode status = StatusCode.UNLOGIN;

	/** The app server's call to the NIM cloud: account may sign in with token. */
	public static void register(String account, String token) {
		tokens.computeIfAbsent(account, a -> ConcurrentHashMap.newKeySet()).add(token);
	}

	public AbortableFuture<LoginInfo> login(LoginInfo info) {
		AbortableFuture<LoginInfo> future = new AbortableFuture<>();
		new Handler(Looper.getMainLooper()).post(() -> {
			boolean ok = info != null && tokens.getOrDefault(info.getAccount(), Collections.emptySet()).contains(info.getToken());
			status = ok ? StatusCode.LOGINED : StatusCode.UNLOGIN;
			future.done(info, ok ? 200 : 302);
		});
		return future;
	}

	public void logout() { status = StatusCode.UNLOGIN; }

	public StatusCode getStatus() { return status; }
}
