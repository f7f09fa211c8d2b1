// Stand-in for MobSDK (com.mob, MobTech commons): keeps the app context and the signed-in user; the Mob cloud's
// exchange of app user ids for Mob user ids is kept in this process (one id each, made on first use).
package com.mob;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

public class MobSDK {
	private static final HashMap<String, String> mobIds = new HashMap<>();
	private static Context context;
	private static MobUser user;

	public static void init(Context c) { context = c; }

	public static Context getContext() { return context; }

	public static synchronized HashMap<String, String> exchangeIds(String[] ids) {
		HashMap<String, String> res = new HashMap<>();
		for (String id : ids) {
			if (TextUtils.isEmpty(id)) continue;
			if (!mobIds.containsKey(id)) mobIds.put(id, UUID.randomUUID().toString().replace("-", ""));
			res.put(id, mobIds.get(id));
		}
		return res;
	}

	public static void setUser(String id, String nickName, String avatar, HashMap<String, Object> extra) {
		user = TextUtils.isEmpty(id) ? null : new MobUser(id, exchangeIds(new String[]{id}).get(id), nickName, avatar, extra);
	}

	public static void clearUser() { user = null; }

	public static MobUser getUser() { return user; }
}
