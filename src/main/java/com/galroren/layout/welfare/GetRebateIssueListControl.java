/*
 * Retrieves rebate issue entries for a request body on a background task and hands the result to
 * an ActionCallBack. getRebateTitleList first cancels any unfinished earlier task, then builds a
 * MyBaseAsyncTask. Its doInBackground calls RequestApi.getRebateIssueList, and its onSuccess and
 * onError report code 1 with a RebateIssueListInfo or code 2 with a message. The mBaseAsyncTask
 * field ties starting and cancelling together.
 */
package com.galroren.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.MyBaseAsyncTask;
import com.galroren.layout.bean.welfare.RebateIssueListInfo;
import com.galroren.layout.bean.welfare.RebateIssueListRequestBody;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

/**
 * 返利期数列表
 */
public class GetRebateIssueListControl extends BaseControl {
    /**
     * Most recent task; overwritten by each call to getRebateTitleList.
     */
    private MyBaseAsyncTask mBaseAsyncTask;

    public GetRebateIssueListControl(Context mContext) {
        super(mContext);
    }

    /**
     * Despite its name, this method fetches the issue list; the body is forwarded untouched to
     * RequestApi.getRebateIssueList.
     */
    public void getRebateTitleList(final ActionCallBack callBack, final RebateIssueListRequestBody requestBody) {
        cancelTask();
        mBaseAsyncTask = new MyBaseAsyncTask(mContext, new RequestCallBacks<RebateIssueListInfo>() {

            @Override
            public MyResultWrapper<RebateIssueListInfo> doInBackground()
                    throws ApiException2 {
                try {
                    // The TypeToken keeps MyResultWrapper<RebateIssueListInfo> as a complete
                    // generic Type for RequestApi.
                    Type jpgType = new TypeToken<MyResultWrapper<RebateIssueListInfo>>() {
                    }.getType();
                    MyResultWrapper<RebateIssueListInfo> jpgResponse = RequestApi.getRebateIssueList(jpgType, requestBody);
                    return jpgResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures of any kind are printed and become an ApiException2 carrying the
                    // localized error text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String msg, RebateIssueListInfo data) {
                // A missing payload or a null list is reported as code 2 with 数据异常; for example, a
                // payload with getList() null fails, but one with an empty list succeeds.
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
                // A blank error message becomes the localized error text.
                if (TextUtils.isEmpty(msg)) {
                    msg = KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable");
                }
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
            }
        });
        // With TelephoneUtil.hasHoneycomb() true, the task runs on a cached thread pool created
        // for this call alone; otherwise execute() is used.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        // No effect when nothing was started or the last task reached FINISHED.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
