/*
 * Fetches a pushed top message in the background and shows it in a float window. getPushMessage
 * cancels any unfinished earlier task and starts a BaseAsyncTask that calls
 * RequestApi.getPushMessage. Its onResponse drops the result entirely unless YLGame reports a
 * logged-in user. On success, the float view appears only when the data has non-empty top content,
 * and the callback is not called. On failure, the callback gets code 2 with null.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.TopContentInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.manager.FloatWindowManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

public class GetPushMessageControl extends BaseControl {

    /**
     * The current push-message request for this instance.
     */
    private BaseAsyncTask mBaseAsyncTask;
    private ActionCallBack mActionCallBack;

    public GetPushMessageControl(Context context) {
        super(context);
    }

    public void getPushMessage(ActionCallBack getCodeCallBack) {
        // May be null, as when GetNoticeInfoControl starts this request; then failures are silent.
        mActionCallBack = getCodeCallBack;
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The anonymous TypeToken keeps ResultWrapper<TopContentInfo> intact for
                    // RequestApi.
                    Type type = new TypeToken<ResultWrapper<TopContentInfo>>() {
                    }.getType();
                    ResultWrapper<TopContentInfo> baseResponse = RequestApi.getPushMessage(type);
                    return baseResponse;
                } catch (Exception e) {
                    // Every exception is reported with the stored get-message-fail text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_getmsg_fail"));
                }
            }

            @Override
            public void onResponse(int errCode, String message, Object response) {
                // Checked when the response arrives, so a user who logs out during the request
                // sees neither the view nor a callback.
                if (!YLGame.isLogin()) {
                    return;
                }

                if (errCode == 1) {
                    ResultWrapper<TopContentInfo> resultVo = (ResultWrapper<TopContentInfo>) response;
                    // Both checks are needed: a null data object or an empty or null top content
                    // means nothing is shown.
                    if (resultVo.getData() != null && !TextUtils.isEmpty(resultVo.getData().getTopContent())) {
                        FloatWindowManager.getInstance().showTopWarnFloatView(mContext, resultVo.getData());
                    }
                } else {
                    // Only the failure path notifies the callback; a success, shown or not,
                    // produces no callback at all.
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, null);
                    }

                }
            }

            @Override
            public void onPreExecute() {

            }
        });
        // executeOnExecutor is available only from API 11; there the shared pool runs this task in
        // parallel with others.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    new Void[0]);
        } else {
            mBaseAsyncTask.execute(new Void[0]);
        }
    }

    public void cancelTask() {
        // Cancels only a task that exists and is not finished.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
