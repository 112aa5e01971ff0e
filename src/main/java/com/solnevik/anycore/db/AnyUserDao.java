/*
 * Keeps remembered accounts in a SQLite table named user. Updates and lookups find rows by
 * user_account, and delete finds them by hashcode. getInstance creates one shared DAO whose
 * constructor initializes DbUserManager with a DbUserHelper. Every method after that borrows the
 * database with openDatabase and returns it with closeDatabase around a single query or write.
 * Lookups return a fallback value (-1, an empty string, false or an empty list) when nothing
 * matches or an error is caught. Many methods log the error, several swallow it silently, and
 * delete and updateTime have no try block, so their errors reach the caller.
 */
package com.solnevik.anycore.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solnevik.anycore.bean.UserInfo;
import com.solnevik.anycore.utils.LogUtil;
import com.solnevik.anycore.utils.PreferenceUtil;
import com.solnevik.anycore.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class AnyUserDao {
    /**
     * Reserved account value that every list query below filters out, so a row stored under it
     * never shows in an account list. The constructor also looks it up.
     */
    public static final String CUR_ACCOUNT = "cur";
    /**
     * Only add reads this context, to fetch the API-type preference.
     */
    private Context context;
    /**
     * Filled on the first getInstance call and returned by every later call.
     */
    private static AnyUserDao sInstance;
    @SuppressWarnings("unused")
    private AnyUserDao(Context context) {
        this.context = context;
        // DbUserManager must be initialized here before any other method runs, because every query
        // gets its database through DbUserManager.getInstance().
        DbUserHelper dbHelper = new DbUserHelper(context);
        DbUserManager.initializeInstance(dbHelper);
        if (!findUserAccount(CUR_ACCOUNT)){
        }
    }

    /**
     * Builds the DAO on the first call only. Later calls return the same object and ignore their
     * context argument, so the first caller's context is the one add keeps using.
     */
    @SuppressWarnings("static-access")
    public static AnyUserDao getInstance(Context context){
        if (sInstance==null){
            sInstance = new AnyUserDao(context);
        }
        return sInstance;
    }

    /**
     * Inserts a new row without checking whether the account already exists, so repeated calls for
     * one account leave several rows, and the per-account updates below change all of them. mark
     * stores isYYB as given, and byapi_type is 1 when the anyYybApiType preference is true and 0
     * otherwise. Returns true only when insert yields a row id: insert reports failure as -1, and
     * a caught exception leaves id at -1.
     */
    public boolean add(String account, String hashcode, int isYYB, String nickname){

        long id=-1;
        try {
            boolean bAPItype = PreferenceUtil.getBoolean(context,"anyYybApiType");
            int iAPItype = 0;
            if(bAPItype){
                iAPItype=1;
            }
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("user_account", account);
            cv.put("hashcode", hashcode);
            cv.put("time", TimeUtil.unixTime());
            cv.put("mark", isYYB);
            cv.put("nickname", nickname);
            cv.put("byapi_type", iAPItype);
            id = db.insert("user", null, cv);
            cv.clear();
            DbUserManager.getInstance().closeDatabase();
        }  catch(Exception e){
            LogUtil.d("SQLiteDatabase error "+e.getMessage());
        }
        return id != -1;
    }

    /**
     * Removes every row with the given hashcode and reports whether at least one was removed. With
     * no try block, database errors reach the caller.
     */
    public boolean delete(String userHashcode){
        int rownumber = 0;
        SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            rownumber = db.delete("user", "hashcode=?", new String[]{userHashcode});
        DbUserManager.getInstance().closeDatabase();
        return rownumber != 0;
    }

    /**
     * Removes guest rows (mark 3) whose account is empty. The rows come from
     * findUserYYBAccountByMark, which keeps rows with an empty account; the method always returns
     * true.
     */
    public boolean clearUnUseData(){
        List<UserInfo> userInfoList = findUserYYBAccountByMark(3);
        for (UserInfo userinfo:userInfoList) {
            // 3 表示游客
            if (!TextUtils.isEmpty(userinfo.getHashcode())) {
                if (userinfo.getMark() == 3 && TextUtils.isEmpty(userinfo.getUserAccount())) {
                    delete(userinfo.getHashcode());
                }
            }
        }
        return true;
    }

    /**
     * Stamps the current TimeUtil.unixTime value on every row of the account, which moves it up in
     * the queries ordered by time desc. Unlike its neighbours it has no try block.
     */
    public boolean updateTime(String account){
        int rownumber = 0;
        SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("time", TimeUtil.unixTime());
        rownumber = db.update("user", cv, "user_account=?", new String[]{account});
        cv.clear();
        DbUserManager.getInstance().closeDatabase();
        return rownumber != 0;
    }
    /**
     * Replaces the hashcode and refreshes time on all rows of the account. Returns false when the
     * account has no row or when an exception was logged.
     */
    public boolean update(String account, String hashcode){
        int rownumber = 0;
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("hashcode", hashcode);
            cv.put("time", TimeUtil.unixTime());
            rownumber = db.update("user", cv, "user_account=?", new String[]{account});
            cv.clear();
            DbUserManager.getInstance().closeDatabase();
        } catch(Exception e){
            LogUtil.d("SQLiteDatabase error "+e.getMessage());
        }
        return rownumber != 0;
    }

    /**
     * Writes the byapi_type value that findAllByTimeOrder and findStateByAccount copy into
     * UserInfo as the login type.
     */
    public boolean updateByApiType(String account, int byapiType){
        int rownumber = 0;
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("byapi_type", byapiType);
            rownumber = db.update("user", cv, "user_account=?", new String[]{account});
            cv.clear();
            DbUserManager.getInstance().closeDatabase();
        } catch(Exception e){
            LogUtil.d("SQLiteDatabase error "+e.getMessage());
        }
        return rownumber != 0;
    }

    /**
     * Only nickname changes; time is left alone, so the account keeps its place in the
     * time-ordered lists.
     */
    public boolean updateNickname(String account, String nickname){
        int rownumber = 0;
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("nickname", nickname);
            rownumber = db.update("user", cv, "user_account=?", new String[]{account});
            cv.clear();
            DbUserManager.getInstance().closeDatabase();
        } catch(Exception e){
            LogUtil.d("SQLiteDatabase error "+e.getMessage());
        }
        return rownumber != 0;
    }

    /**
     * Tests whether the account exists. Both paths close the cursor and release the database
     * before returning, and a caught error counts as not found.
     */
    public boolean findUserAccount(String account){
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            Cursor cursor = db.query("user", new String[]{"hashcode"}, "user_account=?", new String[]{account}, null, null, null);
            if (cursor.moveToNext()) {
                cursor.close();
                DbUserManager.getInstance().closeDatabase();
                return true;
            }
            cursor.close();
            DbUserManager.getInstance().closeDatabase();
        } catch(Exception e){
            LogUtil.d("SQLiteDatabase error "+e.getMessage());
        }
        return false;
    }

    /**
     * Returns the hashcode of the first row the cursor yields for the account; no order is
     * requested. Returns an empty string when nothing matches or an error is logged.
     */
    public String findHashcode(String account){
        String hashcode = "";
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            Cursor cursor = db.query("user", new String[]{"hashcode"}, "user_account=?", new String[]{account}, null, null, null);
            if (cursor.moveToNext()) {
                hashcode = cursor.getString(0);
            }
            cursor.close();
            DbUserManager.getInstance().closeDatabase();
        } catch(Exception e){
            LogUtil.d("SQLiteDatabase error "+e.getMessage());
        }
        return hashcode;
    }

    /**
     * Same existence pattern, matched by hashcode; it selects all columns only to test whether any
     * row comes back.
     */
    public boolean isHaveHashCode(String hashcode) {
        boolean rsBoolean = false;
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            Cursor cursor = db.query("user", null, "hashcode=?", new String[]{hashcode}, null, null, null);
            if (cursor.moveToNext()) {

                rsBoolean = true;
            }
            cursor.close();
            DbUserManager.getInstance().closeDatabase();
        } catch (Exception e) {
            LogUtil.d("SQLiteDatabase error " + e.getMessage());
        }
        return rsBoolean;
    }
    /**
     * Reads time with getInt, giving -1 when the account is missing or the query fails.
     */
    public int findTime(String account){
        int time = -1;
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            Cursor cursor = db.query("user", new String[]{"time"}, "user_account=?", new String[]{account}, null, null, null);
            if (cursor.moveToNext()) {
                time = cursor.getInt(0);
            }
            cursor.close();
            DbUserManager.getInstance().closeDatabase();
        } catch(Exception e){
            LogUtil.d("SQLiteDatabase error "+e.getMessage());
        }
        return time;
    }

    /**
     * Returns every row in no requested order, skipping the cur account and empty accounts. A row
     * with a null account makes equals throw; the catch logs it and the rows collected so far are
     * returned.
     */
    public List<UserInfo> findAll(){
        List<UserInfo> userInfoList = new ArrayList<UserInfo>();
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            Cursor cursor = db.query("user", new String[]{"user_account",
                    "hashcode","mark","nickname"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                if ((!cursor.getString(0).equals(CUR_ACCOUNT))&&(!cursor.getString(0).equals(""))) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserAccount(cursor.getString(0));
                    userInfo.setHashcode(cursor.getString(1));
                    userInfo.setMark(cursor.getInt(2));
                    userInfo.setNickname(cursor.getString(3));
                    userInfoList.add(userInfo);
                }
            }
            cursor.close();
            DbUserManager.getInstance().closeDatabase();
        } catch(Exception e){
            LogUtil.d("SQLiteDatabase error "+e.getMessage());
        }
        return userInfoList;
    }

    /**
     * 按照时间降序排列
     */
    public List<UserInfo> findAllByTimeOrder(){
        List<UserInfo> userInfoList = new ArrayList<UserInfo>();
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            // time desc puts the most recently stamped rows first, so a row with time 200 comes
            // before one with time 150. byapi_type is also copied into each UserInfo here.
            Cursor cursor = db.query("user",
                    new String[]{"user_account", "hashcode","mark","nickname","byapi_type"},
                    null, null, null, null,"time desc");
            while (cursor.moveToNext()) {
                if ((!cursor.getString(0).equals(CUR_ACCOUNT))&&(!cursor.getString(0).equals(""))) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserAccount(cursor.getString(0));
                    userInfo.setHashcode(cursor.getString(1));
                    userInfo.setMark(cursor.getInt(2));
                    userInfo.setNickname(cursor.getString(3));
                    userInfo.setByapi_LoginType(cursor.getInt(4));
                    userInfoList.add(userInfo);
                }
            }
            cursor.close();
            DbUserManager.getInstance().closeDatabase();
        } catch(Exception e){
            LogUtil.d("SQLiteDatabase error "+e.getMessage());
        }
        return userInfoList;
    }

    /**
     * Returns rows whose mark is 0 or more, newest first, with latestLoginTime filled from time.
     * Only the cur account is dropped, so rows with an empty account stay in the result, unlike
     * findAll.
     */
    public List<UserInfo> findUserYYBAccount(){
        List<UserInfo> userInfoList = new ArrayList<UserInfo>();
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            Cursor cursor = db.query("user", new String[]{"user_account",
                    "hashcode","mark","nickname","time"},
                    "mark>=? and mark !=?",
                    new String[]{"0", "-99"}, null, null, "time desc");
            while (cursor.moveToNext()) {
                if ((!cursor.getString(0).equals(CUR_ACCOUNT))) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserAccount(cursor.getString(0));
                    userInfo.setHashcode(cursor.getString(1));
                    userInfo.setMark(cursor.getInt(2));
                    userInfo.setNickname(cursor.getString(3));
                    userInfo.setLatestLoginTime(cursor.getInt(4));
                    userInfoList.add(userInfo);
                }
            }
            cursor.close();
            DbUserManager.getInstance().closeDatabase();
        } catch(Exception e){
            LogUtil.d("SQLiteDatabase error "+e.getMessage());
        }
        return userInfoList;
    }
    /**
     * The mark is bound as text, so 3 becomes "3". Rows are ordered newest first, and only the cur
     * account is filtered out.
     */
    public List<UserInfo> findUserYYBAccountByMark(int mark){
        List<UserInfo> userInfoList = new ArrayList<UserInfo>();
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            Cursor cursor = db.query("user", new String[]{"user_account",
                            "hashcode","mark","nickname","time"},
                    "mark=?",
                    new String[]{""+mark}, null, null, "time desc");
            while (cursor.moveToNext()) {
                if ((!cursor.getString(0).equals(CUR_ACCOUNT))) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserAccount(cursor.getString(0));
                    userInfo.setHashcode(cursor.getString(1));
                    userInfo.setMark(cursor.getInt(2));
                    userInfo.setNickname(cursor.getString(3));
                    userInfo.setLatestLoginTime(cursor.getInt(4));
                    userInfoList.add(userInfo);
                }
            }
            cursor.close();
            DbUserManager.getInstance().closeDatabase();
        } catch(Exception e){
            LogUtil.d("SQLiteDatabase error "+e.getMessage());
        }
        return userInfoList;
    }
    /**
     * Returns all rows for one account, newest first, including time and byapi_type. Asking for
     * cur or for an empty account gives an empty list, because the filter drops both.
     */
    public List<UserInfo> findStateByAccount(String userAccount){
        List<UserInfo> userInfoList = new ArrayList<UserInfo>();
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            Cursor cursor = db.query("user",
                    new String[]{"user_account", "hashcode", "mark", "nickname", "time","byapi_type"},
                    "user_account=?", new String[]{userAccount}, null, null, "time desc");
            while (cursor.moveToNext()) {
                if ((!cursor.getString(0).equals(CUR_ACCOUNT))&&(!cursor.getString(0).equals(""))) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserAccount(cursor.getString(0));
                    userInfo.setHashcode(cursor.getString(1));
                    userInfo.setMark(cursor.getInt(2));
                    userInfo.setNickname(cursor.getString(3));
                    userInfo.setLatestLoginTime(cursor.getInt(4));
                    userInfo.setByapi_LoginType(cursor.getInt(5));
                    userInfoList.add(userInfo);
                }
            }
            cursor.close();
            DbUserManager.getInstance().closeDatabase();
        } catch(Exception e){
            LogUtil.d("SQLiteDatabase error "+e.getMessage());
        }
        return userInfoList;
    }

    /**
     * Errors are swallowed without logging and give an empty string.
     */
    public String findRegisterTime(String account){
        String registerTime = "";
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            Cursor cursor = db.query("user", new String[]{"register_time"}, "user_account=?", new String[]{account}, null, null, null);
            if (cursor.moveToNext()) {
                // register_time is read as text, matching updateRegisterTime, which stores a
                // String.
                registerTime = cursor.getString(0);
            }
            cursor.close();
            DbUserManager.getInstance().closeDatabase();
        } catch(Exception e){

        }
        return registerTime;
    }


    /**
     * The open and the ContentValues setup sit outside the try, so failures there propagate. If
     * update throws, rownumber stays 0, which the check below reports as false.
     */
    public boolean updateGDTCharge(String account, int charge){
        int rownumber = 0;
        SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
        ContentValues cv = new ContentValues();
        // findUpdateGDTCharge reads this column back.
        cv.put("update_gdt_charge", charge);
        try {
            rownumber = db.update("user", cv, "user_account=?", new String[]{account});
            cv.clear();
            DbUserManager.getInstance().closeDatabase();
        }catch (Exception e){

        }
        return rownumber != 0;
    }

    /**
     * Reads update_gdt_charge as an int. -1 stands for both no matching row and a silently caught
     * error, so callers see the same value for either.
     */
    public int findUpdateGDTCharge(String account){
        int charge = -1;
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            Cursor cursor = db.query("user", new String[]{"update_gdt_charge"}, "user_account=?", new String[]{account}, null, null, null);
            if (cursor.moveToNext()) {
                charge = cursor.getInt(0);
            }
            cursor.close();
            DbUserManager.getInstance().closeDatabase();
        }catch (Exception e){

        }
        return charge;
    }

    /**
     * Stores the register time as text on all rows of the account. Errors are swallowed without
     * logging and report false.
     */
    public boolean updateRegisterTime(String account, String registerTime){
        int rownumber = 0;
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("register_time", registerTime);
            rownumber = db.update("user", cv, "user_account=?", new String[]{account});
            cv.clear();
            DbUserManager.getInstance().closeDatabase();
        } catch(Exception e){

        }
        return rownumber != 0;
    }

    /**
     * rownumber starts at 0, so an exception reports false, as in updateIsRegisterBefore.
     */
    public boolean updateIsChargeBefore(String account, int isUpdate){
        int rownumber = 0;
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("update_gdt_before", isUpdate);
            rownumber = db.update("user", cv, "user_account=?", new String[]{account});
            cv.clear();
            DbUserManager.getInstance().closeDatabase();
        }catch (Exception e){

        }
        return rownumber != 0;
    }

    /**
     * Reads update_gdt_before, which updateIsChargeBefore writes. Returns -1 when nothing is found
     * or an error is swallowed.
     */
    public int findUpdateChargeBefore(String account){
        int flag = -1;
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            Cursor cursor = db.query("user", new String[]{"update_gdt_before"}, "user_account=?", new String[]{account}, null, null, null);
            if (cursor.moveToNext()) {
                flag = cursor.getInt(0);
            }
            cursor.close();
            DbUserManager.getInstance().closeDatabase();
        }catch (Exception e){

        }
        return flag;
    }

    /**
     * Reads update_gdt_register_before, the column updateIsRegisterBefore writes. -1 means no row
     * or a silent error.
     */
    public int findRegisterBefore(String account){
        int flag = -1;
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            Cursor cursor = db.query("user", new String[]{"update_gdt_register_before"}, "user_account=?", new String[]{account}, null, null, null);
            if (cursor.moveToNext()) {
                flag = cursor.getInt(0);
            }
            cursor.close();
            DbUserManager.getInstance().closeDatabase();
        }catch (Exception e){

        }
        return flag;
    }

    /**
     * Unlike the charge flag, this failure path is logged. Returns false when no row of the
     * account changed.
     */
    public boolean updateIsRegisterBefore(String account, int isUpdate){
        int rownumber = 0;
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("update_gdt_register_before", isUpdate);
            rownumber = db.update("user", cv, "user_account=?", new String[]{account});
            cv.clear();
            DbUserManager.getInstance().closeDatabase();
        } catch(Exception e){
            LogUtil.d("SQLiteDatabase error "+e.getMessage());
        }
        return rownumber != 0;
    }

    /**
     * Reads update_gdt_login_before, written by updateIsLoginBefore. Returns -1 for no row or a
     * silent error.
     */
    public int findLoginBefore(String account){
        int flag = -1;
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            Cursor cursor = db.query("user", new String[]{"update_gdt_login_before"}, "user_account=?", new String[]{account}, null, null, null);
            if (cursor.moveToNext()) {
                flag = cursor.getInt(0);
            }
            cursor.close();
            DbUserManager.getInstance().closeDatabase();
        }catch (Exception e){

        }
        return flag;
    }

    /**
     * False when no row changed or on error.
     */
    public boolean updateIsLoginBefore(String account, int isUpdate){
        int rownumber = 0;
        try {
            SQLiteDatabase db = DbUserManager.getInstance().openDatabase();
            ContentValues cv = new ContentValues();
            // The flag is set on every row that shares the account, not only the newest one.
            cv.put("update_gdt_login_before", isUpdate);
            rownumber = db.update("user", cv, "user_account=?", new String[]{account});
            cv.clear();
            DbUserManager.getInstance().closeDatabase();
        } catch(Exception e){
            LogUtil.d("SQLiteDatabase error "+e.getMessage());
        }
        return rownumber != 0;
    }
}
