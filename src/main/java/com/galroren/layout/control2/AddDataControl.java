/*
 * Fetches a single add-data record from the server on a background task and reports it to an
 * ActionCallBack. loadAddData stores the callback, cancels any earlier request still in flight,
 * then builds a LoginTask whose RequestCallBack calls ServerApi in doInBackground and turns the
 * response code into either 1 with the record or 2 with a message. The task and callback fields
 * are shared between calls, so each new load replaces the previous request.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.bean.AddDataInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.lang.reflect.Type;

public class AddDataControl extends BaseControl2 {
    /**
     * Most recent request task; null until the first load, kept so cancelTask can stop it when a
     * new load starts.
     */
    private LoginTask task;
    /**
     * Read in onResponse when the reply arrives, so results go to whichever callback the latest
     * loadAddData call stored.
     */
    private ActionCallBack callback;

    public AddDataControl(Context mContext) {
        super(mContext);
    }

    /**
     * Acts only when a task exists and its status is not FINISHED; before any load, or after the
     * task has finished, nothing happens.
     */
    public void cancelTask() {
        if (task != null) {
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancelRequest();
            }
        }
    }

    /**
     * callBack must be non-null, because the success branch calls it without a check.
     */
    public void loadAddData(ActionCallBack callBack) {
        this.callback = callBack;
        this.cancelTask();
        this.task = new LoginTask(this.mContext, new RequestCallBack() {
            public void onPreExecute() {
            }

            public Object doInBackground() throws ApiException2 {
                try {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // ResultWrapper<AddDataInfo> at runtime, which erasure would otherwise drop,
                    // so ServerApi receives the exact type to build.
                    Type type = new TypeToken<ResultWrapper<AddDataInfo>>() {
                    }.getType();
                    return ServerApi.getAddData(type);
                } catch (Exception e) {
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(AddDataControl.this.mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            public void onResponse(int code, String msg, Object object) {
                // Only code 1 counts as success. For example, code 1 yields onActionResult(1,
                // data), while code 0 or -1 falls through to the failure branch.
                if(code == 1) {
                    ResultWrapper bindAccountBean = (ResultWrapper)object;
                    AddDataControl.this.callback.onActionResult(1, bindAccountBean.getData());
                }
                else {
                    // A null or empty server message is swapped for a fallback, so with msg "" the
                    // caller gets onActionResult(2, fallbackText).
                    if(TextUtils.isEmpty(msg)) {
                        msg = KvStore.getInstance().getStringOrResource(AddDataControl.this.mContext, "galroren_welfare_get_activation_failed_tips");
                    }

                    if(AddDataControl.this.callback != null) {
                        AddDataControl.this.callback.onActionResult(2, msg);
                    }
                }

            }
        });
        // executeOnExecutor is only available from Honeycomb on; THREAD_POOL_EXECUTOR lets the
        // request run alongside other tasks instead of queuing behind them on the serial default
        // executor.
        if (DeviceUtil2.isHoneycombOrLater()) {
            this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            this.task.execute();
        }
    }

}
