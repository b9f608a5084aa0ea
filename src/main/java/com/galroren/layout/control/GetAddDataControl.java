/*
 * Fetches an AddDataInfo result from RequestApi.getAddData on a background task and hands it to an
 * ActionCallBack. getAreaCodeList stores the callback in a field, cancels any unfinished earlier
 * task, then builds and starts a BaseAsyncTask. Its doInBackground performs the request, and its
 * onResponse turns the outcome into result code 1 with the data or code 2 with a message. The
 * callback and task fields are shared by every call, so each new call replaces both.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.AddDataInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

public class GetAddDataControl extends BaseControl {
    /**
     * Read when onResponse runs, not when the task starts, so a later call to getAreaCodeList
     * redirects results to its own callback.
     */
    private ActionCallBack mActionCallBack;
    private BaseAsyncTask mBaseAsyncTask;

    public GetAddDataControl(Context mContext) {
        super(mContext);
    }

    public void getAreaCodeList(final ActionCallBack callBack) {
        mActionCallBack = callBack;
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The anonymous TypeToken subclass keeps the full nested generic type at
                    // runtime, which erasure would otherwise drop, so the response can be parsed
                    // into ResultWrapper<AddDataInfo>.
                    Type type = new TypeToken<ResultWrapper<AddDataInfo>>() {

                    }.getType();
                    ResultWrapper<AddDataInfo> baseResponse = RequestApi.getAddData(type);
                    return baseResponse;
                } catch (Exception e) {
                    // Every exception from the request, parsing included, is printed and then
                    // rethrown as ApiException2 carrying the text KvStore returns for the given
                    // key.
                    e.printStackTrace();
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }

            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                // Code 1 is the only success path. Any other code goes to the else branch with
                // msg.
                if (code == 1) {
                    ResultWrapper<AddDataInfo> resultVo = (ResultWrapper<AddDataInfo>) data;
                    mActionCallBack.onActionResult(1, resultVo.getData());
                } else {
                    // TextUtils.isEmpty is true for both null and "", so either case gets the
                    // stored fallback text before code 2 is reported.
                    if (TextUtils.isEmpty(msg)) {
                        msg = KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_get_activation_failed_tips");
                    }
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, msg);
                    }
                }

            }
        });
        // When hasHoneycomb() is true the task runs on AsyncTask.THREAD_POOL_EXECUTOR and can run
        // alongside other tasks. Otherwise plain execute() is used.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        // The field is null before the first request. A task that has already FINISHED is left
        // alone.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }

}
