/*
 * Requests the activation code list for one issue id and passes the result to an ActionCallBack:
 * code 1 with an ActivationCodeListInfo, or code 2 with a message. Each call cancels an unfinished
 * earlier task, then builds and starts a MyBaseAsyncTask that calls RequestApi.getActivationCode
 * in the background. Success does not check the data, and the error fallback uses an
 * activation-specific text instead of the generic one.
 */
package com.galroren.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.MyBaseAsyncTask;
import com.galroren.layout.bean.welfare.ActivationCodeListInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

public class GetActivationCodeControl extends BaseControl {

    /**
     * The current task, replaced on each request and reached by cancelTask.
     */
    private MyBaseAsyncTask mBaseAsyncTask;

    public GetActivationCodeControl(Context mContext) {
        super(mContext);
    }

    public void getActivationCode( final String issueId, final ActionCallBack callBack) {
        cancelTask();
        mBaseAsyncTask = new MyBaseAsyncTask(mContext, new RequestCallBacks<ActivationCodeListInfo>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public MyResultWrapper<ActivationCodeListInfo> doInBackground() throws ApiException2 {
                try {
                    // The TypeToken keeps the wrapper's generic type, so the data is parsed as
                    // ActivationCodeListInfo.
                    Type type = new TypeToken<MyResultWrapper<ActivationCodeListInfo>>() {
                    }
                            .getType();
                    MyResultWrapper<ActivationCodeListInfo> baseResponse = RequestApi.getActivationCode(type,issueId);
                    return baseResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception becomes an ApiException2 with the generic localized error
                    // text, not the activation-specific one.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onSuccess(String msg, ActivationCodeListInfo data) {
                // data is passed with code 1 even when it is null, so the caller must handle a
                // null result.
                if (callBack != null) {
                    callBack.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String msg, MyResultWrapper data) {
                // Order of precedence: a non-empty server errcMsg, then a non-empty msg, then the
                // activation-failed resource text.
                if(null != data && !TextUtils.isEmpty(data.getErrcMsg())){
                    msg = data.getErrcMsg();
                }
                if(TextUtils.isEmpty(msg)){
                    msg = KvStore.getInstance().getStringOrResource(mContext,"galroren_welfare_get_activation_failed_tips");
                }
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
            }
        });

        if (TelephoneUtil.hasHoneycomb()) {
            // On this path a new cached thread pool is created for every request.
            mBaseAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            mBaseAsyncTask.execute();
        }
    }


    public void cancelTask() {
        // Only a task that exists and is still pending or running is cancelled.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }

}
