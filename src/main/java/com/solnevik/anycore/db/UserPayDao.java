/*
 * Keeps a player's orders whose charge request has not yet reached the gateway, so they can be
 * listed by uid and removed one at a time later. Each call opens the shared DbUserManager
 * connection, runs one insert, query or delete, and closes it. A database error is logged and
 * reported as false or an empty list instead of being thrown.
 */
package com.solnevik.anycore.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solnevik.anycore.bean.UnPayInfo;
import com.solnevik.anycore.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders whose charge request did not reach the gateway ("user_pay" table).
 */
public class UserPayDao {
    private static UserPayDao sInstance;

    /**
     * Registers the shared database helper with DbUserManager unless another DAO already did.
     */
    private UserPayDao(Context context) {
        DbUserManager.initializeInstance(new DbUserHelper(context));
    }

    public static UserPayDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserPayDao(context);
        }
        return sInstance;
    }

    /**
     * Rows are not deduplicated: adding the same uid and order number twice stores two rows, and
     * each call returns true.
     */
    public boolean add(String id, String uid, String order_no) {
        long rowId = -1;
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("id", id);
            cv.put("uid", uid);
            cv.put("order_no", order_no);
            rowId = db.insert("user_pay", null, cv);
            DbUserManager.getInstance().closeDatabase();
        } catch (Exception e) {
            LogUtil.d("SQLiteDatabase error " + e.getMessage());
        }
        return rowId != -1;
    }

    /**
     * Reads only the order number of each row; the id column is not returned. An unknown uid, or
     * an error, gives an empty list rather than null.
     */
    public List<UnPayInfo> findAll(String uid) {
        List<UnPayInfo> unPayInfos = new ArrayList<>();
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            Cursor cursor = db.query("user_pay", new String[]{"order_no"}, "uid=?", new String[]{uid}, null, null, null);
            while (cursor.moveToNext()) {
                UnPayInfo unPayInfo = new UnPayInfo();
                unPayInfo.setOrder_no(cursor.getString(0));
                unPayInfos.add(unPayInfo);
            }
            cursor.close();
            DbUserManager.getInstance().closeDatabase();
        } catch (Exception e) {
            LogUtil.d("SQLiteDatabase error " + e.getMessage());
        }
        return unPayInfos;
    }

    /**
     * Removes every row that matches both uid and order number, so duplicates go together, and
     * returns true when at least one row was removed.
     */
    public boolean delete(String uid, String order_no) {
        int rownumber = 0;
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            rownumber = db.delete("user_pay", "uid=? and order_no=?", new String[]{uid, order_no});
            DbUserManager.getInstance().closeDatabase();
        } catch (Exception e) {
            LogUtil.d("SQLiteDatabase error " + e.getMessage());
        }
        return rownumber != 0;
    }
}
