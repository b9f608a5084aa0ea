/*
 * Fetches the activation-code list for an activity id and reports it through an ActionCallBack:
 * code 1 with the ActivationCodeListInfo on success, code 2 with a message on failure. Each fetch
 * cancels the unfinished previous request held in requestTask, then builds and starts a new
 * LoginTask2 whose callbacks do the mapping.
 */
package com.galroren.layout.welfare2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask2;
import com.galroren.layout.bean.welfare.ActivationCodeListInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

public class ActivationCodeListTask extends BaseControl2 {
    private LoginTask2 requestTask;

    public ActivationCodeListTask(Context mContext) {
        super(mContext);
    }

    /**
     * 请求激活码列表
     */
    public void fetchActivationCodes(final String activityId, final ActionCallBack callBack) {

        // Only the newest request is kept in requestTask, so an older unfinished one is cancelled
        // before the field is overwritten.
        cancelTask();
        requestTask = new LoginTask2(mContext, new RequestCallBacks<ActivationCodeListInfo>() {
            @Override
            public MyResultWrapper doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<MyResultWrapper<ActivationCodeListInfo>>() {
                    }.getType();
                    return ServerApi.fetchActivationCode(type, activityId);
                } catch (Exception e) {
                    // Any exception is replaced by an ApiException2 holding the generic error
                    // text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onSuccess(String s, ActivationCodeListInfo data) {
                // Null data is forwarded as code 1 as well, so callers receive it unchanged.
                if (callBack != null) {
                    callBack.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String msg, MyResultWrapper resultWrapper) {
                // A non-empty server errcMsg wins over msg; if both are empty, the
                // activation-failure text is used instead of the generic one.
                if (resultWrapper != null && !TextUtils.isEmpty(resultWrapper.getErrcMsg())) {
                    msg = resultWrapper.getErrcMsg();
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_get_activation_failed_tips");
                }
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
            }

            @Override
            public void onPreExecute() {

            }
        });
        if (DeviceUtil2.isHoneycombOrLater()) {
            // A new cached thread pool is made on each call, so this request does not queue behind
            // other AsyncTasks; before API 11, plain execute is used.
            requestTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
        } else {
            requestTask.execute(new Void[0]);
        }
    }

    public void cancelTask() {
        if (requestTask != null && (requestTask.getStatus() != AsyncTask.Status.FINISHED)) {
            requestTask.cancelRequest();
        }
    }
}
