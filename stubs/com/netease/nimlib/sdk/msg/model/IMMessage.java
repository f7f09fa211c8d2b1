// Stand-in for NIM's IMMessage (com.netease.nimlib.sdk.msg.model): a file message (image, audio or video) to a session.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.File;

public class IMMessage {
	private final String type, sessionId;
	private final SessionTypeEnum sessionType;
	private final File file;
	private final long duration;

	public IMMessage(String type, String sessionId, SessionTypeEnum sessionType, File file, long duration) {
		this.type = type;
		this.sessionId = sessionId;
		this.sessionType = sessionType;
		this.file = file;
		this.duration = duration;
	}

	/** "image", "audio" or "video". */
	public String getType() { return type; }

	public String getSessionId() { return sessionId; }

	public SessionTypeEnum getSessionType() { return sessionType; }

	public File getFile() { return file; }

	/** Milliseconds, audio and video. */
	public long getDuration() { return duration; }
}
