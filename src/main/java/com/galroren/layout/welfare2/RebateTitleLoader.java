/*
 * Loads one page of rebate titles for a given type on a background task and reports it through an
 * ActionCallBack. loadRebateTitles cancels any unfinished earlier request, then starts a
 * LoginTask2 that calls ServerApi.fetchRebateTitleTempList with type, page and pageSize. A
 * RebateTitleListInfo with a non-null list goes to the callback as code 1. A null body, a null
 * list or an error goes out as code 2 with a message.
 */
package com.galroren.layout.welfare2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask2;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.welfare.RebateTitleListInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RebateTitleLoader extends BaseControl2 {

    /**
     * Current title-list task, replaced on each load so that only one page request is tracked.
     */
    private LoginTask2 task;

    public RebateTitleLoader(Context context) {
        super(context);
    }


    // 加载称号列表
    public void loadRebateTitles(ActionCallBack callback, int type, int page, int pageSize) {
        // Cancelling before the new task is stored avoids leaving the earlier page request out of
        // reach.
        cancelTask();
        task = new LoginTask2(mContext, new RequestCallBacks<RebateTitleListInfo>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public MyResultWrapper<RebateTitleListInfo> doInBackground() throws ApiException2 {
                try {
                    // type, page and pageSize are passed through unchanged. The TypeToken keeps
                    // the generic type so the payload parses into RebateTitleListInfo.
                    MyResultWrapper<RebateTitleListInfo> data = ServerApi.fetchRebateTitleTempList(
                            new TypeToken<MyResultWrapper<RebateTitleListInfo>>() {}.getType(),
                            type, page, pageSize);
                    return data;
                } catch (Exception e) {
                    // Any exception is reported as ApiException2 with the stored error-data text,
                    // and the cause is dropped.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onError(String result, MyResultWrapper reslutWrapper) {
                if (TextUtils.isEmpty(result)) {
                    // A null or empty message falls back to the stored error-data text.
                    result = KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_view_errdata_lable");
                }
                if (callback != null)
                    callback.onActionResult(2, result);
            }

            @Override
            public void onSuccess(String msg, RebateTitleListInfo data) {
                // For example, a page returned with a null list is treated as an error with the
                // fixed "data exception" message, while a page with an empty list goes out as code
                // 1.
                if (data == null || data.getList() == null) {
                    if (callback != null)
                        callback.onActionResult(2, "数据异常");
                } else {
                    if (callback != null) {
                        callback.onActionResult(1, data);
                    }
                }
            }

        });
        // On Honeycomb and later each call runs on its own cached thread pool instead of the
        // serial default executor. Older versions use execute.
        if (DeviceUtil2.isHoneycombOrLater()) {
            ExecutorService exec = Executors.newCachedThreadPool();
            task.executeOnExecutor(exec, new Void[]{});
        } else {
            task.execute(new Void[]{});
        }
    }

    public void cancelTask() {
        // Only a task that is pending or running is cancelled.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }
}
