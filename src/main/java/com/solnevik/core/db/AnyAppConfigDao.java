/*
 * A singleton over the app_config table, created on first request. Each lookup, insert or update
 * opens the shared connection through DbManager, runs one statement and closes it again. Every
 * exception is caught, so a failure comes back as null or false instead of being thrown.
 */
package com.solnevik.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solnevik.core.utils.LogUtil;

/**
 * 记录每个 appid 上报过的 adid（DeviceInfo.getAdid）
 */
public class AnyAppConfigDao {

    private static AnyAppConfigDao sInstance;

    private AnyAppConfigDao(Context context) {
        // Registers a new DbHelper with DbManager; DbManager keeps it only while no connection is
        // open.
        DbManager.initializeInstance(new DbHelper(context));
    }

    public static AnyAppConfigDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AnyAppConfigDao(context);
        }
        return sInstance;
    }

    /**
     * @return {adid}，没有记录时 adid 为 null
     */
    public String[] findAdidInfo(String appid) {
        // A one-element array whose single slot stays null when no row matches or the query fails.
        String[] result = new String[1];
        try {
            SQLiteDatabase db = DbManager.getInstance().openDatabase();
            Cursor cursor = db.query("app_config", new String[]{"adid"}, "appid=?",
                    new String[]{appid}, null, null, null);
            // Only the first matching row is read. add does not check for an existing appid, so
            // duplicate rows are possible, and the first one returned wins.
            if (cursor.moveToNext()) {
                result[0] = cursor.getString(0);
            }
            cursor.close();
            DbManager.getInstance().closeDatabase();
        } catch (Exception e) {
            LogUtil.d("SQLiteDatabase error " + e.getMessage());
        }
        return result;
    }

    public boolean add(String appid, String adid) {
        long result = -1;
        try {
            SQLiteDatabase db = DbManager.getInstance().openDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("appid", appid);
            contentValues.put("adid", adid);
            result = db.insert("app_config", null, contentValues);
            DbManager.getInstance().closeDatabase();
        } catch (Exception e) {
            LogUtil.d("SQLiteDatabase error " + e.getMessage());
        }
        // SQLiteDatabase.insert returns -1 on failure, so true means a row was written.
        return result != -1;
    }

    public boolean update(String appid, String adid) {
        int result = 0;
        try {
            SQLiteDatabase db = DbManager.getInstance().openDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("adid", adid);
            result = db.update("app_config", contentValues, "appid=?", new String[]{appid});
            DbManager.getInstance().closeDatabase();
        } catch (Exception e) {
            LogUtil.d("SQLiteDatabase error " + e.getMessage());
        }
        // True only when at least one row changed; an appid with no row yet gives false, and
        // nothing is inserted.
        return result != 0;
    }
}
