/*
 * Sends a gear id to ServerApi.fetchRebateGearPropList and reports the ApplyWelfareMaxValueInfo
 * through an ActionCallBack: code 1 for data, code 2 with a message on every failure path.
 * applyMaxValue cancels the unfinished previous request, builds a LoginTask2 with the background
 * call and result handlers, and starts it. Owners can also call cancelTask to stop the current
 * request.
 */
package com.galroren.layout.welfare2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask2;
import com.galroren.layout.bean.welfare.ApplyWelfareMaxValueInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

public class ApplyMaxValueTask extends BaseControl2 {
    private LoginTask2 requestTask;

    public ApplyMaxValueTask(Context mContext) {
        super(mContext);
    }

    public void applyMaxValue(final ActionCallBack callBack, final int gearId) {

        // requestTask is overwritten below, so the older unfinished request must be cancelled now
        // or it could no longer be reached.
        cancelTask();
        requestTask = new LoginTask2(mContext, new RequestCallBacks<ApplyWelfareMaxValueInfo>() {
            @Override
            public MyResultWrapper<ApplyWelfareMaxValueInfo> doInBackground() throws ApiException2 {
                try {
                    // The TypeToken captures MyResultWrapper<ApplyWelfareMaxValueInfo> for
                    // deserialization despite erasure.
                    final Type type = new TypeToken<MyResultWrapper<ApplyWelfareMaxValueInfo>>() {}.getType();
                    return ServerApi.fetchRebateGearPropList(type, gearId);
                } catch (Exception e) {
                    // Any exception surfaces as an ApiException2 with the generic error text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onSuccess(String s, ApplyWelfareMaxValueInfo data) {
                if (callBack != null) {
                    // Null data on success is turned into failure code 2 with the generic error
                    // text.
                    if (data != null) {
                        callBack.onActionResult(1, data);
                    } else {
                        callBack.onActionResult(2, KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                    }
                }
            }

            @Override
            public void onError(String msg, MyResultWrapper resultWrapper) {
                // A non-empty server errcMsg replaces msg; if the result is still empty, it falls
                // back to the generic text.
                if (resultWrapper != null && !TextUtils.isEmpty(resultWrapper.getErrcMsg())) {
                    msg = resultWrapper.getErrcMsg();
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable");
                }
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
            }

            @Override
            public void onPreExecute() {

            }
        });
        if (DeviceUtil2.isHoneycombOrLater()) {
            // Each call gets its own cached thread pool; devices below API 11 lack
            // executeOnExecutor and use execute.
            requestTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
        } else {
            requestTask.execute(new Void[0]);
        }
    }

    public void cancelTask() {
        if (requestTask != null && (requestTask.getStatus() != AsyncTask.Status.FINISHED)) {
            requestTask.cancelRequest();
        }
    }
}
