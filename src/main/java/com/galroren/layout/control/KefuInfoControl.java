/*
 * Fetches customer service center details and caches them for other parts of the app.
 * getKefuServiceInfo stores the callback, cancels any unfinished earlier task, then runs
 * RequestApi.getKefuInfo on a MyBaseAsyncTask. That task reports through typed onSuccess and
 * onError methods instead of a numeric state. Non-null data is saved in the ServiceCenterHelper
 * singleton and marked as loaded before the callback receives code 1; null data or an error shows
 * the message as a toast and gives code 2.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.MyBaseAsyncTask;
import com.galroren.layout.bean.ServiceCenterBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.database.ServiceCenterHelper;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

public class KefuInfoControl extends BaseControl {
    private MyBaseAsyncTask mBaseAsyncTask;
    /**
     * Read in onSuccess and onError; replaced on each getKefuServiceInfo call.
     */
    private ActionCallBack getInfoCallBack;

    public KefuInfoControl(Context mContext) {
        super(mContext);
    }

    public void getKefuServiceInfo(ActionCallBack callBack) {
        this.getInfoCallBack = callBack;

        cancelTask();
        // RequestCallBacks is typed with ServiceCenterBean, so onSuccess receives the unwrapped
        // data without a cast.
        mBaseAsyncTask = new MyBaseAsyncTask(mContext, new RequestCallBacks<ServiceCenterBean>() {
            @Override
            public MyResultWrapper<ServiceCenterBean> doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<MyResultWrapper<ServiceCenterBean>>() {
                    }.getType();
                    // The TypeToken keeps MyResultWrapper<ServiceCenterBean> at runtime so the
                    // response can be deserialized into that generic type.
                    MyResultWrapper<ServiceCenterBean> baseResponse = RequestApi.getKefuInfo(type);
                    return baseResponse;
                } catch (Exception e) {
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(
                            mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(String msg, ServiceCenterBean data) {
                if (data != null) {
                    // The bean is stored before the success flag is set, and both happen before
                    // the callback runs, so a caller reacting to code 1 can already read them from
                    // ServiceCenterHelper.
                    ServiceCenterHelper.getInstance().setServiceCenterBean(data);
                    ServiceCenterHelper.getInstance().setServiceCenterSuccess(true);
                    if (getInfoCallBack != null) {
                        getInfoCallBack.onActionResult(1, data);
                    }
                } else {
                    // A success without data is handled as a failure: the message is toasted and
                    // passed on with code 2.
                    ToastUtils.show(msg);
                    if (getInfoCallBack != null) {
                        getInfoCallBack.onActionResult(2, msg);
                    }
                }
            }

            @Override
            public void onError(String msg, MyResultWrapper resultWrapper) {
                // Errors reach both the user, as a toast, and the callback, with code 2 and the
                // same message.
                ToastUtils.show(msg);
                if (getInfoCallBack != null) {
                    getInfoCallBack.onActionResult(2, msg);
                }
            }
        });
        // Uses the shared AsyncTask pool where hasHoneycomb holds, otherwise the default executor.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        } else {
            mBaseAsyncTask.execute(new Void[]{});
        }
    }

    /**
     * Does nothing unless the latest task exists and is not FINISHED.
     */
    public void cancelTask() {
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
