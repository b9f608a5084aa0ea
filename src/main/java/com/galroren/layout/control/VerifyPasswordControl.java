/*
 * Checks a password code on a background task and reports the code found in the response's AddCode
 * data through an ActionCallBack with result 1. On failure it shows a toast, using the message it
 * received or a localized load-fail text when that message is empty, and reports result 2 with no
 * payload. Each call stores the new callback and cancels the previous unfinished task before
 * starting a fresh one.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.AddCode;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

public class VerifyPasswordControl extends BaseControl {

    public VerifyPasswordControl(Context context) {
        super(context);
    }

    private BaseAsyncTask verifyPassInfoTask;
    private ActionCallBack mActionCallBack;

    public void verifyPass(ActionCallBack actionCallBack, final String password_code) {
        mActionCallBack = actionCallBack;
        cancelUserInfoTask();
        verifyPassInfoTask = new BaseAsyncTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The TypeToken captures the generic ResultWrapper<AddCode> type at runtime so
                    // getVerifyInfo receives the full parameterized type.
                    Type type = new TypeToken<ResultWrapper<AddCode>>() {
                    }.getType();
                    ResultWrapper<AddCode> baseResponse = RequestApi.getVerifyInfo(type, password_code);
                    return baseResponse;
                } catch (Exception e) {
                    // Any exception from the request is rethrown as ApiException2 with the
                    // localized load-fail text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_tip_load_fail"));
                }
            }

            @Override
            public void onResponse(int resultCode, String msg, Object result) {
                if (resultCode == 1) {
                    ResultWrapper<AddCode> resultVo = (ResultWrapper<AddCode>) result;
                    // The caller receives only the code value from the AddCode data, not the
                    // wrapper itself.
                    mActionCallBack.onActionResult(1, resultVo.getData().getCode());
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_tip_load_fail"), 0);
                    } else {
                        ToastUtil.showToast(mContext, msg, 0);
                    }

                    // The error text reaches the user through the toast, so the callback gets null
                    // for code 2 rather than the message.
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, null);
                    }
                }
            }
        });
        if (TelephoneUtil.hasHoneycomb()) {
            // Each call creates its own cached thread pool instead of using AsyncTask's shared
            // pool; when hasHoneycomb() is false, execute() is used.
            verifyPassInfoTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            verifyPassInfoTask.execute();
        }
    }

    /**
     * Cancels only a task that exists and has not finished, so calling it before any request or
     * after completion does nothing.
     */
    public void cancelUserInfoTask() {
        if (verifyPassInfoTask != null && verifyPassInfoTask.getStatus() != AsyncTask.Status.FINISHED)
            verifyPassInfoTask.onCancel();
    }


}
