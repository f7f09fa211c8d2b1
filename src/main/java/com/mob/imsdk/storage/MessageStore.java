/*
 * Keeps a per-user SQLite table of chat messages and converts between its rows and IMMessage
 * objects. open must be called first: it picks the table named after the user id, copies rows out
 * of a legacy table on the first login, and can wipe the previous user's table when the account
 * changes. Each query, update or delete opens a fresh handle through getTable, runs one statement
 * and closes the handle in finally. Errors are logged and turned into 0 or null. readMessage
 * treats any rdt above 0 as read, and the update methods use 0 and -1 as two unread markers.
 */
package com.mob.imsdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mob.imsdk.data.ImDataHelper;
import com.mob.imsdk.data.GroupManagerImpl;
import com.mob.imsdk.data.ImConfig;
import com.mob.imsdk.biz.IMLog;
import com.mob.imsdk.biz.JsonHelper;
import com.mob.imsdk.biz.MessageTimeRecorder;
import com.mob.imsdk.model.IMMessage;
import com.mob.tools.utils.SQLiteHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every non-private method is synchronized on the instance, so reads and writes against the
 * current table run one at a time.
 */
class MessageStore {

    /**
     * Used by getTable to open each handle, so it must be set by open before any other call.
     */
    private Context context;
    /**
     * The previous account id, compared in open to tell a first login from an account switch. It
     * stays null until open has run once.
     */
    private String userId;
    /**
     * Holds the plain prefix until open replaces it with the per-user name from buildTableName.
     */
    private String tableName = "m_ms";

    /**
     * Plain string concatenation, so uid "42" gives "m_ms42", and a null uid gives the prefix
     * followed by the text "null".
     */
    private String buildTableName(String uid) {
        return "m_ms" + uid;
    }

    /**
     * The table name is switched to the new user before the branches run, and userId is only
     * overwritten at the end, so both branches still see the previous account id.
     */
    synchronized void open(Context c, String uid) {
        context = c;
        tableName = buildTableName(uid);

        // First call with a real uid: pulls rows from the table built from a null uid into the new
        // user's table.
        if (userId == null && !TextUtils.isEmpty(uid)) {
            //从老数据迁移数据
            migrateLegacyMessages(c);
        } else if (userId != null && !TextUtils.isEmpty(uid) && !userId.equals(uid)
                && ImConfig.clearsOnUserSwitch()) {
            /**
             * 切换账号时，清空老用户的本地消息数据
             */
            SQLiteHelper.SingleTableDB db =
                    getTable(buildTableName(userId));
            // Deletes every row of the old user's table, not of the new one, because db was opened
            // on buildTableName(userId).
            try {
                SQLiteHelper.delete(db, null, null);
            } catch (Throwable t) {
                IMLog.getInstance().d(t);
            } finally {
                SQLiteHelper.close(db);
            }
        }
        // Assigned even when uid is empty, so a later open with a real uid takes the switch branch
        // instead of migrating.
        userId = uid;
    }

    /**
     * Opens a handle and declares the full column set each time. Callers own the returned handle
     * and must close it. The id column is set as the primary key, and readMessage and
     * toContentValues rely on these column names.
     */
    private synchronized SQLiteHelper.SingleTableDB getTable(String table) {
        SQLiteHelper.SingleTableDB db = SQLiteHelper.getDatabase(context, table);
        db.addField("cid", "VARCHAR(64)", true);
        db.addField("id", "VARCHAR(64)", true);
        db.setPrimary("id", false);
        db.addField("local_nid", "VARCHAR(64)", false);
        db.addField("tp", "integer", false);
        db.addField("f", "VARCHAR(512)", false);
        db.addField("t", "VARCHAR(512)", false);
        db.addField("ac", "text", false);
        db.addField("bd", "text", false);
        db.addField("ct", "long", false);
        db.addField("rdt", "long", false);
        db.addField("st", "integer", false);
        db.addField("wd", "text", false);
        return db;
    }

