package com.mob.imsdk.data;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.imsdk.IChatManager;
import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.model.IMConversation;
import com.mob.imsdk.model.IMMessage;
import com.mob.imsdk.model.IMReminder;
import com.mob.imsdk.model.IMUser;
import com.mob.imsdk.storage.IMDataManager;
import com.mob.imsdk.thread.TaskExecutor;
import com.mob.tools.utils.BitmapHelper;

import java.util.ArrayList;
import java.util.List;

/***
 * Class name：ChatManagerImpl.java
 * Function:chat manager data implementation
 ***/
public class ChatManagerImpl implements IChatManager {

	// ---messaging : begin---

	/***
	 * fun:create a text message
	 * @param targetId message target id
	 * @param content message content
	 * @param conversationType conversation type
	 * @return IMMessage create message info
	 */
	@Override
	public IMMessage createTextMessage(String targetId, String content, int conversationType) {
		IMMessage message = new IMMessage();
		message.setId(ImDataHelper.generateRandomId());
		message.setTo(targetId);
		message.setType(conversationType);
		message.setBody(content);

		message.setFrom(UserContext.getUserId());
		message.setFromUserInfo(UserContext.getUserInfo());
		message.setCreateTime(System.currentTimeMillis());

		return message;
	}

	/***
	 * fun:create a image message
	 * @param targetId message target id
	 * @param filePath send filePath
	 * @param conversationType conversation type
	 * @return IMMessage create message info
	 */
	@Override
	public IMMessage createImageMessage(String targetId, String filePath, int conversationType) {
		// Attach type codes 1 to 6 are the ones doSend checks. 4 and 6 are the only codes that
		// send without a file path.
		final int IMAGE_MESSAGE_TYPE = 1;
		return createAttachMessage(IMAGE_MESSAGE_TYPE, targetId, filePath, conversationType);
	}

	/***
	 * fun:create a audio message
	 * @param targetId message target id
	 * @param filePath send filePath
	 * @param duration audio time
	 * @param conversationType conversation type
	 * @return IMMessage create message info
	 */
	@Override
	public IMMessage createAudioMessage(String targetId, String filePath, int duration, int conversationType) {
		final int AUDIO_MESSAGE_TYPE = 2;
		IMMessage msg = createAttachMessage(AUDIO_MESSAGE_TYPE, targetId, filePath, conversationType);
		// createAttachMessage always sets an attach, so getAttach() is non-null here.
		msg.getAttach().setDuration(duration);
		return msg;
	}

	/***
	 * fun:create a video message
	 * @param targetId message target id
	 * @param filePath send filePath
	 * @param conversationType conversation type
	 * @return IMMessage create message info
	 */
	@Override
	public IMMessage createVideoMessage(String targetId, String filePath, int conversationType) {
		final int VIDEO_MESSAGE_TYPE = 3;
		return createAttachMessage(VIDEO_MESSAGE_TYPE, targetId, filePath, conversationType);
	}

	/***
	 * fun:create a location message
	 * @param targetId message target id
	 * @param longitude location longitude
	 * @param latitude location latitude
	 * @param conversationType conversation type
	 * @return IMMessage create message info
	 */
	@Override
	public IMMessage createLocationMessage(String targetId, double longitude, double latitude, int conversationType) {
		final int LOCATION_MESSAGE_TYPE = 4;
		// A null path leaves the attach body empty, which doSend accepts only for this type and
		// type 6.
		return buildMessage(LOCATION_MESSAGE_TYPE, targetId,
				null, longitude, latitude, null, null, conversationType);
	}

	/***
	 * fun:create a file message
	 * @param targetId message target id
	 * @param filePath send filePath
	 * @param conversationType conversation type
	 * @return IMMessage create message info
	 */
	@Override
	public IMMessage createFileMessage(String targetId, String filePath, int conversationType) {
		final int FILE_MESSAGE_TYPE = 5;
		return createAttachMessage(FILE_MESSAGE_TYPE, targetId, filePath, conversationType);
	}


