/*
 * Loads user info for one account and hands it to an ActionCallBack. loadUserInfo stores the
 * callback, cancels any unfinished request and runs a LoginTask. Its background step calls
 * ServerApi.deleteCancellation with the fixed argument "1" and the account. On code 1 the wrapped
 * UserInfo is passed on as action type 1. Otherwise a toast is shown and action type 2 is reported
 * with null.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Class: 用户信息加载
 */
public class UserInfoLoader extends BaseControl2 {
    /**
     * The latest load only. cancelTask looks at this one.
     */
    private LoginTask task;
    /**
     * 请求回调
     */
    private ActionCallBack callback;

    public UserInfoLoader(Context context) {
        super(context);
    }

    /**
     * 拉取指定账号的用户信息
     */
    public void loadUserInfo(final String userAccount, ActionCallBack actionCallBack) {
        // onResponse reads the callback from this field when the reply arrives, so the latest
        // call's callback is the one used.
        callback = actionCallBack;
        // An unfinished earlier load is cancelled before the field is replaced by the new task.
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {


            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The constant "1" and the account are passed as given, and the reply is
                    // parsed as a ResultWrapper of UserInfo.
                    Object json = ServerApi.deleteCancellation(
                            new TypeToken<ResultWrapper<UserInfo>>() {
                            }.getType(), "1",userAccount);
                    return json;
                } catch (Exception e) {
                    // Any exception becomes an ApiException2 with the KvStore text for this key,
                    // the same text used for the toast below.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext,
                            "galroren_java_tip_load_fail"));
                }
            }

            @Override
            public void onResponse(int resultCode, String errorMsg, Object result) {
                // On success the payload is the wrapper's data. LoginClickListener, one caller,
                // ignores that payload.
                if (resultCode == 1) {
                    ResultWrapper<UserInfo> resultWrapper = (ResultWrapper<UserInfo>) result;
                    callback.onActionResult(1, resultWrapper.getData());
                } else {
                    // A null or empty server message falls back to the KvStore load-failure text,
                    // so a failure always shows a toast.
                    if (TextUtils.isEmpty(errorMsg)) {
                        ToastUtil2.showBottomToastWithDuration(mContext,
                                KvStore.getInstance().getStringOrResource(mContext,
                                        "galroren_java_tip_load_fail"),
                                Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil2.showBottomToastWithDuration(
                                mContext, errorMsg, Toast.LENGTH_SHORT);
                    }
                    // The failure payload is null. The message is visible only in the toast.
                    if (callback != null) {
                        callback.onActionResult(2, null);
                    }
                }
            }
        });
        // On newer platforms a new cached thread pool is created for each load to run the task.
        if (DeviceUtil2.isHoneycombOrLater()) {
            ExecutorService service = Executors.newCachedThreadPool();
            task.executeOnExecutor(service, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }

    }

    /**
     * 取消请求
     */
    public void cancelTask() {
        // Only a task that exists and has not finished is cancelled, through LoginTask's
        // cancelRequest.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }


}
