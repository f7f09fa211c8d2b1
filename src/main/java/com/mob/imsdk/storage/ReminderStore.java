/*
 * Keeps reminder entries (id, name, avatar, creation time) in a local SQLite table per user, named
 * "m_re" plus the user id. init must run before any other call because it sets the context and the
 * table name. Every other method opens the table, does one query or write and closes it again, and
 * errors are logged instead of thrown. All methods are synchronized on the store, so calls never
 * overlap.
 */
package com.mob.imsdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mob.imsdk.biz.IMLog;
import com.mob.imsdk.data.UserContext;
import com.mob.imsdk.model.IMReminder;
import com.mob.tools.utils.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知栏已存储信息（创建时间，id，昵称，头像）
 */
class ReminderStore {
	private String tableName = "m_re";
	private Context context;
	private String userId;

	synchronized void init(Context context, String userId) {
		this.context = context;
		// Set first, so openTable below opens the table named for the userId just passed in.
		tableName = "m_re" + userId;
		// Rows are deleted only when an earlier userId exists, the new one is non-empty and
		// different, and a user is logged in; the first init after creation never deletes.
		if ((this.userId != null) && (!TextUtils.isEmpty(userId))
				&& (!this.userId.equals(userId))) {
			if (UserContext.isLoggedIn()) {
				SQLiteHelper.SingleTableDB db = openTable();
				try {
					SQLiteHelper.delete(db, null, null);
				} catch (Throwable t) {
					IMLog.getInstance().d(t);
				} finally {
					SQLiteHelper.close(db);
				}
			}
		}
		this.userId = userId;
	}

	private synchronized SQLiteHelper.SingleTableDB openTable() {
		// The schema is declared again on every open, with id as the primary key.
		SQLiteHelper.SingleTableDB db = SQLiteHelper.getDatabase(context, tableName);
		// 主键
		db.addField("id", "VARCHAR(64)", true);
		db.setPrimary("id", false);
		// 昵称
		db.addField("n", "VARCHAR(64)", false);
		// 头像
		db.addField("a", "text", false);
		// 创建时间
		db.addField("ct", "long", false);
		return db;
	}

	/**
	 * 获取所有的IMRemind
	 */
	synchronized List<IMReminder> getAll() {
		SQLiteHelper.SingleTableDB db = openTable();
		try {
			Cursor cursor = SQLiteHelper.query(db, null, null, null, null);
			// No rows gives null, not an empty list.
			if (cursor != null && cursor.getCount() > 0) {
				List<IMReminder> remindList = new ArrayList<IMReminder>();
				while (cursor.moveToNext()) {
					IMReminder remind = readReminder(cursor);
					remindList.add(remind);
				}
				return remindList;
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
	 * 将remind信息存储入数据库
	 */
	synchronized long save(IMReminder remind) {
		SQLiteHelper.SingleTableDB db = openTable();
		ContentValues values = toValues(remind);

		try {
			Cursor cursor = SQLiteHelper.query(db, null, "id = ? ",
					new String[]{remind.getId()}, null);
			// Acts as an upsert: an existing row with this id is updated and the number of updated
			// rows is returned; otherwise the insert result is returned. After an error, 0 comes
			// back.
			if (cursor != null && cursor.getCount() != 0) {
				int updatedCount = SQLiteHelper.update(db, values, "id = ? ", new String[]{remind.getId()});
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
	 * 通过id查找通知
	 */
	synchronized IMReminder getById(String id) {
		// A null or empty id returns null without touching the database.
		if (TextUtils.isEmpty(id)) {
			return null;
		}

		SQLiteHelper.SingleTableDB db = openTable();
		try {
			Cursor cursor = SQLiteHelper.query(db, null, "id = ? ",
					new String[]{id}, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				IMReminder remind = readReminder(cursor);
				return remind;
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

	private IMReminder readReminder(Cursor cursor) {
		IMReminder remind = new IMReminder();
		int id_index = cursor.getColumnIndex("id");
		remind.setId(cursor.getString(id_index));

		int n_index = cursor.getColumnIndex("n");
		remind.setName(cursor.getString(n_index));

		int a_index = cursor.getColumnIndex("a");
		remind.setAvatar(cursor.getString(a_index));

		int ct_index = cursor.getColumnIndex("ct");
		remind.setCreateTime(cursor.getLong(ct_index));

		return remind;
	}

	private ContentValues toValues(IMReminder IMRemind) {
		ContentValues values = new ContentValues();
		values.put("id", IMRemind.getId());
		values.put("n", IMRemind.getName());
		values.put("a", IMRemind.getAvatar());
		values.put("ct", IMRemind.getCreateTime());

		return values;
	}

}
