/*
 * Fetches the version notice and, if the user is logged in and the text is not empty, shows it
 * through FloatViewManager. fetchTopContent stores the callback, cancels an unfinished earlier
 * request, then starts a LoginTask. The callback is called only on failure, with code 2 and null;
 * a successful fetch never calls it. NoticeTask starts this with a null callback when no game
 * notice is found.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.bean.TopContentInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.dialogs.FloatViewManager;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.lang.reflect.Type;

public class TopContentTask extends BaseControl2 {
    private LoginTask task;
    /**
     * May be null; NoticeTask passes null when it starts this as a fallback.
     */
    private ActionCallBack callback;

    public TopContentTask(Context mContext) {
        super(mContext);
    }

    /**
     * A null or finished task is skipped; only an unfinished one is cancelled.
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    /**
     * 获取版本公告
     * @param getKeyCallBack
     */
    public void fetchTopContent(ActionCallBack getKeyCallBack) {
        this.callback = getKeyCallBack;
        cancelTask();
        task = new LoginTask(mContext,new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {

                try {
                    Type type = new TypeToken<ResultWrapper<TopContentInfo>>(){}.getType();
                    return ServerApi.getTopContent(type);//获取版本公告

                } catch (Exception e) {
                    // Any exception is replaced by the localized message-failure text; onResponse
                    // never forwards it.
                    throw new ApiException2(KvStore.getInstance().getString(mContext, "galroren_java_control_getmsg_fail"));
                }
            }


            @Override
            public void onResponse(int state, String errMsg, Object data) {
                // This check comes before both branches, so while YLGame.isLogin() is false
                // neither the notice display nor the failure callback happens.
                if (!YLGame.isLogin())
                    return;
                if (state == 1) {
                    ResultWrapper<TopContentInfo> result = (ResultWrapper<TopContentInfo>) data;
                    // The notice is shown only when data exists and its top content is non-empty;
                    // otherwise nothing happens and no callback is made.
                    if (result.getData()!=null&&!TextUtils.isEmpty(result.getData().getTopContent())) {
                        FloatViewManager.getInstance().showTopContent(mContext,result.getData());//显示公告信息
                    }
                } else {
                    if (callback != null) {
                        // Failure gives code 2 with null; the error text is not passed on.
                        callback.onActionResult(2, null);
                    }
                }
            }
        });
        // The executor is chosen by the device check; either way the task is started once.
        if (DeviceUtil2.useThreadPoolExecutor())
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }
}
