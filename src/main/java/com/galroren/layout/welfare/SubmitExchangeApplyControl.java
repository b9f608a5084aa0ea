/*
 * Submits an exchange application on a background task and reports the outcome to an
 * ActionCallBack: action code 1 with the response payload on success, or code 2 with a
 * FailPublicBean that carries a message on failure. Each submit first cancels an unfinished
 * earlier task, and mBaseAsyncTask is the state shared by submitExchangeApply and cancelTask. The
 * response is parsed as a MyResultWrapper whose data is itself a MyResultWrapper<FailPublicBean>,
 * and onError unwraps both levels.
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

import org.json.JSONArray;

public class SubmitExchangeApplyControl extends BaseControl {

    private MyBaseAsyncTask mBaseAsyncTask;

    public SubmitExchangeApplyControl(Context mContext) {
        super(mContext);
    }

    /**
     * Only one request runs per instance: calling again cancels the previous task before building
     * and starting a new one.
     */
    public void submitExchangeApply(final int activeId,final double totalRequiredPoints,final String roleId,final int accountId,final JSONArray propList,final JSONArray propGroupList,final ActionCallBack callBack){
        cancelTask();
        mBaseAsyncTask = new MyBaseAsyncTask(this.mContext, new RequestCallBacks<MyResultWrapper<FailPublicBean>>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public MyResultWrapper doInBackground() throws ApiException2 {
                try {
                    // The anonymous TypeToken subclass keeps the nested generic type at runtime,
                    // which erasure would otherwise lose, so the response can be parsed as a
                    // wrapper inside a wrapper.
                    Type type = new TypeToken<MyResultWrapper<MyResultWrapper<FailPublicBean>>>() {
                    }.getType();

                    MyResultWrapper<MyResultWrapper<FailPublicBean>> baseResponse = RequestApi.submitExchangeApply(type, activeId, accountId, totalRequiredPoints, roleId, propList, propGroupList);

                    return baseResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while requesting or parsing becomes an ApiException2 whose
                    // message is the text stored under this key, falling back to the resource.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_control_feedback_commit_error_1"));
                }
            }

            @Override
            public void onSuccess(String msg, MyResultWrapper<FailPublicBean> data) {
                if (callBack != null) {
                    callBack.onActionResult(1,data);
                }
            }

            @Override
            public void onError(String msg, MyResultWrapper data) {
                // Failure path: the inner wrapper's data is used as the fail bean when present,
                // otherwise a new one is made; in both cases its message is overwritten with the
                // outer wrapper's error message.
                MyResultWrapper<MyResultWrapper<FailPublicBean>> resultData = data;
                FailPublicBean failBean = null;
                if(resultData != null) {
                    MyResultWrapper<FailPublicBean> dataBean = resultData.getData();
                    if (dataBean != null) {
                        failBean = dataBean.getData();
                    }
                    if (callBack != null) {
                        if(failBean == null) {
                            failBean = new FailPublicBean();
                            failBean.setMsg(data.getErrcMsg());
                            callBack.onActionResult(2, failBean);
                        }else{
                            failBean.setMsg(data.getErrcMsg());
                            callBack.onActionResult(2, failBean);
                        }
                    }
                }else{
                    // With no response object at all, the caller still gets code 2, with the
                    // generic commit-error text as the message.
                    if (callBack != null) {
                        failBean = new FailPublicBean();
                        failBean.setMsg(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_control_feedback_commit_error_1"));
                        callBack.onActionResult(2, failBean);
                    }
                }

            }
        });
        // On Honeycomb and later the task runs on the thread-pool executor, so it can run in
        // parallel with other AsyncTasks.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        // Tasks that have already finished are left alone; only a pending or running one is
        // cancelled.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }


}
