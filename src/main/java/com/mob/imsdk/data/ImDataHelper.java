/*
 * Shared data-layer helpers: they turn server maps into IMUser and IMReminder objects and store
 * them through IMDataManager, fill in missing users from the server, resolve temporary ids to real
 * ones and deliver results to MobIMCallback. Id resolution tries the in-memory idCache first, then
 * IMDataManager's stored users, then MobSDK.exchangeIds, and writes the results back into idCache.
 * getUser and getUserOrFromGroup both hold the class-wide LOCK, so their fetches run one at a
 * time.
 */
package com.mob.imsdk.data;

import android.content.Intent;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.MobUser;
import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.BizCallback;
import com.mob.imsdk.biz.IMLog;
import com.mob.imsdk.biz.IMServer;
import com.mob.imsdk.model.IMGroup;
import com.mob.imsdk.model.IMReminder;
import com.mob.imsdk.model.IMUser;
import com.mob.imsdk.storage.IMDataManager;
import com.mob.tools.utils.ResHelper;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImDataHelper {

	public static String getMuid(HashMap<String, Object> userMap) {
		if (userMap == null) {
			return null;
		}
		return (String) userMap.get("muid");
	}

	/**
	 * Builds the same key layout that toIMUser reads back: appUserId, muid, avatar, nickname and
	 * appUserMap.
	 */
	public static HashMap<String, Object> toUserMap(MobUser user) {
		if (user == null) {
			return null;
		}
		HashMap<String, Object> res = new HashMap<>();
		res.put("appUserId", user.getId());
		res.put("muid", user.getMobUserId());
		res.put("avatar", user.getAvatar());
		res.put("nickname", user.getNickName());
		res.put("appUserMap", user.getExtraInfo());
		return res;
	}

	public static IMUser toIMUser(HashMap<String, Object> userMap) {
		if (userMap == null) {
			return null;
		}
		IMUser user = new IMUser();
		user.setId((String) userMap.get("appUserId"));
		user.setAvatar((String) userMap.get("avatar"));
		user.setNickname((String) userMap.get("nickname"));
		user.setGroupNickname((String) userMap.get("groupNickname"));

		// appUserMap may arrive as JSON text or as a map. Text is parsed with IMServer.hashon and
		// kept only if it gives a non-empty map, and any other type is ignored.
		Object appUserMap = userMap.get("appUserMap");
		if (appUserMap != null) {
			if (appUserMap instanceof String) {
				HashMap<String, Object> m = IMServer.hashon.fromJson((String) appUserMap);
				if (m != null && !m.isEmpty()) {
					user.setExtra(m);
				}
			} else if (appUserMap instanceof HashMap) {
				user.setExtra((HashMap<String, Object>) appUserMap);
			}
		}

		// Every converted user is stored, keyed by its app id and by the muid from the same map.
		IMDataManager.saveUser(user.getId(), getMuid(userMap), user);
		return user;
	}

	/**
	 * Reads the keys id and extra instead of appUserId and appUserMap, and stores nothing.
	 */
	public static IMUser toSimpleIMUser(HashMap<String, Object> userMap) {
		if (userMap == null) {
			return null;
		}
		IMUser user = new IMUser();
		user.setId((String) userMap.get("id"));
		user.setAvatar((String) userMap.get("avatar"));
		user.setNickname((String) userMap.get("nickname"));
		user.setGroupNickname((String) userMap.get("groupNickname"));
		user.setExtra((HashMap<String, Object>) userMap.get("extra"));
		return user;
	}

	public static IMUser getUser(String uid) {
		synchronized (LOCK) {
			// On a cache miss, fetchUserInfo is called with no callback and the cache is checked
			// again. If that still misses, a second fetch is sent and null is returned.
			IMUser user = IMDataManager.getCachedUser(uid);
			if (user == null) {
				IMServer.fetchUserInfo(uid, null);
				user = IMDataManager.getCachedUser(uid);
				if (user == null) {
					IMServer.fetchUserInfo(uid, null);
				}
			}
			return user;
		}
	}

	public static IMUser getUserOrFromGroup(String uid, String gid) {
		synchronized (LOCK) {
			// On a cache miss the group is loaded synchronously in mode 3 and converted with
			// toGroup, which stores every member as a side effect; the user is then read from the
			// cache again.
			IMUser user = IMDataManager.getCachedUser(uid);
			if (user == null) {
				IMGroup g = null;
				try {
					g = GroupManagerImpl.toGroup((HashMap<String, Object>) IMServer.getGroupInfoSync(gid, 3));
				} catch (Throwable e) {
					IMLog.getInstance().d(e);
				}
				user = IMDataManager.getCachedUser(uid);
				// A retry happens only when both the user and the group are still missing; errors
				// are logged and swallowed.
				if (user == null && g == null) {
					try {
						GroupManagerImpl.toGroup((HashMap<String, Object>) IMServer.getGroupInfoSync(gid, 3));
					} catch (Throwable e) {
						IMLog.getInstance().d(e);
					}
					user = IMDataManager.getCachedUser(uid);
				}
			}
			return user;
		}
	}

	/**
	 * Appends a three-digit number from 100 to 999 to the current time in milliseconds.
	 * Math.random() lies in [0,1), so times 9 plus 1 gives [1,10) and times 100 gives [100,1000).
	 * For example, time 1234 and n 567 give "1234567".
	 */
	public static String generateRandomId() {
		long now = System.currentTimeMillis();
		int n = (int) ((Math.random() * 9 + 1) * 100);
		return "" + now + n;
	}

	/**
	 * map must be non-null. createAt defaults to the current time, and the reminder is stored
	 * before it is returned.
	 */
	public static IMReminder toReminder(HashMap<String, Object> map) {
		IMReminder reminder = new IMReminder();
		reminder.setId(String.valueOf(map.get("id")));
		reminder.setName((String) map.get("name"));
		reminder.setAvatar((String) map.get("avatar"));
		reminder.setCreateTime(ResHelper.forceCast(map.get("createAt"), Long.valueOf(System.currentTimeMillis()))
				.longValue());
		IMDataManager.saveReminder(reminder);
		return reminder;
	}

	public static void sendConnectStatus(ConnectStatusSender sender, int status, int reason, String json) {
		if (sender == null) {
			return;
		}
		Intent intent = new Intent("com.mob.im.intent.CONNECT_STATUS_CHANGED");
		intent.putExtra("status", status);
		// reason is added only when positive and json only when non-empty, so both extras may be
		// absent for receivers.
		if (reason > 0) {
			intent.putExtra("reason", reason);
		}
		if (!TextUtils.isEmpty(json)) {
			intent.putExtra("json", json);
		}
		sender.send(MobSDK.getContext(), intent);
	}

	/**
	 * Serializes getUser and getUserOrFromGroup across threads.
	 */
	private static Object LOCK = new Object();

	/**
	 * Maps temporary ids to resolved ids; fetchId and fetchIds both read and fill it.
	 */
	private static LinkedHashMap<String, String> idCache = new IdCache();

	/**
	 * Tries idCache, then the stored users, then MobSDK.exchangeIds, and caches any hit. If all
	 * three come back empty, it fails with code -3.
	 */
	public static void fetchId(String tmpId, final BizCallback callback) {
		final String id = idCache.get(tmpId);
		if (TextUtils.isEmpty(id)) {
			HashMap<String, String> ids = IMDataManager.getUsersById(new String[]{tmpId});
			final String realId = ids == null ? null : ids.get(tmpId);
			if (TextUtils.isEmpty(realId)) {
				ids = MobSDK.exchangeIds(new String[]{tmpId});
				final String exchangedId = ids == null ? null : ids.get(tmpId);
				if (TextUtils.isEmpty(exchangedId)) {
					callback.failure(-3, new Throwable("get ids failed"));
					return;
				} else {
					idCache.put(tmpId, exchangedId);
					callback.success(exchangedId);
				}
			} else {
				idCache.put(tmpId, realId);
				callback.success(realId);
			}
		} else {
			callback.success(id);
		}
	}

	/**
	 * Null or empty input fails with -2.
	 */
	public static void fetchIds(final String[] tmpIds, final BizCallback callback) {
		final HashMap<String, String> res = new HashMap<String, String>();
		if (tmpIds == null || tmpIds.length < 1) {
			callback.failure(-2, new Throwable("ids not null"));
			return;
		}
		// With fewer than 15 ids, cached ids are used and only the rest are looked up in storage;
		// res keeps null values for ids not in the cache.
		if (tmpIds.length < 15) {
			List<String> uncachedIds = new ArrayList<String>();
			for (String tmpId : tmpIds) {
				String id = idCache.get(tmpId);
				if (TextUtils.isEmpty(id)) {
					uncachedIds.add(tmpId);
				}
				res.put(tmpId, id);
			}
			boolean needExchange = uncachedIds.size() > 0;
			if (needExchange) {
				HashMap<String, String> ids = IMDataManager.getUsersById(uncachedIds.toArray(new String[0]));
				// Any non-empty storage result ends the lookup, even if it covers only some of the
				// uncached ids.
				if (ids != null && ids.size() > 0) {
					needExchange = false;
					for (Map.Entry<String, String> entry : ids.entrySet()) {
						idCache.put(entry.getKey(), entry.getValue());
					}
					res.putAll(ids);
				}
			}
			if (!needExchange) {
				callback.success(res);
				return;
			}
		} else {// find all in db
			// With 15 or more ids, idCache is skipped and storage is asked for all of them; any
			// non-null result is returned as it is.
			HashMap<String, String> ids = IMDataManager.getUsersById(tmpIds);
			if (ids != null) {
				callback.success(ids);
				return;
			}
		}

		// The exchange succeeds only when every requested id comes back. For example, 3 ids with 2
		// results report -3.
		HashMap<String, String> ids = MobSDK.exchangeIds(tmpIds);
		if (ids != null && ids.size() == tmpIds.length) {
			for (Map.Entry<String, String> entry : ids.entrySet()) {
				idCache.put(entry.getKey(), entry.getValue());
			}
			callback.success(ids);
		} else {
			callback.failure(-3, new Throwable("get ids failed"));
		}
	}

	/**
	 * A null callback is ignored. Otherwise the result is wrapped in a SuccessCallbackTask and
	 * posted with UIHandler.sendEmptyMessage instead of calling the callback inline.
	 */
	public static <T> void callbackSuccess(MobIMCallback<T> callback, T content) {
		if (callback == null) {
			return;
		}
		UIHandler.sendEmptyMessage(0, new SuccessCallbackTask(callback, content));
	}

	/**
	 * Posts the error the same way as callbackSuccess, carrying code and details; a null callback
	 * is ignored.
	 */
	public static void callbackError(MobIMCallback callback, int code, String details) {
		if (callback == null) {
			return;
		}
		UIHandler.sendEmptyMessage(0, new ErrorCallbackTask(callback, code, details));
	}
}
