/*
 * Requests the rebate detail for one activity id off the calling thread and reports to an
 * ActionCallBack with code 1 and the detail, or code 2 and a message. getRebateGearList cancels
 * any unfinished prior task, then starts a MyBaseAsyncTask. That task's doInBackground calls
 * RequestApi.getRebateDetail, and its onSuccess and onError shape the callback result. Only the
 * task field is kept between calls.
 */
package com.galroren.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.MyBaseAsyncTask;
import com.galroren.layout.bean.WelfareRebateDetailInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

/**
 * 福利返利详情
 */
public class GetRebateDetailInfoControl extends BaseControl {
    /**
     * Reference to the latest task, kept so cancelTask can act on it; null before the first
     * request.
     */
    private MyBaseAsyncTask mBaseAsyncTask;

    public GetRebateDetailInfoControl(Context mContext) {
        super(mContext);
    }

    public void getRebateGearList(final ActionCallBack callBack, final int activeId) {
        cancelTask();
        mBaseAsyncTask = new MyBaseAsyncTask(mContext, new RequestCallBacks<WelfareRebateDetailInfo>() {

            @Override
            public MyResultWrapper<WelfareRebateDetailInfo> doInBackground()
                    throws ApiException2 {
                try {
                    // The TypeToken preserves MyResultWrapper<WelfareRebateDetailInfo> as a
                    // generic Type for RequestApi.
                    Type jpgType = new TypeToken<MyResultWrapper<WelfareRebateDetailInfo>>() {
                    }.getType();
                    MyResultWrapper<WelfareRebateDetailInfo> jpgResponse = RequestApi.getRebateDetail(jpgType, activeId);
                    return jpgResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every exception is printed and converted to an ApiException2 with the
                    // localized error text, so callers never see the original exception type.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String msg, WelfareRebateDetailInfo data) {
                // A null detail is reported as code 2 with the fixed text 数据异常, not the KvStore
                // lookup used on the error path.
                if (data == null){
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
                // An empty error message is swapped for the localized error text.
                if (TextUtils.isEmpty(msg)) {
                    msg = KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable");
                }
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
            }
        });
        // Each request with TelephoneUtil.hasHoneycomb() true runs on a newly created cached
        // thread pool; otherwise execute() is used.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        // Skipped when there is no task or it has already reached FINISHED.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