    /**
     * 从老数据库中迁移消息
     */
    private void migrateLegacyMessages(Context context) {
        // Reads the legacy table, which has the same schema as the per-user tables.
        SQLiteHelper.SingleTableDB table = getTable(buildTableName(null));
        List<IMMessage> msgs = null;
        try {
            // Ascending ct order keeps the migrated messages in the order they were created.
            Cursor cursor = SQLiteHelper.query(table, null, null, null, "ct asc");
            if (cursor != null && cursor.getCount() > 0) {
                msgs = new ArrayList<IMMessage>();
                cursor.moveToFirst();
                // Loop runs only after getCount showed at least one row, so moveToFirst has a row
                // to land on.
                do {
                    msgs.add(readMessage(cursor));
                } while (cursor.moveToNext());
                //成功读取数据后，就把原始数据删除
                SQLiteHelper.delete(table, null, null);
            }
        } catch (Throwable t) {
            IMLog.getInstance().d(t);
        } finally {
            SQLiteHelper.close(table);
        }
        // Runs after the legacy handle has been closed, so only one table handle is open at a
        // time.
        if (msgs != null && !msgs.isEmpty()) {
            table = getTable(tableName);
            try {
                Cursor cursor = SQLiteHelper.query(table, null, null, null, null);
                //判断新表中是否有数据，没有，则迁该数据
                if (cursor == null || cursor.getCount() == 0) {
                    for (IMMessage msg : msgs) {
                        // Read messages get the current time as rdt and unread ones get 0, so read
                        // state survives the move.
                        ContentValues cv = buildValues(msg, msg.isRead() ? System.currentTimeMillis() : 0);
                        // Each insert has its own catch, so one failing row is logged and the rest
                        // are still copied.
                        try {
                            SQLiteHelper.insert(table, cv);
                        } catch (Throwable t) {
                            IMLog.getInstance().d(t);
                        }
                    }
                }
            } catch (Throwable t) {
                IMLog.getInstance().d(t);
            } finally {
                SQLiteHelper.close(table);
            }
        }
    }

