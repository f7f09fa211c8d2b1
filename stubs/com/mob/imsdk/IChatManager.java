// Stand-in for IChatManager (com.mob.imsdk, MobTech IM SDK): the chat calls the tree's ChatManagerImpl implements.
package com.mob.imsdk;

import com.mob.imsdk.model.IMConversation;
import com.mob.imsdk.model.IMMessage;
import com.mob.imsdk.model.IMReminder;
import com.mob.imsdk.model.IMUser;

import java.util.ArrayList;
import java.util.List;

public interface IChatManager {
	IMMessage createTextMessage(String targetId, String content, int conversationType);

	IMMessage createImageMessage(String targetId, String filePath, int conversationType);

	IMMessage createAudioMessage(String targetId, String filePath, int duration, int conversationType);

	IMMessage createVideoMessage(String targetId, String filePath, int conversationType);

	IMMessage createLocationMessage(String targetId, double longitude, double latitude, int conversationType);

	IMMessage createFileMessage(String targetId, String filePath, int conversationType);

	IMMessage createAnchorMessage(String targetId, String content, ArrayList<String> userIds);

	void sendMessage(IMMessage message, MobIMCallback<Void> callback);

	void getAllLocalConversations(MobIMCallback<List<IMConversation>> callback);

	void getConversationsWhetherOrNotToDelete(MobIMCallback<List<IMConversation>> callback);

	void getConversationDisturb(String targetId, int conversationType, MobIMCallback<Boolean> callback);

	void setConversationDisturb(String targetId, int conversationType, boolean isToDisturb, MobIMCallback<Boolean> callback);

	void getReminderList(MobIMCallback<List<IMReminder>> callback);

	void updateIMMessageLocalPath(String msgId, String localPath, MobIMCallback<Boolean> callback);

	void markAudioAsPlayed(String msgId);

	void getMessageList(String targetId, int conversationType, int start, int count, MobIMCallback<List<IMMessage>> callback);

	void getMessageList(String targetId, int conversationType, int count, long startTime, MobIMCallback<List<IMMessage>> callback);

	boolean delMessage(String messageId);

	boolean delMessageByNid(String nid);

	IMMessage getIMMessageByNidManager(String nid);

	IMUser getUserInfoById(String userId);

	String getUserIdByMsgServerId(String messageId);

	boolean clearConversationMessage(String targetId, int conversationType);

	boolean delConversation(String targetId, int conversationType);

	int getAllUnreadMessageCount(boolean isCountDisturb);

	int getConversationUnreadMessageCount(String targetId, int conversationType);

	boolean markAllMessageAsRead();

	boolean markConversationAllMessageAsRead(String targetId, int conversationType);

	boolean markMessageAsRead(String msgId);

	void withdrawMessage(String conversationId, String messageId, MobIMCallback<Void> callback);
}
