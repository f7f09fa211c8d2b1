// Stand-in for NIM's SessionTypeEnum (com.netease.nimlib.sdk.msg.constant): kind of session.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
	Team
}
