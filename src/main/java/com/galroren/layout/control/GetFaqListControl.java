/*
 * Fetches one page of FAQ entries as a FaqInfoList through RequestApi.getFaqList and delivers it
 * to an ActionCallBack. getFaqList cancels any unfinished earlier task, then starts a
 * BaseAsyncTask that passes the paging, query-type and ordering strings straight through. A
 * success code with null data is reported as failure, so code 1 is only sent with data that was
 * non-null when checked. Failure carries either null or the server's message.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.FaqInfoList;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

public class GetFaqListControl extends BaseControl {
    private ActionCallBack mActionCallBack;
    private BaseAsyncTask mBaseAsyncTask;

    public GetFaqListControl(Context mContext) {
        super(mContext);
    }

    /**
     * All four query values are strings forwarded unchanged, with no parsing or range check here.
     * For example, page "2" and pageSize "20" go to RequestApi exactly as given.
     */
    public void getFaqList(final String page, final String pageSize, final String queryType, final String order_desc, final ActionCallBack callBack) {
        mActionCallBack = callBack;
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<ResultWrapper<FaqInfoList>>() {
                    }.getType();
                    ResultWrapper<FaqInfoList> baseResponse = RequestApi.getFaqList(type, page, pageSize, queryType, order_desc);
                    return baseResponse;
                } catch (Exception e) {
                    // Any exception is replaced by ApiException2 holding the text KvStore returns
                    // for the FAQ failure key. The original exception is not printed.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_getfaq_fail"));
                }

            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                // Code 1 splits on getData(): non-null data goes out as code 1, and null becomes
                // code 2 with a null message.
                if (code == 1) {
                    ResultWrapper<FaqInfoList> content = (ResultWrapper<FaqInfoList>) data;
                    if (content.getData() != null) {
                        if (mActionCallBack != null)
                            mActionCallBack.onActionResult(1, content.getData());
                    } else {
                        if (mActionCallBack != null)
                            mActionCallBack.onActionResult(2, null);
                    }

                } else {
                    // Unlike the null-data case, this path passes the server's msg, which is not
                    // replaced when empty, so the listener may get null or "" here.
                    if (mActionCallBack != null)
                        mActionCallBack.onActionResult(2, msg);
                }

            }
        });
        // On the hasHoneycomb() branch the task runs on AsyncTask.THREAD_POOL_EXECUTOR. Otherwise
        // execute() is called.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        // Skips a null field and a task that has already FINISHED.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }

}
