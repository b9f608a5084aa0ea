/*
 * Sends one request per call to bind or unbind a phone number, with its area code and an
 * ignore-code flag, and reports the result to an ActionCallBack. bindPhone stores the callback,
 * cancels any unfinished earlier task, then starts a BaseAsyncTask that calls
 * RequestApi.bindPhone2 in doInBackground and handles the outcome in onResponse. The callback is
 * read from the field when the response arrives, so a newer call redirects the report of an
 * earlier task.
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
 *     desc   : 绑定手机接口
 * </pre>
 */
public class V2BindPhoneControl extends BaseControl {

    /**
     * Latest task, kept so cancelTask can reach it, and replaced on every bindPhone call.
     */
    private BaseAsyncTask mBaseAsyncTask;
    private ActionCallBack mActionCallBack;
    private String bindEmail;


    public V2BindPhoneControl(Context context) {
        super(context);
    }

    /**
     * 开始绑定
     *
     * @param mobile             手机号
     * @param code               验证码
     * @param isUnbind           是否解绑
     * @param ignore_code        是否忽略验证码
     * @param mobile_nation_code 区号
     * @param getCodeCallBack    回调
     */
    public void bindPhone(final String mobile, final String code, final String isUnbind, final String ignore_code, final String mobile_nation_code, ActionCallBack getCodeCallBack) {
        mActionCallBack = getCodeCallBack;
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
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    // All five strings are passed through unchanged, as final parameters captured
                    // by the anonymous callback.
                    ResultWrapper baseResponse = RequestApi.bindPhone2(type, mobile, code, isUnbind, ignore_code, mobile_nation_code);
                    return baseResponse;
                } catch (Exception e) {
                    // Any failure becomes an ApiException2 with the KvStore string for this key,
                    // and the cause is dropped.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_bind_success"));
                }
            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                // Code 1 is the success path and reports result 1.
                if (code == 1) {
                    ResultWrapper resultWrapper = (ResultWrapper) data;
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(1, bindEmail);
                    }
                } else {
                    // On failure the toast shows the server message, or the bind-phone-fail
                    // KvStore string when msg is null or empty, and the callback then gets 2 and
                    // null.
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_bind_phone_fail"), 0);
                    } else {
                        ToastUtil.showToast(mContext, msg, 0);
                    }
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, null);
                    }
                }

            }
        });

        // When hasHoneycomb() is true the task goes to AsyncTask's shared thread pool; otherwise
        // execute() is used.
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
        // Cancels only an existing task that has not reached FINISHED.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
