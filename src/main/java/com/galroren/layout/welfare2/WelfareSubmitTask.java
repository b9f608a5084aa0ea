/*
 * Submits a server name, role name, role id, type and remark through
 * ServerApi.applyRebateServerName and reports the result through an ActionCallBack. The response
 * is a wrapper whose data is itself a MyResultWrapper<FailPublicBean>. On success, that inner
 * wrapper is passed as code 1. On failure, the FailPublicBean is taken out of it and passed as
 * code 2 with its message set. submit cancels any unfinished earlier request before starting a new
 * LoginTask2.
 */
package com.galroren.layout.welfare2;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask2;
import com.galroren.layout.bean.welfare.FailPublicBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

public class WelfareSubmitTask extends BaseControl2 {
    private LoginTask2 requestTask;

    public WelfareSubmitTask(Context mContext) {
        super(mContext);
    }

    public void submit(final ActionCallBack callBack, final String serverName,
                       final String roleName, final String roleId, final int type, final String remark) {

        // requestTask is replaced below, so an unfinished earlier submission is cancelled first.
        cancelTask();
        requestTask = new LoginTask2(mContext, new RequestCallBacks<MyResultWrapper<FailPublicBean>>() {
            @Override
            public MyResultWrapper doInBackground() throws ApiException2 {
                try {
                    // The doubled MyResultWrapper in the TypeToken matches the nested response
                    // shape that onError unpacks.
                    final Type resultType = new TypeToken<MyResultWrapper<MyResultWrapper<FailPublicBean>>>() {}.getType();
                    return ServerApi.applyRebateServerName(resultType, serverName, roleName, roleId, type, remark);
                } catch (Exception e) {
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onSuccess(String s, MyResultWrapper<FailPublicBean> data) {
                if (callBack != null) {
                    // The inner wrapper is forwarded as code 1 unchanged, including when it is
                    // null.
                    callBack.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String errorMsg, MyResultWrapper resultWrapper) {
                // When a wrapper is present, its data is cast to MyResultWrapper and that one's
                // data to FailPublicBean; if either is missing, a new FailPublicBean is used. In
                // both cases the message is the outer errcMsg, so errorMsg is never used.
                if (resultWrapper != null) {
                    MyResultWrapper data = (MyResultWrapper) resultWrapper.getData();
                    FailPublicBean failPublicBean = null;
                    if (data != null) {
                        failPublicBean = (FailPublicBean) data.getData();
                    }
                    if (callBack != null) {
                        if (failPublicBean == null) {
                            FailPublicBean pFailPublicBean = new FailPublicBean();
                            pFailPublicBean.setMsg(resultWrapper.getErrcMsg());
                            callBack.onActionResult(2, pFailPublicBean);
                        } else {
                            failPublicBean.setMsg(resultWrapper.getErrcMsg());
                            callBack.onActionResult(2, failPublicBean);
                        }

                    }
                } else {
                    // Without a wrapper, a new FailPublicBean with a fixed submit-failed message
                    // is sent as code 2.
                    if (callBack != null) {
                        FailPublicBean pFailPublicBean = new FailPublicBean();
                        pFailPublicBean.setMsg("提交失败，稍后再试");
                        callBack.onActionResult(2, pFailPublicBean);
                    }
                }
            }

            @Override
            public void onPreExecute() {

            }
        });
        if (DeviceUtil2.isHoneycombOrLater()) {
            // A fresh cached thread pool is made per call; before API 11, execute is the only
            // option.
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
