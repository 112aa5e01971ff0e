/*
 * A process-wide counter around one SQLiteDatabase, so several DAOs share a single connection.
 */
package com.solnevik.core.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库连接管理：openDatabase / closeDatabase 成对调用，计数归零时关闭连接
 */
public class DbManager {

    private static DbManager sInstance;
    private SQLiteOpenHelper mHelper;
    private SQLiteDatabase mDatabase;
    private int mOpenCounter;

    private DbManager() {
    }

    /**
     * 没有打开的连接时换用新的 helper
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (sInstance == null) {
            sInstance = new DbManager();
        }
        // While any connection is open, the call keeps the current helper and ignores the new one.
        if (sInstance.mOpenCounter == 0) {
            sInstance.mHelper = helper;
        }
    }

    public static synchronized DbManager getInstance() {
        if (sInstance == null) {
            // Calling this before initializeInstance throws instead of returning null.
            throw new IllegalStateException(DbManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) first.");
        }
        return sInstance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        // For example, two opens raise the count to 2 and share one database; the first close
        // drops the count to 1 and leaves the database open, and the second close shuts it.
        if (mOpenCounter == 1) {
            mDatabase = mHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        mOpenCounter--;
        if (mOpenCounter == 0) {
            mDatabase.close();
        }
    }
}
