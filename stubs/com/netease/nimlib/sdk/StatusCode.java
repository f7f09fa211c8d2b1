// Stand-in for NIM's StatusCode (com.netease.nimlib.sdk): login status.
package com.netease.nimlib.sdk;

public enum StatusCode {
	UNLOGIN, LOGINED
}
