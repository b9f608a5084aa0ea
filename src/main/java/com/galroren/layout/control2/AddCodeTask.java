/*
 * Requests a code for the given account name in the background and hands the code from the
 * response to the caller's callback. getAddCode stores the callback in a field, cancels any
 * unfinished earlier task, then starts a LoginTask that calls ServerApi.verifyCancellation. On
 * state 1 it reports result 1 with the code; otherwise it toasts an error and reports result 2
 * with null. Since onResponse reads the stored field, the response goes to the callback of the
 * latest call.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.bean.AddCode;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;

import java.util.concurrent.Executors;

/**
 * 获取验证码
 */
public class AddCodeTask extends BaseControl2 {

    /**
     * The most recent request, kept so a new getAddCode call or an outside caller can cancel it
     * through cancelTask; null before the first call.
     */
    private LoginTask task;
    private ActionCallBack callBack;

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public AddCodeTask(Context context) {
        super(context);
    }

    /**
     * 获取验证码
     * */
    public void getAddCode(final ActionCallBack actionCallBack, final String accountName) {
        // Stored before cancelTask so that any response still arriving is routed to this newest
        // callback.
        callBack = actionCallBack;

        cancelTask();

        task = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {

                try {
                    return ServerApi.verifyCancellation(
                            new TypeToken<ResultWrapper<AddCode>>() {
                            }.getType(), accountName);
                } catch (Exception e) {
                    // Request or parsing failures all become ApiException2 with the localized
                    // load-fail text, so the original exception is not passed on.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_tip_load_fail"));
                }
            }

            @Override
            public void onResponse(int state, String errorString, Object result) {
                if (state == 1) {
                    ResultWrapper<AddCode> bean = (ResultWrapper<AddCode>) result;
                    // The result is cast to the same ResultWrapper<AddCode> type passed to
                    // verifyCancellation, and only the code from its data reaches the callback.
                    callBack.onActionResult(1, bean.getData().getCode());
                } else {
                    // 失败
                    if (TextUtils.isEmpty(errorString)) {
                        // The fallback text is looked up inline, so errorString itself stays empty
                        // in this case.
                        ToastUtil2.showBottomToastWithDuration(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_tip_load_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil2.showBottomToastWithDuration(mContext, errorString, Toast.LENGTH_SHORT);
                    }
                    if (callBack != null) {
                        callBack.onActionResult(2, null);
                    }
                }
            }
        });

        // On devices where isHoneycombOrLater holds, each call creates its own cached thread pool
        // to run the task; otherwise execute() is used.
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            task.execute();
        }
    }
}
