/*
 * Fetches the list of third-party login options in the background and hands it to the caller's
 * callback. getThirdLoginList stores the callback in a field, cancels the previous task, then
 * starts a LoginTask that calls ServerApi.fetchThirdLoginList. State 1 reports result 1 with the
 * list, and any other state reports result 2 with the error text. No toast is shown on either
 * path.
 */
package com.galroren.layout.control2;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.bean.ThirdLogin;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.util.List;

/**
 * 获取第三方登录方式列表
 */
public class ThirdLoginListTask extends BaseControl2 {
    /**
     * The most recent request; it can be cancelled only from inside this class.
     */
    private LoginTask task;
    private ActionCallBack callBack;

    /**
     * Private, and called only from getThirdLoginList, so a previous request is stopped only when
     * a new one is started.
     */
    private void cancelTask() {
        if (task != null && task.getStatus() != LoginTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }


    public void getThirdLoginList(ActionCallBack callBack) {
        this.callBack = callBack;
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {

                try {
                    return ServerApi.fetchThirdLoginList(
                            new TypeToken<ResultWrapper<List<ThirdLogin>>>() {
                            }.getType());
                } catch (Exception e) {
                    // Request or parsing failures become ApiException2 with the localized
                    // get-code-fail text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_getcode_fail"));
                }
            }

            @Override
            public void onResponse(int state, String errorString, Object result) {
                if (state == 1) {
                    ResultWrapper<List<ThirdLogin>> bean = (ResultWrapper<List<ThirdLogin>>) result;
                    // The list is passed as returned in the wrapper's data, with no check on the
                    // wrapper's own state or whether the list is empty.
                    if(ThirdLoginListTask.this.callBack != null) ThirdLoginListTask.this.callBack.onActionResult(1, bean.getData());
                } else {
                    // errorString is forwarded without a fallback, so result 2 may carry empty or
                    // null text.
                    if(ThirdLoginListTask.this.callBack != null) ThirdLoginListTask.this.callBack.onActionResult(2, errorString);
                }
            }
        });

        if (DeviceUtil2.isHoneycombOrLater()) {
            // Runs on the THREAD_POOL_EXECUTOR exposed through LoginTask when isHoneycombOrLater
            // holds; otherwise execute() is used.
            task.executeOnExecutor(LoginTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public ThirdLoginListTask(Context context) {
        super(context);
    }
}
