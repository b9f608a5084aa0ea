/*
 * Sends a real name and identity card number for verification on a background task and reports the
 * outcome through an ActionCallBack. Success gives code 1 with no payload, and failure gives code
 * 2 with an error message. The callback is kept in a field and read only when the response
 * arrives, so a newer call replaces the receiver of any task still pending. Each call also cancels
 * the previous unfinished task before starting its own.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

public class V2VerifyControl extends BaseControl{

    public V2VerifyControl(Context context) {
        super(context);
    }

    private ActionCallBack mActionCallBack;
    private BaseAsyncTask mBaseAsyncTask;

    public void changePasdv2(ActionCallBack actionCallBack, final String realName,final String identityCard) {
        mActionCallBack = actionCallBack;
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The TypeToken builds the generic ResultWrapper<String> type at runtime,
                    // which a plain class literal cannot express, and hands it to verifyV2.
                    Type type = new TypeToken<ResultWrapper<String>>() {
                    }.getType();
                    ResultWrapper<String> baseResponse = RequestApi.verifyV2(type,realName,identityCard);
                    return baseResponse;
                } catch (Exception e) {
                    // Any exception from the request is logged and rethrown as ApiException2
                    // carrying the localized verify-fail text.
                    e.printStackTrace();
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_verify_fail"));
                }
            }

            @Override
            public void onResponse(int resultCode, String msg, Object result) {


                // Success reports code 1 with null; the wrapper's contents are not passed on to
                // the caller.
                if (resultCode == 1) {
                    ResultWrapper resultVo = (ResultWrapper) result;
                    mActionCallBack.onActionResult(1, null);
                } else {
                    // An empty or null msg is replaced with the same localized verify-fail text
                    // before being reported with code 2.
                    if (TextUtils.isEmpty(msg)) {
                        msg = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_verify_fail");
                    }

                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, msg);
                    }
                }
            }
        });

        // When hasHoneycomb() is true, the task runs on AsyncTask's shared thread pool; otherwise
        // it uses execute().
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
