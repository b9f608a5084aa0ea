/*
 * Requests customer-service details for a game id on a background LoginTask and reports the
 * outcome through an ActionCallBack. doInBackground turns any failure into ApiException2 carrying
 * a localized text. onResponse maps result code 1 to code 1 with the parsed data, and any other
 * code to code 2 with a message. cancelTask stops the held task while it is unfinished.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.CustomerList;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.lang.reflect.Type;

/**
 * Description:返回客服信息
 */
public class CustomerListControl extends BaseControl2 {

    /**
     * Read when the response arrives, not when the request starts, so a newer load call redirects
     * a pending response to its own callback.
     */
    private ActionCallBack callback;

    public CustomerListControl(Context context) {
        super(context);
    }

    private LoginTask task;

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void loadCustomerList(final String gid, ActionCallBack getCodeCallBack) {
        callback = getCodeCallBack;
        // The task field is replaced without calling cancelTask, so an earlier request still
        // running can finish and report to callback as well.
        task = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The anonymous TypeToken subclass keeps the generic argument, so Gson can
                    // parse ResultWrapper with CustomerList data.
                    Type wrapperz = new TypeToken<ResultWrapper<CustomerList>>() {
                    }.getType();
                    return ServerApi.fetchCustomerServiceInfo(wrapperz, gid);
                } catch (Exception e) {
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_getfaq_fail"));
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
                    // A null or empty server message falls back to the localized failure text.
                    if (TextUtils.isEmpty(message)) {
                        message = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_getfaq_fail");
                    }
                    if (callback != null) {
                        callback.onActionResult(2, message);
                    }
                }
            }

        });
        // From Honeycomb on, execute runs AsyncTasks one at a time, so the shared thread pool lets
        // this request run alongside other tasks.
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }

    }
}
