/*
 * Submits an int id to the random gift draw on a background LoginTask, expects a String payload,
 * and reports to an ActionCallBack. redeemCode stores the callback, cancels any unfinished earlier
 * task, then starts a new one. On result code 1 the string result goes to the callback with code
 * 1. For other codes this class shows a short bottom toast with the server message or a localized
 * fallback, then sends code 2 with null, so callers only learn that the draw failed.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;

import java.lang.reflect.Type;

/**
 * Description:返回礼包领取结果
 */
public class RedeemCodeControl extends BaseControl2 {

    /**
     * Read when the response arrives, so the latest redeemCode call decides which callback hears
     * the result.
     */
    private ActionCallBack callback;

    public RedeemCodeControl(Context context) {
        super(context);
    }

    private LoginTask task;

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void redeemCode(final int id, ActionCallBack getCodeCallBack) {
        callback = getCodeCallBack;
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // ResultWrapper<String> makes Gson parse the payload as a plain string.
                    Type wrapperz = new TypeToken<ResultWrapper<String>>() {
                    }.getType();
                    return ServerApi.drawRandomGift(wrapperz, id);
                } catch (Exception e) {
                    // Any exception becomes ApiException2 with the localized text under this key.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_tao_fail"));
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int resultCode, String message, Object value) {
                if (resultCode == 1) {
                    ResultWrapper wrapper = (ResultWrapper) value;

                    if (callback != null) {
                        callback.onActionResult(1, wrapper.getData());
                    }
                } else {
                    // The toast carries the only failure text. An empty or null server message is
                    // replaced by the localized key's text.
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil2.showBottomToastWithDuration(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_tao_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil2.showBottomToastWithDuration(mContext, message, Toast.LENGTH_SHORT);
                    }
                    if (callback != null) {
                        callback.onActionResult(2, null);
                    }
                }
            }

        });
        // On Honeycomb and later, the shared thread pool avoids queuing behind serially executed
        // tasks.
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }

    }
}
