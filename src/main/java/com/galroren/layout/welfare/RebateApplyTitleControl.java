/*
 * Submits a rebate title application for one role and reports the outcome through an
 * ActionCallBack, with code 1 for success and 2 for failure. Each call first cancels any
 * unfinished task still held in mBaseAsyncTask, then starts a new MyBaseAsyncTask that runs the
 * RequestApi call in doInBackground and turns the result into a callback in onSuccess or onError.
 * Every failure reaches the caller as a FailPublicBean carrying a message.
 */
package com.galroren.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.MyBaseAsyncTask;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.bean.welfare.FailPublicBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

public class RebateApplyTitleControl extends BaseControl {
    /**
     * Only the latest task is kept, so cancelTask can reach just the most recent request made
     * through this instance.
     */
    private MyBaseAsyncTask mBaseAsyncTask;

    public RebateApplyTitleControl(Context mContext) {
        super(mContext);
    }

    public void rebateApplyTitle(ActionCallBack callBack, String titleName, String roleId, int tempId, String serverId,
                                 int gearId) {
        // This must run before the field is reassigned, because after that the previous task can
        // no longer be reached for cancelling.
        cancelTask();
        mBaseAsyncTask = new MyBaseAsyncTask(mContext, new RequestCallBacks<MyResultWrapper<FailPublicBean>>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public MyResultWrapper<MyResultWrapper<FailPublicBean>> doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<MyResultWrapper<ResultWrapper<FailPublicBean>>>() {
                    }.getType();
                    MyResultWrapper<MyResultWrapper<FailPublicBean>> baseResponse = RequestApi
                            .rebateApplyTitle(type, titleName, roleId, tempId, serverId, gearId);
                    return baseResponse;
                } catch (Exception e) {
                    // Any exception, network or parsing, is logged and replaced by ApiException2
                    // carrying the localized text stored under the shared error key, so the
                    // original cause never reaches the caller.
                    e.printStackTrace();
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext,
                            "galroren_layout_view_errdata_lable"));
                }

            }

            @Override
            public void onSuccess(String errMsg, MyResultWrapper<FailPublicBean> data) {
                if (callBack != null) {
                    // data is passed on unchecked, so a null payload can arrive with code 1.
                    callBack.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String errMsg, MyResultWrapper data) {
                // A non-null wrapper supplies its error message; a null one gets the fixed Chinese
                // fallback text instead.
                if (data != null) {
                    FailPublicBean failBean = new FailPublicBean();
                    if (callBack != null) {
                        failBean.setMsg(data.getErrcMsg());
                        callBack.onActionResult(2, failBean);
                    }
                } else {
                    if (callBack != null) {
                        FailPublicBean bean = new FailPublicBean();
                        bean.setMsg("提交失败，稍后再试");
                        callBack.onActionResult(2, bean);
                    }
                }
            }
        });

        // On newer platforms each request gets its own newly created cached thread pool instead of
        // AsyncTask's shared executor.
        if (TelephoneUtil.hasHoneycomb()) {
            // Running on Honeycomb SDK (3.0) or newer.
            mBaseAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            // Running on an older SDK, simply execute.
            mBaseAsyncTask.execute();
        }
    }

    /**
     * 任务中断
     */
    public void cancelTask() {
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
