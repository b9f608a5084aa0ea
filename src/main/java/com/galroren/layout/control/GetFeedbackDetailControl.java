/*
 * Retrieves one feedback record as a RecordInfo by its id through RequestApi.getFeedbackDetail and
 * passes it to an ActionCallBack. getFeedbackDetail stores the callback, cancels any unfinished
 * earlier task, then starts a BaseAsyncTask. The task's onResponse reports code 1 only with
 * non-null data. A success code with no data becomes code 2 with null, and a failure code becomes
 * code 2 with the server message.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.RecordInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

public class GetFeedbackDetailControl extends BaseControl {
    private ActionCallBack mActionCallBack;
    private BaseAsyncTask mBaseAsyncTask;

    public GetFeedbackDetailControl(Context mContext) {
        super(mContext);

    }

    /**
     * id is captured by the anonymous RequestCallBack and sent unchanged. It is neither validated
     * nor trimmed here.
     */
    public void getFeedbackDetail(final String id, final ActionCallBack callBack) {
        mActionCallBack = callBack;
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<ResultWrapper<RecordInfo>>() {

                    }.getType();
                    ResultWrapper<RecordInfo> baseResponse = RequestApi.getFeedbackDetail(type, id);
                    return baseResponse;
                } catch (Exception e) {
                    // Request and parsing failures are wrapped in ApiException2 with the text
                    // KvStore returns for the feedback failure key.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_getfeedback_fail"));
                }

            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                // On code 1, getData() is checked so that listeners never see code 1 with a null
                // record from this path.
                if (code == 1) {
                    ResultWrapper<RecordInfo> content = (ResultWrapper<RecordInfo>) data;
                    if (content.getData() != null) {
                        if (mActionCallBack != null)
                            mActionCallBack.onActionResult(1, content.getData());
                    } else {
                        if (mActionCallBack != null)
                            mActionCallBack.onActionResult(2, null);
                    }

                } else {
                    // The server's msg is forwarded as is, without a fallback, so it may be null
                    // or "".
                    if (mActionCallBack != null)
                        mActionCallBack.onActionResult(2, msg);
                }

            }
        });
        // When hasHoneycomb() is true the thread-pool executor is used. Otherwise execute() is
        // called.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        // Only an existing task that has not FINISHED is cancelled.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }

}
