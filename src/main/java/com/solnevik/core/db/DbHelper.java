/*
 * Creates the SDK's three tables in one SQLite file through SQLiteOpenHelper, which runs onCreate
 * only when the file does not exist yet.
 */
package com.solnevik.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SDK本地数据库：
 * user          已登录过的账号（UserDao），账号 "cur" 的 password 列保存当前账号
 * app_config    各 appid 上报过的 adid（AnyAppConfigDao）
 * notification  已显示过的公告（DbNotifacationDao）
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "union_core.db";
    private static final int DB_VERSION = 1;

    public DbHelper(Context context) {
        // Uses the application context, so the helper keeps no reference to the Activity or other
        // Context that was passed in.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS user (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "user_account TEXT, password TEXT, time INTEGER, register_time INTEGER, "
                + "update_tt_before INTEGER DEFAULT 0, update_tt_charge INTEGER DEFAULT 0, "
                + "show_vip_before INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS app_config (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "appid TEXT, adid TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS notification (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "noti_id TEXT, title TEXT, content TEXT)");
    }

    /**
     * Raising DB_VERSION reaches existing installs only through onUpgrade, which is empty, so
     * tables or columns added to onCreate would not appear in them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
