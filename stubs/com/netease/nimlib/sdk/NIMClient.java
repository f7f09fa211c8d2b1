// Stand-in for the NetEase NIM client (com.netease.nimlib.sdk.NIMClient): the NIM chat service is not rebuilt; its
// services below keep the login status and the sent messages in this process.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;

public class NIMClient {
	private static final AuthService auth = new AuthService();
	private static final MsgService msg = new MsgService();

	/** info: the account to sign in with at once, or null. */
	public static void init(Context context, LoginInfo info, SDKOptions options) {
		if (info != null) auth.login(info);
	}

	public static <T> T getService(Class<T> service) {
		return service.cast(service == AuthService.class ? auth : msg);
	}

	public static StatusCode getStatus() { return auth.getStatus(); }
}
