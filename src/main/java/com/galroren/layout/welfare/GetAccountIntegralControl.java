/*
 * Loads account points data for an activity id and role id and passes it to an ActionCallBack:
 * code 1 with an AccountIntegralInfo, or code 2 with a message. The flow matches the other welfare
 * controls: cancel any unfinished task, build a MyBaseAsyncTask that calls RequestApi.getAccount
 * in the background, then start it. Unlike the controls that create a new pool on each call, this
 * one runs on the shared AsyncTask.THREAD_POOL_EXECUTOR. Null data on success and errors are both
 * reported as code 2, but only the error path falls back to a localized text.
 */
package com.galroren.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.MyBaseAsyncTask;
import com.galroren.layout.bean.welfare.AccountIntegralInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

public class GetAccountIntegralControl extends BaseControl {
    /**
     * The latest task, kept so cancelTask and the next request can stop it.
     */
    private MyBaseAsyncTask mBaseAsyncTask;

    public GetAccountIntegralControl(Context context) {
        super(context);
    }

    public void GetAccountIntegralInfo(final ActionCallBack callBack, int activeId, String roleId) {
        cancelTask();
        mBaseAsyncTask = new MyBaseAsyncTask(mContext, new RequestCallBacks<AccountIntegralInfo>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public MyResultWrapper<AccountIntegralInfo> doInBackground() throws ApiException2 {
                try {
                    // The captured generic type makes Gson build AccountIntegralInfo for the
                    // wrapper's data.
                    Type type = new TypeToken<MyResultWrapper<AccountIntegralInfo>>() {
                    }
                            .getType();
                    MyResultWrapper<AccountIntegralInfo> baseResponse = RequestApi.getAccount(type, activeId, roleId);
                    return baseResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Request and parsing failures both become ApiException2 with the generic
                    // localized message.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_view_errdata_lable"));
                }
            }
            @Override
            public void onSuccess(String msg, AccountIntegralInfo data) {
                // Null data is reported as code 2 with msg exactly as received; there is no
                // fallback here, so the caller may get an empty or null message.
                if (data == null) {
                    if (callBack != null) {
                        callBack.onActionResult(2, msg);
                    }
                    return;
                }
                if (callBack != null) {
                    callBack.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String msg, MyResultWrapper data) {
                // The server's errcMsg wins over msg when it is not empty; if both are empty, the
                // generic resource text is used.
                if(null != data && !TextUtils.isEmpty(data.getErrcMsg())){
                    msg = data.getErrcMsg();
                }
                if(TextUtils.isEmpty(msg)){
                    msg = KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_view_errdata_lable");
                }
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
            }
        });

        if (TelephoneUtil.hasHoneycomb()) {
            // Shares AsyncTask's common pool, so this task queues with other tasks that use the
            // same executor.
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }


    public void cancelTask() {
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }

}
