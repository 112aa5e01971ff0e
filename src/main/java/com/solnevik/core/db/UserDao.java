/*
 * Stores local user accounts in a SQLite table named user, one row per user_account, holding a
 * password, a last-used time, a register time and some integer flag columns. A single lazily
 * created instance first hands a DbHelper to DbManager and makes sure a placeholder row with
 * account "cur" exists. After that, each data method borrows the database from DbManager, runs one
 * insert, update, delete or query matched on user_account, and then calls closeDatabase. Most
 * failures are caught and returned as a neutral value (false, -1, "" or an empty list) instead of
 * being thrown. The two list queries leave out the "cur" row and rows with an empty account.
 */
package com.solnevik.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.utils.LogUtil;
import com.solnevik.core.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class UserDao {

	private static UserDao sInstance;

	/**
	 * Account name of the placeholder row created at startup; findAll and findAllByTimeOrder skip
	 * it.
	 */
	public static final String CUR_ACCOUNT = "cur";

	/**
	 * DbManager must be initialized before any other method runs, because every method calls
	 * DbManager.getInstance(). An error here is only logged, so the instance is still returned
	 * even if setup failed.
	 */
	private UserDao(Context context) {
		try {
			DbHelper helper = new DbHelper(context);
			DbManager.initializeInstance(helper);
			// The "cur" row is added only when it is missing, so repeated startups do not create
			// duplicates through this path.
			if (!findUserAccount(UserDao.CUR_ACCOUNT)) {
				add(UserDao.CUR_ACCOUNT, "");
			}
		} catch (Exception e) {
			LogUtil.d("SQLiteDatabase error " + e.getMessage());
		}
	}

	/**
	 * The context is used only on the first call; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static UserDao getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new UserDao(context);
		}
		return sInstance;
	}

	// add user
	public boolean add(String userAccount, String password) {
		// -1 is the value SQLiteDatabase.insert returns on failure, so starting from it lets a
		// thrown exception also produce false.
		long result = -1;
		try {
			SQLiteDatabase db = DbManager.getInstance().openDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("user_account", userAccount);
			contentValues.put("password", password);
			// Stores the current Unix time as the row's last-used time, the value that findTime
			// reads and findAllByTimeOrder sorts on.
			contentValues.put("time", TimeUtil.unixTime());
			result = db.insert("user", null, contentValues);
			contentValues.clear();
			DbManager.getInstance().closeDatabase();
		} catch (Exception e) {
			LogUtil.d("SQLiteDatabase error " + e.getMessage());
		}
		return result != -1;
	}
	
	// add user together with its register time
	public boolean add(String userAccount, String password, boolean isRegister) {
		long result = -1;
		try {
			SQLiteDatabase db = DbManager.getInstance().openDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("user_account", userAccount);
			contentValues.put("password", password);
			contentValues.put("time", TimeUtil.unixTime());
			// In addition to what the two-argument add stores, this writes the same current-time
			// value to register_time, which findRegisterTime reads back.
			contentValues.put("register_time", TimeUtil.unixTime());
			result = db.insert("user", null, contentValues);
			contentValues.clear();
			DbManager.getInstance().closeDatabase();
		} catch (Exception e) {
			LogUtil.d("SQLiteDatabase error " + e.getMessage());
		}
		return result != -1;
	}

	// delete user
	public boolean delete(String userAccount) {
		// delete returns the number of rows removed. It returns true when at least one row
		// matched, and it removes every row with that account.
		int result = 0;
		try {
			SQLiteDatabase db = DbManager.getInstance().openDatabase();
			result = db.delete("user", "user_account=?", new String[] { userAccount });
			DbManager.getInstance().closeDatabase();
		} catch (Exception e) {
			LogUtil.d("SQLiteDatabase error " + e.getMessage());
		}
		return result != 0;
	}

	// update user login time
	public boolean updateTime(String userAccount) {
		// Updates only the time column, so the password and flags stay the same. It returns false
		// when no row has this account, which also covers a failed update.
		int result = 0;
		try {
			SQLiteDatabase db = DbManager.getInstance().openDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("time", TimeUtil.unixTime());
			result = db.update("user", contentValues, "user_account=?", new String[] { userAccount });
			contentValues.clear();
			DbManager.getInstance().closeDatabase();
		} catch (Exception e) {
			LogUtil.d("SQLiteDatabase error " + e.getMessage());
		}
		return result != 0;
	}

	// update user password
	public boolean update(String userAccount, String password) {
		int result = 0;
		try {
			SQLiteDatabase db = DbManager.getInstance().openDatabase();
			ContentValues contentValues = new ContentValues();
			// A password change also refreshes time, so the account moves to the front of
			// findAllByTimeOrder.
			contentValues.put("password", password);
			contentValues.put("time", TimeUtil.unixTime());
			result = db.update("user", contentValues, "user_account=?", new String[] { userAccount });
			contentValues.clear();
			DbManager.getInstance().closeDatabase();
		} catch (Exception e) {
			LogUtil.d("SQLiteDatabase error " + e.getMessage());
		}
		return result != 0;
	}
	
	/**
	 * 更新 update_tt_before 字段
	 * @param userAccount
	 * @param isUpdate
	 * @return
	 */
	public boolean updateIsUpdateBefore(String userAccount,int isUpdate) {
		int result = 0;
		try {
			SQLiteDatabase db = DbManager.getInstance().openDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("update_tt_before", isUpdate);
			result = db.update("user", contentValues, "user_account=?", new String[] { userAccount });
			contentValues.clear();
			DbManager.getInstance().closeDatabase();
		} catch (Exception e) {
			LogUtil.d("SQLiteDatabase error " + e.getMessage());
		}
		return result != 0;
	}
	
	/**
	 * 更新 update_tt_charge 字段
	 * @param userAccount
	 * @param update_tt_charge
	 * @return
	 */
	public boolean updateTTCharge(String userAccount,int update_tt_charge) {
		int result = 0;
		// openDatabase is called outside the try, so an exception it throws reaches the caller
		// instead of becoming false.
		SQLiteDatabase db = DbManager.getInstance().openDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("update_tt_charge", update_tt_charge);
		try {
			result = db.update("user", contentValues, "user_account=?", new String[] { userAccount });
			contentValues.clear();
			DbManager.getInstance().closeDatabase();
		} catch (Exception e) {
		// An exception during the update is reported as false, the same result as when no row
		// matched.
		result = 0;
		}
		return result != 0;
	}

	// find if exists user
	public boolean findUserAccount(String userAccount) {
		try {
			SQLiteDatabase db = DbManager.getInstance().openDatabase();
			Cursor cursor = db.query("user", new String[] { "password" }, "user_account=?",
					new String[] { userAccount }, null, null, null);
			// A single matching row is enough; the requested password column is not read.
			if (cursor.moveToNext()) {
				cursor.close();
				DbManager.getInstance().closeDatabase();
				return true;
			}
			cursor.close();
			DbManager.getInstance().closeDatabase();
		} catch (Exception e) {
			LogUtil.d("SQLiteDatabase error " + e.getMessage());
		}
		return false;
	}

	// find the password of user
	public String findPassword(String userAccount) {
		// An empty string means either that no row exists or that the query failed. When rows
		// share an account, the first one returned wins.
		String result = "";
		try {
			SQLiteDatabase db = DbManager.getInstance().openDatabase();
			Cursor cursor = db.query("user", new String[] { "password" }, "user_account=?",
					new String[] { userAccount }, null, null, null);
			if (cursor.moveToNext()) {
				result = cursor.getString(0);
			}
			cursor.close();
			DbManager.getInstance().closeDatabase();
		} catch (Exception e) {
			LogUtil.d("SQLiteDatabase error " + e.getMessage());
		}
		return result;
	}

	// find the last login time of user
	public int findTime(String userAccount) {
		// -1 means no row was found or the query failed. Otherwise the value is the stored time,
		// as set by add, update or updateTime.
		int result = -1;
		try {
			SQLiteDatabase db = DbManager.getInstance().openDatabase();
			Cursor cursor = db.query("user", new String[] { "time" }, "user_account=?",
					new String[] { userAccount }, null, null, null);
			if (cursor.moveToNext()) {
				result = cursor.getInt(0);
			}
			cursor.close();
			DbManager.getInstance().closeDatabase();
		} catch (Exception e) {
			LogUtil.d("SQLiteDatabase error " + e.getMessage());
		}
		return result;
	}
	
	// find the register time of user
		public int findRegisterTime(String userAccount) {
			int result = -1;
			try {
				SQLiteDatabase db = DbManager.getInstance().openDatabase();
				Cursor cursor = db.query("user", new String[] { "register_time" }, "user_account=?",
						new String[] { userAccount }, null, null, null);
				if (cursor.moveToNext()) {
					result = cursor.getInt(0);
				}
				cursor.close();
				DbManager.getInstance().closeDatabase();
			} catch (Exception e) {
			}
			return result;
		}
	
		// 查询 update_tt_before 字段
	public int findRegisterBefore(String userAccount) {
		// -1 means no row was found or the query failed. Otherwise it returns whatever integer
		// updateIsUpdateBefore last stored.
		int result = -1;
		try {
			SQLiteDatabase db = DbManager.getInstance().openDatabase();
			Cursor cursor = db.query("user", new String[] {"update_tt_before"}, "user_account=?",
					new String[] { userAccount }, null, null, null);
			if (cursor.moveToNext()) {
				result = cursor.getInt(0);
			}
			cursor.close();
			DbManager.getInstance().closeDatabase();
		} catch (Exception e) {
		}
		return result;
	}
	
	// 查询 update_tt_charge 字段
	public int findUpdateTTCharge(String userAccount) {
		// -1 means no row was found or the query failed. Otherwise it returns the value last
		// written by updateTTCharge.
		int result = -1;
		try {
			SQLiteDatabase db = DbManager.getInstance().openDatabase();
			Cursor cursor = db.query("user", new String[] {"update_tt_charge"}, "user_account=?",
					new String[] { userAccount }, null, null, null);
			if (cursor.moveToNext()) {
				result = cursor.getInt(0);
			}
			cursor.close();
			DbManager.getInstance().closeDatabase();
		} catch (Exception e) {
		}
		return result;
	}

	// find all user
	public List<UserInfo> findAll() {
		List<UserInfo> userList = new ArrayList<UserInfo>();
		try {
			SQLiteDatabase db = DbManager.getInstance().openDatabase();
			// No ordering is given, so the list order is whatever SQLite returns.
			Cursor cursor = db.query("user", new String[] { "user_account", "password" }, null, null,
					null, null, null);
			while (cursor.moveToNext()) {
				// Leaves out the placeholder "cur" row and rows whose account is an empty string,
				// so only real accounts are listed.
				if (!cursor.getString(0).equals(UserDao.CUR_ACCOUNT) && !cursor.getString(0).equals("")) {
					UserInfo userInfo = new UserInfo();
					userInfo.setUserAccount(cursor.getString(0));
					userInfo.setPassword(cursor.getString(1));
					userList.add(userInfo);
				}
			}
			cursor.close();
			DbManager.getInstance().closeDatabase();
		} catch (Exception e) {
			LogUtil.d("SQLiteDatabase error " + e.getMessage());
		}
		return userList;
	}

	// find all user order by time
	public List<UserInfo> findAllByTimeOrder() {
		List<UserInfo> userList = new ArrayList<UserInfo>();
		try {
			SQLiteDatabase db = DbManager.getInstance().openDatabase();
			Cursor cursor = db.query("user", new String[] { "user_account", "password" }, null, null,
					null, null, "time desc");
			while (cursor.moveToNext()) {
				if (!cursor.getString(0).equals(UserDao.CUR_ACCOUNT) && !cursor.getString(0).equals("")) {
					UserInfo userInfo = new UserInfo();
					userInfo.setUserAccount(cursor.getString(0));
					userInfo.setPassword(cursor.getString(1));
					userList.add(userInfo);
				}
			}
			cursor.close();
			DbManager.getInstance().closeDatabase();
		} catch (Exception e) {
			LogUtil.d("SQLiteDatabase error " + e.getMessage());
		}
		return userList;
	}
	
	// 查询 show_vip_before 字段
	public int findshowVipBefore(String userAccount) {
		// -1 means no row was found or the query failed. Failures are not logged.
		int result = -1;
		try {
			SQLiteDatabase db = DbManager.getInstance().openDatabase();
			Cursor cursor = db.query("user", new String[] {"show_vip_before"}, "user_account=?",
					new String[] { userAccount }, null, null, null);
			if (cursor.moveToNext()) {
				result = cursor.getInt(0);
			}
			cursor.close();
			DbManager.getInstance().closeDatabase();
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 更新 show_vip_before 字段
	 * @param userAccount
	 * @param show_vip_before
	 * @return
	 */
	public boolean updateShowVipBefore(String userAccount,int show_vip_before) {
		int result = 0;
		// As in updateTTCharge, an exception from openDatabase is thrown to the caller, while an
		// exception from the update itself returns false.
		SQLiteDatabase db = DbManager.getInstance().openDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("show_vip_before", show_vip_before);
		try {
			result = db.update("user", contentValues, "user_account=?", new String[] { userAccount });
			contentValues.clear();
			DbManager.getInstance().closeDatabase();
		} catch (Exception e) {
		result = 0;
		}
		return result != 0;
	}
}
