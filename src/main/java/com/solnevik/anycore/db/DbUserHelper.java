/*
 * Defines the one SQLite file shared by the anycore DAOs and creates its three tables when the
 * file is first made. The application context is kept so the helper holds no reference to an
 * activity. Every table is created with if not exists, and onUpgrade is empty, so raising
 * DB_VERSION by itself changes no schema.
 */
package com.solnevik.anycore.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The anycore database: the local accounts (AnyUserDao), the ad id per channel app
 * (AnyAppConfigDao) and the orders not yet charged (UserPayDao).
 */
public class DbUserHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "any_user.db";
    private static final int DB_VERSION = 1;

    public DbUserHelper(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists user("
                + "id integer primary key autoincrement,"
                + "user_account text,"
                + "hashcode text,"
                + "time integer,"
                + "mark integer,"
                + "nickname text,"
                + "byapi_type integer default 0,"
                + "register_time text,"
                + "update_gdt_charge integer default 0,"
                + "update_gdt_before integer default 0,"
                + "update_gdt_register_before integer default 0,"
                + "update_gdt_login_before integer default 0)");
        db.execSQL("create table if not exists app_config("
                + "appid text primary key,"
                + "adid text)");
        // user_pay has no key or unique constraint, so the same order can be stored more than
        // once, and a delete by uid and order number removes all copies.
        db.execSQL("create table if not exists user_pay("
                + "id text,"
                + "uid text,"
                + "order_no text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
