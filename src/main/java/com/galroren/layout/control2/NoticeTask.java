/*
 * Fetches the game notice for a key and, when it is found, keeps it in UserSession and passes it
 * to the callback. fetchNotice stores the callback, cancels any unfinished earlier request, then
 * starts a LoginTask. On a missing notice or a failed request it reports code 2 with null. It also
 * starts a TopContentTask with no callback, so the version notice is loaded in its place.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.bean.NoticeInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.lang.reflect.Type;

public class NoticeTask extends BaseControl2 {

    private LoginTask task;
    /**
     * Read when the response arrives, so it is the callback from the latest fetchNotice call.
     */
    private ActionCallBack callback;

    public NoticeTask(Context mContext) {
        super(mContext);
    }

    /**
     * Does nothing when no task exists or the last one already finished.
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    /**
     * 获取游戏公告
     * @param key
     * @param getKeyCallBack
     */
    public void fetchNotice(final String key, ActionCallBack getKeyCallBack) {
        this.callback = getKeyCallBack;
        cancelTask();
        task = new LoginTask(mContext,new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {

                try {
                    Type type = new TypeToken<ResultWrapper<NoticeInfo>>(){}.getType();
                    return ServerApi.getNotice(type,key);//获取游戏公告

                } catch (Exception e) {
                    // Any exception becomes an ApiException2 with the generic localized
                    // load-failure text; that text is not passed on, since every failure reports
                    // null.
                    throw new ApiException2(KvStore.getInstance().getString(mContext, "galroren_java_tip_load_fail"));
                }
            }


            @Override
            public void onResponse(int state, String errMsg, Object data) {
                if (state == 1) {
                    ResultWrapper<NoticeInfo> result = (ResultWrapper<NoticeInfo>) data;
                    // A state of 1 is not enough: the wrapper must be non-null, its state string
                    // must equal "0", and it must carry data before the notice counts as found.
                    if (result!=null&&result.getState().equals("0")&&result.getData()!=null) {
                        // The notice is stored in UserSession before the callback runs, so the
                        // callback can already read it there.
                        UserSession.setNotice(result.getData());
                        if (callback != null) {
                            callback.onActionResult(1, result.getData());//参数1表示成功，参数2为公告实例
                        }
                    } else {
                        if (callback != null) {
                            callback.onActionResult(2, null);
                        }
                        new TopContentTask(mContext).fetchTopContent(null);//如果没有游戏公告，则加载版本公告，参数为null表示不需要回调结果
                    }
                } else {
                    if (callback != null) {
                        callback.onActionResult(2, null);
                    }
                    // A failed request takes the same path as a missing notice: code 2 with null,
                    // then a version notice load with no callback.
                    new TopContentTask(mContext).fetchTopContent(null);
                }
            }
        });
        if (DeviceUtil2.useThreadPoolExecutor())
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }
}
