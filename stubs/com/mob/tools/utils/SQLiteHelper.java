// Stand-in for SQLiteHelper (com.mob.tools.utils, MobTools): single-table databases on android.database.sqlite,
// one database file per table; the table is created from the declared fields on first use; closing the table closes
// the cursors it gave.
package com.mob.tools.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SQLiteHelper {

	public static class SingleTableDB {
		private final Context context;
		private final String name;
		private final LinkedHashMap<String, String> fields = new LinkedHashMap<>();
		private final ArrayList<Cursor> cursors = new ArrayList<>();
		private String primary;
		private boolean autoIncrement;
		private SQLiteDatabase db;

		SingleTableDB(Context context, String name) {
			this.context = context;
			this.name = name;
		}

		public void addField(String field, String type, boolean notNull) {
			fields.put(field, type + (notNull ? " NOT NULL" : ""));
		}

		public void setPrimary(String field, boolean autoIncrement) {
			primary = field;
			this.autoIncrement = autoIncrement;
		}

		String table() { return "\"" + name + "\""; }

		SQLiteDatabase open() {
			if (db == null) {
				db = context.openOrCreateDatabase(name + ".db", Context.MODE_PRIVATE, null);
				StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table()).append(" (");
				for (Map.Entry<String, String> f : fields.entrySet()) {
					sql.append(f.getKey()).append(' ').append(f.getValue());
					if (f.getKey().equals(primary)) sql.append(autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
					sql.append(',');
				}
				sql.setCharAt(sql.length() - 1, ')');
				db.execSQL(sql.toString());
			}
			return db;
		}
	}

	public static SingleTableDB getDatabase(Context context, String table) {
		return new SingleTableDB(context, table);
	}

	public static Cursor query(SingleTableDB t, String[] columns, String selection, String[] args, String orderBy) {
		Cursor cursor = t.open().query(t.table(), columns, selection, args, null, null, orderBy);
		t.cursors.add(cursor);
		return cursor;
	}

	public static long insert(SingleTableDB t, ContentValues values) {
		return t.open().insert(t.table(), null, values);
	}

	public static int update(SingleTableDB t, ContentValues values, String where, String[] args) {
		return t.open().update(t.table(), values, where, args);
	}

	public static int delete(SingleTableDB t, String where, String[] args) {
		return t.open().delete(t.table(), where, args);
	}

	public static void close(SingleTableDB t) {
		if (t != null && t.db != null) {
			for (Cursor c : t.cursors) c.close();
			t.cursors.clear();
			t.db.close();
			t.db = null;
		}
	}
}
