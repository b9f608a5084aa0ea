/*
 * Requests the detail of one message by id and delivers a MessageInfoBean to an ActionCallBack.
 * getMsgInfo first cancels an unfinished earlier task, then runs a BaseAsyncTask whose
 * doInBackground calls RequestApi.getMsgInfo. Status 1 yields code 1 with the bean. On failure it
 * shows a toast itself and reports code 2 with null, so the callback never sees the error text.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.MessageInfoBean;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;

import java.lang.reflect.Type;

/**
 * 消息详情业务逻辑控制
 */
public class V2GetMsgInfoControl extends BaseControl {

    private ActionCallBack mActionCallBack;
    /**
     * Only the most recent task is kept, and cancelTask acts on this reference alone.
     */
    private BaseAsyncTask mBaseAsyncTask;

    public V2GetMsgInfoControl(Context context) {
        super(context);
    }

    public void getMsgInfo(
            final int id,
            ActionCallBack getCodeCallBack) {
        this.mActionCallBack = getCodeCallBack;
        // Must run before the new task is assigned, or the old task could no longer be cancelled.
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(this.mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // Gson needs the full generic type to build a MessageInfoBean inside the
                    // wrapper, and a plain ResultWrapper.class would lose it.
                    Type type = new TypeToken<ResultWrapper<MessageInfoBean>>() {
                    }.getType();
                    ResultWrapper baseResponse = RequestApi.getMsgInfo(type, id);
                    return baseResponse;
                } catch (Exception e) {
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_msginfo_fail"));
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(int statusCode, String statusMsg, Object data) {
                // Only status 1 is success; 0, negative values and any other code go to the
                // failure branch.
                if (statusCode == 1) {
                    ResultWrapper<MessageInfoBean> resultVo = (ResultWrapper<MessageInfoBean>) data;
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(1, resultVo.getData());
                    }
                } else {
                    // If statusMsg is null, the toast shows the localized msginfo failure text; if
                    // statusMsg is "x", it shows "x". In both cases the callback then gets code 2
                    // and null.
                    if (TextUtils.isEmpty(statusMsg)) {
                        ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_msginfo_fail"), 0);
                    } else {
                        ToastUtil.showToast(mContext, statusMsg, 0);
                    }
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, null);
                    }
                }
            }

        });
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }

}
