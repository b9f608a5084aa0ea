/*
 * Loads customer service center information through LoginTask2, whose typed RequestCallBacks
 * splits the outcome into onSuccess and onError. When data is present, it is stored in
 * AccountCache, marked as loaded, and then passed to the callback with result 1. If onSuccess
 * arrives with null data, or onError is called, the message is shown with ToastUtils and sent with
 * result 2. The callback is kept in a field, so a response reaches the callback of the latest
 * call.
 */
package com.galroren.layout.control2;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask2;
import com.galroren.layout.bean.ServiceCenterBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.database2.AccountCache;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

/**
 * 获取客服中心信息
 */
public class ServiceCenterTask extends BaseControl2 {

    /**
     * The request in flight, cancelled through cancelTask before getServiceCenter starts a new
     * one.
     */
    private LoginTask2 task;
    private ActionCallBack callBack;

    public void cancelTask() {
        // Compares against LoginTask2.Status.FINISHED, so only a task that has not finished is
        // cancelled.
        if (task != null && task.getStatus() != LoginTask2.Status.FINISHED) {
            task.cancelRequest();
        }
    }
    /**
     *客服中心
     */
    public void getServiceCenter(ActionCallBack callBack) {

        this.callBack=callBack;

        //同一时间只发送同一个请求
        cancelTask();
        task = new LoginTask2(mContext, new RequestCallBacks<ServiceCenterBean>() {

            @Override
            public void onSuccess(String msg, ServiceCenterBean data) {
                if (data != null) {
                    // The cache is written and flagged as loaded before the callback runs, so code
                    // reacting to result 1 can already read the data from AccountCache.
                    AccountCache.getInstance().setServiceCenter(data);
                    AccountCache.getInstance().setServiceCenterLoaded(true);
                    if(ServiceCenterTask.this.callBack!=null){
                        ServiceCenterTask.this.callBack.onActionResult(1, data);
                    }
                } else {
                    // Null data in onSuccess is treated like an error: the message is toasted and
                    // sent with result 2, and AccountCache is left unchanged.
                    ToastUtils.show(msg);
                    if(ServiceCenterTask.this.callBack!=null){
                        ServiceCenterTask.this.callBack.onActionResult(2, msg);
                    }
                }
            }

            @Override
            public MyResultWrapper<ServiceCenterBean> doInBackground() throws ApiException2 {

                try {
                    return ServerApi.fetchKefuServiceInfo(
                            new TypeToken<MyResultWrapper<ServiceCenterBean>>() {
                            }.getType());
                } catch (Exception e) {
                    // Failures while requesting or parsing into MyResultWrapper<ServiceCenterBean>
                    // become ApiException2 with the localized error-data label text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onError(String msg, MyResultWrapper wrapper) {
                // The error path shows the same toast and reports the same result 2 as the
                // null-data case, so the callback cannot tell the two apart.
                ToastUtils.show(msg);
                if(ServiceCenterTask.this.callBack!=null){
                    ServiceCenterTask.this.callBack.onActionResult(2, msg);
                }
            }

            @Override
            public void onPreExecute() {

            }
        });


        if (DeviceUtil2.isHoneycombOrLater()) {
            // Uses the THREAD_POOL_EXECUTOR exposed through LoginTask2 when isHoneycombOrLater
            // holds; otherwise execute() is used.
            task.executeOnExecutor(LoginTask2.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public ServiceCenterTask(Context mContext) {
        super(mContext);
    }

}