	/***
	 * fun:create a @anybody message
	 * @param targetId message target id
	 * @param content message body
	 * @param userIds user id list which user need to recall
	 */
	@Override
	public IMMessage createAnchorMessage(String targetId, String content, ArrayList<String> userIds) {
		final int ANCHOR_MESSAGE_TYPE = 6;
		// Conversation type is always 3 here; the caller cannot choose it.
		return buildMessage(ANCHOR_MESSAGE_TYPE, targetId,
				null, 0, 0, userIds, content, 3);

	}

	/***
	 * fun:create attachment message
	 * @param targetId message target id
	 * @param filePath send filePath
	 * @param conversationType conversation type
	 * @return IMMessage create message info
	 */
	private IMMessage createAttachMessage(int attachType, String targetId, String filePath, int conversationType) {

		// Attachment messages keep no text body. Their content travels in the attach body (the
		// file path).
		String body = null; //attachment message without content body

		return buildMessage(attachType, targetId, filePath, 0, 0, null, body, conversationType);
	}

	/***
	 * fun:build a message instance
	 * @param attachType attachment message type
	 * @param targetId message target id
	 * @param filePath send filePath
	 * @param longitude message location information
	 * @param latitude message location information
	 * @param userIds user id list which user need to recall
	 * @param content message body
	 * @param conversationType conversation type
	 * @return IMMessage create message info
	 */
	private IMMessage buildMessage(int attachType, String targetId, String filePath,
								   double longitude, double latitude, ArrayList<String> userIds,
								   String content, int conversationType) {

		IMMessage message = new IMMessage();
		message.setId(ImDataHelper.generateRandomId());
		message.setTo(targetId);
		message.setType(conversationType);

		IMMessage.Attach attach = new IMMessage.Attach();
		attach.setType(attachType);

		// Size is only set when a path is given. File.length() returns 0 for a missing file, so a
		// bad path gives size 0 rather than an error.
		java.io.File file = null;
		if (filePath != null) {
			file = new java.io.File(filePath);
		}
		// The file path is the attach body. doSend treats an empty body as an invalid attachment
		// for file-based types.
		attach.setBody(filePath);
		attach.setLocalPath(filePath);
		if (file != null) {
			attach.setSize(file.length());
		}

		attach.setLongitude(longitude);
		attach.setLatitude(latitude);
		attach.setUserIds(userIds);

		message.setBody(content);
		message.setAttach(attach);

		// The sender is read from UserContext when the message is built, not when it is sent.
		message.setFrom(UserContext.getUserId());
		message.setFromUserInfo(UserContext.getUserInfo());
		message.setCreateTime(System.currentTimeMillis());

		return message;
	}

	/***
	 * fun:send a message
	 * @param message send message info
	 * @param callback send message callback
	 */
	@Override
	public void sendMessage(final IMMessage message, final MobIMCallback<Void> callback) {
		// Nothing is checked here. Validation happens later in doSend, off the calling thread.
		TaskExecutor.submit(new SendMessageTask(this, message, callback));
	}

    /**
     * Expects a message built by buildMessage. The attach must be non-null because its type and
     * body are read without a check.
     */
    final void doSend(IMMessage message, MobIMCallback<Void> callback) {

		IMMessage.Attach attach = message.getAttach();
		String attachBodyString = attach.getBody();
        // Types 4 (location) and 6 (anchor) carry no file path, so only they may have an empty
        // attach body. Every other type is rejected with code -2 before anything is stored.
        if (attach.getType() != 4 && attach.getType() != 6 && TextUtils.isEmpty(attachBodyString) ) {
            ImDataHelper.callbackError(callback, -2, "error attach message");
            return;
        }

		// The message is stored locally before the upload task is posted, so it is in storage even
		// if the upload later fails.
		IMDataManager.saveMessageFor(message.getId(), message);

        TaskExecutor.post(new SendAttachTask(this, attach, message, callback, attachBodyString));
	}


	// ---messaging : end---

	// ---conversation : begin---

	/***
	 * fun:get all conversation list
	 * @param callback get conversation list callback
	 */
	@Override
	public void getAllLocalConversations(final MobIMCallback<List<IMConversation>> callback) {
		// With no callback there is nowhere to deliver the result, so no task is posted.
		if (callback == null) {
			return;
		}
		TaskExecutor.post(new LocalConversationsTask(this, callback));
	}

