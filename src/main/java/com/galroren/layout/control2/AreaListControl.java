/*
 * Loads the list of areas from the server on a background task and hands it to an ActionCallBack.
 * loadAreaList saves the callback, cancels any request still running, and starts a LoginTask. Its
 * doInBackground calls ServerApi.getAreaList with the list type, and its onResponse maps code 1 to
 * result 1 with the list and any other code to result 2 with a message. Because task and callback
 * live in fields, only the newest request is meant to stay active.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.bean.AreaListInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.lang.reflect.Type;
import java.util.List;

public class AreaListControl extends BaseControl2 {
    /**
     * Latest LoginTask, or null before the first load; cancelTask uses it to stop an unfinished
     * request.
     */
    private LoginTask task;
    /**
     * Read at response time, not captured per call, so the callback from the most recent
     * loadAreaList call receives the result.
     */
    private ActionCallBack callback;

    public AreaListControl(Context mContext) {
        super(mContext);
    }

    /**
     * Calls cancelRequest only for a task that exists and has not reached FINISHED; otherwise it
     * does nothing.
     */
    public void cancelTask() {
        if (task != null) {
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancelRequest();
            }
        }
    }

    /**
     * callBack has to be non-null, since the success branch uses it without a null check.
     */
    public void loadAreaList(ActionCallBack callBack) {
        this.callback = callBack;
        this.cancelTask();
        this.task = new LoginTask(mContext, new RequestCallBack() {
            public void onPreExecute() {
            }

            public Object doInBackground() throws ApiException2 {
                try {
                    // TypeToken captures ResultWrapper<List<AreaListInfo>> with its type arguments
                    // intact, so ServerApi gets the element type as well as the wrapper type.
                    Type type = new TypeToken<ResultWrapper<List<AreaListInfo>>>() {
                    }.getType();
                    return ServerApi.getAreaList(type);
                } catch (Exception e) {
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(AreaListControl.this.mContext, "galroren_layout_view_errdata_lable"));
                }

            }

            // The parameter named header holds the response object; on success it is cast to
            // ResultWrapper, and its data is the area list.
            public void onResponse(int code, String msg, Object header) {
                if(code == 1) {
                    ResultWrapper bindAccountBean = (ResultWrapper)header;
                    AreaListControl.this.callback.onActionResult(1, bindAccountBean.getData());
                } else {
                    // With an empty msg, for instance code 2 and "", the fallback text is sent as
                    // onActionResult(2, fallbackText).
                    if(TextUtils.isEmpty(msg)) {
                        msg = KvStore.getInstance().getStringOrResource(AreaListControl.this.mContext, "galroren_welfare_get_activation_failed_tips");
                    }

                    if(AreaListControl.this.callback != null) {
                        AreaListControl.this.callback.onActionResult(2, msg);
                    }
                }

            }
        });
        // executeOnExecutor exists only from Honeycomb onward; using THREAD_POOL_EXECUTOR keeps
        // this request from waiting behind other tasks on the serial executor.
        if (DeviceUtil2.isHoneycombOrLater()) {
            this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            this.task.execute();
        }

    }
}
