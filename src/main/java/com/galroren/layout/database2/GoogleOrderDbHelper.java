/*
 * Defines the SQLite file googleOrder.db at version 1 and creates its single payInfo table the
 * first time it is opened. The table has an autoincrement _id, text columns for the purchase
 * fields and an int count. onUpgrade is empty, so raising DB_VERSION by itself leaves an existing
 * schema unchanged.
 */
package com.galroren.layout.database2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GoogleOrderDbHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;
    public static final String DB_NAME = "googleOrder.db";
    public static final String TABLE_NAME = "payInfo";

    public GoogleOrderDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table " + TABLE_NAME + "(_id integer primary key autoincrement,"
                + "userName text," + "orderId text,"
                + "productId text," + "purchaseData text,"
                + "dataSignature text," + "purchaseToken text,"
                + "googleOrderId text," + "count int)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
