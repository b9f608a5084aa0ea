/*
 * Fetches one page of exchange records on a background task and reports the outcome through an
 * ActionCallBack. loadExchangeRecords first cancels any unfinished earlier request held in task,
 * then builds a LoginTask2 whose doInBackground calls ServerApi.fetchExchangeRecordPage, and
 * starts it. The onError and onSuccess handlers send either code 2 with a message or code 1 with
 * the parsed data. Each instance tracks only one request, so a new call replaces the previous one.
 */
package com.galroren.layout.welfare2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask2;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.welfare.ExchangeRecordListInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

/**
 * <兑换记录加载器>
 */
public class ExchangeRecordLoader extends BaseControl2 {
    /**
     * Holds the most recent request so that the next load or cancelTask can reach it; it is null
     * until the first load.
     */
    private LoginTask2 task;

    public ExchangeRecordLoader(Context context) {
        super(context);
    }

    /**
     * Calls cancelTask before task is replaced, because once the field is overwritten the earlier
     * request can no longer be reached to cancel it.
     */
    public void loadExchangeRecords(int pageIndex, String token, int pageSize, int chooseDiscount, ActionCallBack callback) {
        cancelTask();
        task = new LoginTask2(mContext, new RequestCallBacks<ExchangeRecordListInfo>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public MyResultWrapper<ExchangeRecordListInfo> doInBackground() throws ApiException2 {
                try {
                    // The anonymous TypeToken subclass keeps the full generic type, so ServerApi
                    // can parse into MyResultWrapper of ExchangeRecordListInfo instead of a raw
                    // wrapper that erasure would leave.
                    MyResultWrapper<ExchangeRecordListInfo> data = ServerApi.fetchExchangeRecordPage(
                            new TypeToken<MyResultWrapper<ExchangeRecordListInfo>>() {}.getType(),
                            token, pageIndex, pageSize, chooseDiscount
                    );
                    return data;
                } catch (Exception e) {
                    // Any failure, including a parse error, is replaced by the stored error-data
                    // text, so the original exception message never reaches the caller.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onError(String result, MyResultWrapper reslutWrapper) {
                // A null or empty message is swapped for the stored error-data text before it is
                // forwarded with code 2.
                if (TextUtils.isEmpty(result)) {
                    result = KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_view_errdata_lable");
                }
                if (callback != null) {
                    callback.onActionResult(2, result);
                }
            }

            @Override
            public void onSuccess(String msg, ExchangeRecordListInfo data) {
                // With no callback the result is dropped. A null body is reported as code 2 with
                // the stored text instead of passing null on as code 1.
                if (callback == null) return;
                if (data != null) {
                    callback.onActionResult(1, data);
                } else {
                    callback.onActionResult(2, KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_view_errdata_lable"));
                }
            }
        });
        // On Honeycomb and later the task runs on the shared AsyncTask.THREAD_POOL_EXECUTOR, so it
        // does not queue behind other tasks on the serial default executor. Older versions only
        // offer execute.
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        } else {
            task.execute(new Void[]{});
        }

    }

    public void cancelTask() {
        // A pending or running task gets cancelRequest. A null field, meaning nothing has been
        // loaded yet, or a finished task needs nothing.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }
}
