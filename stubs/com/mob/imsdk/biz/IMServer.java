// Stand-in for the Mob IM cloud reached through IMServer (com.mob.imsdk.biz, MobTech IM SDK): groups, their members
// and the messages sent live in this process (static, in memory). Each request is made by the user signed in to
// MobSDK (-5 when none) and runs on the SDK's network thread. Codes: 5110003 no such group / not a member,
// 5110004 only the owner may, 5110005 no such message.
package com.mob.imsdk.biz;

import com.mob.MobSDK;
import com.mob.MobUser;
import com.mob.imsdk.data.ImDataHelper;
import com.mob.imsdk.model.IMMessage;
import com.mob.imsdk.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IMServer {
	public static final JsonHelper hashon = JsonHelper.hashon;

	private static final HashMap<String, HashMap<String, Object>> users = new HashMap<>(); // by Mob user id
	private static final LinkedHashMap<String, Group> groups = new LinkedHashMap<>();
	private static final HashMap<String, ArrayList<IMMessage>> messages = new HashMap<>(); // by target id
	private static final HashMap<String, HashMap<String, Object>> cached = new HashMap<>(); // group answers given
	private static int lastGroupId = 1000;

	private static class Group {
		String id, name, desc, notice, owner;
		final long createAt = System.currentTimeMillis();
		final LinkedHashMap<String, String> members = new LinkedHashMap<>(); // Mob user id -> group nickname
	}

	private static class Failure extends Exception {
		final int code;

		Failure(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private interface Request {
		Object run(String me) throws Throwable;
	}

	/** For tests: the messages sent to a group (or user) id, oldest first. */
	public static synchronized List<IMMessage> getMessages(String targetId) {
		return messages.containsKey(targetId) ? new ArrayList<>(messages.get(targetId)) : new ArrayList<IMMessage>();
	}

	private static synchronized Object call(Request r) throws Throwable {
		MobUser u = MobSDK.getUser();
		if (u == null) throw new Failure(-5, "user not logged in");
		users.put(u.getMobUserId(), ImDataHelper.toUserMap(u));
		return r.run(u.getMobUserId());
	}

	private static void request(BizCallback cb, Request r) {
		TaskExecutor.execute(() -> {
			Object res;
			try {
				res = call(r);
			} catch (Throwable t) {
				cb.failure(t instanceof Failure ? ((Failure) t).code : -1, t);
				return;
			}
			cb.success(res);
		});
	}

	private static Group group(String gid) throws Failure {
		if (!groups.containsKey(gid)) throw new Failure(5110003, "group " + gid + " not found");
		return groups.get(gid);
	}

	private static Group member(Group g, String muid) throws Failure {
		if (!g.members.containsKey(muid)) throw new Failure(5110003, "not a member of group " + g.id);
		return g;
	}

	private static void owner(Group g, String me) throws Failure {
		if (!me.equals(g.owner)) throw new Failure(5110004, "only the group owner may");
	}

	private static void add(Group g, Map<String, String> ids) {
		for (Map.Entry<String, String> id : ids.entrySet()) {
			if (!users.containsKey(id.getValue())) {
				HashMap<String, Object> u = new HashMap<>();
				u.put("appUserId", id.getKey());
				u.put("muid", id.getValue());
				users.put(id.getValue(), u);
			}
			if (!g.members.containsKey(id.getValue())) g.members.put(id.getValue(), null);
		}
	}

	private static HashMap<String, Object> user(String muid, String groupNickname) {
		HashMap<String, Object> u = new HashMap<>(users.get(muid));
		u.put("groupNickname", groupNickname);
		return u;
	}

	private static HashMap<String, Object> toMap(Group g) {
		HashMap<String, Object> m = new HashMap<>();
		m.put("id", g.id);
		m.put("name", g.name);
		m.put("desc", g.desc);
		m.put("notice", g.notice);
		m.put("createAt", g.createAt);
		m.put("memberSize", g.members.size());
		m.put("owner", user(g.owner, g.members.get(g.owner)));
		ArrayList<HashMap<String, Object>> list = new ArrayList<>();
		for (Map.Entry<String, String> e : g.members.entrySet()) list.add(user(e.getKey(), e.getValue()));
		m.put("list", list);
		cached.put(g.id, m);
		return m;
	}

	/** mode 3: the last answer given for the group when there is one; 1: the group as it is now. */
	private static HashMap<String, Object> info(String gid, int mode) throws Failure {
		return mode == 3 && cached.containsKey(gid) ? cached.get(gid) : toMap(group(gid));
	}

	/** members: app user id -> Mob user id, the creator joins too. */
	public static void createGroup(String name, String desc, HashMap<String, String> members,
			String notice, BizCallback cb) {
		request(cb, me -> {
			Group g = new Group();
			g.id = String.valueOf(++lastGroupId);
			g.name = name;
			g.desc = desc;
			g.notice = notice;
			g.owner = me;
			g.members.put(me, null);
			if (members != null) add(g, members);
			groups.put(g.id, g);
			return toMap(g);
		});
	}

	public static void inviteMembers(String gid, HashMap<String, String> members, BizCallback cb) {
		request(cb, me -> {
			Group g = member(group(gid), me);
			add(g, members);
			return toMap(g);
		});
	}

	public static void removeMembers(String gid, HashMap<String, String> members, BizCallback cb) {
		request(cb, me -> {
			Group g = member(group(gid), me);
			owner(g, me);
			g.members.keySet().removeAll(members.values());
			return toMap(g);
		});
	}

	public static void transferGroup(String gid, String uid, BizCallback cb) {
		request(cb, me -> {
			Group g = member(group(gid), me);
			owner(g, me);
			String to = MobSDK.exchangeIds(new String[]{uid}).get(uid);
			member(g, to).owner = to;
			return toMap(g);
		});
	}

	public static void exitGroup(String gid, BizCallback cb) {
		request(cb, me -> {
			member(group(gid), me).members.remove(me);
			return null;
		});
	}

	public static void updateGroupInfo(String gid, String name, String desc, String notice,
			BizCallback cb) {
		request(cb, me -> {
			Group g = member(group(gid), me);
			if (name != null && name.length() > 0) g.name = name;
			if (desc != null) g.desc = desc;
			if (notice != null) g.notice = notice;
			return toMap(g);
		});
	}

	/** uid null: the signed-in user. */
	public static void updateMemberInfo(String gid, String uid, String nickname, BizCallback cb) {
		request(cb, me -> {
			String member = uid == null ? me : MobSDK.exchangeIds(new String[]{uid}).get(uid);
			Group g = member(member(group(gid), me), member);
			g.members.put(member, nickname);
			return toMap(g);
		});
	}

	public static void getGroupList(BizCallback cb) {
		request(cb, me -> {
			ArrayList<HashMap<String, Object>> list = new ArrayList<>();
			for (Group g : groups.values()) {
				if (g.members.containsKey(me)) list.add(toMap(g));
			}
			HashMap<String, Object> res = new HashMap<>();
			res.put("list", list);
			return res;
		});
	}

	public static void getGroupInfo(String gid, int mode, BizCallback cb) {
		request(cb, me -> {
			return info(gid, mode);
		});
	}

	public static Object getGroupInfoSync(String gid, int mode) throws Throwable {
		return call(me -> {
			return info(gid, mode);
		});
	}

	/** A group by its id or name. */
	public static void findGroup(String key, BizCallback cb) {
		request(cb, me -> {
			for (Group g : groups.values()) {
				if (g.id.equals(key) || g.name != null && g.name.equals(key)) return toMap(g);
			}
			throw new Failure(5110003, "group " + key + " not found");
		});
	}

	public static void joinGroup(String gid, BizCallback cb) {
		request(cb, me -> {
			Group g = group(gid);
			if (!g.members.containsKey(me)) g.members.put(me, null);
			return toMap(g);
		});
	}

	/** Keeps a copy of the message; a group message needs the sender to be a member. */
	public static void sendMessage(IMMessage message, BizCallback cb) {
		request(cb, me -> {
			if (message.getType() == 3) member(group(message.getTo()), me);
			IMMessage copy = JsonHelper.converter.fromJson(JsonHelper.converter.fromObject(message), IMMessage.class);
			if (!messages.containsKey(message.getTo())) messages.put(message.getTo(), new ArrayList<IMMessage>());
			messages.get(message.getTo()).add(copy);
			return copy;
		});
	}

	/** Takes back a message the signed-in user sent. */
	public static void withdrawMessage(String targetId, String messageId, BizCallback cb) {
		request(cb, me -> {
			List<IMMessage> list = getMessages(targetId);
			for (IMMessage m : list) {
				if (m.getId().equals(messageId) && MobSDK.getUser().getId().equals(m.getFrom())) {
					messages.get(targetId).remove(m);
					return null;
				}
			}
			throw new Failure(5110005, "message " + messageId + " not found");
		});
	}

	/** Fetches a user by app user id into the local store; answers at once. */
	public static void fetchUserInfo(String uid, BizCallback cb) {
		HashMap<String, Object> found = null;
		synchronized (IMServer.class) {
			for (HashMap<String, Object> u : users.values()) {
				if (u.get("appUserId") != null && u.get("appUserId").equals(uid)) found = new HashMap<>(u);
			}
		}
		if (found != null) ImDataHelper.toIMUser(found);
		if (cb != null) {
			if (found != null) cb.success(found);
			else cb.failure(5110001, new Throwable("user " + uid + " not found"));
		}
	}
}
