/*
 * Submits a feedback entry (query type, text, picture list, zone, role, email) to the server in
 * the background and reports the result through ActionCallBack. addFeedback stores the callback,
 * cancels any unfinished task, then runs RequestApi.addFeedback off the main thread. onResponse
 * maps code 1 to onActionResult(1, null) and any other code to onActionResult(2, msg).
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.FaqInfoList;
import com.galroren.layout.bean.PictrueInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 联系客服
 */
public class AddFeedbackListControl extends BaseControl {
    private BaseAsyncTask mBaseAsyncTask;
    /**
     * Read in onResponse at response time rather than captured per call, so it names the callback
     * of the latest addFeedback call.
     */
    private ActionCallBack mActionCallBack;

    public AddFeedbackListControl(Context context) {
        super(context);
    }

    /**
     * 添加反馈
     */
    public void addFeedback(String queryType, String content, ArrayList<PictrueInfo> pictrueInfoList, String user_zone, String user_role, String user_email, ActionCallBack actionCallBack) {
        mActionCallBack = actionCallBack;
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                ResultWrapper<FaqInfoList> baseResponse;
                try {
                    // The TypeToken asks RequestApi for a ResultWrapper whose payload type is
                    // FaqInfoList.
                    Type type = new TypeToken<ResultWrapper<FaqInfoList>>() {
                    }.getType();
                    baseResponse = RequestApi.addFeedback(type, queryType, content, pictrueInfoList, user_zone, user_role, user_email);
                    return baseResponse;
                } catch (Exception exception) {
                    // The stack trace is printed before the failure is replaced by ApiException2
                    // with the KvStore upload-failure text.
                    exception.printStackTrace();
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_feedback_upload_fail"));
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                if (code == 1) {
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(1, null);
                    }
                } else {
                    if (mActionCallBack != null) {
                        // No toast is shown here; the server message is passed to the caller,
                        // which decides how to display it.
                        mActionCallBack.onActionResult(2, msg);
                    }
                }
            }
        });
        // Parallel AsyncTask pool when hasHoneycomb is true, plain execute() otherwise.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    /**
     * Does nothing when no task exists or the last one has FINISHED; otherwise asks it to stop
     * through onCancel.
     */
    public void cancelTask() {
        if (null != mBaseAsyncTask && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED)
            mBaseAsyncTask.onCancel();
    }
}