	/***
	 * fun:get all conversation list which already deleted whether or not
	 * @param callback get conversation list callback
	 */
	@Override
	public void getConversationsWhetherOrNotToDelete(final MobIMCallback<List<IMConversation>> callback) {
		if (callback == null) {
			return;
		}
		TaskExecutor.post(new AllConversationsTask(this, callback));
	}

	/**
	 * A null conversation passes through unchanged. Otherwise the last message, disturb flag and
	 * unread count are overwritten from local storage.
	 */
	final IMConversation fillConversation(IMConversation in) {
		if (in != null) {
			in.setLastMessage(IMDataManager.getLastMessage(in.getId()));
			in.setDisturb(IMDataManager.isConversationDisturbed(in));
			in.setUnreadMsgCount(IMDataManager.getUnreadCountForConversation(in.getId()));
		}
		return in;
	}

	/***
	 * fun:get conversation is can disturb
	 * @param targetId conversation target id
	 * @param conversationType conversation type
	 * @param callback get conversation is can disturb callback
	 */
	@Override
	public void getConversationDisturb(final String targetId, final int conversationType,
									   final MobIMCallback<Boolean> callback) {
		TaskExecutor.post(new QueryConversationDisturbTask(this, callback, conversationType, targetId));
	}

	/***
	 * fun:save conversation is can disturb
	 * @param targetId conversation target id
	 * @param conversationType conversation type
	 * @param isToDisturb whether or not can disturb
	 * @param callback save conversation disturb callback
	 */
	@Override
	public void setConversationDisturb(final String targetId, final int conversationType,
									   final boolean isToDisturb, final MobIMCallback<Boolean> callback) {
		TaskExecutor.post(new SetConversationDisturbTask(this, callback, conversationType, targetId, isToDisturb));
	}


	// ---conversation : end---

	/***
	 * fun:get the reminder list
	 */
	@Override
	public void getReminderList(final MobIMCallback<List<IMReminder>> callback) {
		TaskExecutor.post(new ReminderQueryTask(this, callback));
	}

	/***
	 * fun:update the local path of an IMMessage
	 * @param msgId message id
	 * @param localpath message localpath
	 */
	@Override
	public void updateIMMessageLocalPath(final String msgId, final String localpath, final MobIMCallback<Boolean> callback) {
		TaskExecutor.post(new UpdateLocalPathTask(this, callback, msgId, localpath));
	}

	// ---audio&video message : begin---

	/**
	 * fun:marked the audio has been played
	 *
	 * @param msgId message id
	 */
	@Override
	public void markAudioAsPlayed(final String msgId) {
		TaskExecutor.post(new MarkAudioPlayedTask(this, msgId));

	}


	// ---audio&video message : end---

	/***
	 * fun:get messages of the conversation
	 * @param targetId conversation targetId
	 * @param conversationType conversation type
	 * @param start message start
	 * @param count need to get message count
	 * @param callback message list callback
	 */
	@Override
	public void getMessageList(final String targetId, final int conversationType,
							   final int start, final int count, final MobIMCallback<List<IMMessage>> callback) {
        if (callback == null) {
            return;
        }

		TaskExecutor.post(new QueryMessagesTask(this, callback, targetId, conversationType, start, count));
	}

	/***
	 * fun:over page get message of the conversation
	 * @param targetId conversation targetId
	 * @param conversationType conversation type
	 * @param count need to get message count
	 * @param startTime message start time
	 * @param callback message list callback
	 */
	@Override
	public void getMessageList(final String targetId, final int conversationType,
							   final int count, final long startTime, final MobIMCallback<List<IMMessage>> callback) {
		if (callback == null) {
			return;
		}
		TaskExecutor.post(new HistoryMessageTask(this, callback, targetId, conversationType, count, startTime));
	}


	// ---local & cloud sync operation : begin---

	/***
	 * fun:delete one message
	 * @param messageId message id
	 */
	@Override
	public boolean delMessage(String messageId) {
		// True only if at least one row was deleted. An unknown id gives false.
		return IMDataManager.deleteMessage(messageId) > 0;
	}

