/*
 * Data access for purchase rows in the payInfo table created by GoogleOrderDbHelper. Rows are
 * looked up by userName and updated or deleted by orderId. All four methods reopen the database
 * through the helper and store it in the shared db field. insertOrder and deleteOrder close it
 * afterwards, while queries and updates leave it open. New rows start with count 0, and
 * updateOrder writes only the fields that are set, so it merges into a row instead of replacing
 * it. Errors in query, update and delete are logged and swallowed.
 */
package com.galroren.layout.database2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.galroren.layout.bean.GoogleOrderDBInfo;

import java.util.ArrayList;

public class GoogleOrderDao2 {
    private GoogleOrderDbHelper dbHelp;
    private SQLiteDatabase db;

    /**
     * Opening a writable database here runs GoogleOrderDbHelper.onCreate the first time, which
     * creates the table.
     */
    public GoogleOrderDao2(Context context) {
        dbHelp = new GoogleOrderDbHelper(context);
        db = dbHelp.getWritableDatabase();
    }

    /**
     * Stores one purchase with count 0 and returns the new row id, or -1 if SQLite rejects the
     * row. orderId is not unique in the schema, so inserting the same order twice gives two rows,
     * and later updates or deletes by that orderId act on both.
     */
    public long insertOrder(String userName, String order, String productId,
                            String PURCHASE_DATA, String DATA_SIGNATURE,
                            String PURCHASE_TOKEN, String GOOGLE_ORDERID) {
        Log.i("TAG", "插入订单:" + order);
        // Reopened here because an earlier insertOrder or deleteOrder may have closed the shared
        // connection.
        db = dbHelp.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userName", userName);
        values.put("orderId", order);
        values.put("productId", productId);
        values.put("purchaseData", PURCHASE_DATA);
        values.put("dataSignature", DATA_SIGNATURE);
        values.put("purchaseToken", PURCHASE_TOKEN);
        values.put("googleOrderId", GOOGLE_ORDERID);
        values.put("count", 0);
        long resulut = db.insert("payInfo", null, values);
        Log.i("TAG", "插入结果resulut:" + resulut);
        db.close();
        return resulut;
    }

    /**
     * Returns every row for the user in a new list. The list is empty when there are no rows or
     * when the query throws. Columns are read by name, so their order in the schema does not
     * matter.
     */
    public ArrayList<GoogleOrderDBInfo> queryOrdersByUser(String userName) {
        ArrayList<GoogleOrderDBInfo> orderDBList = new ArrayList<GoogleOrderDBInfo>();
        try {
            db = dbHelp.getReadableDatabase();
            // userName is bound as a selection argument, so its text is never spliced into the
            // SQL.
            Cursor cursor = db.query(GoogleOrderDbHelper.TABLE_NAME, null, "userName=?",
                    new String[]{userName}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    GoogleOrderDBInfo mGoogleOrderDBInfo = new GoogleOrderDBInfo();
                    mGoogleOrderDBInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
                    mGoogleOrderDBInfo.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
                    mGoogleOrderDBInfo.setProductId(cursor.getString(cursor.getColumnIndex("productId")));
                    mGoogleOrderDBInfo.setPurchaseData(cursor.getString(cursor.getColumnIndex("purchaseData")));
                    mGoogleOrderDBInfo.setDataSignature(cursor.getString(cursor.getColumnIndex("dataSignature")));
                    mGoogleOrderDBInfo.setPurchaseToken(cursor.getString(cursor.getColumnIndex("purchaseToken")));
                    mGoogleOrderDBInfo.setGoogleOrderId(cursor.getString(cursor.getColumnIndex("googleOrderId")));
                    mGoogleOrderDBInfo.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                    orderDBList.add(mGoogleOrderDBInfo);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("TAG", "err:" + e.getMessage());
        }
        return orderDBList;
    }

    /**
     * 更新订单信息
     *
     * @param mGoogleOrderDBInfo要更新的订单实体
     */
    public void updateOrder(GoogleOrderDBInfo mGoogleOrderDBInfo) {
        try {
            db = dbHelp.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (!TextUtils.isEmpty(mGoogleOrderDBInfo.getUserName())) {
                values.put("userName", mGoogleOrderDBInfo.getUserName());
            }
            if (!TextUtils.isEmpty(mGoogleOrderDBInfo.getOrderId())) {
                values.put("orderId", mGoogleOrderDBInfo.getOrderId());
            }
            if (!TextUtils.isEmpty(mGoogleOrderDBInfo.getProductId())) {
                values.put("productId", mGoogleOrderDBInfo.getProductId());
            }
            if (!TextUtils.isEmpty(mGoogleOrderDBInfo.getPurchaseData())) {
                values.put("purchaseData", mGoogleOrderDBInfo.getPurchaseData());
            }
            if (!TextUtils.isEmpty(mGoogleOrderDBInfo.getDataSignature())) {
                values.put("dataSignature", mGoogleOrderDBInfo.getDataSignature());
            }
            if (!TextUtils.isEmpty(mGoogleOrderDBInfo.getPurchaseToken())) {
                values.put("purchaseToken", mGoogleOrderDBInfo.getPurchaseToken());
            }
            if (!TextUtils.isEmpty(mGoogleOrderDBInfo.getGoogleOrderId())) {
                values.put("googleOrderId", mGoogleOrderDBInfo.getGoogleOrderId());
            }
            if (mGoogleOrderDBInfo.getCount() != 0) {
                values.put("count", mGoogleOrderDBInfo.getCount());
                Log.i("TAG", "更新count:" + mGoogleOrderDBInfo.getCount());
            }
            // Matches on the entity's orderId, so every row sharing that id receives the same
            // values.
            db.update(GoogleOrderDbHelper.TABLE_NAME, values, "orderId=?",
                    new String[]{mGoogleOrderDBInfo.getOrderId()});
            values.clear();
        } catch (Exception e) {
            Log.e("TAG", "update err:" + e.getMessage());
        }
    }

    /**
     * 删除订单
     *
     * @param mOrderId删除订单的Id
     */
    public void deleteOrder(String mOrderId) {
        try {
            if (TextUtils.isEmpty(mOrderId)) {
                return;
            }
            Log.i("TAG", "删除:" + mOrderId);
            db = dbHelp.getWritableDatabase();
            db.delete(GoogleOrderDbHelper.TABLE_NAME, "orderId=?", new String[]{mOrderId});
            db.close();
        } catch (Exception e) {
            Log.e("TAG", "err:" + e.getMessage());
        }
    }

}
