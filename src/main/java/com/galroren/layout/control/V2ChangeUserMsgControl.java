/*
 * Sends one request per call to update nickname, birthday and avatar image and reports the outcome
 * to an ActionCallBack, with no toast. changeUserMsgV2 stores the callback, cancels any unfinished
 * earlier task, then starts a BaseAsyncTask that calls RequestApi.changeUserMsgV2 in
 * doInBackground and handles the result in onResponse. The callback is read from the field when
 * the response arrives, so a newer call redirects the report of an earlier task.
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
 * <pre>
 *     desc   : 修改用户信息接口
 * </pre>
 */
public class V2ChangeUserMsgControl extends BaseControl {


    /**
     * Latest task, kept so cancelTask can reach it.
     */
    private BaseAsyncTask mBaseAsyncTask;
    private ActionCallBack mActionCallBack;

    public V2ChangeUserMsgControl(Context context) {
        super(context);
    }

    /**
     * 开始修改用户信息
     *
     * @param getCodeCallBack 回调
     * @param nickname        昵称
     * @param birthday        生日
     * @param image           头像
     */
    public void changeUserMsgV2(ActionCallBack getCodeCallBack, String nickname, String birthday, String image) {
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
                    ResultWrapper<String> baseResponse = RequestApi.changeUserMsgV2(type, nickname, birthday, image);
                    return baseResponse;
                } catch (Exception e) {
                    // The stack trace is printed, then the failure is replaced by an ApiException2
                    // with the change-usermsg-fail KvStore string.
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
                    // On failure the caller receives result 2 with msg, or with the KvStore string
                    // when msg is null or empty.
                    if (TextUtils.isEmpty(msg)) {
                        msg = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_change_usermsg_fail");
                    }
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
