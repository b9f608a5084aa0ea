/*
 * SQLiteOpenHelper for the User_info table at schema version 1. The caller chooses the file name,
 * so one class can open DATABASE_NAME or another file, such as the one named in the mutable
 * DATABASE_NAME_TEMP.
 */
package com.galroren.layout.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class YLDataBaseHelper extends SQLiteOpenHelper {

    public static  final String  DATABASE_NAME = "YLGameOSSDK_SY.db";
    public static String DATABASE_NAME_TEMP;
    private static final int version=1;
    /**
     * The name is fixed per instance, so each helper opens only the file it was built with.
     */
    public YLDataBaseHelper(Context context, String name) {
        super(context, name, null,version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // "if not exists" makes creation a no-op when the table is already there. account is NOT
        // NULL, so an insert without it fails. login_type is a text column.
        sqLiteDatabase.execSQL("create table if not exists User_info(id integer primary key autoincrement," +
                "account text not null," +
                "countrycode text," +
                "password text," +
                "username text," +
                "userid text," +
                "img text," +
                "email text," +
                "tel text," +
                "nikename text," +
                "token text,"+
                "access_token text,"+
                "refresh_token text,"+
                "last_login_time text," +
                "currency text,"+
                "login_type text);");
    }

    /**
     * Empty, so the schema is never migrated when the version changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
