/*
 * Submits a new feedback entry to the server: user id, text, picture list, contact, question type
 * and game name. The outcome goes to an ActionCallBack. uploadFeedback stores the callback and
 * cancels any unfinished earlier upload. It then runs a LoginTask that calls ServerApi.addFeedback
 * in the background. When the response arrives, result code 1 becomes action type 1 and anything
 * else becomes action type 2 with the error message.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.bean.FaqInfoList;
import com.galroren.layout.bean.PictrueInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.util.ArrayList;

/**
 * Class: 反馈提交
 */
public class FeedbackUploader extends BaseControl2 {
    /**
     * The latest upload only. cancelTask acts on this instance.
     */
    private LoginTask task;
    /**
     * 请求回调
     */
    private ActionCallBack callback;

    public FeedbackUploader(Context context) {
        super(context);
    }

    /**
     * 取消请求
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    /**
     * 请求提交反馈
     */
    public void uploadFeedback(final String userId, final String content,
                               final ArrayList<PictrueInfo> pictures,final String contact, final String questionType,final String gameName,
                               ActionCallBack actionCallBack) {
        // The callback is read from this field when the response arrives, so the most recent
        // call's callback receives it.
        callback = actionCallBack;
        // Any unfinished earlier upload is cancelled before the new task replaces the field.
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // All six inputs are captured when the task is built and passed in this order
                    // only once the background step runs. This includes the same picture list
                    // reference.
                    Object json = ServerApi.addFeedback(
                            new TypeToken<ResultWrapper<FaqInfoList>>() {
                            }.getType(),
                            userId, content, pictures,contact,questionType,gameName);
                    return json;
                } catch (Exception e) {
                    // Any exception is rethrown as an ApiException2 with the KvStore text for this
                    // key, which then reaches onResponse as a failure.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext,
                            "galroren_java_control_feedback_upload_fail"));
                }
            }

            @Override
            public void onResponse(int resultCode, String errorMsg, Object result) {
                // Success yields action type 1 with null. Failure yields 2 with the server
                // message, which may be empty.
                if (resultCode == 1) {
                    if (callback != null) {
                        callback.onActionResult(1, null);
                    }
                } else {
                    if (callback != null) {
                        callback.onActionResult(2, errorMsg);
                    }
                }
            }
        });
        // Newer platforms run the upload on the shared thread pool. Older ones use plain
        // execute().
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }
}
