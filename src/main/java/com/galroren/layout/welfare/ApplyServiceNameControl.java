/*
 * Submits a service-name application for a role, account and server and reports the outcome to an
 * ActionCallBack: code 1 with the inner result, or code 2 with a FailPublicBean that carries an
 * error message. Each call cancels any unfinished earlier task, builds a MyBaseAsyncTask whose
 * doInBackground makes the RequestApi call, and starts it. The response type is a wrapper nested
 * inside another wrapper, so failure details can be read from the inner wrapper's data while the
 * message comes from the outer one.
 */
package com.galroren.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.MyBaseAsyncTask;
import com.galroren.layout.bean.welfare.FailPublicBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

public class ApplyServiceNameControl extends BaseControl{

    /**
     * Holds only the most recent task, so cancelTask can reach it.
     */
    private MyBaseAsyncTask mBaseAsyncTask;

    public ApplyServiceNameControl(Context mContext) {
        super(mContext);
    }

    public void applyServiceName(final ActionCallBack callBack,
                                      final String roleId, String playerAccount, String serverName, int gearId, String serverId) {
        // Cancels an unfinished earlier request before the field is overwritten and the earlier
        // task can no longer be reached.
        cancelTask();
        mBaseAsyncTask = new MyBaseAsyncTask(mContext, new RequestCallBacks<MyResultWrapper<FailPublicBean>>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public MyResultWrapper doInBackground() throws ApiException2 {
                try {
                    // The anonymous TypeToken subclass keeps the full nested generic type, so the
                    // response is parsed into wrappers with typed data instead of raw maps.
                    Type type = new TypeToken<MyResultWrapper<MyResultWrapper<FailPublicBean>>>() {
                    }.getType();
                    MyResultWrapper<MyResultWrapper<FailPublicBean>> baseResponse = RequestApi.applyServiceName(type, roleId, playerAccount, serverName, gearId, serverId );
                    return baseResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, whether in the request or in parsing, becomes an ApiException2
                    // carrying the localized generic error text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onSuccess(String msg, MyResultWrapper<FailPublicBean> data) {
                if(callBack != null){
                    callBack.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String msg, MyResultWrapper resultWrapper) {
                // Unchecked assignment that treats the raw wrapper as the nested type; a wrapper
                // with a different shape fails only when getData is used.
                MyResultWrapper<MyResultWrapper<FailPublicBean>> data = resultWrapper;
                if(data != null){

                    FailPublicBean failBean = null;
                    // Example: if the outer data is an inner wrapper holding a FailPublicBean,
                    // that bean is reused; if either level is null, a new empty bean is built.
                    if(data.getData() != null){
                        failBean = data.getData().getData();
                    }
                    if(callBack != null){
                        if(failBean == null){
                            failBean = new FailPublicBean();
                            // In both branches the message is the outer wrapper's errcMsg, which
                            // replaces any message the bean already had.
                            failBean.setMsg(data.getErrcMsg());
                            callBack.onActionResult(2, failBean);
                        } else {
                            failBean.setMsg(data.getErrcMsg());
                            callBack.onActionResult(2, failBean);
                        }
                    }
                }else {
                    if(callBack != null){
                        FailPublicBean failBean = new FailPublicBean();
                        // Fixed text used when no wrapper came back at all.
                        failBean.setMsg("提交失败，稍后再试");
                        callBack.onActionResult(2, failBean);
                    }
                }
            }
        });

        if (TelephoneUtil.hasHoneycomb()) {
            // A new cached thread pool is created on every call when TelephoneUtil.hasHoneycomb()
            // is true; otherwise the plain execute path is used.
            mBaseAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            mBaseAsyncTask.execute();
        }
    }


    public void cancelTask() {
        // Cancels only a task that exists and has not finished; with no task, or a finished one,
        // the call does nothing.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
