/*
 * Fetches one page of exchange record details for a rebate application in the background and
 * reports the outcome to an ActionCallBack. getExchangeRecordDetailList first cancels any
 * unfinished earlier task, then wraps a RequestCallBacks in a MyBaseAsyncTask. Its doInBackground
 * performs the RequestApi call, and onSuccess and onError turn the result into code 1 with the
 * data or code 2 with a message. The only shared state is the task field, which lets cancelTask
 * reach the latest request.
 */
package com.galroren.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.MyBaseAsyncTask;
import com.galroren.layout.bean.welfare.ExchangeRecordDetailListInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

public class GetExchangeRecordDetailList extends BaseControl {
    /**
     * Latest task started by this control; null until the first request and replaced on every
     * later one.
     */
    private MyBaseAsyncTask mBaseAsyncTask;
    public GetExchangeRecordDetailList(Context context) {
        super(context);
    }

    public void getExchangeRecordDetailList(int  rebateApplyId, int  pageSize, int  currentPage,ActionCallBack callBack) {
        // Runs before the field is overwritten, so an unfinished earlier request is handed to
        // onCancel instead of being left unreferenced.
        cancelTask();
        mBaseAsyncTask = new MyBaseAsyncTask(mContext, new RequestCallBacks<ExchangeRecordDetailListInfo>() {
            @Override
            public MyResultWrapper<ExchangeRecordDetailListInfo> doInBackground()
                    throws ApiException2 {
                try {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // MyResultWrapper<ExchangeRecordDetailListInfo> past erasure, so RequestApi
                    // receives the exact type to build.
                    Type djsrType = new TypeToken<MyResultWrapper<ExchangeRecordDetailListInfo>>() {
                    }.getType();
                    MyResultWrapper<ExchangeRecordDetailListInfo> djsr = RequestApi.getExchangeRecordDetailList(djsrType, rebateApplyId,  pageSize,  currentPage);
                    return djsr;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in the request is printed and replaced by an ApiException2 that
                    // carries only the localized error text from KvStore.
                    throw new ApiException2(
                            KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String msg, ExchangeRecordDetailListInfo data) {
                if (callBack != null) {
                    // A successful response without a payload still counts as a failure and is
                    // reported as code 2 with the same localized error text.
                    if (data != null) {
                        callBack.onActionResult(1, data);
                    } else {
                        callBack.onActionResult(2,
                                KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                    }
                }
            }

            @Override
            public void onError(String msg, MyResultWrapper last_result) {
                // A null or empty message falls back to the localized error text, so the callback
                // is not given a blank string.
                if (TextUtils.isEmpty(msg)) {
                    msg = KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable");
                }
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
            }
        });
        // When TelephoneUtil.hasHoneycomb() is true, the task goes to
        // AsyncTask.THREAD_POOL_EXECUTOR and can run in parallel with other tasks; otherwise plain
        // execute() is used.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        // Only a task that exists and has not reached FINISHED is cancelled, so calling this
        // before any request or after completion does nothing.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
