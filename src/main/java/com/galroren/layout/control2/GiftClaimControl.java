/*
 * Claims a gift for an int id and a card number string on a background LoginTask, expecting a
 * String payload, and reports to an ActionCallBack. A call stores the callback, cancels an
 * unfinished earlier task, then starts a new one. On result code 1 the data goes to the callback
 * with code 1. Otherwise this class shows a short bottom toast with the server message or a
 * localized fallback, then sends code 2 with null, so callers receive no error text.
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
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;

import java.lang.reflect.Type;

/**
 * Description:返回礼包领取结果
 */
public class GiftClaimControl extends BaseControl2 {

    /**
     * Read when the response arrives, so a newer claimGift call redirects any pending response to
     * its callback.
     */
    private ActionCallBack callback;

    public GiftClaimControl(Context context) {
        super(context);
    }

    private LoginTask task;

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void claimGift(final int id, final String cardno, ActionCallBack getCodeCallBack) {
        callback = getCodeCallBack;
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // ResultWrapper<String> makes Gson parse the payload as a plain string.
                    Type wrapperz = new TypeToken<ResultWrapper<String>>() {
                    }.getType();
                    return ServerApi.selectGift(wrapperz, id, cardno);
                } catch (Exception e) {
                    // Every exception becomes ApiException2 with the localized text under this
                    // key, and the cause is discarded.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_gift_lingqu_fail"));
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
                    // The user sees the failure only through this toast, because the callback
                    // below gets null instead of the text.
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil2.showBottomToastWithDuration(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_gift_lingqu_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil2.showBottomToastWithDuration(mContext, message, Toast.LENGTH_SHORT);
                    }
                    if (callback != null) {
                        callback.onActionResult(2, null);
                    }
                }
            }

        });
        // On Honeycomb and later, the shared thread pool keeps this request from queuing behind
        // other serially executed tasks.
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }

    }
}
