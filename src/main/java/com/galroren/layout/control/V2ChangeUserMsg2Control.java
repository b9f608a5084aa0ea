/*
 * Sends one request per call to update the username and protocol status and reports the outcome to
 * an ActionCallBack. changeUserMsgV2 stores the callback, cancels any unfinished earlier task,
 * then starts a BaseAsyncTask that calls RequestApi.changeUserMsgV2_xy in doInBackground and
 * handles the result in onResponse. Failures are both shown as a toast and passed to the callback,
 * and the callback is read from the field at response time.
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
 *     desc   : 修改用户信息接口
 * </pre>
 */
public class V2ChangeUserMsg2Control extends BaseControl {


    /**
     * Latest task, kept so cancelTask can reach it.
     */
    private BaseAsyncTask mBaseAsyncTask;
    private ActionCallBack mActionCallBack;

    public V2ChangeUserMsg2Control(Context context) {
        super(context);
    }

    /**
     * 开始修改用户信息
     *
     * @param getCodeCallBack 回调
     * @param username        用户名
     * @param protocolStatus  协议状态
     */
    public void changeUserMsgV2(ActionCallBack getCodeCallBack, String username, String protocolStatus) {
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
                    // The Gson target type is ResultWrapper with a String payload.
                    Type type = new TypeToken<ResultWrapper<String>>() {
                    }.getType();
                    ResultWrapper<String> baseResponse = RequestApi.changeUserMsgV2_xy(type, username, protocolStatus);
                    return baseResponse;
                } catch (Exception e) {
                    // The stack trace is printed before the failure is replaced by an
                    // ApiException2 with the change-usermsg-fail KvStore string.
                    e.printStackTrace();
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_change_usermsg_fail"));
                }
            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                if (code == 1) {
                    ResultWrapper<String> resultWrapper = (ResultWrapper<String>) data;
                    // Success reports result 1 with a null payload.
                    mActionCallBack.onActionResult(1, null);

                } else {
                    // On failure msg falls back to the KvStore string when null or empty, is shown
                    // as a toast, and is also handed to the callback with result 2.
                    if (TextUtils.isEmpty(msg)) {
                        msg = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_change_usermsg_fail");
                    }
                    ToastUtil.showToast(msg, mContext);

                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, msg);
                    }
                }

            }
        });

        // When hasHoneycomb() is true the task uses AsyncTask's shared thread pool; otherwise
        // execute().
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
