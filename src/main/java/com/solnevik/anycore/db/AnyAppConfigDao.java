/*
 * Reads and writes the ad id kept for each channel app id in the shared anycore database. Each
 * call opens the shared connection through DbUserManager, runs one query, insert or update, and
 * closes it again. Any database error is logged and turned into a null entry or false instead of
 * being thrown. Callers pick add or update themselves, since add is refused for an app id that
 * already has a row.
 */
package com.solnevik.anycore.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solnevik.anycore.utils.LogUtil;

/**
 * The ad id kept per channel app id ("app_config" table).
 */
public class AnyAppConfigDao {
    private static AnyAppConfigDao sInstance;

    /**
     * The helper is passed to DbUserManager, which keeps only the first one, so creating this DAO
     * is enough to make the shared connection usable by the other DAOs.
     */
    private AnyAppConfigDao(Context context) {
        DbUserManager.initializeInstance(new DbUserHelper(context));
    }

    /**
     * Lazy singleton without locking; the context matters only on the first call.
     */
    public static AnyAppConfigDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AnyAppConfigDao(context);
        }
        return sInstance;
    }

    /**
     * Element 0 is the stored ad id, null when the app id has none.
     */
    public String[] findAdidInfo(String appid) {
        String[] adidInfo = new String[1];
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            // At most one row can match because appid is the table's primary key, so only the
            // first row is read.
            Cursor cursor = db.query("app_config", new String[]{"adid"}, "appid=?", new String[]{appid}, null, null, null);
            if (cursor.moveToNext()) {
                adidInfo[0] = cursor.getString(0);
            }
            cursor.close();
            DbUserManager.getInstance().closeDatabase();
        } catch (Exception e) {
            LogUtil.d("SQLiteDatabase error " + e.getMessage());
        }
        return adidInfo;
    }

    public boolean add(String appid, String adid) {
        long id = -1;
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("appid", appid);
            cv.put("adid", adid);
            // insert returns -1 on failure, including a second row for an appid that already
            // exists, which the primary key rejects.
            id = db.insert("app_config", null, cv);
            DbUserManager.getInstance().closeDatabase();
        } catch (Exception e) {
            LogUtil.d("SQLiteDatabase error " + e.getMessage());
        }
        return id != -1;
    }

    public boolean update(String appid, String adid) {
        int rownumber = 0;
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("adid", adid);
            // update returns the number of rows changed, so an appid with no row gives 0 and
            // false, and no row is inserted in that case.
            rownumber = db.update("app_config", cv, "appid=?", new String[]{appid});
            DbUserManager.getInstance().closeDatabase();
        } catch (Exception e) {
            LogUtil.d("SQLiteDatabase error " + e.getMessage());
        }
        return rownumber != 0;
    }
}
