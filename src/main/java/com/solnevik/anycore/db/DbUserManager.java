package com.solnevik.anycore.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one connection among the DAOs: the database is opened on the first openDatabase and
 * closed when every open has been matched by a closeDatabase.
 */
public class DbUserManager {
    private static DbUserManager sInstance;
    private static SQLiteOpenHelper sDatabaseHelper;
    private int mOpenCounter;
    private SQLiteDatabase mDatabase;

    /**
     * Only the first helper handed in is kept.
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (sInstance == null) {
            sInstance = new DbUserManager();
            sDatabaseHelper = helper;
        }
    }

    public static synchronized DbUserManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(DbUserManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) first.");
        }
        return sInstance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        // Also reopens when the database is null or was closed while the count was above 0.
        if (mOpenCounter == 1 || mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = sDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        mOpenCounter--;
        // Clamped at 0, so an extra close cannot leave the count negative.
        if (mOpenCounter <= 0) {
            mOpenCounter = 0;
            if (mDatabase != null) {
                mDatabase.close();
            }
        }
    }
}
