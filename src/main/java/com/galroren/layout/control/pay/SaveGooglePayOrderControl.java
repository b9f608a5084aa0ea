/*
 * Sends a Google order record (gear mark, order number and Google order id) to the server in a
 * background task. It reports code 1 with "SUCCESS" or code 2 with the error message, and each
 * call cancels the instance's previous unfinished task.
 */
package com.galroren.layout.control.pay;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

/**
 * 保存Google支付订单
 */
public class SaveGooglePayOrderControl extends BaseControl {

    private BaseAsyncTask mBaseAsyncTask;

    public SaveGooglePayOrderControl(Context context) {
        super(context);
    }

    /**
     * The success path calls callBack without a null check, so a callback is required whenever the
     * request can succeed.
     */
    public void saveGoogleOrder(final String gearMark, final String order,final String googleOrderId,final ActionCallBack callBack){
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<ResultWrapper<String>>() {
                    }.getType();
                    ResultWrapper<String> baseResponse =
                            RequestApi.saveGooglePayOrder(type,gearMark,order,googleOrderId);
                    return baseResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    // The cause is only printed; the callback sees the fixed message through the
                    // failure path.
                    throw new ApiException2("Google billing err");
                }
            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                if (code == 1) {
                    // The server payload is not read, so any code-1 response counts as saved.
                    ResultWrapper baseResponse = (ResultWrapper<String>) data;
                    callBack.onActionResult(1, "SUCCESS");
                } else {
                    if (callBack != null)
                        callBack.onActionResult(2, msg);
                }
            }
        });

        // On Honeycomb and later, uses the shared thread pool so the save is not queued behind
        // other AsyncTasks on the serial executor.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    /**
     * Does nothing when no task exists yet or the last one has finished.
     */
    public void cancelTask(){
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED)
            mBaseAsyncTask.onCancel();
    }
}
