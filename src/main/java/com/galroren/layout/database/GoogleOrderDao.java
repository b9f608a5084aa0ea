/*
 * Stores purchase records in the payInfo table, keyed in practice by orderId and grouped by
 * userName. insert adds a row with count 0, getGoogleOrderInfo returns every row for one user,
 * updateOrderIdCount writes the non-empty fields of a bean back to the rows with the same orderId,
 * and deleteByOrderId removes those rows. Every method fetches a fresh handle from dbHelper before
 * use, because insert and deleteByOrderId close the handle they used.
 */
package com.galroren.layout.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.galroren.layout.bean.GoogleOrderDBInfo;

import java.util.ArrayList;

public class GoogleOrderDao {

    /**
     * Shared by all methods; each call asks it for a handle instead of trusting the dataBase
     * field.
     */
    private GoogleOrderDBHelper dbHelper;
    private SQLiteDatabase dataBase;

    /**
     * Opening a writable database here creates the file and runs onCreate on first use, so the
     * table exists before any method runs.
     */
    public GoogleOrderDao(Context context){
        dbHelper=new GoogleOrderDBHelper(context);
        dataBase=dbHelper.getWritableDatabase();
    }

    /**
     * 插入订单，count初始为0
     */
    public long insert(String userName,String orderId,String productId,String purchaseData,String dataSignature,String purchaseToken,String googleOrderId){
        Log.i("TAG","插入订单:"+orderId);
        // SQLiteDatabase.insert overwrites this with the new row id, or -1 if the insert failed.
        long result = 0;
        dataBase=dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("userName", userName);
        contentValues.put("orderId",orderId);
        contentValues.put("productId",productId);
        contentValues.put("purchaseData", purchaseData);
        contentValues.put("dataSignature", dataSignature);
        contentValues.put("purchaseToken", purchaseToken);
        contentValues.put("googleOrderId",googleOrderId);
        // Every new order starts at count 0; updateOrderIdCount skips a zero count, so this is the
        // only place a row gets 0.
        contentValues.put("count",0);
        result=dataBase.insert("payInfo",null,contentValues);
        Log.i("TAG","插入结果resulut:"+result);
        // Closes the handle after each insert; the other methods reopen it through dbHelper.
        dataBase.close();
        return result;
    }

    /**
     * 查询指定用户的所有订单
     * @return 返回数据集合
     */
    @SuppressLint("Range")
    public ArrayList<GoogleOrderDBInfo> getGoogleOrderInfo(String userName){
        GoogleOrderDBInfo googleOrderDBInfo;
        // 从数据库中查询该用户的所有订单
        ArrayList<GoogleOrderDBInfo> infoArrayList= new ArrayList<>();
        // Any exception is logged and the list built so far is returned, so callers get an empty
        // or partial list, never null.
        try {
            dataBase = dbHelper.getReadableDatabase();
            Cursor cursor=null;
            //获取数据库的cursor光标
            cursor = dataBase.query("payInfo", null, "userName=?", new String[]{userName}, null, null, null);
            //遍历cursor中的每条数据，并进行拼接
            if (cursor != null&&cursor.getCount()>0) {
                while (cursor.moveToNext()){
                    googleOrderDBInfo = new GoogleOrderDBInfo();
                    // Columns are found by name because the query passes a null projection, which
                    // returns every column in table order.
                    googleOrderDBInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
                    googleOrderDBInfo.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
                    googleOrderDBInfo.setProductId(cursor.getString(cursor.getColumnIndex("productId")));
                    googleOrderDBInfo.setPurchaseData(cursor.getString(cursor.getColumnIndex("purchaseData")));
                    googleOrderDBInfo.setDataSignature(cursor.getString(cursor.getColumnIndex("dataSignature")));
                    googleOrderDBInfo.setPurchaseToken(cursor.getString(cursor.getColumnIndex("purchaseToken")));
                    googleOrderDBInfo.setGoogleOrderId(cursor.getString(cursor.getColumnIndex("googleOrderId")));
                    googleOrderDBInfo.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                    infoArrayList.add(googleOrderDBInfo);
                }
                cursor.close();
            }
        }catch (Exception e){
            //出现异常
            Log.e("TAG","err:"+e.getMessage());
        }
        return infoArrayList;
    }

    /**
     * 根据orderId更新订单信息，只写入非空字段
     */
    public void updateOrderIdCount(GoogleOrderDBInfo googleOrderDBInfo){
        // Failures are only logged; the caller gets no result and cannot tell whether a row
        // changed.
        try {
            dataBase = dbHelper.getWritableDatabase(); //获得可写数据库
            ContentValues values = new ContentValues();
            // Null and empty strings are skipped, so this method can fill in fields but never
            // clear them.
            if (!TextUtils.isEmpty(googleOrderDBInfo.getUserName())){
                values.put("userName",googleOrderDBInfo.getUserName());
            }
            if (!TextUtils.isEmpty(googleOrderDBInfo.getOrderId())){
                values.put("orderId",googleOrderDBInfo.getOrderId());
            }
            if (!TextUtils.isEmpty(googleOrderDBInfo.getProductId())){
                values.put("productId",googleOrderDBInfo.getProductId());
            }
            if (!TextUtils.isEmpty(googleOrderDBInfo.getPurchaseData())){
                values.put("purchaseData",googleOrderDBInfo.getPurchaseData());
            }
            if (!TextUtils.isEmpty(googleOrderDBInfo.getDataSignature())){
                values.put("dataSignature",googleOrderDBInfo.getDataSignature());
            }
            if (!TextUtils.isEmpty(googleOrderDBInfo.getPurchaseToken())){
                values.put("purchaseToken",googleOrderDBInfo.getPurchaseToken());
            }
            if (!TextUtils.isEmpty(googleOrderDBInfo.getGoogleOrderId())){
                values.put("googleOrderId",googleOrderDBInfo.getGoogleOrderId());
            }
            // Zero means "not set" here, so a count can be raised or changed but never reset to 0
            // through this method.
            if (googleOrderDBInfo.getCount()!=0) {
                values.put("count", googleOrderDBInfo.getCount());
                Log.i("TAG","更新count:"+googleOrderDBInfo.getCount());
            }
            // Every row whose orderId matches is updated. If all fields were empty and count was
            // 0, values is empty, update throws IllegalArgumentException, and the catch below logs
            // it.
            dataBase.update("payInfo",values,"orderId=?",new String[]{ googleOrderDBInfo.getOrderId() });
            values.clear();
        }catch (Exception e){
            e.printStackTrace();
            Log.e("TAG","update err:"+e.getMessage());
        }
    }

    /**
     * 根据orderId删除订单
     */
    public void deleteByOrderId(String orderId){
        try {
            // A null or empty orderId returns before the database is opened.
            if (TextUtils.isEmpty(orderId)){
                return;
            }
            Log.i("TAG","删除:"+orderId);
            dataBase = dbHelper.getWritableDatabase(); //获得可写数据库
            // orderId is not unique in the schema, so every duplicate row with this orderId is
            // removed together.
            dataBase.delete("payInfo", "orderId=?", new String[]{orderId});
            dataBase.close();
        }catch (Exception e){
            e.printStackTrace();
            Log.e("TAG","err:"+e.getMessage());
        }
    }

}
