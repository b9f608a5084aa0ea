/*
 * Loads one page of the user's messages from the server on a background task and passes the parsed
 * result to an ActionCallBack. fetchMessageList stores the callback, cancels any unfinished
 * earlier request, then starts a LoginTask. Its doInBackground calls ServerApi with the page
 * number and size. Its onResponse reports code 1 with the MessageDataBean, or code 2 with an error
 * message.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.bean.MessageDataBean;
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

public class MessageListTask extends BaseControl2 {
    private LoginTask task;
    /**
     * The response handler reads this field on delivery, so it reports to the callback set by the
     * newest fetchMessageList call.
     */
    private ActionCallBack callback;

    public MessageListTask(Context mContext) {
        super(mContext);
    }

    /**
     * Safe to call repeatedly; a null or finished task is skipped, and only unfinished ones get
     * cancelRequest.
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void fetchMessageList(final int pageNum, final int pageSize, ActionCallBack getKeyCallBack) {
        this.callback = getKeyCallBack;
        cancelTask();
        task = new LoginTask(mContext,new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {

                try {
                    // TypeToken records ResultWrapper<MessageDataBean> as a full generic type so
                    // the response body can be parsed into it.
                    Type type = new TypeToken<ResultWrapper<MessageDataBean>>(){}.getType();
                    return ServerApi.getMessageList(type,pageNum,pageSize);

                } catch (Exception e) {
                    // Any exception in the request or parse is replaced by the localized
                    // message-list failure text.
                    throw new ApiException2(KvStore.getInstance().getString(mContext, "galroren_java_control_msglist_fail"));
                }
            }


            @Override
            public void onResponse(int state, String errMsg, Object data) {
                if (state == 1) {
                    ResultWrapper<MessageDataBean> result = (ResultWrapper<MessageDataBean>) data;
                    // A null callback is allowed; the fetched data is then discarded.
                    if (callback != null) {
                        callback.onActionResult(1, result.getData());//参数1表示成功，参数2为msg实例
                    }
                } else {
                    // An empty or null errMsg is replaced by the same failure text used in
                    // doInBackground.
                    if (TextUtils.isEmpty(errMsg))
                        errMsg = KvStore.getInstance().getString(mContext, "galroren_java_control_msglist_fail");

                    if (callback != null) {
                        callback.onActionResult(2, errMsg);
                    }
                }
            }
        });
        // Uses the thread pool executor when the device check allows it, otherwise the default
        // execute().
        if (DeviceUtil2.useThreadPoolExecutor())
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }
}
