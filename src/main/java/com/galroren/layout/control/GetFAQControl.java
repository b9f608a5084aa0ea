/*
 * Loads a CustomerList for a user name through RequestApi.getCustomerList on a background task and
 * forwards it to an ActionCallBack. getCustomerQaList stores the callback and a newly built task
 * in fields, then starts the task. cancelTask can stop that task while it is still running.
 * Success reports code 1 with the data. Any other outcome reports code 2 with the server message
 * or a stored fallback text.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.CustomerList;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

public class GetFAQControl extends BaseControl {
    private ActionCallBack mActionCallBack;
    private BaseAsyncTask mBaseAsyncTask;

    public GetFAQControl(Context mContext) {
        super(mContext);
    }

    /**
     * getCustomerQaList does not call cancelTask first, so an earlier task keeps running, and its
     * onResponse uses whatever callback the field holds when it completes.
     */
    public void getCustomerQaList(String userName, final ActionCallBack callBack) {
        mActionCallBack = callBack;
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<ResultWrapper<CustomerList>>() {

                    }.getType();
                    // userName is not declared final, but the anonymous class captures it, so it
                    // must stay effectively final: reassigning it in this method would stop the
                    // code compiling.
                    ResultWrapper<CustomerList> resultWrapper = RequestApi.getCustomerList(type, userName);
                    return resultWrapper;
                } catch (Exception e) {
                    // Uses the same key as the fallback in onResponse, so an exception and an
                    // empty server message produce the same text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_getfaq_fail"));
                }

            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                // Code 1 forwards resultVo.getData() without a null check.
                if (code == 1) {
                    ResultWrapper<CustomerList> resultVo = (ResultWrapper<CustomerList>) data;
                    if (mActionCallBack != null)
                        mActionCallBack.onActionResult(1, resultVo.getData());
                } else {
                    // Covers both null and "", so code 2 is sent with either the server message or
                    // the stored text.
                    if (TextUtils.isEmpty(msg)) {
                        msg = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_getfaq_fail");
                    }
                    if (mActionCallBack != null)
                        mActionCallBack.onActionResult(2, msg);
                }

            }
        });
        // Uses the thread-pool executor when hasHoneycomb() is true and execute() otherwise.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        // Cancels only a task that exists and has not FINISHED.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }

}
