/*
 * Loads one page of exchange records for a gear and role asynchronously and delivers code 1 with
 * the data, or code 2 with an error text, to an ActionCallBack. Each call to
 * getExchangeRecordLists first goes through cancelTask, then builds a fresh MyBaseAsyncTask.
 * Network work lives in its doInBackground, and the result handling lives in onSuccess and
 * onError. The mBaseAsyncTask field is the single piece of state shared between starting and
 * cancelling.
 */
package com.galroren.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.MyBaseAsyncTask;
import com.galroren.layout.bean.welfare.ExchangeRecordListInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

public class GetExchangeRecordListControl extends BaseControl {
    /**
     * Holds only the most recent task; earlier tasks are no longer referenced once a new request
     * replaces this value.
     */
    private MyBaseAsyncTask mBaseAsyncTask;

    public GetExchangeRecordListControl(Context context) {
        super(context);
    }


    public void getExchangeRecordLists(int gearId,String roleId,int  pageSize, int currentPage, ActionCallBack callBack) {
        // An unfinished earlier request is passed to onCancel before a new one replaces it.
        cancelTask();
        mBaseAsyncTask = new MyBaseAsyncTask(mContext, new RequestCallBacks<ExchangeRecordListInfo>() {
            @Override
            public MyResultWrapper<ExchangeRecordListInfo> doInBackground()
                    throws ApiException2 {
                try {
                    // A TypeToken captures MyResultWrapper<ExchangeRecordListInfo> as a full
                    // generic Type, which a plain class literal cannot express.
                    Type djsrType = new TypeToken<MyResultWrapper<ExchangeRecordListInfo>>() {
                    }.getType();
                    // RequestApi receives roleId before gearId, which is the reverse of this
                    // method's own parameter order, so keep both orders in mind when editing
                    // either signature.
                    MyResultWrapper<ExchangeRecordListInfo> djsr = RequestApi.getExchangeRecordList(djsrType,roleId,gearId,pageSize,currentPage);
                    return djsr;
                } catch (Exception e) {
                    e.printStackTrace();
                    // The original exception is only printed; callers see an ApiException2 whose
                    // message is the localized error text.
                    throw new ApiException2(
                            KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String msg, ExchangeRecordListInfo data) {
                if (callBack != null) {
                    // A null payload is reported as code 2 with the localized error text rather
                    // than passed on as data.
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
                // A blank server message is replaced by the localized error text before reaching
                // the callback.
                if (TextUtils.isEmpty(msg)) {
                    msg = KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable");
                }
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
            }
        });
        // The parallel THREAD_POOL_EXECUTOR is used when TelephoneUtil.hasHoneycomb() returns
        // true; otherwise execute() is used.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        // Nothing happens when no task was started or the last one already finished.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
