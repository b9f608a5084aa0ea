/*
 * Loads the list of third-party login entries from the server on a background task and reports it
 * to an ActionCallBack. getThirdLogin stores the callback in a field, cancels any unfinished
 * earlier task, then starts a BaseAsyncTask that calls RequestApi.getThirdLoginList. The response
 * handler reads the stored field rather than the parameter, so the callback passed most recently
 * is the one notified.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.ThirdLogin;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;
import java.util.List;

public class GetThirdLoginControl extends BaseControl {


    /**
     * Overwritten by each getThirdLogin call and read later in onResponse; when it is null,
     * results are dropped.
     */
    private ActionCallBack mActionCallBack;

    private BaseAsyncTask mBaseAsyncTask;

    public GetThirdLoginControl(Context context) {
        super(context);
    }

    public void getThirdLogin(ActionCallBack callBack) {
        // Stored before cancelling, so onResponse reads whichever callback was set last.
        mActionCallBack = callBack;
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<ResultWrapper<List<ThirdLogin>>>() {
                    }.getType();
                    ResultWrapper<List<ThirdLogin>> baseResponse = RequestApi.getThirdLoginList(type);
                    return baseResponse;
                } catch (Exception e) {
                    // The caught exception is discarded; the thrown ApiException2 carries only a
                    // localized message chosen by key.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(
                            mContext, "galroren_java_control_getcode_fail"));
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int state, String msg, Object vo) {
                // State 1 passes the list from the wrapper with code 1. Any other state passes the
                // message unchanged with code 2, and that message may be empty because no default
                // is substituted.
                if (state == 1) {
                    ResultWrapper<List<ThirdLogin>> resultWrapper = (ResultWrapper<List<ThirdLogin>>) vo;
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(1, resultWrapper.getData());
                    }
                } else {
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, msg);
                    }
                }
            }
        });
        // Uses the shared AsyncTask thread pool so this request can run in parallel with other
        // tasks, not in the serial default queue.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        } else {
            mBaseAsyncTask.execute(new Void[]{});
        }
    }

    /**
     * Private, so only a new getThirdLogin call can stop a pending request.
     */
    private void cancelTask() {
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
