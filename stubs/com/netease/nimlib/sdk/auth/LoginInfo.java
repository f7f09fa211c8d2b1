// Stand-in for NIM's LoginInfo (com.netease.nimlib.sdk.auth): account and token.
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
	private final String account;

	public LoginInfo(String account, String token) { // the token is not checked here
		this.account = account;
	}

	public String getAccount() { return account; }
}
