/*
 * Loads one GameGift by int id on a background LoginTask and reports to an ActionCallBack.
 * loadGiftInfo stores the callback, cancels any unfinished earlier task and starts the new one. On
 * result code 1 the parsed gift, possibly null, goes to the callback with code 1. For any other
 * code the class shows a short bottom toast with the server message, or a localized fallback when
 * that is empty, and then sends code 2 with a null value.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.GameGift;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;

import java.lang.reflect.Type;

/**
 * Description:返回礼包信息
 */
public class GiftInfoControl extends BaseControl2 {

    /**
     * Looked up at response time, so the latest loadGiftInfo call decides which callback is
     * notified.
     */
    private ActionCallBack callback;

    public GiftInfoControl(Context context) {
        super(context);
    }

    private LoginTask task;

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void loadGiftInfo(final int id, ActionCallBack getCodeCallBack) {
        callback = getCodeCallBack;
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The TypeToken subclass keeps GameGift as the generic argument of
                    // ResultWrapper for Gson.
                    Type wrapperz = new TypeToken<ResultWrapper<GameGift>>() {
                    }.getType();
                    return ServerApi.fetchArticleMessage2(wrapperz, id);
                } catch (Exception e) {
                    // Any failure, including parsing, becomes ApiException2 with the localized
                    // text under this key.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_giftinfo_fail"));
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
                        callback.onActionResult(1, wrapper.getData());
                    }
                } else {
                    // A null or empty server message is replaced by the localized text for the
                    // toast only. The callback still gets null.
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil2.showBottomToastWithDuration(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_giftinfo_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil2.showBottomToastWithDuration(mContext, message, Toast.LENGTH_SHORT);
                    }
                    if (callback != null) {
                        callback.onActionResult(2, null);
                    }
                }
            }

        });
        // The shared thread pool lets this run in parallel on releases where execute is serial.
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }

    }
}
