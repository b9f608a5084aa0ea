/*
 * Loads one page of payment records for a key from the server on a background task and hands the
 * result to an ActionCallBack. fetchPayRecords stores the callback, cancels an unfinished earlier
 * request, then starts a LoginTask. Its doInBackground passes the key, page number and size to
 * ServerApi. Its onResponse reports code 1 with the PayRecordList, or code 2 with an error
 * message.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.bean.PayRecordList;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.lang.reflect.Type;

public class PayRecordTask extends BaseControl2 {
    private LoginTask task;
    /**
     * The response handler reads this field on delivery, so the latest fetchPayRecords callback
     * receives the result.
     */
    private ActionCallBack callback;

    public PayRecordTask(Context mContext) {
        super(mContext);
    }

    /**
     * Only unfinished tasks are cancelled; a null or finished task is ignored.
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void fetchPayRecords(final String key,final int pageNum, final int pageSize, ActionCallBack getKeyCallBack) {
        this.callback = getKeyCallBack;
        cancelTask();
        task = new LoginTask(mContext,new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {

                try {
                    // TypeToken keeps the generic type ResultWrapper<PayRecordList> available at
                    // runtime for parsing.
                    Type type = new TypeToken<ResultWrapper<PayRecordList>>(){}.getType();
                    return ServerApi.getPayRecords(type,key,pageNum,pageSize);

                } catch (Exception e) {
                    // This uses a different localized key from the empty-message fallback in
                    // onResponse, so the two failure paths can show different text.
                    throw new ApiException2(KvStore.getInstance().getString(mContext, "galroren_layout_view_errdata_lable"));
                }
            }


            @Override
            public void onResponse(int state, String errMsg, Object data) {
                if (state == 1) {
                    ResultWrapper<PayRecordList> result = (ResultWrapper<PayRecordList>) data;
                    // When no callback was given, the records are fetched and then discarded.
                    if (callback != null) {
                        callback.onActionResult(1, result.getData());//参数1表示成功，参数2为数据列表
                    }
                } else {
                    // If the failure carries no message, the localized record-failure text is sent
                    // instead.
                    if (TextUtils.isEmpty(errMsg))
                        errMsg = KvStore.getInstance().getString(mContext, "galroren_java_control_getrecord_fail");

                    if (callback != null) {
                        callback.onActionResult(2, errMsg);
                    }
                }
            }
        });
        // The device check picks the thread pool or plain execute() for this run.
        if (DeviceUtil2.useThreadPoolExecutor())
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }
}
