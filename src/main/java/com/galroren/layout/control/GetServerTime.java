/*
 * Fetches the server time on a background task and reports it through an ActionCallBack.
 * getServerTime first cancels any unfinished earlier task held in mBaseAsyncTask. It then builds a
 * BaseAsyncTask whose doInBackground calls RequestApi.getServerTime and whose onResponse turns the
 * outcome into code 1 with the ServerTimeInfo data, or code 2 with an error message. On failure,
 * an empty message is replaced with a localized default looked up through KvStore.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.ServerTimeInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

public class GetServerTime extends BaseControl {
    /**
     * Replaced on every getServerTime call; cancelTask reads it to stop the latest task if that
     * task has not finished.
     */
    private BaseAsyncTask mBaseAsyncTask;

    public GetServerTime(Context mContext) {
        super(mContext);
    }

    public void getServerTime(ActionCallBack callBack) {
        // Stops the previous unfinished task before the field is overwritten, since after that it
        // could no longer be reached to cancel.
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The anonymous TypeToken subclass keeps the generic type
                    // ResultWrapper<ServerTimeInfo> at runtime, so the request layer can
                    // deserialize the nested data field.
                    Type type = new TypeToken<ResultWrapper<ServerTimeInfo>>() {
                    }.getType();
                    ResultWrapper<ServerTimeInfo> baseResponse = RequestApi.getServerTime(type);
                    return baseResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(
                            mContext, "galroren_java_control_getServerTime_fail"));
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int state, String msg, Object vo) {
                // State 1 counts as success; the wrapper's data object, not the wrapper itself,
                // goes to the callback with code 1.
                if (state == 1) {
                    ResultWrapper<ServerTimeInfo> content = (ResultWrapper<ServerTimeInfo>) vo;
                    callBack.onActionResult(1, content.getData());
                } else {
                    // An empty or null message is replaced with the localized default, so code 2
                    // is reported with readable text.
                    if (TextUtils.isEmpty(msg)) {
                        msg = KvStore.getInstance().getStringOrResource(mContext,
                                "galroren_java_control_getServerTime_fail");
                    }
                    if (callBack != null) {
                        callBack.onActionResult(2,
                                msg);

                    }
                }

            }
        });
        // Where hasHoneycomb holds, each call runs on a newly created cached thread pool instead
        // of the default executor, so this request is not queued behind other AsyncTasks.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[]{});
        } else {
            mBaseAsyncTask.execute(new Void[]{});
        }
    }

    /**
     * Only a task that exists and has not reached FINISHED is cancelled; with nothing running,
     * this does nothing.
     */
    public void cancelTask() {
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
