/*
 * Runs a paged search for exchangeable props for a role in an activity, optionally filtered by
 * prop name, and reports the result to an ActionCallBack. Each call cancels any unfinished earlier
 * task before starting the new request. Success with a non-null ExchangListInfo gives code 1. Both
 * a null payload and a request error give code 2 with a message string.
 */
package com.galroren.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.MyBaseAsyncTask;
import com.galroren.layout.bean.welfare.ExchangListInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

/**
 * @function: 查询可兑换道具
 */
public class SearchExchangeableControl extends BaseControl {
    private MyBaseAsyncTask mBaseAsyncTask;

    public SearchExchangeableControl(Context context) {
        super(context);
    }

    /**
     * pageSize and currentPage are passed through unchanged; any check on their range happens
     * outside this class.
     */
    public void searchExchangeableInfo(ActionCallBack callBack, String selectPropName, String roleId, int activeId,
            int pageSize, int currentPage) {
        cancelTask();
        mBaseAsyncTask = new MyBaseAsyncTask(mContext, new RequestCallBacks<ExchangListInfo>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public MyResultWrapper<ExchangListInfo> doInBackground() throws ApiException2 {
                try {
                    // The TypeToken fixes the wrapper's data type to ExchangListInfo, and this
                    // matches the type parameter of the callbacks.
                    Type type = new TypeToken<MyResultWrapper<ExchangListInfo>>() {
                    }.getType();
                    MyResultWrapper<ExchangListInfo> baseResponse = RequestApi
                            .searchExchangeableProp(type, selectPropName, roleId, activeId, pageSize, currentPage);
                    return baseResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions are logged and collapse into the same localized message used for
                    // the other failure paths.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext,
                            "galroren_layout_view_errdata_lable"));
                }

            }

            @Override
            public void onSuccess(String errMsg, ExchangListInfo data) {
                if (callBack != null) {
                    // A response that counts as success but has no data is reported as a failure,
                    // with the same localized text as an error, so code 1 always comes with a
                    // non-null payload.
                    if (data != null) {
                        callBack.onActionResult(1, data);
                    } else {
                        callBack.onActionResult(2,
                                KvStore.getInstance().getStringOrResource(mContext,
                                        "galroren_layout_view_errdata_lable"));
                    }
                }
            }

            @Override
            public void onError(String errMsg, MyResultWrapper data) {
                // An empty errMsg is replaced so the callback always gets some text with code 2.
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = KvStore.getInstance().getStringOrResource(mContext,
                            "galroren_layout_view_errdata_lable");
                }
                if (callBack != null) {
                    callBack.onActionResult(2, errMsg);
                }
            }
        });

        // Newer platforms run the task on AsyncTask's shared THREAD_POOL_EXECUTOR.
        if (TelephoneUtil.hasHoneycomb()) {
            // Running on Honeycomb SDK (3.0) or newer.
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Running on an older SDK, simply execute.
            mBaseAsyncTask.execute();
        }
    }

    /**
     * 任务中断
     */
    public void cancelTask() {
        // Nothing is cancelled when no task has started or the last one has finished.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
