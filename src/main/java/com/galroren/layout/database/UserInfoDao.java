/*
 * Stores the saved login records of this SDK in one SQLite table and reads them back as UserInfo
 * objects. Each row is keyed in practice by the pair (account, login_type), which is what the
 * write and delete methods match on. Passwords go through DesCrypto.encrypt before they are stored
 * and through DesCrypto.decrypt after they are read. Every read method queries rows, maps each one
 * to a UserInfo, and sorts the list by last_login_time as a string from largest to smallest, so
 * index 0 is treated as the most recent login. All access goes through the helper built in the
 * constructor, and nothing may be called after closeDataBase, because that method nulls the
 * helper.
 */
package com.galroren.layout.database;

import android.annotation.SuppressLint;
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

/**
 * 用户信息数据库操作
 */
public class UserInfoDao {
    /**
     * The only route to the database. It is created once in the constructor and set to null by
     * closeDataBase, so any method called after closing fails with a NullPointerException.
     */
    private YLDataBaseHelper mDataBaseHelper;

    /**
     * The table and column names below are used by every query, insert, update and delete in this
     * class, so renaming a constant changes the SQL that all of them produce.
     */
    public static final String TABLE_NAME = "User_info";
    public static final String ACCOUNT = "account";//账号
    public static final String COUNTRYCODE = "countrycode";
    /**
     * This column holds DesCrypto.encrypt output, never the plain value, and every read passes a
     * non-empty value back through DesCrypto.decrypt.
     */
    public static final String PASSWORD = "password"; //密码
    public static final String USER_ID = "userid"; //userId
    public static final String LAST_LOGIN_TIME = "last_login_time"; //最近登录时间
    public static final String USER_NAME = "username"; //用户名
    public static final String TOKEN = "token";
    public static final String TOKEN_ACCESS = "access_token";
    public static final String TOKEN_REFRESH = "refresh_token";
    /**
     * The column name is spelled "nikename" in the schema, and the UserInfo accessors use the same
     * spelling.
     */
    public static final String NICK_NAME = "nikename"; //nikename
    public static final String TELE = "tel"; //电话
    public static final String EMAIL = "email";  //email
    public static final String IMG = "img";//头像
    /**
     * An int kept as text. Writers store "" + getLoginType(), and readers turn it back with
     * Integer.parseInt, so a row with a null or non-numeric value here makes a read method throw.
     */
    public static final String LOGIN_TYPE = "login_type";
    public static final String CURRENCY = "currency";
    /**
     * The schema string for the table. The "if not exists" clause means running it against an
     * existing table does nothing. The account column is NOT NULL, and every writer returns early
     * when the account is empty, so inserts never hit that constraint from this class.
     */
    public static final String CREATE_TABLE_SQL =
            "create table if not exists " + TABLE_NAME
                    + "(id integer primary key autoincrement,"
                    + ACCOUNT + " text not null,"
                    + COUNTRYCODE + " text,"
                    + PASSWORD + " text,"
                    + USER_NAME + " text,"
                    + USER_ID + " text,"
                    + IMG + " text,"
                    + EMAIL + " text,"
                    + TELE + " text,"
                    + NICK_NAME + " text,"
                    + TOKEN + " text,"
                    + TOKEN_ACCESS + " text,"
                    + TOKEN_REFRESH + " text,"
                    + LAST_LOGIN_TIME + " text,"
                    + CURRENCY + " text,"
                    + LOGIN_TYPE + " text);";

    /**
     * Builds the database helper for a fixed file name.
     */
    public UserInfoDao(Context context) {
        // Assigns a static field of YLDataBaseHelper, so the value is shared by everything that
        // reads that field, not only by this instance. The same name is then passed to the helper
        // constructor.
        YLDataBaseHelper.DATABASE_NAME_TEMP = "YLGameOSSDK_SY.db";
        mDataBaseHelper = new YLDataBaseHelper(context, YLDataBaseHelper.DATABASE_NAME_TEMP);
    }

