/*
 * Loads one page of activity entries from the server on a background task and reports the outcome
 * through an ActionCallBack. fetchActivityList stores the callback, cancels any unfinished earlier
 * request, then starts a LoginTask. Its doInBackground calls ServerApi with the page number and
 * page size. Its onResponse turns the result into code 1 with the page data, or code 2 with an
 * error message. Only the latest request is kept in the task field.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.bean.HDList;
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

public class ActivityListTask extends BaseControl2 {
    private LoginTask task;
    private ActionCallBack callback;

    public ActivityListTask(Context mContext) {
        super(mContext);
    }

    /**
     * Only an existing, unfinished task gets cancelRequest, so calling this before any fetch, or
     * after the last one finished, does nothing.
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void fetchActivityList(final int pageNum, final int pageSize, ActionCallBack getKeyCallBack) {
        // The anonymous callback reads this field when the response arrives, so it reports to
        // whichever callback the most recent call stored.
        this.callback = getKeyCallBack;
        cancelTask();
        task = new LoginTask(mContext,new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {

                try {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // ResultWrapper<HDList> at runtime so the response can be parsed into it.
                    Type type = new TypeToken<ResultWrapper<HDList>>(){}.getType();
                    return ServerApi.getActivityList(type,pageNum,pageSize);

                } catch (Exception e) {
                    // Any exception, whatever its cause, is replaced by one localized failure
                    // message; the original exception is not passed on.
                    throw new ApiException2(KvStore.getInstance().getString(mContext, "galroren_java_control_gethuodong_fail"));
                }
            }


            @Override
            public void onResponse(int state, String errMsg, Object data) {
                if (state == 1) {
                    ResultWrapper<HDList> result = (ResultWrapper<HDList>) data;
                    callback.onActionResult(1, result.getData());
                } else {
                    // A null or empty errMsg falls back to the same localized text that
                    // doInBackground uses.
                    if (TextUtils.isEmpty(errMsg))
                        errMsg = KvStore.getInstance().getString(mContext, "galroren_java_control_gethuodong_fail");

                    if (callback != null) {
                        callback.onActionResult(2, errMsg);
                    }
                }
            }
        });
        // The device check chooses between the shared thread pool executor and plain execute();
        // either way this call starts the new task once.
        if (DeviceUtil2.useThreadPoolExecutor())
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }
}
