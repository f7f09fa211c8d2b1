// Stand-in for NIM's MsgService (com.netease.nimlib.sdk.msg): messages sent while logged in are kept, in order.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MsgService {
	private static final List<IMMessage> sent = new ArrayList<>();

	public void sendMessage(IMMessage message, boolean resend) {
		if (NIMClient.getStatus() == StatusCode.LOGINED) {
			synchronized (sent) {
				sent.add(message);
			}
		}
	}

	/** For tests: the messages sent so far. */
	public static List<IMMessage> getSentMessages() {
		synchronized (sent) {
			return new ArrayList<>(sent);
		}
	}
}
