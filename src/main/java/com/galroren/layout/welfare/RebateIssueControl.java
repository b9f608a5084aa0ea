/*
 * Runs two reissue requests for a role and reports each result to an ActionCallBack, with code 1
 * and the raw data on success or code 2 and a message string on failure. Both public overloads
 * share one mBaseAsyncTask field. Starting either overload therefore cancels whatever unfinished
 * task the other one left there. Any error text that arrives empty is replaced with the localized
 * message stored under the shared error key, so the caller never receives an empty failure
 * message.
 */
package com.galroren.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.MyBaseAsyncTask;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

/**
 * @function:  补发逻辑
 */
public class RebateIssueControl extends BaseControl {
    /**
     * Shared by both overloads; it holds only the most recently started task.
     */
    private MyBaseAsyncTask mBaseAsyncTask;

    public RebateIssueControl(Context mContext) {
        super(mContext);
    }

    /**
     * This overload uses the rebateIssue request, keyed by role, activity and game server.
     */
    public void rebateApplyTitle(ActionCallBack callBack, String roleId, int activeId, String gameServer) {
        // Cancelling first keeps a reference to the previous task, whichever overload started it,
        // so it can still be stopped before the field is overwritten.
        cancelTask();
        mBaseAsyncTask = new MyBaseAsyncTask(mContext, new RequestCallBacks() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public MyResultWrapper doInBackground() throws ApiException2 {
                try {
                    // The raw MyResultWrapper token means the payload is parsed without a declared
                    // data type, which is why onSuccess receives a plain Object.
                    Type type = new TypeToken<MyResultWrapper>() {
                    }.getType();
                    MyResultWrapper baseResponse = RequestApi
                            .rebateIssue(type, roleId, activeId, gameServer);
                    return baseResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions are logged and reduced to one generic localized message, so the
                    // caller never sees the underlying cause.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext,
                            "galroren_layout_view_errdata_lable"));
                }

            }

            @Override
            public void onSuccess(String errMsg, Object data) {
                if (callBack != null) {
                    callBack.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String errMsg, MyResultWrapper data) {
                // An empty or null errMsg is replaced with the localized text, so code 2 always
                // comes with a message from this code.
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = KvStore.getInstance().getStringOrResource(mContext,
                            "galroren_layout_view_errdata_lable");
                }
                if (callBack != null) {
                    callBack.onActionResult(2, errMsg);
                }
            }
        });

        // On newer platforms this overload runs on a new cached thread pool made for this call
        // alone.
        if (TelephoneUtil.hasHoneycomb()) {
            // Running on Honeycomb SDK (3.0) or newer.
            mBaseAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            // Running on an older SDK, simply execute.
            mBaseAsyncTask.execute();
        }
    }

    /**
     * This overload requests a reissue for a single rebate application id through
     * againIssueBatchByIssueId, with the same callback codes as the first overload.
     */
    public void rebateApplyTitle(ActionCallBack callBack, String roleId, int rebateApplyId) {
        cancelTask();
        mBaseAsyncTask = new MyBaseAsyncTask(mContext, new RequestCallBacks() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public MyResultWrapper doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<MyResultWrapper>() {
                    }.getType();
                    MyResultWrapper baseResponse = RequestApi.againIssueBatchByIssueId(type, roleId, rebateApplyId);
                    return baseResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext,
                            "galroren_layout_view_errdata_lable"));
                }

            }

            @Override
            public void onSuccess(String errMsg, Object data) {
                if (callBack != null) {
                    callBack.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String errMsg, MyResultWrapper data) {
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = KvStore.getInstance().getStringOrResource(mContext,
                            "galroren_layout_view_errdata_lable");
                }
                if (callBack != null) {
                    callBack.onActionResult(2, errMsg);
                }
            }
        });

        // Unlike the first overload, this one uses AsyncTask's process-wide THREAD_POOL_EXECUTOR.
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
        // A null field means no request has started yet, and a FINISHED task needs no cancelling.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
