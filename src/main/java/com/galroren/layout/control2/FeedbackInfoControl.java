/*
 * Fetches a single RecordInfo by id on a background LoginTask and reports it to an ActionCallBack.
 * loadRecordInfo stores the callback, cancels any unfinished previous task and starts a new one.
 * onResponse sends code 1 with non-null data. It sends code 2 with null for an empty payload, and
 * code 2 with the server message for any other result code.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.RecordInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.lang.reflect.Type;

/**
 * Description:返回人工答复内容
 */
public class FeedbackInfoControl extends BaseControl2 {

    /**
     * Read at response time, so a later call changes which callback a pending response reaches.
     */
    private ActionCallBack callback;

    public FeedbackInfoControl(Context context) {
        super(context);
    }

    private LoginTask task;

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void loadRecordInfo(final String id, ActionCallBack getCodeCallBack) {
        callback = getCodeCallBack;
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The TypeToken subclass preserves RecordInfo as the generic argument so Gson
                    // can fill ResultWrapper.
                    Type wrapperz = new TypeToken<ResultWrapper<RecordInfo>>() {
                    }.getType();
                    return ServerApi.fetchFeedback(wrapperz, id);
                } catch (Exception e) {
                    // Every exception becomes ApiException2 with the localized text under this
                    // key, and the original cause is not kept.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_getfeedback_fail"));
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int resultCode, String message, Object value) {
                if (resultCode == 1) {
                    ResultWrapper wrapper = (ResultWrapper) value;

                    if (wrapper.getData() != null) {
                        if (callback != null) {
                            callback.onActionResult(1, wrapper.getData());
                        }

                    } else {
                        if (callback != null) {
                            // An empty payload still counts as failure, with no message attached.
                            callback.onActionResult(2, null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onActionResult(2, message);
                    }
                }
            }
        });
        // The shared pool lets this task run in parallel on releases where execute is serial.
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }

    }
}
