/*
 * Loads one page of a user's payment records in the background and returns it through an
 * ActionCallBack. getPayRecordInfo saves the callback, cancels any unfinished earlier task and
 * starts a BaseAsyncTask that calls RequestApi.searchPayRecordList with the user name, page and
 * page size. Its onResponse reports code 1 with the PayRecordList, or code 2 with a message. Two
 * different stored texts are used: one for exceptions raised in the background and another as the
 * fallback for an empty server message.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.PayRecordList;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

public class GetPayRecordControl extends BaseControl {

    /**
     * The latest payment-record task, kept so cancelTask can stop it.
     */
    private BaseAsyncTask mBaseAsyncTask;
    private ActionCallBack mActionCallBack;

    public GetPayRecordControl(Context context) {
        super(context);
    }

    public void getPayRecordInfo(final String userName, final int page,
                                 final int pageSize, ActionCallBack getCodeCallBack) {
        // The callback is read from this field at response time, not captured per task.
        mActionCallBack = getCodeCallBack;
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // An anonymous TypeToken subclass is needed so the generic
                    // ResultWrapper<PayRecordList> type is not lost to erasure.
                    Type type = new TypeToken<ResultWrapper<PayRecordList>>() {
                    }.getType();
                    ResultWrapper<PayRecordList> baseResponse = RequestApi.searchPayRecordList(type, userName, page, pageSize);
                    return baseResponse;
                } catch (Exception e) {
                    // Exceptions carry the error-data label text, which differs from the fallback
                    // used in onResponse.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onResponse(int errCode, String message, Object response) {
                if (errCode == 1) {
                    ResultWrapper<PayRecordList> resultVo = (ResultWrapper<PayRecordList>) response;
                    if (mActionCallBack != null) {
                        // Code 1 is sent even when getData returns null, so callers must handle a
                        // null record list.
                        mActionCallBack.onActionResult(1, resultVo.getData());
                    }
                } else {
                    // An empty or null server message is replaced by the get-record-fail text
                    // before code 2 is sent.
                    if (TextUtils.isEmpty(message)) {
                        message = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_getrecord_fail");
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
        // executeOnExecutor only exists from API 11; on those versions the shared pool avoids
        // waiting behind other serial AsyncTasks.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    new Void[0]);
        } else {
            mBaseAsyncTask.execute(new Void[0]);
        }
    }

    public void cancelTask() {
        // Only an existing, unfinished task is cancelled; otherwise the call does nothing.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
