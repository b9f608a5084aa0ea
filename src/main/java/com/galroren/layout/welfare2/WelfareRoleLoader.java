/*
 * Loads the list of welfare roles on a background task and reports it through an ActionCallBack.
 * loadWelfareRoles takes no request arguments: it cancels any unfinished earlier request and
 * starts a LoginTask2 that calls ServerApi.fetchRoles. A non-null ArrayList of WelfareRoleItemBean
 * is passed on as code 1. A null body or any error is sent as code 2 with a message.
 */
package com.galroren.layout.welfare2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask2;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.welfare.WelfareRoleItemBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WelfareRoleLoader extends BaseControl2 {

    /**
     * Most recent role-list task; each load replaces it, and cancelTask acts on it.
     */
    private LoginTask2 task;

    public WelfareRoleLoader(Context context) {
        super(context);
    }


    // 加载角色列表
    public void loadWelfareRoles(ActionCallBack callback) {
        // Cancels before reassignment, since the earlier task is unreachable once the field is
        // overwritten.
        cancelTask();
        task = new LoginTask2(mContext, new RequestCallBacks<ArrayList<WelfareRoleItemBean>>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public MyResultWrapper<ArrayList<WelfareRoleItemBean>> doInBackground() throws ApiException2 {
                try {
                    // The TypeToken subclass keeps the ArrayList element type, so each entry is
                    // parsed as WelfareRoleItemBean rather than a generic map.
                    MyResultWrapper<ArrayList<WelfareRoleItemBean>> data = ServerApi.fetchRoles(
                            new TypeToken<MyResultWrapper<ArrayList<WelfareRoleItemBean>>>() {}.getType());
                    return data;
                } catch (Exception e) {
                    // Any failure is rethrown as ApiException2 carrying the stored error-data
                    // text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onError(String result, MyResultWrapper reslutWrapper) {
                if (TextUtils.isEmpty(result)) {
                    // A null or empty error message is replaced by the stored error-data text.
                    result = KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_view_errdata_lable");
                }
                if (callback != null)
                    callback.onActionResult(2, result);
            }

            @Override
            public void onSuccess(String msg, ArrayList<WelfareRoleItemBean> data) {
                // Only a null list is rejected, with the fixed "data exception" message. An empty
                // list is valid and reaches the callback as code 1, so callers must handle having
                // no roles.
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
        // A null field or a finished task needs no cancelling.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }
}
