/*
 * Loads one page of the GameGiftList, filtered by an int status, on a background LoginTask and
 * reports to an ActionCallBack. A load stores the callback, cancels an unfinished earlier task and
 * starts a new one. onResponse passes the data with code 1 when the result code is 1. Otherwise it
 * sends code 2 with the server message, replacing an empty message with a localized fallback.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.GameGiftList;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.lang.reflect.Type;

/**
 * Description:返回礼包列表
 */
public class GiftListControl extends BaseControl2 {

    /**
     * Read when the response arrives, so a later loadGiftList call, for example for the next page,
     * takes over any pending response.
     */
    private ActionCallBack callback;

    public GiftListControl(Context context) {
        super(context);
    }

    private LoginTask task;

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void loadGiftList(final int page, final int status, ActionCallBack getCodeCallBack) {
        callback = getCodeCallBack;
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The TypeToken subclass keeps GameGiftList as the generic argument so Gson
                    // can fill ResultWrapper.
                    Type wrapperz = new TypeToken<ResultWrapper<GameGiftList>>() {
                    }.getType();
                    return ServerApi.fetchListType2(wrapperz, page, status);
                } catch (Exception e) {
                    // Every exception is reported as ApiException2 with the localized text under
                    // this key.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_giftlist_fail"));
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int resultCode, String message, Object value) {
                if (resultCode == 1) {
                    ResultWrapper wrapper = (ResultWrapper) value;

                    if (callback != null) {
                        // The data is forwarded without a null check, so a missing payload reaches
                        // the callback as null with code 1.
                        callback.onActionResult(1, wrapper.getData());
                    }
                } else {
                    if (TextUtils.isEmpty(message)) {
                        message = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_giftlist_fail");
                    }
                    if (callback != null) {
                        callback.onActionResult(2, message);
                    }
                }
            }

        });
        // On Honeycomb and later, the shared pool avoids the one-at-a-time default of execute.
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }

    }
}