	/***
	 * fun:delete one message by its server id
	 * @param nid message server id(NID)
	 */
	@Override
	public boolean delMessageByNid(String nid) {
		return IMDataManager.deleteMessageByNid(nid) > 0;
	}


	// ---local & cloud sync operation : end---

	@Override
	public IMMessage getIMMessageByNidManager(String nid) {
		return IMDataManager.findMessage(nid);
	}

	/***
	 * fun:get user info by user id
	 * @param userId user id
	 * @return IMUser user info
	 */
	@Override
	public IMUser getUserInfoById(String userId) {
		return IMDataManager.getUser(userId);
	}

	/***
	 * fun:get user id by message id
	 * @param messageId message id
	 * @return String user id
	 */
	@Override
	public String getUserIdByMsgServerId(String messageId) {
		return IMDataManager.getMessageContent(messageId);
	}

	/***
	 * fun:clear conversation message
	 * @param targetId conversation targetId
	 * @param conversationType conversation type
	 */
	@Override
	public boolean clearConversationMessage(String targetId, int conversationType) {
		return IMDataManager.clearConversationMessages(targetId, conversationType);
	}

	/***
	 * fun:delete conversation
	 * @param targetId conversation targetId
	 * @param conversationType conversation type
	 */
	@Override
	public boolean delConversation(String targetId, int conversationType) {
		return IMDataManager.deleteConversation(targetId, conversationType);
	}

	/*
	 * fun:get all conversation unread message count
	 * @param isCountDisturb whether to count the disturb conversation
	 * @return int unread message count
	 */
	@Override
	public int getAllUnreadMessageCount(boolean isCountDisturb) {
		return IMDataManager.getUnreadCount(isCountDisturb);
	}

	/*
	 * fun:get conversation unread message count
	 * @param targetId conversation targetId
	 * @param conversationType conversation type
	 * @return int unread message count
	 */
	@Override
	public int getConversationUnreadMessageCount(String targetId, int conversationType) {
		return IMDataManager.getUnreadCountForTarget(targetId, conversationType);
	}

	/**
	 * fun:读取全部消息
	 */
	@Override
	public boolean markAllMessageAsRead() {
		return IMDataManager.markAllMessagesAsRead();
	}

	/***
	 * fun:读取会话的全部消息
	 * @param targetId
	 * @param conversationType conversation type
	 * @return boolean ：true，是，false否
	 */
	@Override
	public boolean markConversationAllMessageAsRead(String targetId, int conversationType) {
		return IMDataManager.markAllMessagesOfConversationAsRead(targetId, conversationType);
	}

	/***
	 * fun:mark a message as read
	 * @param targetId
	 * @return boolean ：true，是，false否
	 */
	@Override
	public boolean markMessageAsRead(String targetId) {
		return IMDataManager.markMessageAsRead(targetId);
	}

	/*
	 * fun:生成视频缩略图并保存到本地文件
	 */
	public static String saveVideoThumbnail(String videoPath, int widthTarget,
											int heightTarget, int kind) {
		// OPTIONS_RECYCLE_INPUT recycles the full-size frame after scaling. Any throwable is
		// logged and gives null, so callers must treat null as no thumbnail.
		try {
			Bitmap bitmap = ThumbnailUtils.extractThumbnail(ThumbnailUtils.
					createVideoThumbnail(videoPath, kind), widthTarget, heightTarget,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			return BitmapHelper.saveBitmap(MobSDK.getContext(), bitmap);
		} catch (Throwable t) {
			com.mob.imsdk.biz.IMLog.getInstance().d(t);
		}
		return null;
	}

	@Override
	public void withdrawMessage(String conversationId, String messageId, MobIMCallback<Void> callback) {
		// Empty ids are reported with code -2 before any task is posted.
		if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(messageId)) {
			ImDataHelper.callbackError(callback, -2, "the params of cid or messageId is empty.");
			return;
		}

		TaskExecutor.post(new WithdrawMessageTask(this, conversationId, messageId, callback));
	}
}
