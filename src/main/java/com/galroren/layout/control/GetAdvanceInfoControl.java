/*
 * Requests a list of Carousel entries for a given flag through RequestApi.getAdvanceInfo on a
 * background task and passes the list to an ActionCallBack. getAdvanceInfo cancels any unfinished
 * earlier task before starting a new one. Both the task and the callback live in fields that are
 * shared across calls. On failure the callback receives code 2 with null, so the server's message
 * is not forwarded.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.Carousel;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;
import java.util.List;

public class GetAdvanceInfoControl extends BaseControl {
    private ActionCallBack mActionCallBack;
    private BaseAsyncTask mBaseAsyncTask;

    public GetAdvanceInfoControl(Context mContext) {
        super(mContext);
    }

    /**
     * flag is captured by the anonymous RequestCallBack and passed unchanged to
     * RequestApi.getAdvanceInfo, which is why it is final.
     */
    public void getAdvanceInfo(final String flag, final ActionCallBack getCodeCallBack) {
        mActionCallBack = getCodeCallBack;
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<ResultWrapper<List<Carousel>>>() {

                    }.getType();
                    ResultWrapper<List<Carousel>> baseResponse = RequestApi.getAdvanceInfo(type, flag);
                    return baseResponse;
                } catch (Exception e) {
                    // The exception is wrapped without being printed. Only the text KvStore
                    // returns for the failure key is carried on.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_notice_fail"));
                }

            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                // On code 1, resultVo.getData() is forwarded without a null check, so the listener
                // has to handle a null or empty list itself.
                if (code == 1) {
                    ResultWrapper<List<Carousel>> resultVo = (ResultWrapper<List<Carousel>>) data;
                    if (mActionCallBack != null)
                        mActionCallBack.onActionResult(1, resultVo.getData());
                } else {
                    // msg is ignored here. Every non-success outcome looks the same to the
                    // listener: code 2 and null.
                    if (mActionCallBack != null)
                        mActionCallBack.onActionResult(2, null);
                }
            }
        });
        // Uses the thread-pool executor when hasHoneycomb() is true and execute() otherwise.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        // Skipped when no task has been created yet or when the last one has already FINISHED.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }

}
