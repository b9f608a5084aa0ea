/*
 * Asks the server to mark all messages as read and reports only success or failure to an
 * ActionCallBack. readAllMsg cancels an unfinished earlier task, then runs a BaseAsyncTask that
 * calls RequestApi.readAllMsg with no arguments. On status 1 the callback gets code 1 with null,
 * because the response body is not passed on. Otherwise it gets code 2 with an error string.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

/**
 * 已读全部消息业务逻辑控制
 */
public class V2ReadAllMsgControl extends BaseControl {
    private BaseAsyncTask mBaseAsyncTask;
    private ActionCallBack mActionCallBack;

    public V2ReadAllMsgControl(Context context) {
        super(context);
    }

    /**
     * Repeated calls cancel the pending request and keep only the newest callback.
     */
    public void readAllMsg(ActionCallBack callBack) {
        this.mActionCallBack = callBack;
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(this.mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<ResultWrapper<String>>() {
                    }.getType();
                    ResultWrapper<String> baseResponse = RequestApi.readAllMsg(type);
                    return baseResponse;
                } catch (Exception e) {
                    // The stack trace is printed so the cause stays visible after the exception is
                    // replaced by an ApiException2 with the localized read-all failure text.
                    e.printStackTrace();
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_read_all_fail"));
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(int statusCode, String statusMsg, Object data) {
                if (statusCode == 1) {
                    ResultWrapper<String> resultVo = (ResultWrapper<String>) data;
                    if (mActionCallBack != null) {
                        // Passes null rather than resultVo.getData(), so callers learn only that
                        // the request succeeded.
                        mActionCallBack.onActionResult(1, null);
                    }
                } else {
                    // A null or empty statusMsg becomes the localized read-all failure string
                    // before the callback receives code 2.
                    if (TextUtils.isEmpty(statusMsg)) {
                        statusMsg = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_read_all_fail");
                    }
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, statusMsg);
                    }
                }
            }

        });
        // hasHoneycomb() selects the shared thread pool, so this runs in parallel with other
        // AsyncTasks; otherwise plain execute() is used.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }

}
