// Stand-in for the Mob IM SDK's local data facade (com.mob.imsdk.storage.IMDataManager): messages, users and
// reminders go to the SDK's SQLite stores (MessageStore, UserStore, ReminderStore) of the signed-in user; groups,
// conversations and do-not-disturb flags are kept in memory.
package com.mob.imsdk.storage;

import android.content.Context;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.imsdk.data.UserContext;
import com.mob.imsdk.model.IMConversation;
import com.mob.imsdk.model.IMGroup;
import com.mob.imsdk.model.IMMessage;
import com.mob.imsdk.model.IMReminder;
import com.mob.imsdk.model.IMUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class IMDataManager {
	private static final MessageStore messages = new MessageStore();
	private static final UserStore users = new UserStore();
	private static final ReminderStore reminders = new ReminderStore();
	private static final Map<String, IMGroup> groups = new ConcurrentHashMap<>();
	private static final Map<String, IMConversation> conversations = new ConcurrentHashMap<>();
	private static final Set<String> deleted = ConcurrentHashMap.newKeySet(), disturbed = ConcurrentHashMap.newKeySet();
	private static Context context;
	private static String userId;

	/** (Re)opens the stores when the app context or the signed-in user changed. */
	private static synchronized void open() {
		Context c = MobSDK.getContext();
		String uid = UserContext.getUserId();
		if (c != context || !TextUtils.equals(uid, userId)) {
			context = c;
			userId = uid;
			messages.open(c, uid);
			reminders.init(c, uid);
		}
	}

	private static MessageStore messages() {
		open();
		return messages;
	}

	private static UserStore users() {
		users.init(MobSDK.getContext());
		return users;
	}

	private static ReminderStore reminders() {
		open();
		return reminders;
	}

	public static void saveMessageFor(String id, IMMessage message) {
		if (TextUtils.isEmpty(message.getConversationId())) message.setConversationId(message.getTo());
		messages().saveMessage(id, message, false);
	}

	public static IMMessage getMessage(String id) { return messages().getMessageById(id); }

	public static IMMessage getLastMessage(String cid) { return messages().getLatestMessage(cid); }

	public static List<IMMessage> getMessagePage(String cid, int count, int page) {
		List<IMMessage> list = messages().getMessagePage(cid, count, page);
		return list == null ? new ArrayList<IMMessage>() : list;
	}

	public static List<IMMessage> getMessagesBefore(String cid, int count, long time) {
		List<IMMessage> list = messages().queryMessagesBefore(cid, count, time);
		return list == null ? new ArrayList<IMMessage>() : list;
	}

	public static int deleteMessage(String id) { return messages().deleteById(id); }

	public static int deleteMessageByNid(String nid) { return messages().deleteByLocalNid(nid); }

	public static IMMessage findMessage(String nid) { return messages().getByLocalNid(nid); }

	/** The sender of a message. */
	public static String getMessageContent(String id) { return messages().getMessageFrom(id); }

	public static boolean markAllMessagesAsRead() { return messages().markAllRead() > 0; }

	public static boolean markAllMessagesOfConversationAsRead(String cid, int type) {
		return messages().markConversationRead(cid) > 0;
	}

	public static boolean markMessageAsRead(String id) { return messages().refreshMessage(id) > 0; }

	public static int getUnreadCountForConversation(String cid) { return messages().getUnreadCountByCid(cid); }

	public static int getUnreadCountForTarget(String cid, int type) { return messages().getUnreadCountByCid(cid); }

	public static int getUnreadCount(boolean countDisturbed) {
		if (countDisturbed) return messages().getUnreadCount();
		ArrayList<String> cids = new ArrayList<>(conversations.keySet());
		cids.removeAll(disturbed);
		return messages().getUnreadCountForCids(cids.toArray(new String[0]));
	}

	/** Keeps the conversation (again); answers its time. */
	public static long getConversationTime(IMConversation conversation) {
		conversations.put(conversation.getId(), conversation);
		deleted.remove(conversation.getId());
		return conversation.getCreateTime();
	}

	public static List<IMConversation> getConversations(boolean withDeleted) {
		ArrayList<IMConversation> list = new ArrayList<>();
		for (IMConversation c : conversations.values()) {
			if (withDeleted || !deleted.contains(c.getId())) list.add(c);
		}
		return list;
	}

	public static boolean isConversationDisturbed(IMConversation conversation) {
		return disturbed.contains(conversation.getId());
	}

	public static void setConversationDisturbed(String cid, boolean disturb) {
		if (disturb) disturbed.add(cid);
		else disturbed.remove(cid);
	}

	public static boolean clearConversationMessages(String cid, int type) {
		return messages().deleteConversation(cid) > 0;
	}

	public static boolean deleteConversation(String cid, int type) {
		deleted.add(cid);
		messages().deleteConversation(cid);
		return true;
	}

	/** Forgets the conversation, and its messages when asked. */
	public static void clearConversation(String cid, boolean withMessages) {
		conversations.remove(cid);
		if (withMessages) messages().deleteConversation(cid);
	}

	public static IMGroup getGroup(String gid) { return groups.get(gid); }

	public static void saveGroup(IMGroup group) { groups.put(group.getId(), group); }

	public static void updateGroup(IMGroup group) { groups.put(group.getId(), group); }

	public static void saveUser(String id, String muid, IMUser user) { users().save(id, muid, user); }

	public static IMUser getUser(String id) { return users().getById(id); }

	public static IMUser getCachedUser(String id) { return users().getById(id); }

	/** App user id -> Mob user id of users all known here, else null. */
	public static HashMap<String, String> getUsersById(String[] ids) { return users().getMuidMap(ids); }

	public static void saveReminder(IMReminder reminder) { reminders().save(reminder); }

	public static List<IMReminder> getReminders() {
		List<IMReminder> list = reminders().getAll();
		return list == null ? new ArrayList<IMReminder>() : list;
	}
}
