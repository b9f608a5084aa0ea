/*
 * Fetches the list of rebate gears for a request body in the background and reports the result to
 * an ActionCallBack. getRebateGearList cancels any unfinished earlier task, then runs a
 * MyBaseAsyncTask. Its doInBackground sends the body through RequestApi.getRebateGearList, and its
 * onSuccess and onError map the outcome to code 1 with a RebateGearListInfo or code 2 with a
 * message. The task field is the only state kept across calls.
 */
package com.galroren.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.MyBaseAsyncTask;
import com.galroren.layout.bean.welfare.RebateGearListInfo;
import com.galroren.layout.bean.welfare.RebateGearListRequestBody;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

/**
 * 福利返利档位列表
 */
public class GetRebateGearListControl extends BaseControl {
    /**
     * Latest task for this control, replaced on each request and read by cancelTask.
     */
    private MyBaseAsyncTask mBaseAsyncTask;

    public GetRebateGearListControl(Context mContext) {
        super(mContext);
    }

    /**
     * The request body is passed unchanged to RequestApi; this control neither reads nor checks
     * its fields.
     */
    public void getRebateGearList(final ActionCallBack callBack, final RebateGearListRequestBody requestBody) {
        cancelTask();
        mBaseAsyncTask = new MyBaseAsyncTask(mContext, new RequestCallBacks<RebateGearListInfo>() {

            @Override
            public MyResultWrapper<RebateGearListInfo> doInBackground()
                    throws ApiException2 {
                try {
                    // A TypeToken is used so the full generic type
                    // MyResultWrapper<RebateGearListInfo> can be handed to RequestApi.
                    Type jpgType = new TypeToken<MyResultWrapper<RebateGearListInfo>>() {
                    }.getType();
                    MyResultWrapper<RebateGearListInfo> jpgResponse = RequestApi.getRebateGearList(jpgType, requestBody);
                    return jpgResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception is logged and rethrown as an ApiException2 with the localized
                    // error text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String msg, RebateGearListInfo data) {
                // Success requires both a payload and a non-null list inside it; a payload whose
                // getList() is null is reported as code 2 with 数据异常, while an empty list passes as
                // code 1.
                if (data == null || data.getList() == null){
                    if (callBack != null) {
                        callBack.onActionResult(2, "数据异常");
                    }
                    return;
                }
                if (callBack != null) {
                    callBack.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String msg, MyResultWrapper last_result) {
                // A null or empty message is replaced with the localized error text before it is
                // delivered as code 2.
                if (TextUtils.isEmpty(msg)) {
                    msg = KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable");
                }
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
            }
        });
        // When TelephoneUtil.hasHoneycomb() is true, a new cached thread pool is built for this
        // one task; otherwise execute() is used.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        // Acts only on a task that exists and is not FINISHED.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
