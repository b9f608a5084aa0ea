/*
 * Sends a game role's data for a user in the background and reports the result to one caller
 * callback. submitRoleData cancels any unfinished submission, then runs a BaseAsyncTask whose
 * doInBackground sends the request and whose onResponse passes code 1 with the ResultWrapper or
 * code 2 with null; nothing is shown to the user.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.bean.response.RoleInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

/**
 * 此类为提交游戏角色数据实现类
 *
 */
public class SubmitRoleControl extends BaseControl {

    private ActionCallBack mActionCallBack; //提交成功/失败回调
    private BaseAsyncTask mBaseAsyncTask;

    public SubmitRoleControl(Context mContext) {
        super(mContext);
    }

    public void submitRoleData(String userName, RoleInfo roleInfo, ActionCallBack actionCallBack) {
        // Replaced on each call, so only the latest caller is notified.
        this.mActionCallBack = actionCallBack;
        // 取消之前的请求
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                ResultWrapper baseResponse;
                try {
                    // The raw ResultWrapper type is used, so the response data is not parsed into
                    // a specific class.
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    // userName and roleInfo are the method's parameters, captured by the inner
                    // class, not fields.
                    baseResponse = RequestApi.submitGameData(type, userName, roleInfo);
                } catch (Exception e) {
                    // Any failure becomes an ApiException2 with the localized submit-fail text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_submit_fail"));
                }
                return baseResponse;
            }

            @Override
            public void onResponse(int status, String msg, Object returnBody) {
                if (status == 1) {
                    ResultWrapper resultVo = (ResultWrapper) returnBody;
                    //返回成功
                    if (mActionCallBack != null)
                        mActionCallBack.onActionResult(1, resultVo);

                } else {//失败
                    //返回失败
                    if (mActionCallBack != null)
                        mActionCallBack.onActionResult(2, null);

                }
            }
        });

        // From Honeycomb on, the pool executor runs this in parallel instead of queuing.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    /**
     * 取消接口请求
     */
    public void cancelTask() {
        // Does nothing when no task exists or the last one has FINISHED.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
