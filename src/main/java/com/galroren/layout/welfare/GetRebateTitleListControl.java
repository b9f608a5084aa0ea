/*
 * Loads one page of rebate titles for a gear asynchronously and reports code 1 with the data, or
 * code 2 with a message, to an ActionCallBack. getRebateTitleList cancels any unfinished previous
 * task, then runs a MyBaseAsyncTask. Its doInBackground calls RequestApi.getRebateTitleTempList,
 * and its onSuccess and onError decide which code the callback receives. The task field is the
 * only state kept between calls.
 */
package com.galroren.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.MyBaseAsyncTask;
import com.galroren.layout.bean.welfare.RebateTitleListInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

/**
 * 福利返利标题列表
 */
public class GetRebateTitleListControl extends BaseControl {
    /**
     * Points at the latest task so a new request or cancelTask can reach it.
     */
    private MyBaseAsyncTask mBaseAsyncTask;

    public GetRebateTitleListControl(Context mContext) {
        super(mContext);
    }

    /**
     * currentPage, pageSize and gearId are forwarded to RequestApi in the same order they appear
     * here.
     */
    public void getRebateTitleList(final ActionCallBack callBack,final int currentPage,final int pageSize,final int gearId) {
        cancelTask();
        mBaseAsyncTask = new MyBaseAsyncTask(mContext, new RequestCallBacks<RebateTitleListInfo>() {

            @Override
            public MyResultWrapper<RebateTitleListInfo> doInBackground()
                    throws ApiException2 {
                try {
                    // A TypeToken is needed to pass the generic
                    // MyResultWrapper<RebateTitleListInfo> as a Type.
                    Type jpgType = new TypeToken<MyResultWrapper<RebateTitleListInfo>>() {
                    }.getType();
                    MyResultWrapper<RebateTitleListInfo> jpgResponse = RequestApi.getRebateTitleTempList(jpgType, currentPage, pageSize, gearId);
                    return jpgResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    // The caught exception is printed, and an ApiException2 with the localized
                    // error text is thrown in its place.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String msg, RebateTitleListInfo data) {
                // A response counts as usable only when the payload and its list are both
                // non-null; otherwise the callback gets code 2 with 数据异常.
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
                // An empty message falls back to the localized error text.
                if (TextUtils.isEmpty(msg)) {
                    msg = KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable");
                }
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
            }
        });
        // Each call with TelephoneUtil.hasHoneycomb() true gets its own cached thread pool;
        // otherwise execute() is used.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        // Only a task that exists and has not reached FINISHED is passed to onCancel.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
