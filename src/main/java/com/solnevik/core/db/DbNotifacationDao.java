/*
 * A singleton over the notification table, created on first request. It records a notice once it
 * has been shown and checks whether an id is already stored. Each method opens DbManager's shared
 * connection for one statement and catches every exception.
 */
package com.solnevik.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solnevik.core.utils.LogUtil;

/**
 * 已显示过的登录公告，同一公告只弹一次（LogicAction.checkBindTel）
 */
public class DbNotifacationDao {

    private static DbNotifacationDao sInstance;

    private DbNotifacationDao(Context context) {
        DbManager.initializeInstance(new DbHelper(context));
    }

    public static DbNotifacationDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DbNotifacationDao(context);
        }
        return sInstance;
    }

    public boolean add(String notiId, String title, String content) {
        long result = -1;
        try {
            SQLiteDatabase db = DbManager.getInstance().openDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("noti_id", notiId);
            contentValues.put("title", title);
            contentValues.put("content", content);
            // Nothing stops a second row with the same noti_id; findNotiId only asks whether one
            // exists, so duplicates do not change its answer.
            result = db.insert("notification", null, contentValues);
            DbManager.getInstance().closeDatabase();
        } catch (Exception e) {
            LogUtil.d("SQLiteDatabase error " + e.getMessage());
        }
        return result != -1;
    }

    public boolean findNotiId(String notiId) {
        boolean found = false;
        try {
            SQLiteDatabase db = DbManager.getInstance().openDatabase();
            Cursor cursor = db.query("notification", new String[]{"noti_id"}, "noti_id=?",
                    new String[]{notiId}, null, null, null);
            // True when at least one row carries this id; a failed query also returns false, which
            // reads the same as never shown.
            found = cursor.moveToNext();
            cursor.close();
            DbManager.getInstance().closeDatabase();
        } catch (Exception e) {
            LogUtil.d("SQLiteDatabase error " + e.getMessage());
        }
        return found;
    }
}
