/*
 * Fetches the welfare role list in the background and reports code 1 with an ArrayList of
 * WelfareRoleItemBean, or code 2 with a message, to an ActionCallBack. getWelfareRoleList takes no
 * request parameters, cancels any unfinished earlier task and starts a new MyBaseAsyncTask. That
 * task's doInBackground calls RequestApi.getWelfareRoleList, and its onSuccess and onError shape
 * the callback result. The task field is shared with cancelTask.
 */
package com.galroren.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.MyBaseAsyncTask;
import com.galroren.layout.bean.welfare.WelfareRoleItemBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.Executors;

public class GetWelfareRoleListControl extends BaseControl {
    /**
     * Most recent task; null until getWelfareRoleList first runs.
     */
    private MyBaseAsyncTask mBaseAsyncTask;

    public GetWelfareRoleListControl(Context mContext) {
        super(mContext);
    }

    public void getWelfareRoleList(final ActionCallBack callBack) {
        cancelTask();
        // The payload type is a bare ArrayList, so there is no wrapper object whose list could be
        // null.
        mBaseAsyncTask = new MyBaseAsyncTask(mContext, new RequestCallBacks<ArrayList<WelfareRoleItemBean>>() {

            @Override
            public MyResultWrapper<ArrayList<WelfareRoleItemBean>> doInBackground()
                    throws ApiException2 {
                try {
                    // The TypeToken captures the nested generic
                    // MyResultWrapper<ArrayList<WelfareRoleItemBean>>, which a class literal
                    // cannot express.
                    Type jpgType = new TypeToken<MyResultWrapper<ArrayList<WelfareRoleItemBean>>>() {
                    }.getType();
                    MyResultWrapper<ArrayList<WelfareRoleItemBean>> jpgResponse = RequestApi.getWelfareRoleList(jpgType);
                    return jpgResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception is printed and rethrown as an ApiException2 with the localized
                    // error text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String msg, ArrayList<WelfareRoleItemBean> data) {
                // Only a null list fails here, with 数据异常; an empty list is delivered as code 1.
                if (data == null){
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
                // A null or empty message is replaced by the localized error text.
                if (TextUtils.isEmpty(msg)) {
                    msg = KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable");
                }
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
            }
        });
        // When TelephoneUtil.hasHoneycomb() is true, a new cached thread pool is made for this
        // task; otherwise execute() is used.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        // Does nothing if no task exists or it already reached FINISHED.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
