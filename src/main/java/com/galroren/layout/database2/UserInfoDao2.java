/*
 * Stores login accounts in the User_info SQLite table and reads them back as UserInfo objects,
 * through an SdkDbHelper that the constructor opens on a fixed database file. Every read walks a
 * cursor row by row and copies each column into a new UserInfo. A non-empty stored password is
 * passed through DesCrypto.decrypt, and a result of more than one row is sorted by last-login text
 * in reverse order. Writes identify a row by the pair of account and login type, and they pass a
 * non-empty password through DesCrypto.encrypt before storing it. close() releases the helper and
 * sets it to null, so it must be the last call made on an instance.
 */
package com.galroren.layout.database2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.util.DesCrypto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UserInfoDao2 {

	/**
	 * Set in the constructor and cleared by close(). Every public method dereferences it, so any
	 * call after close() throws a NullPointerException.
	 */
	private SdkDbHelper dbHelper;


	/**
	 * Returns every row whose login_type text equals the given number, ordered by last_login_time
	 * with the greatest first. It returns an empty list, never null, when nothing matches.
	 */
	public ArrayList<UserInfo> queryByLoginType(int logintype) {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		ArrayList<UserInfo> list = new ArrayList<UserInfo>();
		// login_type is a text column, so the int is bound as text; 2 becomes "2" and is compared
		// with the stored text.
		Cursor cursor = database.query(TABLE_NAME, null, LOGIN_TYPE + "=?",
				new String[] { String.valueOf(logintype) }, null, null, null);

		// Each column is read by name through getColumnIndex, so the order of the setter calls
		// does not matter, but every named column must exist in the table.
		while (cursor.moveToNext()) {
			UserInfo mUserInfo = new UserInfo();
			mUserInfo.setUserID(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.USER_ID)));
			mUserInfo.setAccount(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.ACCOUNT)));
			mUserInfo.setCountryCode(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.COUNTRY_CODE)));
			mUserInfo.setUserName(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.USER_NAME)));
			// The password column is read twice: once to test it for emptiness, then again to
			// decrypt it. When it is null or empty, setPassword is not called, and the UserInfo
			// keeps its own default.
			if (!TextUtils.isEmpty(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.PASSWORD)))) {
				mUserInfo.setPassword(DesCrypto
						.decrypt(cursor.getString(cursor
								.getColumnIndex(UserInfoDao2.PASSWORD))));
			}
			mUserInfo.setAvatarPicture(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.AVATAR)));
			mUserInfo.setBindEmail(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.EMAIL)));
			mUserInfo.setNikeName(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.NICKNAME)));
			mUserInfo.setToken(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.TOKEN)));
			mUserInfo.setAccessToken(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.ACCESS_TOKEN)));
			mUserInfo.setRefreshToken(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.REFRESH_TOKEN)));
			mUserInfo.setLastLoginTime(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.LAST_LOGIN_TIME)));
			// Every row must hold numeric text in login_type. A null or non-numeric value makes
			// Integer.parseInt throw a NumberFormatException, and that ends the whole query.
			mUserInfo.setLoginType(Integer.parseInt(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.LOGIN_TYPE))));
			mUserInfo.setCurrency(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.CURRENCY)));

			list.add(mUserInfo);
		}

		// The cursor is closed before sorting, because the list already holds the values copied
		// from every row.
		cursor.close();

		// Lists of zero or one element are already in order, so the comparator runs only for two
		// or more rows.
		if (list.size() > 1) {
			Collections.sort(list, new Comparator<UserInfo>() {
				@Override
				public int compare(UserInfo lhs, UserInfo rhs) {
					// A null last-login time, or one made only of spaces, is replaced by the
					// literal "1000000" so that it can still be compared. The second operand of
					// the OR only runs when the value is non-null, so replaceAll never sees null.
					String t1 = (lhs.getLastLoginTime() == null || lhs
							.getLastLoginTime() != null
							&& TextUtils.isEmpty(lhs.getLastLoginTime()
									.replaceAll(" ", ""))) ? "1000000" : lhs
							.getLastLoginTime();
					String t2 = (rhs.getLastLoginTime() == null || rhs
							.getLastLoginTime() != null
							&& TextUtils.isEmpty(rhs.getLastLoginTime()
									.replaceAll(" ", ""))) ? "1000000" : rhs
							.getLastLoginTime();

					// Comparing t2 to t1 reverses the natural string order, so the greatest text
					// comes first. The comparison is by character, not by numeric value. For
					// example, "1700000000" sorts ahead of "1000000" because '7' is greater than
					// '0' at the second character, and "9" sorts ahead of both.
					return t2.compareTo(t1);
				}
			});
		}
		// The list is returned as built and sorted.
		return list;
	}

	/**
	 * Reads the whole table with no filter on login type, applies the same reverse last-login
	 * ordering, and returns a copy of the first row.
	 */
	public UserInfo getLatestUser() {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		ArrayList<UserInfo> list = new ArrayList<UserInfo>();
		Cursor cursor = database.query(TABLE_NAME, null, null, null, null, null,
				null);

		while (cursor.moveToNext()) {
			UserInfo mUserInfo = new UserInfo();
			mUserInfo.setAccount(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.ACCOUNT)));
			mUserInfo.setCountryCode(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.COUNTRY_CODE)));
			mUserInfo.setUserID(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.USER_ID)));
			mUserInfo.setUserName(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.USER_NAME)));
			if (!TextUtils.isEmpty(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.PASSWORD)))) {
				mUserInfo.setPassword(DesCrypto
						.decrypt(cursor.getString(cursor
								.getColumnIndex(UserInfoDao2.PASSWORD))));
			}
			mUserInfo.setAvatarPicture(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.AVATAR)));
			mUserInfo.setBindEmail(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.EMAIL)));
			mUserInfo.setNikeName(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.NICKNAME)));
			mUserInfo.setToken(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.TOKEN)));
			mUserInfo.setAccessToken(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.ACCESS_TOKEN)));
			mUserInfo.setRefreshToken(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.REFRESH_TOKEN)));
			mUserInfo.setLastLoginTime(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.LAST_LOGIN_TIME)));
			mUserInfo.setLoginType(Integer.parseInt(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.LOGIN_TYPE))));
			mUserInfo.setCurrency(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.CURRENCY)));

			list.add(mUserInfo);
		}
		// The cursor is closed before sorting, because the list already holds the values copied
		// from every row.
		cursor.close();

		if (list.size() > 1) {
			Collections.sort(list, new Comparator<UserInfo>() {
				@Override
				public int compare(UserInfo lhs, UserInfo rhs) {
					String t1 = (lhs.getLastLoginTime() == null || lhs
							.getLastLoginTime() != null
							&& TextUtils.isEmpty(lhs.getLastLoginTime()
									.replaceAll(" ", ""))) ? "1000000" : lhs
							.getLastLoginTime();
					String t2 = (rhs.getLastLoginTime() == null || rhs
							.getLastLoginTime() != null
							&& TextUtils.isEmpty(rhs.getLastLoginTime()
									.replaceAll(" ", ""))) ? "1000000" : rhs
							.getLastLoginTime();

					return t2.compareTo(t1);
				}
			});
		}
		// After sorting, index 0 holds the greatest last-login text. It is returned as a copy
		// rather than as the list element itself.
		if (list.size() > 0) {
			try {
				return (UserInfo) list.get(0).clone();
			} catch (CloneNotSupportedException e) {
				// If clone is refused, the two-argument UserInfo constructor is used with the
				// first row instead.
				return new UserInfo(list.get(0), true);
			}
		} else {
			// An empty table yields a fresh UserInfo rather than null, so callers must check its
			// fields, such as the account, to tell that no row was found.
			return new UserInfo();
		}
	}

	/**
	 * Works like getLatestUser, but only rows whose login_type text is "2" are read.
	 */
	public UserInfo getLatestUserOfType2() {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		ArrayList<UserInfo> list = new ArrayList<UserInfo>();
		Cursor cursor = database.query(TABLE_NAME, null, LOGIN_TYPE + "=?",
				new String[] { String.valueOf(2) }, null, null, null);

		while (cursor.moveToNext()) {
			UserInfo mUserInfo = new UserInfo();
			mUserInfo.setAccount(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.ACCOUNT)));
			mUserInfo.setCountryCode(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.COUNTRY_CODE)));
			mUserInfo.setUserID(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.USER_ID)));
			mUserInfo.setUserName(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.USER_NAME)));
			if (!TextUtils.isEmpty(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.PASSWORD)))) {
				mUserInfo.setPassword(DesCrypto
						.decrypt(cursor.getString(cursor
								.getColumnIndex(UserInfoDao2.PASSWORD))));
			}
			mUserInfo.setAvatarPicture(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.AVATAR)));
			mUserInfo.setBindEmail(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.EMAIL)));
			mUserInfo.setNikeName(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.NICKNAME)));
			mUserInfo.setToken(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.TOKEN)));
			mUserInfo.setAccessToken(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.ACCESS_TOKEN)));
			mUserInfo.setRefreshToken(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.REFRESH_TOKEN)));
			mUserInfo.setLastLoginTime(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.LAST_LOGIN_TIME)));
			mUserInfo.setLoginType(Integer.parseInt(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.LOGIN_TYPE))));
			mUserInfo.setCurrency(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.CURRENCY)));

			list.add(mUserInfo);
		}

		// The cursor is closed before sorting, because the list already holds the values copied
		// from every row.
		cursor.close();

		if (list.size() > 1) {
			Collections.sort(list, new Comparator<UserInfo>() {
				@Override
				public int compare(UserInfo lhs, UserInfo rhs) {
					String t1 = (lhs.getLastLoginTime() == null || lhs
							.getLastLoginTime() != null
							&& TextUtils.isEmpty(lhs.getLastLoginTime()
									.replaceAll(" ", ""))) ? "1000000" : lhs
							.getLastLoginTime();
					String t2 = (rhs.getLastLoginTime() == null || rhs
							.getLastLoginTime() != null
							&& TextUtils.isEmpty(rhs.getLastLoginTime()
									.replaceAll(" ", ""))) ? "1000000" : rhs
							.getLastLoginTime();

					return t2.compareTo(t1);
				}
			});
		}
		// Index 0 holds the row with the greatest last-login text. When no type-2 row exists, an
		// empty UserInfo is returned instead of null.
		if (list.size() > 0) {
			try {
				return (UserInfo) list.get(0).clone();
			} catch (CloneNotSupportedException e) {
				return new UserInfo(list.get(0), true);
			}
		} else {
			return new UserInfo();
		}
	}

	/**
	 * Works like getLatestUser, but only rows whose login_type text is "1" are read.
	 */
	public UserInfo getLatestUserOfType1() {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		ArrayList<UserInfo> list = new ArrayList<UserInfo>();
		Cursor cursor = database.query(TABLE_NAME, null, LOGIN_TYPE + "=?",
				new String[] { String.valueOf(1) }, null, null, null);

		while (cursor.moveToNext()) {
			UserInfo mUserInfo = new UserInfo();
			mUserInfo.setAccount(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.ACCOUNT)));
			mUserInfo.setCountryCode(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.COUNTRY_CODE)));
			mUserInfo.setUserID(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.USER_ID)));
			mUserInfo.setUserName(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.USER_NAME)));
			if (!TextUtils.isEmpty(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.PASSWORD)))) {
				mUserInfo.setPassword(DesCrypto
						.decrypt(cursor.getString(cursor
								.getColumnIndex(UserInfoDao2.PASSWORD))));
			}
			mUserInfo.setAvatarPicture(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.AVATAR)));
			mUserInfo.setBindEmail(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.EMAIL)));
			mUserInfo.setNikeName(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.NICKNAME)));
			mUserInfo.setToken(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.TOKEN)));
			mUserInfo.setAccessToken(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.ACCESS_TOKEN)));
			mUserInfo.setRefreshToken(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.REFRESH_TOKEN)));
			mUserInfo.setLastLoginTime(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.LAST_LOGIN_TIME)));
			mUserInfo.setLoginType(Integer.parseInt(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.LOGIN_TYPE))));
			mUserInfo.setCurrency(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.CURRENCY)));

			list.add(mUserInfo);
		}

		cursor.close();

		if (list.size() > 1) {
			Collections.sort(list, new Comparator<UserInfo>() {
				@Override
				public int compare(UserInfo lhs, UserInfo rhs) {
					String t1 = (lhs.getLastLoginTime() == null || lhs
							.getLastLoginTime() != null
							&& TextUtils.isEmpty(lhs.getLastLoginTime()
									.replaceAll(" ", ""))) ? "1000000" : lhs
							.getLastLoginTime();
					String t2 = (rhs.getLastLoginTime() == null || rhs
							.getLastLoginTime() != null
							&& TextUtils.isEmpty(rhs.getLastLoginTime()
									.replaceAll(" ", ""))) ? "1000000" : rhs
							.getLastLoginTime();

					return t2.compareTo(t1);
				}
			});
		}
		// Index 0 holds the row with the greatest last-login text. When no type-1 row exists, an
		// empty UserInfo is returned instead of null.
		if (list.size() > 0) {
			try {
				return (UserInfo) list.get(0).clone();
			} catch (CloneNotSupportedException e) {
				return new UserInfo(list.get(0), true);
			}
		} else {
			return new UserInfo();
		}
	}

	/**
	 * Works like getLatestUser, but only rows whose login_type text is "3" are read.
	 */
	public UserInfo getLatestUserOfType3() {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		ArrayList<UserInfo> list = new ArrayList<UserInfo>();
		Cursor cursor = database.query(TABLE_NAME, null, LOGIN_TYPE + "=?",
				new String[] { String.valueOf(3) }, null, null, null);

		while (cursor.moveToNext()) {
			UserInfo mUserInfo = new UserInfo();
			mUserInfo.setAccount(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.ACCOUNT)));
			mUserInfo.setCountryCode(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.COUNTRY_CODE)));
			mUserInfo.setUserID(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.USER_ID)));
			mUserInfo.setUserName(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.USER_NAME)));
			if (!TextUtils.isEmpty(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.PASSWORD)))) {
				mUserInfo.setPassword(DesCrypto
						.decrypt(cursor.getString(cursor
								.getColumnIndex(UserInfoDao2.PASSWORD))));
			}
			mUserInfo.setAvatarPicture(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.AVATAR)));
			mUserInfo.setBindEmail(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.EMAIL)));
			mUserInfo.setNikeName(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.NICKNAME)));
			mUserInfo.setToken(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.TOKEN)));
			mUserInfo.setAccessToken(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.ACCESS_TOKEN)));
			mUserInfo.setRefreshToken(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.REFRESH_TOKEN)));
			mUserInfo.setLastLoginTime(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.LAST_LOGIN_TIME)));
			mUserInfo.setLoginType(Integer.parseInt(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.LOGIN_TYPE))));
			mUserInfo.setCurrency(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.CURRENCY)));

			list.add(mUserInfo);
		}

		cursor.close();

		if (list.size() > 1) {
			Collections.sort(list, new Comparator<UserInfo>() {
				@Override
				public int compare(UserInfo lhs, UserInfo rhs) {
					String t1 = (lhs.getLastLoginTime() == null || lhs
							.getLastLoginTime() != null
							&& TextUtils.isEmpty(lhs.getLastLoginTime()
									.replaceAll(" ", ""))) ? "1000000" : lhs
							.getLastLoginTime();
					String t2 = (rhs.getLastLoginTime() == null || rhs
							.getLastLoginTime() != null
							&& TextUtils.isEmpty(rhs.getLastLoginTime()
									.replaceAll(" ", ""))) ? "1000000" : rhs
							.getLastLoginTime();

					return t2.compareTo(t1);
				}
			});
		}
		// Index 0 holds the row with the greatest last-login text. When no type-3 row exists, an
		// empty UserInfo is returned instead of null.
		if (list.size() > 0) {
			try {
				return (UserInfo) list.get(0).clone();
			} catch (CloneNotSupportedException e) {
				return new UserInfo(list.get(0), true);
			}
		} else {
			return new UserInfo();
		}
	}

	/**
	 * Returns every row whose login_type is not "4", with the same ordering as queryByLoginType.
	 */
	public ArrayList<UserInfo> getUsersExcludingType4() {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		ArrayList<UserInfo> list = new ArrayList<UserInfo>();
		// In SQL, NULL != '4' is not true, so a row with a null login_type is left out along with
		// the type-4 rows.
		Cursor cursor = database.query(TABLE_NAME, null, LOGIN_TYPE + "!=?",
				new String[] { String.valueOf(4) }, null, null, null);

		while (cursor.moveToNext()) {
			UserInfo mUserInfo = new UserInfo();
			mUserInfo.setUserID(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.USER_ID)));
			mUserInfo.setAccount(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.ACCOUNT)));
			mUserInfo.setCountryCode(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.COUNTRY_CODE)));
			mUserInfo.setUserName(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.USER_NAME)));
			if (!TextUtils.isEmpty(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.PASSWORD)))) {
				mUserInfo.setPassword(DesCrypto
						.decrypt(cursor.getString(cursor
								.getColumnIndex(UserInfoDao2.PASSWORD))));
			}
			mUserInfo.setAvatarPicture(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.AVATAR)));
			mUserInfo.setBindEmail(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.EMAIL)));
			mUserInfo.setNikeName(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.NICKNAME)));
			mUserInfo.setToken(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.TOKEN)));
			mUserInfo.setAccessToken(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.ACCESS_TOKEN)));
			mUserInfo.setRefreshToken(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.REFRESH_TOKEN)));
			mUserInfo.setLastLoginTime(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.LAST_LOGIN_TIME)));
			mUserInfo.setLoginType(Integer.parseInt(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.LOGIN_TYPE))));
			mUserInfo.setCurrency(cursor.getString(cursor
					.getColumnIndex(UserInfoDao2.CURRENCY)));

			list.add(mUserInfo);
		}

		cursor.close();

		// The same reverse ordering by last-login text is applied here as in the other reads.
		if (list.size() > 1) {
			Collections.sort(list, new Comparator<UserInfo>() {
				@Override
				public int compare(UserInfo lhs, UserInfo rhs) {
					String t1 = (lhs.getLastLoginTime() == null || lhs
							.getLastLoginTime() != null
							&& TextUtils.isEmpty(lhs.getLastLoginTime()
									.replaceAll(" ", ""))) ? "1000000" : lhs
							.getLastLoginTime();
					String t2 = (rhs.getLastLoginTime() == null || rhs
							.getLastLoginTime() != null
							&& TextUtils.isEmpty(rhs.getLastLoginTime()
									.replaceAll(" ", ""))) ? "1000000" : rhs
							.getLastLoginTime();

					return t2.compareTo(t1);
				}
			});
		}
		// The list is empty rather than null when no row qualifies.
		return list;
	}

	/**
	 * The table name is shared by every query, update and delete in this class, and by
	 * CREATE_TABLE_SQL.
	 */
	public static final String TABLE_NAME = "User_info";// 表的名字

	/**
	 * The column names that every read and write here refers to. The class reads all of them back
	 * except TEL.
	 */
	public static final String USER_ID = "userid";
	public static final String USER_NAME = "username";
	public static final String ACCOUNT = "account";
	public static final String PASSWORD = "password";
	public static final String AVATAR = "img";
	public static final String EMAIL = "email";
	/**
	 * The tel column is created by CREATE_TABLE_SQL, but no method here reads or writes it.
	 */
	public static final String TEL = "tel";
	public static final String NICKNAME = "nikename";
	public static final String TOKEN = "token";
	public static final String ACCESS_TOKEN = "access_token";
	public static final String REFRESH_TOKEN = "refresh_token";
	public static final String LOGIN_TYPE = "login_type";
	public static final String LAST_LOGIN_TIME = "last_login_time";
	public static final String CURRENCY = "currency";
	public static final String COUNTRY_CODE = "countrycode";

	/**
	 * Builds the table: an autoincrement integer id, an account that may not be null, and text
	 * columns for everything else, including login_type. Because of that, login types are compared
	 * as text in every WHERE clause. "if not exists" makes it harmless to run against a database
	 * that already has the table.
	 */
	public static final String CREATE_TABLE_SQL = "create table if not exists "
			+ TABLE_NAME + "(" + "id integer primary key autoincrement,"
			+ ACCOUNT + " text" + " not null," + COUNTRY_CODE + " text,"
			+ PASSWORD + " text," + USER_NAME + " text," + USER_ID + " text,"
			+ AVATAR + " text,"
			+ EMAIL + " text," + TEL + " text," + NICKNAME + " text," + TOKEN
			+ " text," + ACCESS_TOKEN + " text," + REFRESH_TOKEN + " text,"
			+ LAST_LOGIN_TIME + " text," + CURRENCY + " text," + LOGIN_TYPE
			+ " text" + ");";

	/**
	 * 初始化并创建对象
	 *
	 * @param context
	 */
	public UserInfoDao2(Context context) {
		// dbName is a static field, so assigning it here changes the name for the whole
		// SdkDbHelper class before this helper is built with it.
		SdkDbHelper.dbName = "YLGameOSSDK_SY.db";
		dbHelper = new SdkDbHelper(context, SdkDbHelper.dbName);
	}

	/**
	 *
	 * 替换
	 *
	 * @param mUserInfo
	 */
	public void replaceUser(UserInfo mUserInfo) {
		// A null user or an empty account stops the method before the database is opened, so
		// nothing is deleted or inserted.
		if (mUserInfo == null
				|| TextUtils.isEmpty(mUserInfo.getAccount())
				) {
			return;
		}

		SQLiteDatabase database = dbHelper.getWritableDatabase();

		// The steps are: delete any row with the same account and login type, then insert a new
		// one. The row therefore gets a new id, and every column not set below ends up null.
		ContentValues values = new ContentValues();

		//删除现有同名账号记录
		database.delete(TABLE_NAME, ACCOUNT + "=? AND "+ LOGIN_TYPE + "=?",
				new String[] { mUserInfo.getAccount() ,String.valueOf(mUserInfo.getLoginType()) });

		//全部字段
		values.put(ACCOUNT, mUserInfo.getAccount());
		// A leading or embedded "+" is stripped before storing. For example, "+86" is stored as
		// "86", while "+" alone becomes empty and the column is left unset.
		String cc = mUserInfo.getCountryCode();
		if (!TextUtils.isEmpty(cc)) {
			cc = cc.replace("+", "");
			if (!TextUtils.isEmpty(cc)) {
				values.put(COUNTRY_CODE, cc);
			}
		}
		values.put(USER_ID, mUserInfo.getUserID());
		values.put(USER_NAME, mUserInfo.getUserName());
		// A password is only written when it is non-empty. Since the old row was deleted, an empty
		// password leaves the column null.
		if (!TextUtils.isEmpty(mUserInfo.getPassword())) {
			values.put(PASSWORD,
					DesCrypto.encrypt(mUserInfo.getPassword()));
		}
		values.put(AVATAR, mUserInfo.getAvatarPicture());
		values.put(EMAIL, mUserInfo.getBindEmail());
		values.put(NICKNAME, mUserInfo.getNikeName());
		values.put(TOKEN, mUserInfo.getToken());
		values.put(ACCESS_TOKEN, mUserInfo.getAccessToken());
		values.put(REFRESH_TOKEN, mUserInfo.getRefreshToken());
		values.put(LAST_LOGIN_TIME, mUserInfo.getLastLoginTime());
		// The int login type is stored as text, matching the text column and the text comparisons
		// used in queries.
		values.put(LOGIN_TYPE, "" + mUserInfo.getLoginType());
		values.put(CURRENCY, mUserInfo.getCurrency());

		// The insert runs after the delete above, so at most one row per account and type pair
		// remains, as long as no other code adds duplicates.
		database.insert(TABLE_NAME, null, values);

		values.clear();

	}


	/**
	 *
	 * 更新
	 *
	 * <p>
	 * 账号和登录类型都相同为同一条
	 * </p>
	 *
	 * @param mUserInfo
	 */
	public void updateUser(UserInfo mUserInfo) {
		// Copies only the non-empty fields onto the row whose account and login type both match.
		// Empty fields leave the stored values unchanged.
		SQLiteDatabase database = dbHelper.getWritableDatabase();

		// A null user or an empty account returns before any update, although the writable
		// database has already been opened by then.
		if (mUserInfo == null
				|| TextUtils.isEmpty(mUserInfo.getAccount())
				) {
			return;
		}

		ContentValues values = new ContentValues();

		if (!TextUtils.isEmpty(mUserInfo.getPassword())) {
			values.put(PASSWORD,
					DesCrypto.encrypt(mUserInfo.getPassword()));
		}
		// The country code follows the same "+" stripping as in replaceUser, and it is skipped if
		// nothing is left.
		if (!TextUtils.isEmpty(mUserInfo.getCountryCode())) {
			String cc = mUserInfo.getCountryCode().replace("+", "");
			if(!TextUtils.isEmpty(cc)) {
				values.put(COUNTRY_CODE, cc);
			}
		}
		if (!TextUtils.isEmpty(mUserInfo.getUserName())) {
			values.put(USER_NAME, mUserInfo.getUserName());
		}
		if (!TextUtils.isEmpty(mUserInfo.getAvatarPicture())) {
			values.put(AVATAR, mUserInfo.getAvatarPicture());
		}
		if (!TextUtils.isEmpty(mUserInfo.getBindEmail())) {
			values.put(EMAIL, mUserInfo.getBindEmail());
		}
		if (!TextUtils.isEmpty(mUserInfo.getNikeName())) {
			values.put(NICKNAME, mUserInfo.getNikeName());
		}
		if (!TextUtils.isEmpty(mUserInfo.getUserID())) {
			values.put(USER_ID, mUserInfo.getUserID());
		}
		if (!TextUtils.isEmpty(mUserInfo.getToken())) {
			values.put(TOKEN, mUserInfo.getToken());
		}
		if (!TextUtils.isEmpty(mUserInfo.getAccessToken())) {
			values.put(ACCESS_TOKEN, mUserInfo.getAccessToken());
		}
		if (!TextUtils.isEmpty(mUserInfo.getRefreshToken())) {
			values.put(REFRESH_TOKEN, mUserInfo.getRefreshToken());
		}
		if (!TextUtils.isEmpty(mUserInfo.getLastLoginTime())) {
			values.put(LAST_LOGIN_TIME, mUserInfo.getLastLoginTime());
		}
		// A login type of 0 is not written, but it is still used in the WHERE clause below, so it
		// only matches rows whose login_type text is "0".
		if (mUserInfo.getLoginType() != 0) {
			values.put(LOGIN_TYPE, "" + mUserInfo.getLoginType());
		}
		if (!TextUtils.isEmpty(mUserInfo.getCurrency())) {
			values.put(CURRENCY, mUserInfo.getCurrency());
		}
		// If no field qualified, values is empty, and Android's SQLiteDatabase.update throws an
		// IllegalArgumentException for empty values. When no row matches, nothing changes and no
		// error is raised.
		database.update(TABLE_NAME, values, ACCOUNT + "=? AND "+ LOGIN_TYPE + "=?",
				new String[] { mUserInfo.getAccount(),String.valueOf(mUserInfo.getLoginType()) });

		values.clear();

	}


	/**
	 *
	 * 添加或更新
	 *
	 * 如果密码不为空，保存前需要加密
	 *
	 * @param mUserInfo
	 */
	public void saveOrUpdateUser( UserInfo mUserInfo) {
		// Inserts a full row when the account and login type pair is absent. When the pair exists,
		// it changes only the user name and, when non-empty, the password.
		if (mUserInfo == null
				|| TextUtils.isEmpty(mUserInfo.getAccount())
				) {
			return;
		}

		// The cursor from this query is only used for its row count, and it stays open until the
		// final close.
		SQLiteDatabase database = dbHelper.getWritableDatabase();

		// 先判断该用户是否存在,若无则新建存储
		Cursor cursor = database.query(UserInfoDao2.TABLE_NAME, null,
				ACCOUNT + "=? AND "+ LOGIN_TYPE + "=?", new String[] { mUserInfo.getAccount(),String.valueOf(mUserInfo.getLoginType())  }, null, null,
				null);
		// 用户不存在
		if (cursor.getCount() < 1) {
			// This path builds the same full row as replaceUser, including the "+" stripping and
			// the password encryption.
			ContentValues values = new ContentValues();

			//全部字段
			values.put(ACCOUNT, mUserInfo.getAccount());
			String cc = mUserInfo.getCountryCode();
			if (!TextUtils.isEmpty(cc)) {
				cc = cc.replace("+", "");
				if (!TextUtils.isEmpty(cc)) {
					values.put(COUNTRY_CODE, cc);
				}
			}
			values.put(USER_ID, mUserInfo.getUserID());
			values.put(USER_NAME, mUserInfo.getUserName());
			if (!TextUtils.isEmpty(mUserInfo.getPassword())) {
				values.put(PASSWORD,
						DesCrypto.encrypt(mUserInfo.getPassword()));
			}
			values.put(AVATAR, mUserInfo.getAvatarPicture());
			values.put(EMAIL, mUserInfo.getBindEmail());
			values.put(NICKNAME, mUserInfo.getNikeName());
			values.put(TOKEN, mUserInfo.getToken());
			values.put(ACCESS_TOKEN, mUserInfo.getAccessToken());
			values.put(REFRESH_TOKEN, mUserInfo.getRefreshToken());
			values.put(LAST_LOGIN_TIME, mUserInfo.getLastLoginTime());
			values.put(LOGIN_TYPE, "" + mUserInfo.getLoginType());
			values.put(CURRENCY, mUserInfo.getCurrency());

			database.insert(TABLE_NAME, null, values);

			values.clear();
		} else {
			// On an existing row only the user name and password are touched. Tokens, avatar,
			// last-login time and the other fields are kept as stored.
			ContentValues values = new ContentValues();

			//部分字段
			values.put(USER_NAME, mUserInfo.getUserName());
			if (!TextUtils.isEmpty(mUserInfo.getPassword())) {
				values.put(PASSWORD,
						DesCrypto.encrypt(mUserInfo.getPassword()));
			}
			// The user name is put even when it is null or empty, so this update can blank out a
			// stored user name.
			database.update(TABLE_NAME, values, ACCOUNT + "=? AND "+ LOGIN_TYPE + "=?",
					new String[] { mUserInfo.getAccount(),String.valueOf(mUserInfo.getLoginType()) });

			values.clear();
		}
		cursor.close();
	}

	/**
	 *
	 * 按账号和登录类型删除用户
	 *
	 * @param account
	 * @param loginType
	 */
	public void deleteUserByAccountAndType( String account, int loginType) {
		// Deletes every row matching both the account and the login type as text. Nothing happens
		// when no row matches.
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.delete(TABLE_NAME, ACCOUNT + "=? AND "+ LOGIN_TYPE + "=?", new String[] {  account,String.valueOf(loginType)});
	}

	/**
	 *
	 * 按账号删除用户
	 *
	 * @param account
	 */
	public void deleteUserByAccount( String account) {
		// Deletes the account's rows under every login type at once.
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.delete(TABLE_NAME, ACCOUNT + "=?",
				new String[] { account });
	}

	/**
	 *
	 * 关闭数据库
	 *
	 */
	public void close() {
		// Both handles come from the same helper, and each is closed only if it is still open.
		SQLiteDatabase rDatabase = dbHelper.getReadableDatabase();
		SQLiteDatabase wDatabase = dbHelper.getWritableDatabase();

		if (rDatabase.isOpen()) {
			rDatabase.close();
		}
		if (wDatabase.isOpen()) {
			wDatabase.close();
		}
		// After the helper is closed, the field is set to null, so this instance cannot be used
		// again.
		dbHelper.close();
		dbHelper = null;
	}

	/**
	 * Keeps only the rows whose account and login type both equal the arguments, and deletes every
	 * other row.
	 */
	public void deleteOtherUsers(String account,int logintype) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();

		// 表中有记录时才删除
		Cursor cursor = database.query(UserInfoDao2.TABLE_NAME, null,null, null, null, null,
				null);
		// moveToLast returns false on an empty table, so the delete runs only when at least one
		// row exists.
		if (cursor.moveToLast()) {
			// A row is deleted when either its account or its login type differs. For example,
			// with "a" and 1, the rows ("a",2) and ("b",1) are removed, and ("a",1) is kept.
			database.delete(TABLE_NAME, ACCOUNT + "!=? OR "+ LOGIN_TYPE + "!=?",
					new String[] { account,String.valueOf(logintype)});
		}
		// The cursor was only used to check for rows, so it is closed here whether or not the
		// delete ran.
		cursor.close();
	}

}
