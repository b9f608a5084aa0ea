/*
 * Loads the current user's profile on a background task, pushes parts of it into shared
 * singletons, and reports it through an ActionCallBack. getUserInfo cancels any unfinished earlier
 * task, then runs RequestApi.getUserInfo. On success, the gift, activity and message flags go to
 * PointManager and the offline reward URL goes to OfflineRewardManager, before the callback
 * receives the UserInfo with code 1. On failure a toast is shown and the callback receives code 2
 * with null.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.manager.OfflineRewardManager;
import com.galroren.layout.manager.PointManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

public class GetUserInfoControl extends BaseControl {
    /**
     * Latest user info task; both cancelUserInfoTask and each new getUserInfo call check it.
     */
    private BaseAsyncTask mGetUserInfoTask;
    private ActionCallBack mActionCallBack;

    public GetUserInfoControl(Context mContext) {
        super(mContext);

    }

    public void getUserInfo(ActionCallBack actionCallBack) {
        mActionCallBack = actionCallBack;
        cancelUserInfoTask();
        mGetUserInfoTask = new BaseAsyncTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<ResultWrapper<UserInfo>>() {
                    }.getType();
                    ResultWrapper<UserInfo> baseResponse = RequestApi.getUserInfo(type);
                    return baseResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_tip_load_fail"));
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int state, String msg, Object vo) {
                if (state == 1) {
                    ResultWrapper<UserInfo> response = (ResultWrapper<UserInfo>) vo;
                    // The singletons are updated only when data is present, but the callback is
                    // still notified with code 1 even if data is null.
                    if (response.getData() != null) {
                        // Each flag is a string compared with "1", and any other value counts as
                        // false. For example, hasGift "1", hasActivity "0" and hasMessage "1" give
                        // callbackAllPoint(true, false, true).
                        PointManager.getInstance().callbackAllPoint(response.getData().getHasGift().equals("1"), response.getData().getHasActivity().equals("1"), response.getData().getHasMessage().equals("1"));
                        OfflineRewardManager.getInstance().setOfflineRewardUrl(response.getData().getOfflineRewardUrl());
                    }
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(1, response.getData());
                    }
                } else {
                    // The failure text is shown to the user here, which is why the callback below
                    // receives null instead of the message.
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_tip_load_fail"), 0);
                    } else {
                        ToastUtil.showToast(mContext, msg, 0);
                    }
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, null);
                    }
                }
            }
        });
        // Where hasHoneycomb holds, a new cached thread pool is created for each call; otherwise
        // the default executor is used.
        if (TelephoneUtil.hasHoneycomb()) {
            mGetUserInfoTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[]{});
        } else {
            mGetUserInfoTask.execute(new Void[]{});
        }
    }


    /**
     * Public, so a screen can stop a pending request; it does nothing if no task exists or the
     * last one has finished.
     */
    public void cancelUserInfoTask() {
        if (mGetUserInfoTask != null && mGetUserInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            mGetUserInfoTask.onCancel();
        }
    }
}