    /**
     * Pages backwards through a conversation. A createTime of 0 drops the time filter and returns
     * the newest limit messages. Otherwise it returns only messages created strictly before
     * createTime. Results are newest first, and both an empty result and an error give null.
     */
    synchronized List<IMMessage> queryMessagesBefore(String cid, int limit, long createTime) {
        SQLiteHelper.SingleTableDB table = getTable(tableName);
        List<IMMessage> list = null;
        try {
            // createTime is a long and limit is an int, so concatenating them into the SQL text
            // gives plain numbers. cid stays a bound parameter.
            String whereStr = "cid = ? and ct < " + createTime;
            Cursor cursor = SQLiteHelper.query(table, null,
                    createTime == 0 ? "cid = ? " : whereStr,
                    new String[]{cid}, "ct desc  limit " + limit);
            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<IMMessage>();
                cursor.moveToFirst();
                do {
                    list.add(readMessage(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Throwable t) {
            IMLog.getInstance().d(t);
            return null;
        } finally {
            SQLiteHelper.close(table);
        }
        return list;
    }

    /**
     * Returns the single newest message of a conversation by ct, or null when there is none or the
     * query fails.
     */
    synchronized IMMessage getLatestMessage(String cid) {
        SQLiteHelper.SingleTableDB table = getTable(tableName);
        IMMessage msg = null;
        try {
            Cursor cursor = SQLiteHelper.query(table, null, "cid = ? ",
                    new String[]{cid}, "ct desc limit 1");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                msg = readMessage(cursor);
            }
        } catch (Throwable t) {
            IMLog.getInstance().d(t);
        } finally {
            SQLiteHelper.close(table);
        }
        return msg;
    }

    /**
     * Pages are 1-based and newest first. For perPageNum 20 and page 3, skipNum is 20 * 2 = 40, so
     * rows 41 to 60 are returned. A page of 0 or less is treated as page 1 (offset 0).
     */
    synchronized List<IMMessage> getMessagePage(String cid, int perPageNum, int page) {
        SQLiteHelper.SingleTableDB table = getTable(tableName);
        int skipNum;
        if (page <= 0) {
            skipNum = perPageNum * (1 - 1);
        } else {
            skipNum = perPageNum * (page - 1);
        }
        List<IMMessage> list = null;
        try {
            Cursor cursor = SQLiteHelper.query(table, null, "cid = ? ",
                    new String[]{cid}, "ct desc  limit " + perPageNum + " offset " + skipNum);
            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<IMMessage>();
                cursor.moveToFirst();
                do {
                    list.add(readMessage(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Throwable t) {
            IMLog.getInstance().d(t);
            return null;
        } finally {
            SQLiteHelper.close(table);
        }

        return list;
    }

    /**
     * localTime is written as rdt, so any positive value stores the message as already read. Type
     * 5 messages with no warn data, or with warn type 2, are forced to the current time. Type 5
     * with other warn types keeps the caller's value. Messages of every other type have their
     * create time passed to MessageTimeRecorder before the insert.
     */
    synchronized long insertMessage(IMMessage msg, long localTime) {
        SQLiteHelper.SingleTableDB table = getTable(tableName);
        if (msg.getType() == 5) {
            if (msg.getWarnData() == null) {
                localTime = System.currentTimeMillis();
            } else {
                if (msg.getWarnData().getType() == 2) {
                    localTime = System.currentTimeMillis();
                }
            }
        } else {
            MessageTimeRecorder.record(msg.getCreateTime());
        }
        ContentValues cv = buildValues(msg, localTime);
        try {
            // Returns what SQLiteHelper.insert returns. 0 stands for a caught failure.
            return SQLiteHelper.insert(table, cv);
        } catch (Throwable t) {
            IMLog.getInstance().d(t);
        } finally {
            SQLiteHelper.close(table);
        }
        return 0;
    }

    /**
     * Insert-or-update keyed by id. findById runs first and opens and closes its own handle before
     * this method opens its own. With isSaveFromServer true, toContentValues leaves out rdt,
     * attach, body and warn data, so an update keeps those stored columns, and an insert leaves
     * them unset.
     */
    synchronized long saveMessage(String id, IMMessage msg, boolean isSaveFromServer) {
        IMMessage oldMsg = findById(id);
        SQLiteHelper.SingleTableDB table = getTable(tableName);
        ContentValues cv = toContentValues(msg, System.currentTimeMillis(), isSaveFromServer);
        if (oldMsg == null) {
            try {
                return SQLiteHelper.insert(table, cv);
            } catch (Throwable t) {
                IMLog.getInstance().d(t);
            } finally {
                SQLiteHelper.close(table);
            }
        } else {
            try {
                // Returns the number of updated rows, normally 1 because id is the primary key.
                int affect = SQLiteHelper.update(table, cv, "id = ? ",
                        new String[]{id});
                return affect;
            } catch (Throwable t) {
                IMLog.getInstance().d(t);
            } finally {
                SQLiteHelper.close(table);
            }
        }
        return 0;
    }

    /**
     * Returns only the stored sender column f for the given id, without building a full message,
     * or null if the id is absent.
     */
    synchronized String getMessageFrom(String id) {
        String from = null;
        SQLiteHelper.SingleTableDB table = getTable(tableName);
        try {
            Cursor cursor = SQLiteHelper.query(table, null, "id = ? ",
                    new String[]{id}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                from = cursor.getString(cursor.getColumnIndex("f"));
            }
        } catch (Throwable t) {
            IMLog.getInstance().d(t);
        } finally {
            SQLiteHelper.close(table);
        }
        return from;
    }

    /**
     * Writes local_nid on the row whose id equals the same value passed in. The return value is 0
     * whatever the update does.
     */
    synchronized long updateLocalNid(String localNid) {
        SQLiteHelper.SingleTableDB table = getTable(tableName);
        ContentValues cv = new ContentValues();
        cv.put("local_nid", localNid);
        try {
            SQLiteHelper.update(table, cv, "id = ? ",
                    new String[]{localNid});
        } catch (Throwable t) {
            IMLog.getInstance().d(t);
        } finally {
            SQLiteHelper.close(table);
        }
        return 0;
    }

    /**
     * An empty localNid returns null without touching the database. If several rows share a
     * local_nid, only the first row of the cursor is returned.
     */
    synchronized IMMessage getByLocalNid(String localNid) {
        if (TextUtils.isEmpty(localNid)) return null;
        IMMessage msg = null;
        SQLiteHelper.SingleTableDB table = getTable(tableName);
        try {
            Cursor cursor = SQLiteHelper.query(table, null, "local_nid = ? ",
                    new String[]{localNid}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                msg = readMessage(cursor);
            }
            return msg;
        } catch (Throwable t) {
            IMLog.getInstance().d(t);
        } finally {
            SQLiteHelper.close(table);
        }
        return null;
    }

    /**
     * Same lookup as findById but without the empty-id guard, so an empty or null id still reaches
     * the query.
     */
    synchronized IMMessage getMessageById(String msgId) {
        IMMessage msg = null;
        SQLiteHelper.SingleTableDB table = getTable(tableName);
        try {
            Cursor cursor = SQLiteHelper.query(table, null, "id = ? ",
                    new String[]{msgId}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                msg = readMessage(cursor);
            }
            return msg;
        } catch (Throwable t) {
            IMLog.getInstance().d(t);
        } finally {
            SQLiteHelper.close(table);
        }
        return null;
    }

    /**
     * Moves every row with status 2 to status 1 in one update and returns how many changed.
     */
    synchronized long resetSendingStatus() {
        ContentValues cv = new ContentValues();
        cv.put("st", 1);
        SQLiteHelper.SingleTableDB table = getTable(tableName);
        try {
            int affect = SQLiteHelper.update(table, cv, "st = 2", null);
            return affect;
        } catch (Throwable t) {
            IMLog.getInstance().d(t);
        } finally {
            SQLiteHelper.close(table);
        }
        return 0;
    }

    /**
     * Sets status 1 on a single message whatever its current status. Returns 0 if no row matched
     * or the update failed.
     */
    synchronized long resetStatusById(String msgId) {
        ContentValues cv = new ContentValues();
        cv.put("st", 1);
        SQLiteHelper.SingleTableDB table = getTable(tableName);
        try {
            int affect = SQLiteHelper.update(table, cv, "id = ? ",
                    new String[]{msgId});
            return affect;
        } catch (Throwable t) {
            IMLog.getInstance().d(t);
        } finally {
            SQLiteHelper.close(table);
        }
        return 0;
    }

    /**
     * Returns the number of deleted rows, 0 or 1 since id is the primary key.
     */
    synchronized int deleteById(String msgId) {
        SQLiteHelper.SingleTableDB table = getTable(tableName);
        try {
            int affect = SQLiteHelper.delete(table, "id = ? ",
                    new String[]{msgId});
            return affect;
        } catch (Throwable t) {
            IMLog.getInstance().d(t);
        } finally {
            SQLiteHelper.close(table);
        }
        return 0;
    }

    /**
     * Unlike getByLocalNid, there is no empty check here, so an empty localNid is passed to the
     * delete as is.
     */
    synchronized int deleteByLocalNid(String localNid) {
        SQLiteHelper.SingleTableDB table = getTable(tableName);
        try {
            int affect = SQLiteHelper.delete(table, "local_nid = ? ",
                    new String[]{localNid});
            return affect;
        } catch (Throwable t) {
            IMLog.getInstance().d(t);
        } finally {
            SQLiteHelper.close(table);
        }
        return 0;
    }

    /**
     * Counts only rows with rdt exactly 0 across all conversations. Rows marked -1 are not counted
     * here, unlike getUnreadCountByCid.
     */
    synchronized int getUnreadCount() {
        int cnt = 0;
        SQLiteHelper.SingleTableDB table = getTable(tableName);
        try {
            // The count comes from the cursor's row count, so every column of every matching row
            // is selected.
            Cursor cursor = SQLiteHelper.query(table, null, "rdt = 0",
                    null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cnt = cursor.getCount();
            }
            return cnt;
        } catch (Throwable t) {
            IMLog.getInstance().d(t);
        } finally {
            SQLiteHelper.close(table);
        }
        return 0;
    }

    /**
     * Counts both unread markers, rdt 0 and -1, for one conversation.
     */
    synchronized int getUnreadCountByCid(String cid) {
        int cnt = 0;
        SQLiteHelper.SingleTableDB table = getTable(tableName);
        try {
            Cursor cursor = SQLiteHelper.query(table, null, "rdt in (0, -1) and cid = ? ",
                    new String[]{cid}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cnt = cursor.getCount();
            }
            return cnt;
        } catch (Throwable t) {
            IMLog.getInstance().d(t);
        } finally {
            SQLiteHelper.close(table);
        }
        return 0;
    }

    /**
     * Null or empty input returns 0 before any table is opened.
     */
    synchronized int getUnreadCountForCids(String[] cids) {
        if (cids == null || cids.length < 1) {
            return 0;
        }
        int cnt = 0;
        SQLiteHelper.SingleTableDB table = getTable(tableName);
        try {
            // Builds one placeholder per cid. Three cids give "(?,?,?)", and the array itself is
            // passed as the bound arguments, so the counts always match.
            StringBuffer tempCid = new StringBuffer();
            tempCid.append("(");
            tempCid.append("?");
            for (int i = 1; i < cids.length; i++) {
                tempCid.append(",");
                tempCid.append("?");
            }
            tempCid.append(")");
            // Like getUnreadCount, only rdt 0 is counted, summed over all listed conversations.
            Cursor cursor = SQLiteHelper.query(table, null, "rdt = 0 and cid in " + tempCid.toString().trim(),
                    cids, null);
            if (cursor != null && cursor.getCount() > 0) {
                cnt = cursor.getCount();
            }
            return cnt;
        } catch (Throwable t) {
            IMLog.getInstance().d(t);
        } finally {
            SQLiteHelper.close(table);
        }
        return 0;
    }

    /**
     * Flips unread rows between the two markers. When fromPushService is true, rows with rdt 0
     * become -1. Otherwise rows with rdt -1 become 0. Rows are matched on t when chatType is 3 and
     * on f for any other chatType, so uid is a recipient or a sender depending on the chat type.
     */
    synchronized long updateReadState(String uid, int chatType, boolean fromPushService) {
        SQLiteHelper.SingleTableDB table = getTable(tableName);
        ContentValues cv = new ContentValues();
        cv.put("rdt", fromPushService ? -1 : 0);
        try {
            int affect = SQLiteHelper.update(table, cv,
                    (chatType == 3 ? "t" : "f") + " = ? and " + "rdt" + " = " + (fromPushService ? 0 : -1),
                    new String[]{uid});
            return affect;
        } catch (Throwable t) {
            IMLog.getInstance().d(t);
        } finally {
            SQLiteHelper.close(table);
        }
        return 0;
    }

    /**
     * Re-reads the message and rewrites all of its columns with rdt set to now, but only while it
     * is still unread (0 or -1). The result is that the message is marked read and its row is
     * rebuilt. Returns 0 if the id is unknown.
     */
    synchronized long refreshMessage(String msgId) {
        SQLiteHelper.SingleTableDB table = getTable(tableName);
        IMMessage msg = findById(msgId);
        // This early return skips the finally below, so the handle opened by getTable above is
        // left open on this path.
        if (msg == null) return 0;
        ContentValues cv = buildValues(msg, System.currentTimeMillis());
        try {
            int affect = SQLiteHelper.update(table, cv, "id = ? and rdt in (0, -1)",
                    new String[]{msgId});
            return affect;
        } catch (Throwable t) {
            IMLog.getInstance().d(t);
        } finally {
            SQLiteHelper.close(table);
        }
        return 0;
    }

    /**
     * Stamps the current time as the read time on every unread row of one conversation and returns
     * how many rows changed.
     */
    synchronized long markConversationRead(String cid) {
        SQLiteHelper.SingleTableDB table = getTable(tableName);
        ContentValues cv = new ContentValues();
        cv.put("rdt", System.currentTimeMillis());
        try {
            int affect = SQLiteHelper.update(table, cv, "cid = ? and rdt in (0, -1)",
                    new String[]{cid});
            return affect;
        } catch (Throwable t) {
            IMLog.getInstance().d(t);
        } finally {
            SQLiteHelper.close(table);
        }
        return 0;
    }

    /**
     * Same as markConversationRead but across all conversations.
     */
    synchronized long markAllRead() {
        SQLiteHelper.SingleTableDB table = getTable(tableName);
        ContentValues cv = new ContentValues();
        cv.put("rdt", System.currentTimeMillis());
        try {
            int affect = SQLiteHelper.update(table, cv, "rdt in (0, -1)", null);
            return affect;
        } catch (Throwable t) {
            IMLog.getInstance().d(t);
        } finally {
            SQLiteHelper.close(table);
        }
        return 0;
    }

    /**
     * Removes every message of the conversation. The return value is the number of deleted rows.
     */
    synchronized long deleteConversation(String cid) {
        SQLiteHelper.SingleTableDB table = getTable(tableName);
        try {
            int affect = SQLiteHelper.delete(table, "cid = ? ", new String[]{cid});
            return affect;
        } catch (Throwable t) {
            IMLog.getInstance().d(t);
        } finally {
            SQLiteHelper.close(table);
        }
        return 0;
    }

    /**
     * Moves all messages from oldCid to newCid. If newCid already has messages, both sets end up
     * under one id.
     */
    synchronized long changeConversationId(String oldCid, String newCid) {
        SQLiteHelper.SingleTableDB table = getTable(tableName);
        try {
            ContentValues cv = new ContentValues();
            cv.put("cid", newCid);
            int affect = SQLiteHelper.update(table, cv, "cid = ? ", new String[]{oldCid});
            return affect;
        } catch (Throwable t) {
            IMLog.getInstance().d(t);
        } finally {
            SQLiteHelper.close(table);
        }
        return 0;
    }

    /**
     * Builds an IMMessage from the cursor's current row, so the caller must already have
     * positioned the cursor. Columns are looked up by name, which matches the schema in getTable.
     */
    private IMMessage readMessage(Cursor reader) {
        IMMessage msg = new IMMessage();
        String cid = reader.getString(reader.getColumnIndex("cid"));
        int type = reader.getInt(reader.getColumnIndex("tp"));
        String id = reader.getString(reader.getColumnIndex("id"));
        String localNid = reader.getString(reader.getColumnIndex("local_nid"));
        String from = reader.getString(reader.getColumnIndex("f"));
        String to = reader.getString(reader.getColumnIndex("t"));
        String attach = reader.getString(reader.getColumnIndex("ac"));
        String body = reader.getString(reader.getColumnIndex("bd"));
        long createTime = reader.getLong(reader.getColumnIndex("ct"));
        long readTime = reader.getLong(reader.getColumnIndex("rdt"));
        int status = reader.getInt(reader.getColumnIndex("st"));
        String warnData = reader.getString(reader.getColumnIndex("wd"));


        msg.setConversationId(cid);
        msg.setType(type);
        msg.setId(id);
        msg.setLocalnid(localNid);
        msg.setTo(to);
        msg.setFrom(from);
        msg.setStatus(status);
        if (!TextUtils.isEmpty(attach)) {
            msg.setAttach(JsonHelper.converter.fromJson(attach, IMMessage.Attach.class));
        }
        // Warn data is stored as JSON, so nested objects come back as plain maps. The branches
        // below replace them with typed objects, chosen by the warn type: a group for type 2,
        // users under the keys that type uses for the others. Types not listed keep their raw
        // maps.
        if (!TextUtils.isEmpty(warnData)) {
            IMMessage.WarnData data = JsonHelper.converter.fromJson(warnData, IMMessage.WarnData.class);
            if (data != null && data.getData() != null) {
                HashMap<String, Object> map = data.getData();
                if (data.getType() == 2) {
                    // The false argument is passed through to GroupManagerImpl as is.
                    map.put("group", GroupManagerImpl.toGroupWithSave((HashMap<String, Object>) map.get("group"), false));
                } else if (data.getType() == 8) {
                    map.put("inviter", ImDataHelper.toSimpleIMUser((HashMap<String, Object>) map.get("inviter")));
                    // A missing or empty users list is left unchanged. Only a non-empty list is
                    // replaced by converted users.
                    ArrayList<HashMap<String, Object>> users = (ArrayList<HashMap<String, Object>>) map.get("users");
                    if (users != null && users.size() > 0) {
                        ArrayList<Object> list = new ArrayList<>();
                        for (HashMap<String, Object> entry : users) {
                            list.add(ImDataHelper.toSimpleIMUser(entry));
                        }
                        map.put("users", list);
                    }
                } else if (data.getType() == 7) {
                    map.put("user", ImDataHelper.toSimpleIMUser((HashMap<String, Object>) map.get("user")));
                } else if (data.getType() == 9) {
                    map.put("user", ImDataHelper.toSimpleIMUser((HashMap<String, Object>) map.get("user")));
                } else if (data.getType() == 10) {
                    map.put("owner", ImDataHelper.toSimpleIMUser((HashMap<String, Object>) map.get("owner")));
                    ArrayList<HashMap<String, Object>> users = (ArrayList<HashMap<String, Object>>) map.get("users");
                    if (users != null && users.size() > 0) {
                        ArrayList<Object> list = new ArrayList<>();
                        for (HashMap<String, Object> entry : users) {
                            list.add(ImDataHelper.toSimpleIMUser(entry));
                        }
                        map.put("users", list);
                    }
                } else if (data.getType() == 3) {
                    map.put("user", ImDataHelper.toSimpleIMUser((HashMap<String, Object>) map.get("user")));
                } else if (data.getType() == 4) {
                    map.put("user", ImDataHelper.toSimpleIMUser((HashMap<String, Object>) map.get("user")));
                } else if (data.getType() == 5) {
                    map.put("oldOwner", ImDataHelper.toSimpleIMUser((HashMap<String, Object>) map.get("oldOwner")));
                    map.put("newOwner", ImDataHelper.toSimpleIMUser((HashMap<String, Object>) map.get("newOwner")));
                } else if (data.getType() == 6) {
                    map.put("owner", ImDataHelper.toSimpleIMUser((HashMap<String, Object>) map.get("owner")));
                } else if (data.getType() == 11) {
                    map.put("owner", ImDataHelper.toSimpleIMUser((HashMap<String, Object>) map.get("owner")));
                }
            }
            msg.setWarnData(data);
        }
        msg.setBody(body);
        msg.setCreateTime(createTime);
        // Any positive read time counts as read, so both unread markers 0 and -1 give false.
        msg.setRead(readTime > 0);

        // Message types 2 and 3 also get the sender's user info, looked up by the from id.
        if (msg.getType() == 3
                || msg.getType() == 2) {
            msg.setFromUserInfo(IMDataManager.getUser(msg.getFrom()));
        }
        return msg;
    }

    /**
     * Returns null for an empty id without querying, and null when no row matches or the query
     * fails.
     */
    private IMMessage findById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        IMMessage msg = null;
        SQLiteHelper.SingleTableDB table = getTable(tableName);
        try {
            Cursor cursor = SQLiteHelper.query(table, null, "id = ? ",
                    new String[]{id}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                msg = readMessage(cursor);
            }
            return msg;
        } catch (Throwable t) {
            IMLog.getInstance().d(t);
        } finally {
            SQLiteHelper.close(table);
        }
        return null;
    }

    /**
     * Shorthand for the full-row form of toContentValues, used by inserts and rewrites that also
     * set the read time.
     */
    private ContentValues buildValues(IMMessage msg, long readTime) {
        return toContentValues(msg, readTime, false);
    }

    /**
     * Always fills cid, id, type, sender, recipient and status, and fills ct only when the create
     * time is positive. With isSaveFromServer true it stops there. Otherwise a zero create time is
     * replaced by now on the message object itself as well as in the row, and rdt, attach, body
     * and warn data are added.
     */
    private ContentValues toContentValues(IMMessage message, long readTime, boolean isSaveFromServer) {
        ContentValues cv = new ContentValues();
        int type = message.getType();
        cv.put("cid", message.getConversationId());
        cv.put("id", message.getId());
        cv.put("tp", type);
        cv.put("f", message.getFrom());
        cv.put("t", message.getTo());
        cv.put("st", message.getStatus());
        if (message.getCreateTime() > 0) {
            cv.put("ct", message.getCreateTime());
        }
        // Returning here means a server save with create time 0 writes no ct at all, and the
        // message object keeps 0.
        if (isSaveFromServer) return cv;
        if (message.getCreateTime() == 0) {
            message.setCreateTime(System.currentTimeMillis());
            cv.put("ct", message.getCreateTime());
        }
        cv.put("rdt", readTime);
        IMMessage.Attach attach = message.getAttach();
        if (attach != null) {
            cv.put("ac", JsonHelper.converter.fromObject(attach));
        }
        // An empty body is left out instead of stored, so an update keeps whatever body the row
        // already had.
        if (!TextUtils.isEmpty(message.getBody())) {
            cv.put("bd", message.getBody());
        }
        IMMessage.WarnData warnData = message.getWarnData();
        // Stored as JSON text. readMessage parses it back and rebuilds the typed users and groups
        // inside it.
        if (warnData != null)
            cv.put("wd", JsonHelper.converter.fromObject(warnData));

        return cv;
    }

}
