/*
 * Runs ServerApi.refreshCreateRole with a size, an account id and a role id on a background
 * LoginTask2, and reports the outcome through an ActionCallBack. loadNestedResult cancels any
 * unfinished previous task and then starts the new one. Errors arrive as code 2 with a string;
 * success forwards the data untouched as code 1.
 */
package com.galroren.layout.welfare2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask2;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.welfare.FailPublicBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

public class NestedResultLoader extends BaseControl2 {

    /**
     * Latest task only; each load replaces it.
     */
    private LoginTask2 task;

    public NestedResultLoader(Context context) {
        super(context);
    }

    public void loadNestedResult(ActionCallBack callback, int size, String accountId, String roleId) {
        cancelTask();

        // The callbacks are a raw RequestCallBacks, so the success payload is typed only as
        // Object.
        task = new LoginTask2(mContext, new RequestCallBacks() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public MyResultWrapper doInBackground() throws ApiException2 {
                try {
                    // The response type is a wrapper nested inside a wrapper around
                    // FailPublicBean. The TypeToken subclass keeps that full generic type for
                    // parsing.
                    MyResultWrapper data = ServerApi.refreshCreateRole(
                            new TypeToken<MyResultWrapper<MyResultWrapper<FailPublicBean>>>() {}.getType(),
                            size, accountId, roleId);

                    return data;
                } catch (Exception e) {
                    // Any failure is rethrown with the stored error-data text, so the cause is not
                    // passed on.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onError(String result, MyResultWrapper reslutWrapper) {
                // Null or empty messages fall back to the stored error-data text.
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

        // On Honeycomb and later the shared AsyncTask.THREAD_POOL_EXECUTOR runs the task in
        // parallel with others. Earlier versions use execute.
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        } else {
            task.execute(new Void[]{});
        }
    }

    public void cancelTask() {
        // Does nothing before the first load or after the task has finished.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }
}
