/*
 * Opens the SQLite file googleOrder.db at schema version 1 and creates the payInfo table that
 * GoogleOrderDao reads and writes, one row per stored purchase.
 */
package com.galroren.layout.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class GoogleOrderDBHelper extends SQLiteOpenHelper {

    public static final String name="googleOrder.db";
    public static final String TABLE="payInfo";

    private static final int version=1;
    public GoogleOrderDBHelper(@Nullable Context context) {
        super(context,name,null,version);
    }

    /**
     * Runs only when the database file is first created. The column names here must match the
     * ContentValues keys and the column lookups used in GoogleOrderDao.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //创建谷歌订单表
        sqLiteDatabase.execSQL("create table "+ TABLE + "(_id integer primary key autoincrement,"
                + "userName text,"
                + "orderId text,"
                + "productId text,"
                + "purchaseData text,"
                + "dataSignature text,"
                + "purchaseToken text,"
                + "googleOrderId text,"
                + "count int"
                +")");
    }

    /**
     * Empty, so raising version would call this and leave the existing payInfo table exactly as it
     * was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
