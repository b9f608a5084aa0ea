/*
 * Fetches float ball center data in the background and reports it through an ActionCallBack, with
 * code 1 and the data or code 2 and a message. getFolatCenterMsg first cancels any unfinished
 * earlier task, then builds a MyBaseAsyncTask whose callback calls RequestApi.getFloatData and
 * turns any exception into a BaseYLException carrying a configured error text. Only one task
 * reference is kept, so each new request replaces the previous one.
 */
package com.galroren.layout.bean;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.BaseYLException;
import com.galroren.layout.base.MyBaseAsyncTask;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.MMKVUtils;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

/**
 * 悬浮球中心数据请求
 */
public class FolatCenterControl extends BaseControl {


    /**
     * The most recent task, read by cancelTask so that a new request or an explicit cancel can
     * stop it before it finishes.
     */
    private MyBaseAsyncTask mBaseAsyncTask;

    public FolatCenterControl(Context mContext) {
        super(mContext);

    }

    /**
     * 获取悬浮球数据
     * @param callBack 回调
     */
    public void getFolatCenterMsg(final ActionCallBack callBack) {
        // Cancels the unfinished previous task before the field is overwritten; otherwise its
        // reference would be lost and it could no longer be cancelled here.
        cancelTask();
        mBaseAsyncTask = new MyBaseAsyncTask(mContext,new RequestCallBacks<FolatUtils>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public MyResultWrapper doInBackground() throws BaseYLException {

                try {

                    // The TypeToken captures the full generic type MyResultWrapper<FolatUtils>,
                    // which is passed to RequestApi.getFloatData.
                    Type userInfoType = new TypeToken<MyResultWrapper<FolatUtils>>() {
                    }.getType();


                    MyResultWrapper<FolatUtils> baseResponse = RequestApi.getFloatData(userInfoType);
                    return baseResponse;

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure is rethrown with the configured error text, so the original
                    // exception's message does not travel on.
                    throw new BaseYLException(MMKVUtils.getInstance().getStringConfig(FolatCenterControl.this.mContext,"galroren_layout_view_errdata_lable"));
                }

            }

            @Override
            public void onSuccess(String showMsg, FolatUtils data) {
                // Null data counts as a failure and produces code 2 with the configured error
                // text; with a null callBack, the result is dropped.
                if (data != null && callBack != null) {
                    callBack.onActionResult(1,data);
                }else {
                    if (callBack != null) {
                        callBack.onActionResult(2,MMKVUtils.getInstance().getStringConfig(FolatCenterControl.this.mContext,"galroren_layout_view_errdata_lable"));
                    }
                }
            }

            @Override
            public void onError(String errorMsg, MyResultWrapper resultWrapper) {
                String errorInfo=errorMsg;
                // A null or empty message is replaced by the configured error text before code 2
                // is reported.
                if(TextUtils.isEmpty(errorMsg)){
                    errorInfo=MMKVUtils.getInstance().getStringConfig(FolatCenterControl.this.mContext,"galroren_layout_view_errdata_lable");
                }
                if(callBack != null){
                    callBack.onActionResult(2,errorInfo);
                }

            }
        });
        // When TelephoneUtil.hasHoneycomb() is true, the task runs on a newly created cached
        // thread pool rather than on the default executor; otherwise execute() is used.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            mBaseAsyncTask.execute();
        }
    }

    /**
     * 取消任务
     */
    public void cancelTask() {
        // Only a task that is not yet FINISHED is cancelled, through MyBaseAsyncTask.onCancel; a
        // null field, before the first request, is skipped.
        if(mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED)
            mBaseAsyncTask.onCancel();
    }
}
