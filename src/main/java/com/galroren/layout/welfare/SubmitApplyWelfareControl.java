/*
 * Submits a welfare application with the selected props, the player account and the role code for
 * one activity, and reports the result to an ActionCallBack. Each call cancels any unfinished
 * earlier task before starting a new one. Success passes the inner wrapper with code 1. Every
 * failure passes a FailPublicBean with code 2, so the caller handles failures the same way
 * whatever the cause. When the server sends a fail bean inside the response, that bean is reused
 * and its message is replaced with the outer wrapper's error message.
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

import org.json.JSONArray;

/**
 * @description: 提交福利申请逻辑
 */
public class SubmitApplyWelfareControl extends BaseControl {
    private MyBaseAsyncTask mBaseAsyncTask;

    public SubmitApplyWelfareControl(Context mContext) {
        super(mContext);
    }

    /**
     * selectedProp is handed to RequestApi as a JSONArray without any change here.
     */
    public void submitApplyWelfare(int activeId, JSONArray selectedProp, String playerAccount, String roleCode,
            final ActionCallBack actionCallBack) {
        cancelTask();
        mBaseAsyncTask = new MyBaseAsyncTask(mContext, new RequestCallBacks<MyResultWrapper<FailPublicBean>>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public MyResultWrapper<MyResultWrapper<FailPublicBean>> doInBackground() throws ApiException2 {
                try {
                    // Two nested wrapper levels are declared because the fail details sit inside
                    // the data of the outer response.
                    Type type = new TypeToken<MyResultWrapper<MyResultWrapper<FailPublicBean>>>() {
                    }.getType();
                    MyResultWrapper<MyResultWrapper<FailPublicBean>> baseResponse = RequestApi
                            .submitApplyWelfare(type, activeId, selectedProp, playerAccount, roleCode);
                    return baseResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions are logged and replaced by a generic localized ApiException2.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext,
                            "galroren_layout_view_errdata_lable"));
                }

            }

            @Override
            public void onSuccess(String errMsg, MyResultWrapper<FailPublicBean> data) {
                if (actionCallBack != null) {
                    actionCallBack.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String errMsg, MyResultWrapper data) {
                // The raw MyResultWrapper parameter is given back its generic shape, so getData
                // can be read as the inner wrapper.
                MyResultWrapper<MyResultWrapper<FailPublicBean>> wrapper = data;
                if (wrapper != null) {
                    // The fail bean sits one wrapper deeper in the response
                    MyResultWrapper<FailPublicBean> dataBean = wrapper.getData();
                    FailPublicBean failBean = null;
                    // Example: the outer wrapper holds an inner wrapper whose data is a fail bean,
                    // so that bean is chosen; a missing inner wrapper leaves failBean null.
                    if (dataBean != null) {
                        failBean = dataBean.getData();
                    }
                    if (actionCallBack != null) {
                        // In both branches the message comes from the outer wrapper, so any
                        // message already inside a server-sent fail bean is overwritten.
                        if (failBean == null) {
                            failBean = new FailPublicBean();
                            failBean.setMsg(wrapper.getErrcMsg());
                            actionCallBack.onActionResult(2, failBean);
                        } else {
                            failBean.setMsg(wrapper.getErrcMsg());
                            actionCallBack.onActionResult(2, failBean);
                        }
                    }
                } else {
                    // With no response at all, the fixed Chinese fallback text becomes the
                    // message.
                    if (actionCallBack != null) {
                        FailPublicBean bean = new FailPublicBean();
                        bean.setMsg("提交失败，稍后再试");
                        actionCallBack.onActionResult(2, bean);
                    }
                }
            }
        });

        // Newer platforms run each submission on a newly created cached thread pool.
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
        // A null or FINISHED task is left untouched.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
