/*
 * Loads the rebate issue list for a request body on a background task and delivers it through an
 * ActionCallBack. loadRebateIssues cancels any unfinished earlier request, then runs a LoginTask2
 * whose doInBackground calls ServerApi.fetchRebateIssueList. A RebateIssueListInfo with a non-null
 * list is passed on as code 1. A null body, a null list or any error is sent as code 2 with a
 * message.
 */
package com.galroren.layout.welfare2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask2;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.welfare.RebateIssueListInfo;
import com.galroren.layout.bean.welfare.RebateIssueListRequestBody;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RebateIssueLoader extends BaseControl2 {

    /**
     * Only the newest issue-list task is kept; cancelTask and the next load act on it.
     */
    private LoginTask2 task;

    public RebateIssueLoader(Context context) {
        super(context);
    }



    // 加载期号(层)列表
    public void loadRebateIssues(ActionCallBack callback, RebateIssueListRequestBody body) {
        // Cancels first, because after reassignment the previous task can no longer be reached.
        cancelTask();
        task = new LoginTask2(mContext, new RequestCallBacks<RebateIssueListInfo>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public MyResultWrapper<RebateIssueListInfo> doInBackground() throws ApiException2 {
                try {
                    // The TypeToken subclass carries the full generic type, so the wrapper's
                    // payload is parsed as RebateIssueListInfo.
                    MyResultWrapper<RebateIssueListInfo> data = ServerApi.fetchRebateIssueList(
                            new TypeToken<MyResultWrapper<RebateIssueListInfo>>() {}.getType(),
                            body);
                    return data;
                } catch (Exception e) {
                    // Every exception from the request or parsing is turned into ApiException2
                    // with the stored error-data text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onError(String result, MyResultWrapper reslutWrapper) {
                if (TextUtils.isEmpty(result)) {
                    // A null or empty message is swapped for the stored error-data text before it
                    // is forwarded with code 2.
                    result = KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_view_errdata_lable");
                }
                if (callback != null)
                    callback.onActionResult(2, result);
            }

            @Override
            public void onSuccess(String msg, RebateIssueListInfo data) {
                // Rejects a null body or a null list with the fixed "data exception" message. An
                // empty list is still accepted and passed on with code 1.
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
        // On Honeycomb and later a new cached thread pool runs each task, avoiding the serial
        // default executor. Older versions only have execute.
        if (DeviceUtil2.isHoneycombOrLater()) {
            ExecutorService exec = Executors.newCachedThreadPool();
            task.executeOnExecutor(exec, new Void[]{});
        } else {
            task.execute(new Void[]{});
        }
    }

    public void cancelTask() {
        // Nothing happens when no task exists yet or the last one has finished.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }
}
