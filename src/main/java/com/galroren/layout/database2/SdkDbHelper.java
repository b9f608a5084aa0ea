/*
 * Creates the User_info table for saved login accounts, holding their credentials, tokens, last
 * login time and login type. Apart from the id, every column is text, and only account is marked
 * not null. The file name comes from the constructor argument, so the helper itself does not read
 * DB_NAME or dbName. onUpgrade is empty, so raising DB_VERSION leaves an existing table as it is.
 */
package com.galroren.layout.database2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SdkDbHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;

    public static final String DB_NAME = "YLGameOSSDK_SY.db";
    public static String dbName;

    public SdkDbHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" makes the statement do nothing when the table is already present.
        String sql = "create table if not exists User_info(" +
                "id integer primary key autoincrement," +
                "account text not null," +
                "countrycode text," +
                "password text," +
                "username text," +
                "userid text," +
                "img text," +
                "email text," +
                "tel text," +
                "nikename text," +
                "token text," +
                "access_token text," +
                "refresh_token text," +
                "last_login_time text," +
                "currency text," +
                "login_type text" +
                ");";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
