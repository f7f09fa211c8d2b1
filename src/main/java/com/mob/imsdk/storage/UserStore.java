/*
 * Caches user profiles in one SQLite table shared by all users, keyed by muid, with the user id in
 * its own column and the full IMUser stored as JSON text. init must set the context first. Each
 * method then opens the table, runs a single lookup or write and closes it, logging errors and
 * returning 0 or null. Lookups rebuild IMUser from the JSON, and getMuidMap maps several user ids
 * to their muids at once.
 */
package com.mob.imsdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mob.imsdk.biz.IMLog;
import com.mob.imsdk.biz.JsonHelper;
import com.mob.imsdk.model.IMUser;
import com.mob.tools.utils.SQLiteHelper;

import java.util.HashMap;

/**
 * 用户信息存储
 */
class UserStore {
	private String tableName = "m_u";
	private Context context;

	synchronized void init(Context context) {
		this.context = context;
		tableName = "m_u";
	}

	private synchronized SQLiteHelper.SingleTableDB openTable() {
		SQLiteHelper.SingleTableDB db = SQLiteHelper.getDatabase(context, tableName);
		// MUID 主键
		db.addField("muid", "VARCHAR(64)", true);
		db.setPrimary("muid", false);
		// 用户id
		db.addField("id", "VARCHAR(64)", true);
		// 用户信息json字符串
		db.addField("info", "text", false);
		return db;
	}

	/**
	 * 将用户信息保存至数据库
	 */
	synchronized long save(String id, String muid, IMUser user) {
		// An empty muid cannot be a key, so nothing is stored and 0 is returned.
		if (TextUtils.isEmpty(muid)) {
			return 0;
		}

		SQLiteHelper.SingleTableDB db = openTable();
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("muid", muid);
		values.put("info", JsonHelper.hashon.fromObject(user));

		try {
			Cursor cursor = SQLiteHelper.query(db, null, "muid = ? ",
					new String[]{muid}, null);
			// Upsert on muid: existing rows are updated and the updated count is returned;
			// otherwise the insert result is returned.
			if (cursor != null && cursor.getCount() > 0) {
				int updatedCount = SQLiteHelper.update(db, values, "muid = ? ", new String[]{muid});
				return updatedCount;
			}
			return SQLiteHelper.insert(db, values);
		} catch (Throwable t) {
			IMLog.getInstance().d(t);
		} finally {
			if (db != null) {
				SQLiteHelper.close(db);
			}
		}

		return 0;
	}

	/**
	 * 通过muid获得默认的IMUser对象
	 */
	synchronized IMUser getByMuid(String muid) {
		SQLiteHelper.SingleTableDB db = openTable();
		try {
			Cursor cursor = SQLiteHelper.query(db, null, "muid = ? ",
					new String[]{muid}, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				IMUser user;
				int info_index = cursor.getColumnIndex("info");
				String info = cursor.getString(info_index);
				user = JsonHelper.hashon.fromJson(info, IMUser.class);

				// When the stored JSON does not parse to a user, a bare IMUser carrying only the
				// row's id is returned instead of null.
				if (user == null) {
					int id_index = cursor.getColumnIndex("id");
					String id = cursor.getString(id_index);
					user = new IMUser();
					user.setId(id);
				}

				return user;
			}
		} catch (Throwable t) {
			IMLog.getInstance().d(t);
		} finally {
			if (db != null) {
				SQLiteHelper.close(db);
			}
		}

		return null;
	}

	/**
	 * 通过id获得默认的IMUser对象
	 */
	synchronized IMUser getById(String id) {
		SQLiteHelper.SingleTableDB db = openTable();
		try {
			Cursor cursor = SQLiteHelper.query(db, null, "id = ? ",
					new String[]{id}, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				IMUser user;
				int info_index = cursor.getColumnIndex("info");
				String info = cursor.getString(info_index);
				user = JsonHelper.hashon.fromJson(info, IMUser.class);

				// The fallback here uses the id argument, which is the value that matched the row.
				if (user == null) {
					user = new IMUser();
					user.setId(id);
				}
				return user;
			}
		} catch (Throwable t) {
			IMLog.getInstance().d(t);
		} finally {
			if (db != null) {
				SQLiteHelper.close(db);
			}
		}
		return null;
	}

	/**
	 * 将filterId的成员的muid加到map中
	 */
	synchronized HashMap<String, String> getMuidMap(String[] filterId) {
		if (filterId == null || filterId.length < 1) {
			return null;
		}

		SQLiteHelper.SingleTableDB db = openTable();
		try {
			// Builds an OR of quoted id literals with each single quote doubled. For example,
			// {"a","o'k"} gives id='a' or id='o''k', and a null id becomes the text null.
			StringBuilder selection = new StringBuilder();
			for (String id : filterId) {
				if (selection.length() > 0) {
					selection.append(" or ");
				}
				// 单引号转义，防止SQL注入
				selection.append("id")
						.append("=")
						.append("'")
						.append(String.valueOf(id).replace("'", "''"))
						.append("'");
			}
			Cursor cursor = SQLiteHelper.query(db, new String[]{"id", "muid"}, selection.toString(), null, null);
			// All or nothing: the row count must equal filterId.length. So {"a","b"} with only a
			// stored gives 1 != 2 and returns null, and a repeated id such as {"a","a"} matches
			// one row and also returns null.
			if (cursor == null || cursor.getCount() != filterId.length) {
				return null;
			}

			HashMap<String, String> map = new HashMap<String, String>();
			while (cursor.moveToNext()) {
				int id_index = cursor.getColumnIndex("id");
				String id = cursor.getString(id_index);

				int muid_index = cursor.getColumnIndex("muid");
				String muid = cursor.getString(muid_index);

				// Rows with an empty id or muid are skipped, which then fails the size check below
				// and returns null.
				if (TextUtils.isEmpty(muid) || TextUtils.isEmpty(id)) {
					continue;
				}

				map.put(id, muid);
			}

			if (map.size() != filterId.length) {
				return null;
			}
			return map;
		} catch (Throwable t) {
			IMLog.getInstance().d(t);
		} finally {
			if (db != null) {
				SQLiteHelper.close(db);
			}
		}
		return null;
	}
}
