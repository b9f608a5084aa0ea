/*
 * Loads a page of exchange records of one type and reports them through an ActionCallBack: code 1
 * with the ExchangeRecordDetailListInfo, code 2 with a message otherwise. fetchExchangeRecords
 * cancels any unfinished earlier request, then creates and starts a LoginTask2. That task calls
 * ServerApi.fetchExchangeRecordDetail in the background and maps the result in onSuccess and
 * onError.
 */
package com.galroren.layout.welfare2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask2;
import com.galroren.layout.bean.welfare.ExchangeRecordDetailListInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.lang.reflect.Type;

public class ExchangeRecordDetailTask extends BaseControl2 {
    private LoginTask2 requestTask;

    public ExchangeRecordDetailTask(Context mContext) {
        super(mContext);
    }

    public void fetchExchangeRecords(final int page, final int pageSize, final int type, final ActionCallBack callBack) {

        // requestTask holds only the newest request, so an unfinished older one is cancelled
        // before it is replaced.
        cancelTask();
        requestTask = new LoginTask2(mContext, new RequestCallBacks<ExchangeRecordDetailListInfo>() {
            @Override
            public MyResultWrapper<ExchangeRecordDetailListInfo> doInBackground() throws ApiException2 {
                try {
                    // The TypeToken preserves the generic wrapper type for the response.
                    final Type resultType = new TypeToken<MyResultWrapper<ExchangeRecordDetailListInfo>>() {}.getType();
                    return ServerApi.fetchExchangeRecordDetail(resultType, page, pageSize, type);
                } catch (Exception e) {
                    // Every exception is reported as an ApiException2 with the generic error text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onSuccess(String s, ExchangeRecordDetailListInfo data) {
                if (callBack != null) {
                    // A successful reply without data is treated as failure code 2.
                    if (data != null) {
                        callBack.onActionResult(1, data);
                    } else {
                        callBack.onActionResult(2, KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                    }
                }
            }

            @Override
            public void onError(String msg, MyResultWrapper resultWrapper) {
                // Only msg is used and resultWrapper's errcMsg is ignored; an empty msg becomes
                // the generic text.
                if (TextUtils.isEmpty(msg)) {
                    msg = KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable");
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
            // executeOnExecutor needs API 11, so older devices use execute instead.
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            requestTask.execute(new Void[0]);
        }
    }

    /**
     * Does nothing when no request has started or the last one has finished; otherwise asks
     * LoginTask2 to cancel it.
     */
    public void cancelTask() {
        if (requestTask != null && (requestTask.getStatus() != AsyncTask.Status.FINISHED)) {
            requestTask.cancelRequest();
        }
    }
}
