/*
 * Loads one MessageInfoBean by int id on a background LoginTask and reports to an ActionCallBack.
 * loadMessageInfo stores the callback, cancels an unfinished previous task, then builds and starts
 * a new one. On result code 1 the parsed message, possibly null, goes to the callback with code 1.
 * On any other code the class itself shows a short bottom toast with the server message or a
 * localized fallback, then reports code 2 with null, so callers do not get the error text.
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
import com.galroren.layout.bean.MessageInfoBean;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;

import java.lang.reflect.Type;

/**
 * Description:返回消息信息
 */
public class MessageInfoControl extends BaseControl2 {

    /**
     * Read at response time, so a newer call changes the callback a pending response reaches.
     */
    private ActionCallBack callback;

    public MessageInfoControl(Context context) {
        super(context);
    }

    private LoginTask task;

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void loadMessageInfo(final int id, ActionCallBack getCodeCallBack) {
        callback = getCodeCallBack;
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The TypeToken subclass preserves MessageInfoBean as the generic argument for
                    // Gson.
                    Type wrapperz = new TypeToken<ResultWrapper<MessageInfoBean>>() {
                    }.getType();
                    return ServerApi.fetchArticleMessage3(wrapperz, id);
                } catch (Exception e) {
                    // Parse and network failures alike become ApiException2 with the localized
                    // text stored under this key, and the cause is dropped.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_msginfo_fail"));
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
                    // TextUtils.isEmpty treats null and empty server messages alike, and both lead
                    // to the localized toast.
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil2.showBottomToastWithDuration(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_msginfo_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil2.showBottomToastWithDuration(mContext, message, Toast.LENGTH_SHORT);
                    }
                    if (callback != null) {
                        callback.onActionResult(2, null);
                    }
                }
            }

        });
        // The shared thread pool lets this request run alongside other tasks where execute is
        // serial.
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }

    }
}
