/*
 * Requests one page of the HD list in the background and reports it through an ActionCallBack.
 * getHDList stores the callback, cancels any unfinished previous task and starts a BaseAsyncTask
 * with the page and page size fixed as final captures. On success, onResponse returns code 1 with
 * the HDList payload. Otherwise it returns code 2 with the server message, or with a stored
 * fallback text when that message is empty.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.HDList;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

public class GetHDListControl extends BaseControl {

    /**
     * The single in-flight task for this instance, replaced by each getHDList call.
     */
    private BaseAsyncTask mBaseAsyncTask;
    private ActionCallBack mActionCallBack;

    public GetHDListControl(Context context) {
        super(context);
    }

    public void getHDList(final int page, final int pageSize, ActionCallBack getHDCallBack) {
        // Stored before cancelling, so a cancelled earlier task that still responds would report
        // to this new callback.
        mActionCallBack = getHDCallBack;
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The anonymous TypeToken keeps the generic type ResultWrapper<HDList> for
                    // RequestApi.
                    Type type = new TypeToken<ResultWrapper<HDList>>() {
                    }.getType();
                    ResultWrapper<HDList> msgRma = RequestApi.getHDList(type, page, pageSize);
                    return msgRma;
                } catch (Exception e) {
                    // Every exception, including parse errors, is reported with one generic
                    // failure text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_gethuodong_fail"));
                }
            }

            @Override
            public void onResponse(int errCode, String message, Object response) {
                if (errCode == 1) {
                    ResultWrapper<HDList> content = (ResultWrapper<HDList>) response;
                    if (mActionCallBack != null) {
                        // The payload may be null when the wrapper carries no data, and it is
                        // forwarded unchanged under code 1.
                        mActionCallBack.onActionResult(1,
                                content.getData());
                    }
                } else {
                    // An empty server message is replaced with the same fallback text that the
                    // exception path uses.
                    if (TextUtils.isEmpty(message)) {
                        message = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_gethuodong_fail");
                    }
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, message);
                    }
                }
            }

            @Override
            public void onPreExecute() {

            }
        });
        // executeOnExecutor is available only from API 11; it lets this task run in parallel on
        // AsyncTask's shared pool.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    new Void[0]);
        } else {
            mBaseAsyncTask.execute(new Void[0]);
        }
    }

    public void cancelTask() {
        // Safe to call repeatedly: it acts only while a task exists and has not finished.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
