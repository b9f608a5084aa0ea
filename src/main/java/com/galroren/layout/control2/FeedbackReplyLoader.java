/*
 * Submits a reply to a feedback question and reports the outcome through an ActionCallBack.
 * replyFeedback stores the callback and cancels any unfinished previous request. It then runs a
 * LoginTask whose background step calls ServerApi.answerFeedback with the question id and reply
 * text. Its response step maps the result code to action type 1 or 2.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.bean.FaqInfoList;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

/**
 * Class: 问题回复提交
 */
public class FeedbackReplyLoader extends BaseControl2 {
    /**
     * The latest request only. cancelTask checks the status of this one.
     */
    private LoginTask task;

    /**
     * 请求回调
     */
    private ActionCallBack callback;

    public FeedbackReplyLoader(Context context) {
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
     * 请求提交反馈回复
     */
    public void replyFeedback(final String quesItemId, final String reply, ActionCallBack actionCallBack) {
        // onResponse reads the callback from this field rather than capturing it. A later call
        // therefore redirects any response that still arrives to the newer callback.
        callback = actionCallBack;
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {


            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The question id and reply text are passed through unchanged, and the reply
                    // is parsed as a ResultWrapper of FaqInfoList.
                    Object json = ServerApi.answerFeedback(
                            new TypeToken<ResultWrapper<FaqInfoList>>() {
                            }.getType(),
                            quesItemId, reply
                    );
                    return json;
                } catch (Exception e) {
                    // Failures inside the call become an ApiException2 with the KvStore message
                    // for this key.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext,
                            "galroren_java_control_feedback_reply_fail"));
                }
            }

            @Override
            public void onResponse(int resultCode, String errorMsg, Object result) {
                // Code 1 maps to action type 1 with a null payload. Any other code maps to 2 with
                // the server's error message, which may itself be null or empty.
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
        // On newer platforms this uses the shared thread pool, so the request does not wait behind
        // other serial tasks.
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }
}
