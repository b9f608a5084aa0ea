/*
 * Sends one request per call to bind or unbind an email and reports the result to an
 * ActionCallBack. bindEmail stores the callback and email in fields, cancels any unfinished
 * earlier task, then starts a BaseAsyncTask whose callback makes the request in doInBackground and
 * handles the outcome in onResponse. Because onResponse reads those fields, a newer call replaces
 * what an earlier running task would report.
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
import com.galroren.layout.util.ToastUtil;

import java.lang.reflect.Type;

/**
 * <pre>
 *     desc   : 绑定邮箱接口
 * </pre>
 */
public class V2BindEmailControl extends BaseControl {

    /**
     * Latest task, kept so cancelTask can reach it.
     */
    private BaseAsyncTask mBaseAsyncTask;
    private ActionCallBack mActionCallBack;
    private String bindEmail;


    public V2BindEmailControl(Context context) {
        super(context);
    }

    /**
     * 开始绑定
     *
     * @param email           邮箱
     * @param code            验证码
     * @param isUnbind        是否解绑
     * @param getCodeCallBack 回调
     */
    public void bindEmail(final String email, final String code, final String isUnbind, ActionCallBack getCodeCallBack) {
        mActionCallBack = getCodeCallBack;
        this.bindEmail = email;
        //取消上一次正在执行的任务
        cancelTask();

        //创建新的任务
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The anonymous TypeToken subclass keeps the response type for Gson, here the
                    // raw ResultWrapper.
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    ResultWrapper baseResponse = RequestApi.bindPhone(type, email, code, isUnbind);
                    return baseResponse;
                } catch (Exception e) {
                    // Any failure becomes an ApiException2 carrying the KvStore string for this
                    // key, and the original exception is dropped.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_bind_success"));
                }
            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                // Code 1 is the success path: the callback gets 1 and the stored email.
                if (code == 1) {
                    ResultWrapper resultWrapper = (ResultWrapper) data;
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(1, bindEmail);
                    }
                } else {
                    // Shows the server message, or the KvStore string when msg is null or empty,
                    // then reports 2 with a null payload.
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_bind_success"), 0);
                    } else {
                        ToastUtil.showToast(mContext, msg, 0);
                    }
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, null);
                    }
                }

            }
        });

        // When hasHoneycomb() is true the task runs on AsyncTask's shared thread pool; otherwise
        // the plain execute() path is used.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }

    }

    /**
     * 取消尚未结束的任务
     */
    public void cancelTask() {
        // Only an existing task that has not reached FINISHED is cancelled, so with no earlier
        // task this does nothing.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
