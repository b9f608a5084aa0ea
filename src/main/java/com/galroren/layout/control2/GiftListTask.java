/*
 * Loads one page of the current user's gifts from the server on a background task and passes the
 * list to an ActionCallBack. fetchMyGifts stores the callback and cancels any unfinished earlier
 * request. It then starts a LoginTask whose doInBackground calls ServerApi with the page number
 * and size. onResponse reports code 1 with the gift list, or code 2 with an error message.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.bean.GameGift;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GiftListTask extends BaseControl2 {
    private LoginTask task;
    /**
     * Read by onResponse when the result arrives, so it reaches the callback stored by the latest
     * fetchMyGifts call.
     */
    private ActionCallBack callback;

    public GiftListTask(Context mContext) {
        super(mContext);
    }

    /**
     * A null or finished task is left alone; only a task still pending or running is asked to
     * cancel.
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void fetchMyGifts(final int pageNum, final int pageSize, ActionCallBack getKeyCallBack) {
        this.callback = getKeyCallBack;
        cancelTask();
        task = new LoginTask(mContext,new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {

                try {
                    // TypeToken captures the nested generic type
                    // ResultWrapper<ArrayList<GameGift>> so the parser can build the list with its
                    // element type.
                    Type type = new TypeToken<ResultWrapper<ArrayList<GameGift>>>(){}.getType();
                    return ServerApi.getMyGifts(type,pageNum,pageSize);

                } catch (Exception e) {
                    // Every exception becomes an ApiException2 carrying the localized gift-failure
                    // text.
                    throw new ApiException2(KvStore.getInstance().getString(mContext, "galroren_java_control_gift_my_fail"));
                }
            }


            @Override
            public void onResponse(int state, String errMsg, Object data) {
                if (state == 1) {
                    ResultWrapper<ArrayList<GameGift>> result = (ResultWrapper<ArrayList<GameGift>>) data;
                    // With a null callback the request still runs, but its result is dropped.
                    if (callback != null) {
                        callback.onActionResult(1, result.getData());//参数1表示成功，参数2为礼包列表
                    }
                } else {
                    // When the failure carries no message, the localized gift-failure text is
                    // used, so the callback always gets a non-empty string.
                    if (TextUtils.isEmpty(errMsg))
                        errMsg = KvStore.getInstance().getString(mContext, "galroren_java_control_gift_my_fail");

                    if (callback != null) {
                        callback.onActionResult(2, errMsg);
                    }
                }
            }
        });
        // The executor choice depends only on the device check; the task is started once per
        // fetch.
        if (DeviceUtil2.useThreadPoolExecutor())
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }
}
