/*
 * Loads the rebate gear list for a given request body on a background task and reports it through
 * an ActionCallBack. loadRebateGears cancels any unfinished earlier task and starts a LoginTask2
 * that sends the body through ServerApi.fetchRebateGearList. It then checks the result: only a
 * RebateGearListInfo with a non-null list is passed on as code 1. A null body, a null list or an
 * error becomes code 2 with a message.
 */
package com.galroren.layout.welfare2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask2;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.welfare.RebateGearListInfo;
import com.galroren.layout.bean.welfare.RebateGearListRequestBody;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 返利档位加载器
 */
public class RebateGearLoader extends BaseControl2 {

    /**
     * Latest gear-list request, replaced on each load and reachable from cancelTask.
     */
    private LoginTask2 task;

    public RebateGearLoader(Context context) {
        super(context);
    }



    /**
     * 加载档位列表
     */
    public void loadRebateGears(ActionCallBack callback, RebateGearListRequestBody body) {
        // Cancelling before the field is overwritten keeps an older request from being orphaned.
        cancelTask();
        task = new LoginTask2(mContext, new RequestCallBacks<RebateGearListInfo>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public MyResultWrapper<RebateGearListInfo> doInBackground() throws ApiException2 {
                try {
                    // The body object is passed on unchanged, and the TypeToken subclass keeps the
                    // generic wrapper type so the payload parses into RebateGearListInfo.
                    MyResultWrapper<RebateGearListInfo> data = ServerApi.fetchRebateGearList(
                            new TypeToken<MyResultWrapper<RebateGearListInfo>>() {}.getType(),
                            body);
                    return data;
                } catch (Exception e) {
                    // Any exception becomes ApiException2 with the stored error-data text, so the
                    // underlying cause is not reported.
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
            public void onSuccess(String msg, RebateGearListInfo data) {
                // For example, a response whose list is null is rejected here, while an empty list
                // passes and reaches the callback as code 1, so callers must handle zero gears.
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
        // On Honeycomb and later each call gets its own cached thread pool instead of the serial
        // default executor. Older versions use execute.
        if (DeviceUtil2.isHoneycombOrLater()) {
            ExecutorService exec = Executors.newCachedThreadPool();
            task.executeOnExecutor(exec, new Void[]{});
        } else {
            task.execute(new Void[]{});
        }
    }

    public void cancelTask() {
        // Pending or running tasks get cancelRequest; a null or finished task is skipped.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }
}
