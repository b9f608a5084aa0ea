/*
 * Offers two background requests that are both parsed as a raw MyResultWrapper and reported
 * through an ActionCallBack. requestWithExtra calls ServerApi.fetchRebateIssue and request calls
 * ServerApi.reissueBatchByIssueId. Both methods store their LoginTask2 in the same task field and
 * call cancelTask first, so starting either one cancels an unfinished request started by either.
 * Errors go out as code 2 with a string, falling back to the stored error-data text when empty.
 * Success forwards the data untouched with code 1.
 */
package com.galroren.layout.welfare2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask2;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GenericRequestLoader extends BaseControl2 {

    /**
     * Shared by both request methods. Only the newest task is tracked, so once the field is
     * reassigned the earlier task is out of reach.
     */
    private LoginTask2 task;

    public GenericRequestLoader(Context context) {
        super(context);
    }


    /**
     * Sends key, type and the extra data string. The callbacks are untyped, so onSuccess receives
     * a plain Object.
     */
    public void requestWithExtra(ActionCallBack callback, String key, int type, String data) {
        cancelTask();
        task = new LoginTask2(mContext, new RequestCallBacks() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public MyResultWrapper doInBackground() throws ApiException2 {
                try {
                    // The TypeToken has no type argument, so the wrapper's payload is not tied to
                    // any specific bean class when parsed.
                    MyResultWrapper result = ServerApi.fetchRebateIssue(
                            new TypeToken<MyResultWrapper>() {}.getType(),
                            key, type, data);
                    return result;
                } catch (Exception e) {
                    // Any exception becomes ApiException2 with the stored error-data text, and the
                    // original message is dropped.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onError(String result, MyResultWrapper reslutWrapper) {
                // A null or empty error string is replaced by the stored text before it reaches
                // the callback.
                if (TextUtils.isEmpty(result)) {
                    result = KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_view_errdata_lable");
                }
                if (callback != null)
                    callback.onActionResult(2, result);
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // There is no null check, so whatever data arrives is forwarded with code 1.
                if (callback != null)
                    callback.onActionResult(1, data);
            }

        });

        // This method creates a fresh cached thread pool per call on Honeycomb and later, while
        // request below uses the shared AsyncTask.THREAD_POOL_EXECUTOR. Both keep the task off the
        // serial default executor.
        if (DeviceUtil2.isHoneycombOrLater()) {
            ExecutorService exec = Executors.newCachedThreadPool();
            task.executeOnExecutor(exec, new Void[]{});
        } else {
            task.execute(new Void[]{});
        }
    }

    public void cancelTask() {
        // Covers tasks from either method because they share the field. A null or finished task is
        // skipped.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }


    /**
     * Follows the same flow as requestWithExtra, but without the extra data argument and against
     * reissueBatchByIssueId.
     */
    public void request(ActionCallBack callback, String key, int type) {
        cancelTask();

        task = new LoginTask2(mContext, new RequestCallBacks() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public MyResultWrapper doInBackground() throws ApiException2 {
                try {
                    // Parsed with the same raw wrapper type as requestWithExtra, so the payload
                    // again has no specific bean class.
                    MyResultWrapper data = ServerApi.reissueBatchByIssueId(
                            new TypeToken<MyResultWrapper>() {}.getType(),
                            key, type);
                    return data;
                } catch (Exception e) {
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onError(String result, MyResultWrapper reslutWrapper) {
                if (TextUtils.isEmpty(result)) {
                    result = KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_view_errdata_lable");
                }
                if (callback != null)
                    callback.onActionResult(2, result);
            }

            @Override
            public void onSuccess(String msg, Object data) {
                if (callback != null)
                    callback.onActionResult(1, data);
            }

        });

        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        } else {
            task.execute(new Void[]{});
        }
    }



}
