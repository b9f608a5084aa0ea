/*
 * Submits a fail-public request through ServerApi.applyRebateTitle on a background task and
 * reports back through an ActionCallBack. submitFailPublic cancels any unfinished earlier
 * submission and then starts a new LoginTask2. On success the callback gets code 1 with the data
 * argument. On error it gets code 2 with a FailPublicBean whose message comes from the returned
 * wrapper, or from a fixed text when there is no wrapper.
 */
package com.galroren.layout.welfare2;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask2;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.bean.welfare.FailPublicBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <失败公示提交加载器>
 */
public class FailPublicSubmitLoader extends BaseControl2 {

    /**
     * Latest submission, kept so that the next submit or cancelTask can still reach it.
     */
    private LoginTask2 task;

    public FailPublicSubmitLoader(Context context) {
        super(context);
    }



    // 提交失败公示
    public void submitFailPublic(ActionCallBack callback, String code, String issueId, int status, String roleId, int type) {
        // Cancelling before the field is reassigned gives the previous task its last chance to be
        // stopped; after reassignment it is unreachable.
        cancelTask();
        task = new LoginTask2(mContext, new RequestCallBacks<MyResultWrapper<FailPublicBean>>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public MyResultWrapper doInBackground() throws ApiException2 {
                try {
                    // Parsed with a nested type token, so the inner ResultWrapper keeps its
                    // FailPublicBean type argument during parsing.
                    MyResultWrapper data = ServerApi.applyRebateTitle(
                            new TypeToken<MyResultWrapper<ResultWrapper<FailPublicBean>>>() {}.getType(),
                            code, issueId, status, roleId, type);
                    return data;
                } catch (Exception e) {
                    // Any exception, including a malformed response, surfaces as ApiException2
                    // carrying the stored error-data text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onError(String result, MyResultWrapper reslutWrapper) {
                // Errors reach the callback as a FailPublicBean, not a plain string. When a
                // wrapper came back, its getErrcMsg text is used, and the result string argument
                // is ignored on both branches.
                if (reslutWrapper != null ) {
                    FailPublicBean failPublicBean = new FailPublicBean();
                    if(callback != null) {
                        failPublicBean.setMsg(reslutWrapper.getErrcMsg());
                        callback.onActionResult(2, failPublicBean);
                    }
                } else {
                    if (callback != null) {
                        FailPublicBean failPublicBean = new FailPublicBean();
                        // With no wrapper there is no server message, so the fixed text meaning
                        // "submission failed, try again later" is sent instead.
                        failPublicBean.setMsg("提交失败，稍后再试");
                        callback.onActionResult(2, failPublicBean);
                    }
                }

            }

            @Override
            public void onSuccess(String msg, MyResultWrapper<FailPublicBean> data) {
                // The data argument is forwarded as is with code 1. There is no null check, so a
                // caller may receive null here.
                if (callback != null)
                    callback.onActionResult(1, data);
            }

        });
        // On Honeycomb and later each call creates a new cached thread pool to run the task, so it
        // does not wait behind other AsyncTasks. Older versions fall back to execute.
        if (DeviceUtil2.isHoneycombOrLater()) {
            ExecutorService exec = Executors.newCachedThreadPool();
            task.executeOnExecutor(exec, new Void[]{});
        } else {
            task.execute(new Void[]{});
        }
    }

    public void cancelTask() {
        // Skips a null field or a finished task; anything still pending or running gets
        // cancelRequest.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }
}
