/*
 * Fetches the current user's info in the background, then updates shared state and notifies the
 * caller. On state 1 with data present, it pushes the three flag fields into RedDotManager and the
 * offline reward URL into OfflineRewardManager2, and only then calls back with result 1. On
 * failure, it toasts the error, or the load-fail text when the error is empty, and reports result
 * 2 with null. The callback is held in a field, so a response reaches the callback stored by the
 * latest call.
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
import com.galroren.layout.dialogs.OfflineRewardManager2;
import com.galroren.layout.dialogs.RedDotManager;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;

import java.util.concurrent.Executors;

/**
 * 获取用户信息
 */
public class UserInfoTask extends BaseControl2 {

    /**
     * The request in flight, cancelled through cancelTask before each new getUserInfo call
     * replaces it.
     */
    private LoginTask task;
    private ActionCallBack callBack;

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public UserInfoTask(Context mContext) {
        super(mContext);
    }

    /**
     * 获取用户信息，并更新红点与离线奖励地址
     */
    public void getUserInfo(final ActionCallBack actionCallBack) {
        // Stored before cancelTask so that any response still arriving is routed to this newest
        // callback.
        callBack = actionCallBack;
        //同一时间只发送同一个请求
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {

                try {
                    return ServerApi.getUserInfo(
                            new TypeToken<ResultWrapper<UserInfo>>() {
                            }.getType());
                } catch (Exception e) {
                    // Request or parsing failures become ApiException2 with the localized
                    // load-fail text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_tip_load_fail"));

                }
            }

            @Override
            public void onResponse(int state, String errorString, Object result) {
                if (state == 1) {
                    ResultWrapper<UserInfo> bean = (ResultWrapper<UserInfo>) result;
                    // Each flag passed to updateAllPoints is true only when its field equals "1".
                    // For example, hasGift "1", hasActivity "0" and hasMessage "2" give
                    // updateAllPoints(true, false, false).
                    if (bean.getData() != null) {
                        RedDotManager.getInstance().updateAllPoints(bean.getData().getHasGift().equals("1"), bean.getData().getHasActivity().equals("1"), bean.getData().getHasMessage().equals("1"));
                        OfflineRewardManager2.getInstance().updateOfflineRewardUrl(bean.getData().getOfflineRewardUrl());
                    }


                    // Result 1 is sent even when data is null, in which case the red-dot and
                    // reward-URL updates are skipped and the callback receives null.
                    if (callBack != null) {
                        callBack.onActionResult(1, bean.getData());
                    }
                } else {
                    // 失败
                    if (TextUtils.isEmpty(errorString)) {
                        // An empty error text is replaced by the localized load-fail string for
                        // the toast, and the callback still receives null rather than the text.
                        ToastUtil2.showBottomToastWithDuration(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_tip_load_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil2.showBottomToastWithDuration(mContext, errorString, Toast.LENGTH_SHORT);
                    }
                    if (callBack != null) {
                        callBack.onActionResult(2, null);
                    }
                }
            }
        });

        if (DeviceUtil2.isHoneycombOrLater()) {
            // When isHoneycombOrLater holds, a cached thread pool is created for this call;
            // otherwise execute() is used.
            task.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            task.execute();
        }

    }

}