    /**
     * Returns every saved login except rows whose login_type is "4", newest first. It has no
     * cursor ownership outside the method: the cursor is opened and closed here, and the caller
     * gets a fresh list. An empty table gives an empty list, never null.
     */
    @SuppressLint("Range")
    public ArrayList<UserInfo> getUserInfoList() {
        // A null projection in the queries below selects every column, so each getColumnIndex
        // lookup finds its column as long as the table matches CREATE_TABLE_SQL. The Range lint
        // warning is suppressed on that basis.
        SQLiteDatabase db = mDataBaseHelper.getReadableDatabase();
        ArrayList<UserInfo> user_infos = new ArrayList<>();
        // The argument String.valueOf(4) is "4". Because login_type is a text column, the
        // comparison is text against text.
        Cursor cursor = db.query(TABLE_NAME, null, LOGIN_TYPE + "!=?", new String[]{String.valueOf(4)}, null, null, null);
        while (cursor.moveToNext()) {
            UserInfo UserInfo = new UserInfo();
            UserInfo.setUserID(cursor.getString(cursor.getColumnIndex(USER_ID)));
            UserInfo.setAccount(cursor.getString(cursor.getColumnIndex(ACCOUNT)));
            UserInfo.setCountryCode(cursor.getString(cursor.getColumnIndex(COUNTRYCODE)));
            UserInfo.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            // A null or empty password column leaves the UserInfo password unset rather than
            // decrypting nothing.
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD)))) {
                UserInfo.setPassword(DesCrypto.decrypt(cursor.getString(cursor.getColumnIndex(PASSWORD))));
            }
            UserInfo.setAvatarPicture(cursor.getString(cursor.getColumnIndex(IMG)));
            UserInfo.setBindEmail(cursor.getString(cursor.getColumnIndex(EMAIL)));
            UserInfo.setNikeName(cursor.getString(cursor.getColumnIndex(NICK_NAME)));
            UserInfo.setToken(cursor.getString(cursor.getColumnIndex(TOKEN)));
            UserInfo.setAccessToken(cursor.getString(cursor.getColumnIndex(TOKEN_ACCESS)));
            UserInfo.setRefreshToken(cursor.getString(cursor.getColumnIndex(TOKEN_REFRESH)));
            UserInfo.setLastLoginTime(cursor.getString(cursor.getColumnIndex(LAST_LOGIN_TIME)));
            // This throws NumberFormatException if the stored login_type is null or not digits.
            // Rows written by insert and insertOldData always hold the digits of an int here.
            UserInfo.setLoginType(Integer.parseInt(cursor.getString(cursor.getColumnIndex(LOGIN_TYPE))));
            UserInfo.setCurrency(cursor.getString(cursor.getColumnIndex(CURRENCY)));
            user_infos.add(UserInfo);
        }
        // The cursor is closed before sorting, since every value has already been copied into the
        // UserInfo objects.
        cursor.close();
        // The sort is skipped for zero or one element, because there is nothing to order.
        if (user_infos.size() > 1) { //倒序 (由大到小)
            Collections.sort(user_infos, new Comparator<UserInfo>() {
                @Override
                public int compare(UserInfo UserInfo1, UserInfo UserInfo2) {
                    String date1;
                    // A time that is null, or that becomes empty once spaces are removed, is
                    // replaced by the string "1000000". Only the space character is stripped, so a
                    // value made only of tabs is kept as it is.
                    if (UserInfo1.getLastLoginTime() == null || (UserInfo1.getLastLoginTime() != null && TextUtils.isEmpty(UserInfo1.getLastLoginTime().replaceAll(" ", "")))) {
                        // The substitute is compared as a string, character by character, not as a
                        // number. For example, "5" compares greater than "1000000" because '5' >
                        // '1', so that row sorts ahead of the substitute.
                        date1 = "1000000";
                    } else {
                        date1 = UserInfo1.getLastLoginTime();
                    }
                    String date2;
                    if (UserInfo2.getLastLoginTime() == null || (UserInfo2.getLastLoginTime() != null && TextUtils.isEmpty(UserInfo2.getLastLoginTime().replaceAll(" ", "")))) {
                        date2 = "1000000";
                    } else {
                        date2 = UserInfo2.getLastLoginTime();
                    }
                    // The arguments are swapped (date2 against date1) to give descending order.
                    // Collections.sort is stable, so rows with equal times keep the order the
                    // query returned them in.
                    return date2.compareTo(date1);
                }
            });
        }
        // Returns the list newly built by this call.
        return user_infos;
    }

    /**
     * 获取指定登录类型的用户
     *
     * @param mLoginType 登录类型
     */
    @SuppressLint("Range")
    public ArrayList<UserInfo> getUserInfoList(int mLoginType) {
        SQLiteDatabase db = mDataBaseHelper.getReadableDatabase();
        ArrayList<UserInfo> user_infos = new ArrayList<>();
        Cursor cursor = db.query(TABLE_NAME, null, LOGIN_TYPE + "=?", new String[]{String.valueOf(mLoginType)}, null, null, null);
        while (cursor.moveToNext()) {
            UserInfo UserInfo = new UserInfo();
            UserInfo.setUserID(cursor.getString(cursor.getColumnIndex(USER_ID)));
            UserInfo.setAccount(cursor.getString(cursor.getColumnIndex(ACCOUNT)));
            UserInfo.setCountryCode(cursor.getString(cursor.getColumnIndex(COUNTRYCODE)));
            UserInfo.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD)))) {
                UserInfo.setPassword(DesCrypto.decrypt(cursor.getString(cursor.getColumnIndex(PASSWORD))));
            }
            UserInfo.setAvatarPicture(cursor.getString(cursor.getColumnIndex(IMG)));
            UserInfo.setBindEmail(cursor.getString(cursor.getColumnIndex(EMAIL)));
            UserInfo.setNikeName(cursor.getString(cursor.getColumnIndex(NICK_NAME)));
            UserInfo.setToken(cursor.getString(cursor.getColumnIndex(TOKEN)));
            UserInfo.setAccessToken(cursor.getString(cursor.getColumnIndex(TOKEN_ACCESS)));
            UserInfo.setRefreshToken(cursor.getString(cursor.getColumnIndex(TOKEN_REFRESH)));
            UserInfo.setLastLoginTime(cursor.getString(cursor.getColumnIndex(LAST_LOGIN_TIME)));
            // The same parse rule applies here: a non-numeric login_type throws before the list is
            // returned.
            UserInfo.setLoginType(Integer.parseInt(cursor.getString(cursor.getColumnIndex(LOGIN_TYPE))));
            UserInfo.setCurrency(cursor.getString(cursor.getColumnIndex(CURRENCY)));
            user_infos.add(UserInfo);
        }
        cursor.close();
        // The comparator repeats the rules of the other list method. Changing one without the
        // other would make the two lists order differently.
        if (user_infos.size() > 1) { //倒序 (由大到小)
            Collections.sort(user_infos, new Comparator<UserInfo>() {
                @Override
                public int compare(UserInfo UserInfo1, UserInfo UserInfo2) {
                    String date1;
                    if (UserInfo1.getLastLoginTime() == null || (UserInfo1.getLastLoginTime() != null && TextUtils.isEmpty(UserInfo1.getLastLoginTime().replaceAll(" ", "")))) {
                        date1 = "1000000";
                    } else {
                        date1 = UserInfo1.getLastLoginTime();
                    }
                    String date2;
                    if (UserInfo2.getLastLoginTime() == null || (UserInfo2.getLastLoginTime() != null && TextUtils.isEmpty(UserInfo2.getLastLoginTime().replaceAll(" ", "")))) {
                        date2 = "1000000";
                    } else {
                        date2 = UserInfo2.getLastLoginTime();
                    }
                    return date2.compareTo(date1);
                }
            });
        }
        return user_infos;
    }

    /**
     * 获取最近登录用户
     */
    @SuppressLint("Range")
    public UserInfo getLastLoginUserInfo() {
        SQLiteDatabase db = mDataBaseHelper.getReadableDatabase();
        ArrayList<UserInfo> user_infos = new ArrayList<>();
        // No selection and no arguments, so every row in the table is read and sorted.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            UserInfo UserInfo = new UserInfo();
            UserInfo.setAccount(cursor.getString(cursor.getColumnIndex(ACCOUNT)));
            UserInfo.setCountryCode(cursor.getString(cursor.getColumnIndex(COUNTRYCODE)));
            UserInfo.setUserID(cursor.getString(cursor.getColumnIndex(USER_ID)));
            UserInfo.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD)))) {
                UserInfo.setPassword(DesCrypto.decrypt(cursor.getString(cursor.getColumnIndex(PASSWORD))));
            }
            UserInfo.setAvatarPicture(cursor.getString(cursor.getColumnIndex(IMG)));
            UserInfo.setBindEmail(cursor.getString(cursor.getColumnIndex(EMAIL)));
            UserInfo.setNikeName(cursor.getString(cursor.getColumnIndex(NICK_NAME)));
            UserInfo.setToken(cursor.getString(cursor.getColumnIndex(TOKEN)));
            UserInfo.setAccessToken(cursor.getString(cursor.getColumnIndex(TOKEN_ACCESS)));
            UserInfo.setRefreshToken(cursor.getString(cursor.getColumnIndex(TOKEN_REFRESH)));
            UserInfo.setLastLoginTime(cursor.getString(cursor.getColumnIndex(LAST_LOGIN_TIME)));
            UserInfo.setLoginType(Integer.parseInt(cursor.getString(cursor.getColumnIndex(LOGIN_TYPE))));
            UserInfo.setCurrency(cursor.getString(cursor.getColumnIndex(CURRENCY)));
            user_infos.add(UserInfo);
        }
        cursor.close();
        // Sorting the whole list just to take element 0 selects the entry with the greatest
        // last_login_time string. Blank times rank as "1000000".
        if (user_infos.size() > 1) { //倒序 (由大到小)
            Collections.sort(user_infos, new Comparator<UserInfo>() {
                @Override
                public int compare(UserInfo UserInfo1, UserInfo UserInfo2) {
                    String date1;
                    if (UserInfo1.getLastLoginTime() == null || (UserInfo1.getLastLoginTime() != null && TextUtils.isEmpty(UserInfo1.getLastLoginTime().replaceAll(" ", "")))) {
                        date1 = "1000000";
                    } else {
                        date1 = UserInfo1.getLastLoginTime();
                    }
                    String date2;
                    if (UserInfo2.getLastLoginTime() == null || (UserInfo2.getLastLoginTime() != null && TextUtils.isEmpty(UserInfo2.getLastLoginTime().replaceAll(" ", "")))) {
                        date2 = "1000000";
                    } else {
                        date2 = UserInfo2.getLastLoginTime();
                    }
                    return date2.compareTo(date1);
                }
            });
        }
        // With at least one row, the caller receives a copy of the first element, not the element
        // itself.
        if (user_infos.size() > 0) {
            try {
                // Uses UserInfo.clone for the copy.
                return (UserInfo) user_infos.get(0).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                // If clone throws CloneNotSupportedException, the stack trace is printed and the
                // UserInfo(UserInfo, boolean) constructor builds the result from the same element.
                return new UserInfo(user_infos.get(0), true);
            }
        } else {
            // An empty table still produces a non-null object. Callers must inspect its fields,
            // such as the account, rather than compare it to null.
            return new UserInfo();
        }
    }

    /**
     * 获取最近登录用户(指定：帐号密码登录)
     */
    @SuppressLint("Range")
    public UserInfo getLastLoginUserInfoByPasswd() {
        SQLiteDatabase db = mDataBaseHelper.getReadableDatabase();
        ArrayList<UserInfo> user_infos = new ArrayList<>();
        // The selection argument is the literal text "1", which matches the text stored by insert
        // for a login type of 1.
        Cursor cursor = db.query(TABLE_NAME, null, LOGIN_TYPE + "=?", new String[]{"1"}, null, null, null);
        while (cursor.moveToNext()) {
            UserInfo UserInfo = new UserInfo();
            UserInfo.setAccount(cursor.getString(cursor.getColumnIndex(ACCOUNT)));
            UserInfo.setCountryCode(cursor.getString(cursor.getColumnIndex(COUNTRYCODE)));
            UserInfo.setUserID(cursor.getString(cursor.getColumnIndex(USER_ID)));
            UserInfo.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD)))) {
                UserInfo.setPassword(DesCrypto.decrypt(cursor.getString(cursor.getColumnIndex(PASSWORD))));
            }
            UserInfo.setAvatarPicture(cursor.getString(cursor.getColumnIndex(IMG)));
            UserInfo.setBindEmail(cursor.getString(cursor.getColumnIndex(EMAIL)));
            UserInfo.setNikeName(cursor.getString(cursor.getColumnIndex(NICK_NAME)));
            UserInfo.setToken(cursor.getString(cursor.getColumnIndex(TOKEN)));
            UserInfo.setAccessToken(cursor.getString(cursor.getColumnIndex(TOKEN_ACCESS)));
            UserInfo.setRefreshToken(cursor.getString(cursor.getColumnIndex(TOKEN_REFRESH)));
            UserInfo.setLastLoginTime(cursor.getString(cursor.getColumnIndex(LAST_LOGIN_TIME)));
            UserInfo.setLoginType(Integer.parseInt(cursor.getString(cursor.getColumnIndex(LOGIN_TYPE))));
            UserInfo.setCurrency(cursor.getString(cursor.getColumnIndex(CURRENCY)));
            user_infos.add(UserInfo);
        }
        cursor.close();
        if (user_infos.size() > 1) { //倒序 (由大到小)
            Collections.sort(user_infos, new Comparator<UserInfo>() {
                @Override
                public int compare(UserInfo UserInfo1, UserInfo UserInfo2) {
                    String date1;
                    if (UserInfo1.getLastLoginTime() == null || (UserInfo1.getLastLoginTime() != null && TextUtils.isEmpty(UserInfo1.getLastLoginTime().replaceAll(" ", "")))) {
                        date1 = "1000000";
                    } else {
                        date1 = UserInfo1.getLastLoginTime();
                    }
                    String date2;
                    if (UserInfo2.getLastLoginTime() == null || (UserInfo2.getLastLoginTime() != null && TextUtils.isEmpty(UserInfo2.getLastLoginTime().replaceAll(" ", "")))) {
                        date2 = "1000000";
                    } else {
                        date2 = UserInfo2.getLastLoginTime();
                    }
                    return date2.compareTo(date1);
                }
            });
        }
        // The copy-or-fallback-or-blank return below is identical to getLastLoginUserInfo, so
        // callers of every variant get a non-null result.
        if (user_infos.size() > 0) {
            try {
                return (UserInfo) user_infos.get(0).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return new UserInfo(user_infos.get(0), true);
            }
        } else {
            return new UserInfo();
        }
    }

    /**
     * 获取最近登录用户(验证码登录)
     */
    @SuppressLint("Range")
    public UserInfo getLastLoginUserInfoByCode() {
        SQLiteDatabase db = mDataBaseHelper.getReadableDatabase();
        ArrayList<UserInfo> user_infos = new ArrayList<>();
        // Rows of every other login type are filtered out by the query itself, so the sort only
        // ranks rows stored with "2".
        Cursor cursor = db.query(TABLE_NAME, null, LOGIN_TYPE + "=?", new String[]{"2"}, null, null, null);
        while (cursor.moveToNext()) {
            UserInfo UserInfo = new UserInfo();
            UserInfo.setAccount(cursor.getString(cursor.getColumnIndex(ACCOUNT)));
            UserInfo.setCountryCode(cursor.getString(cursor.getColumnIndex(COUNTRYCODE)));
            UserInfo.setUserID(cursor.getString(cursor.getColumnIndex(USER_ID)));
            UserInfo.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD)))) {
                UserInfo.setPassword(DesCrypto.decrypt(cursor.getString(cursor.getColumnIndex(PASSWORD))));
            }
            UserInfo.setAvatarPicture(cursor.getString(cursor.getColumnIndex(IMG)));
            UserInfo.setBindEmail(cursor.getString(cursor.getColumnIndex(EMAIL)));
            UserInfo.setNikeName(cursor.getString(cursor.getColumnIndex(NICK_NAME)));
            UserInfo.setToken(cursor.getString(cursor.getColumnIndex(TOKEN)));
            UserInfo.setAccessToken(cursor.getString(cursor.getColumnIndex(TOKEN_ACCESS)));
            UserInfo.setRefreshToken(cursor.getString(cursor.getColumnIndex(TOKEN_REFRESH)));
            UserInfo.setLastLoginTime(cursor.getString(cursor.getColumnIndex(LAST_LOGIN_TIME)));
            UserInfo.setLoginType(Integer.parseInt(cursor.getString(cursor.getColumnIndex(LOGIN_TYPE))));
            UserInfo.setCurrency(cursor.getString(cursor.getColumnIndex(CURRENCY)));
            user_infos.add(UserInfo);
        }
        cursor.close();
        if (user_infos.size() > 1) { //倒序 (由大到小)
            Collections.sort(user_infos, new Comparator<UserInfo>() {
                @Override
                public int compare(UserInfo UserInfo1, UserInfo UserInfo2) {
                    String date1;
                    if (UserInfo1.getLastLoginTime() == null || (UserInfo1.getLastLoginTime() != null && TextUtils.isEmpty(UserInfo1.getLastLoginTime().replaceAll(" ", "")))) {
                        date1 = "1000000";
                    } else {
                        date1 = UserInfo1.getLastLoginTime();
                    }
                    String date2;
                    if (UserInfo2.getLastLoginTime() == null || (UserInfo2.getLastLoginTime() != null && TextUtils.isEmpty(UserInfo2.getLastLoginTime().replaceAll(" ", "")))) {
                        date2 = "1000000";
                    } else {
                        date2 = UserInfo2.getLastLoginTime();
                    }
                    return date2.compareTo(date1);
                }
            });
        }
        if (user_infos.size() > 0) {
            try {
                return (UserInfo) user_infos.get(0).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return new UserInfo(user_infos.get(0), true);
            }
        } else {
            return new UserInfo();
        }
    }

    /**
     * 获取最近登录用户(Token登录)
     */
    @SuppressLint("Range")
    public UserInfo getLastLoginUserInfoByToken() {
        SQLiteDatabase db = mDataBaseHelper.getReadableDatabase();
        ArrayList<UserInfo> user_infos = new ArrayList<>();
        // Only rows stored with login_type "3" reach the sort below.
        Cursor cursor = db.query(TABLE_NAME, null, LOGIN_TYPE + "=?", new String[]{"3"}, null, null, null);
        while (cursor.moveToNext()) {
            UserInfo UserInfo = new UserInfo();
            UserInfo.setAccount(cursor.getString(cursor.getColumnIndex(ACCOUNT)));
            UserInfo.setCountryCode(cursor.getString(cursor.getColumnIndex(COUNTRYCODE)));
            UserInfo.setUserID(cursor.getString(cursor.getColumnIndex(USER_ID)));
            UserInfo.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD)))) {
                UserInfo.setPassword(DesCrypto.decrypt(cursor.getString(cursor.getColumnIndex(PASSWORD))));
            }
            UserInfo.setAvatarPicture(cursor.getString(cursor.getColumnIndex(IMG)));
            UserInfo.setBindEmail(cursor.getString(cursor.getColumnIndex(EMAIL)));
            UserInfo.setNikeName(cursor.getString(cursor.getColumnIndex(NICK_NAME)));
            UserInfo.setToken(cursor.getString(cursor.getColumnIndex(TOKEN)));
            UserInfo.setAccessToken(cursor.getString(cursor.getColumnIndex(TOKEN_ACCESS)));
            UserInfo.setRefreshToken(cursor.getString(cursor.getColumnIndex(TOKEN_REFRESH)));
            UserInfo.setLastLoginTime(cursor.getString(cursor.getColumnIndex(LAST_LOGIN_TIME)));
            UserInfo.setLoginType(Integer.parseInt(cursor.getString(cursor.getColumnIndex(LOGIN_TYPE))));
            UserInfo.setCurrency(cursor.getString(cursor.getColumnIndex(CURRENCY)));
            user_infos.add(UserInfo);
        }
        cursor.close();
        if (user_infos.size() > 1) { //倒序 (由大到小)
            Collections.sort(user_infos, new Comparator<UserInfo>() {
                @Override
                public int compare(UserInfo UserInfo1, UserInfo UserInfo2) {
                    String date1;
                    if (UserInfo1.getLastLoginTime() == null || (UserInfo1.getLastLoginTime() != null && TextUtils.isEmpty(UserInfo1.getLastLoginTime().replaceAll(" ", "")))) {
                        date1 = "1000000";
                    } else {
                        date1 = UserInfo1.getLastLoginTime();
                    }
                    String date2;
                    if (UserInfo2.getLastLoginTime() == null || (UserInfo2.getLastLoginTime() != null && TextUtils.isEmpty(UserInfo2.getLastLoginTime().replaceAll(" ", "")))) {
                        date2 = "1000000";
                    } else {
                        date2 = UserInfo2.getLastLoginTime();
                    }
                    return date2.compareTo(date1);
                }
            });
        }
        // With no matching row, a blank UserInfo comes back, just as in the other single-user
        // lookups.
        if (user_infos.size() > 0) {
            try {
                return (UserInfo) user_infos.get(0).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return new UserInfo(user_infos.get(0), true);
            }
        } else {
            return new UserInfo();
        }
    }

    /**
     * Replaces the row for this account and login type with a full copy of the given UserInfo.
     * This is done as a delete followed by an insert, so a row that is saved again gets a new
     * autoincrement id.
     */
    public void insert(UserInfo UserInfo) {
        // A null object or an empty account writes nothing. This also keeps the NOT NULL account
        // column from receiving an empty insert.
        if (UserInfo == null || TextUtils.isEmpty(UserInfo.getAccount())) {
            return;
        }
        SQLiteDatabase db = mDataBaseHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Deleting first means repeated calls with the same (account, login type) pair leave
        // exactly one row written by this method, never duplicates.
        db.delete(TABLE_NAME, ACCOUNT + "=? AND " + LOGIN_TYPE + "=?", new String[]{UserInfo.getAccount(), String.valueOf(UserInfo.getLoginType())});

        cv.put(ACCOUNT, UserInfo.getAccount());
        // Country codes are stored without "+". For example, "+1" is stored as "1", while "+"
        // alone becomes empty, is skipped, and leaves the column NULL.
        String strCountryCode = UserInfo.getCountryCode();
        if (!TextUtils.isEmpty(strCountryCode)) {
            strCountryCode = strCountryCode.replace("+", "");
            if (!TextUtils.isEmpty(strCountryCode)) {
                cv.put(COUNTRYCODE, strCountryCode);
            }
        }
        cv.put(USER_ID, UserInfo.getUserID());//用户id
        cv.put(USER_NAME, UserInfo.getUserName());//用户名
        // An empty password is not stored, so the column stays NULL and reads skip decryption for
        // this row.
        if (!TextUtils.isEmpty(UserInfo.getPassword())) {//密码
            cv.put(PASSWORD, DesCrypto.encrypt(UserInfo.getPassword()));
        }
        cv.put(IMG, UserInfo.getAvatarPicture());
        cv.put(EMAIL, UserInfo.getBindEmail());
        cv.put(NICK_NAME, UserInfo.getNikeName());
        cv.put(TOKEN, UserInfo.getToken());
        cv.put(TOKEN_ACCESS, UserInfo.getAccessToken());
        cv.put(TOKEN_REFRESH, UserInfo.getRefreshToken());
        cv.put(LAST_LOGIN_TIME, UserInfo.getLastLoginTime());
        // Stored as the decimal text of the int. For example, 3 becomes "3", which is the form the
        // typed queries and Integer.parseInt expect.
        cv.put(LOGIN_TYPE, "" + UserInfo.getLoginType());
        cv.put(CURRENCY, UserInfo.getCurrency());

        // Inserts the new row. The following clear only empties this local ContentValues.
        db.insert(TABLE_NAME, null, cv);
        cv.clear();
    }

    /**
     * 用户不存在则插入，存在则更新用户名和密码
     *
     * @param UserInfo 用户
     */
    public void insertOldData(UserInfo UserInfo) {
        // As in insert, a null object or an empty account leaves the table untouched.
        if (UserInfo == null || TextUtils.isEmpty(UserInfo.getAccount())) {
            return;
        }

        SQLiteDatabase db = mDataBaseHelper.getWritableDatabase();

        // This query only serves as an existence check: the count decides the branch, and no
        // column is read.
        Cursor cursor = db.query(TABLE_NAME, null, ACCOUNT + "=? AND " + LOGIN_TYPE + "=?", new String[]{UserInfo.getAccount(), String.valueOf(UserInfo.getLoginType())}, null, null, null);
        // No match: write the same full set of columns that insert writes, with the same "+"
        // stripping and password encryption.
        if (cursor.getCount() < 1) {
            ContentValues cv = new ContentValues();
            cv.put(ACCOUNT, UserInfo.getAccount());

            String strCountryCode = UserInfo.getCountryCode();
            if (!TextUtils.isEmpty(strCountryCode)) {
                strCountryCode = strCountryCode.replace("+", "");
                if (!TextUtils.isEmpty(strCountryCode)) {
                    cv.put(COUNTRYCODE, strCountryCode);
                }
            }

            cv.put(USER_ID, UserInfo.getUserID());//用户id
            cv.put(USER_NAME, UserInfo.getUserName());//用户名
            if (!TextUtils.isEmpty(UserInfo.getPassword())) {//密码
                cv.put(PASSWORD, DesCrypto.encrypt(UserInfo.getPassword()));
            }
            cv.put(IMG, UserInfo.getAvatarPicture());
            cv.put(EMAIL, UserInfo.getBindEmail());
            cv.put(NICK_NAME, UserInfo.getNikeName());
            cv.put(TOKEN, UserInfo.getToken());
            cv.put(TOKEN_ACCESS, UserInfo.getAccessToken());
            cv.put(TOKEN_REFRESH, UserInfo.getRefreshToken());
            cv.put(LAST_LOGIN_TIME, UserInfo.getLastLoginTime());
            cv.put(LOGIN_TYPE, "" + UserInfo.getLoginType());
            cv.put(CURRENCY, UserInfo.getCurrency());
            db.insert(TABLE_NAME, null, cv);
            cv.clear();
        } else {
            // Match found: only the user name and password are changed. The user name is always
            // written, even when the object's name is null. The password is written only when it
            // is non-empty.
            ContentValues cv = new ContentValues();
            cv.put(USER_NAME, UserInfo.getUserName());//用户名
            if (!TextUtils.isEmpty(UserInfo.getPassword())) {//密码
                cv.put(PASSWORD, DesCrypto.encrypt(UserInfo.getPassword()));
            }

            // Every row with this account and login type is updated, which under insert's
            // single-row rule means one row.
            db.update(TABLE_NAME, cv, ACCOUNT + "=? AND " + LOGIN_TYPE + "=?", new String[]{UserInfo.getAccount(), String.valueOf(UserInfo.getLoginType())});
            cv.clear();
        }
        // The existence-check cursor is closed only after the insert or update has run.
        cursor.close();
    }

    /**
     * 更新用户
     *
     * @param UserInfo 用户
     */
    public void updata(UserInfo UserInfo) {
        SQLiteDatabase db = mDataBaseHelper.getWritableDatabase();

        // Rejects a null user or an empty account before any ContentValues are built.
        if (UserInfo == null || TextUtils.isEmpty(UserInfo.getAccount())) {
            return;
        }

        ContentValues cv = new ContentValues();
        // A non-empty password is encrypted before storing, matching what insert writes.
        if (!TextUtils.isEmpty(UserInfo.getPassword())) {//密码
            cv.put(PASSWORD, DesCrypto.encrypt(UserInfo.getPassword()));
        }
        // "+" is stripped just as in insert, and a code that becomes empty is left out of the
        // update.
        if (!TextUtils.isEmpty(UserInfo.getCountryCode())) {
            String countryCode = UserInfo.getCountryCode().replace("+", "");

            if (!TextUtils.isEmpty(countryCode)) {
                cv.put(COUNTRYCODE, countryCode);
            }
        }
        if (!TextUtils.isEmpty(UserInfo.getUserName())) {
            cv.put(USER_NAME, UserInfo.getUserName());
        }
        if (!TextUtils.isEmpty(UserInfo.getAvatarPicture())) {
            cv.put(IMG, UserInfo.getAvatarPicture());
        }
        if (!TextUtils.isEmpty(UserInfo.getBindEmail())) {
            cv.put(EMAIL, UserInfo.getBindEmail());
        }
        if (!TextUtils.isEmpty(UserInfo.getNikeName())) {
            cv.put(NICK_NAME, UserInfo.getNikeName());
        }
        if (!TextUtils.isEmpty(UserInfo.getUserID())) {
            cv.put(USER_ID, UserInfo.getUserID());
        }
        if (!TextUtils.isEmpty(UserInfo.getToken())) {
            cv.put(TOKEN, UserInfo.getToken());
        }
        if (!TextUtils.isEmpty(UserInfo.getAccessToken())) {
            cv.put(TOKEN_ACCESS, UserInfo.getAccessToken());
        }
        if (!TextUtils.isEmpty(UserInfo.getRefreshToken())) {
            cv.put(TOKEN_REFRESH, UserInfo.getRefreshToken());
        }
        if (!TextUtils.isEmpty(UserInfo.getLastLoginTime())) {
            cv.put(LAST_LOGIN_TIME, UserInfo.getLastLoginTime());
        }
        // Zero is treated as "not set". Any other value is written back as text.
        if (UserInfo.getLoginType() != 0) {
            cv.put(LOGIN_TYPE, "" + UserInfo.getLoginType());
        }
        if (!TextUtils.isEmpty(UserInfo.getCurrency())) {
            cv.put(CURRENCY, UserInfo.getCurrency());
        }
        // The row is located by account and by the object's current login type. Because the
        // login_type column in the values above is that same number, the update rewrites it with
        // its own value rather than moving the row to another type.
        db.update(TABLE_NAME, cv, ACCOUNT + "=? AND " + LOGIN_TYPE + "=?", new String[]{UserInfo.getAccount(), String.valueOf(UserInfo.getLoginType())});
        cv.clear();
    }

    /**
     * 删除对应账号和登录方式的用户
     */
    public void deleteByName(String account, int LoginType) {
        SQLiteDatabase db = mDataBaseHelper.getWritableDatabase();
        // A non-matching pair deletes nothing and raises no error.
        db.delete(TABLE_NAME, ACCOUNT + "=? AND " + LOGIN_TYPE + "=?", new String[]{account, String.valueOf(LoginType)});
    }

    /**
     * 删除对应的用户
     *
     * @param account 账号
     */
    public void deleteByName(String account) {
        SQLiteDatabase db = mDataBaseHelper.getWritableDatabase();
        // Matches the account exactly. Rows of other accounts are untouched.
        db.delete(TABLE_NAME, ACCOUNT + "=?", new String[]{account});
    }

    /**
     * 只保留一条信息
     *
     * @param account   账号
     * @param LoginType 登录方式
     */
    public void removeToOnlyOne(String account, int LoginType) {
        SQLiteDatabase db = mDataBaseHelper.getWritableDatabase();
        // The full-table cursor only serves to test whether any row exists at all.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        // moveToLast returns false on an empty table, so the delete runs only when there is at
        // least one row.
        if (cursor.moveToLast()) {
            // "account != ? OR login_type != ?" is the complement of the pair match, so a row
            // survives only when both columns are equal to the arguments.
            db.delete(TABLE_NAME, ACCOUNT + "!=? OR " + LOGIN_TYPE + "!=?", new String[]{account, String.valueOf(LoginType)});
        }
        cursor.close();
    }

    /**
     * Releases the database and makes this instance unusable. Afterwards every other method
     * dereferences a null helper, so a new UserInfoDao must be built to access the table again.
     */
    public void closeDataBase() {
        // Both handles are fetched before either is closed, and each is closed only if it still
        // reports itself open.
        SQLiteDatabase readableDatabase = mDataBaseHelper.getReadableDatabase();
        SQLiteDatabase writableDatabase = mDataBaseHelper.getWritableDatabase();
        if (readableDatabase.isOpen()) {
            readableDatabase.close();
        }

        if (writableDatabase.isOpen()) {
            writableDatabase.close();
        }
        // The helper is closed after its databases, then dropped so it cannot be reused.
        mDataBaseHelper.close();
        mDataBaseHelper = null;
    }
}
