// Stand-in for NIM's MessageBuilder (com.netease.nimlib.sdk.msg): makes the file messages the app sends.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {
	public static IMMessage createImageMessage(String sessionId, SessionTypeEnum type, File file, String displayName) {
		return new IMMessage("image", sessionId, type, file, 0);
	}

	public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum type, File file, long duration) {
		return new IMMessage("audio", sessionId, type, file, duration);
	}

	public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum type, File file, long duration,
			int width, int height, String displayName) {
		// Width, height and display name are dropped; NIM keeps them in the video attachment.
		return new IMMessage("video", sessionId, type, file, duration);
	}
}
