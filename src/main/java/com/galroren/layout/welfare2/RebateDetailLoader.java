/*
 * Loads the detail of one rebate item by numeric id on a background task and reports it through an
 * ActionCallBack. loadRebateDetail cancels any unfinished previous request and starts a LoginTask2
 * that calls ServerApi.fetchRebateDetail. It then maps the outcome: a non-null
 * WelfareRebateDetailInfo goes out as code 1, while a null body or an error goes out as code 2
 * with a message.
 */
package com.galroren.layout.welfare2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask2;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.WelfareRebateDetailInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <返利单笔详情加载器>
 */
public class RebateDetailLoader extends BaseControl2 {
    /**
     * Most recent detail request, kept so it can be cancelled before the next load or from
     * cancelTask.
     */
    private LoginTask2 task;

    public RebateDetailLoader(Context context) {
        super(context);
    }


    /**
     * 加载返利单笔详情
     */
    public void loadRebateDetail(ActionCallBack callback, int id) {
        // Cancels before reassignment, so the earlier request is not left running out of reach.
        cancelTask();
        task = new LoginTask2(mContext, new RequestCallBacks<WelfareRebateDetailInfo>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public MyResultWrapper<WelfareRebateDetailInfo> doInBackground() throws ApiException2 {
                try {
                    // The TypeToken keeps the generic wrapper type, so the payload is parsed into
                    // WelfareRebateDetailInfo.
                    MyResultWrapper<WelfareRebateDetailInfo> data = ServerApi.fetchRebateDetail(
                            new TypeToken<MyResultWrapper<WelfareRebateDetailInfo>>() {}.getType(), id);
                    return data;
                } catch (Exception e) {
                    // Any exception becomes ApiException2 with the stored error-data text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onError(String result, MyResultWrapper reslutWrapper) {
                // A null or empty message falls back to the stored error-data text.
                if (TextUtils.isEmpty(result)) {
                    result = KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_view_errdata_lable");
                }
                if (callback != null)
                    callback.onActionResult(2, result);
            }

            @Override
            public void onSuccess(String msg, WelfareRebateDetailInfo data) {
                // A null body counts as an error and is reported with the fixed message meaning
                // "data exception", not the stored text used on the error path.
                if (data == null) {
                    if (callback != null)
                        callback.onActionResult(2, "数据异常");
                } else {
                    if (callback != null) {
                        callback.onActionResult(1, data);
                    }
                }
            }

        });
        // On Honeycomb and later a new cached thread pool per call keeps the task off the serial
        // default executor. Older versions use execute.
        if (DeviceUtil2.isHoneycombOrLater()) {
            ExecutorService exec = Executors.newCachedThreadPool();
            task.executeOnExecutor(exec, new Void[]{});
        } else {
            task.execute(new Void[]{});
        }
    }

    public void cancelTask() {
        // A null field or a finished task is left alone; otherwise cancelRequest is called.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }
}
