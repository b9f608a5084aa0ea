/*
 * Loads one page of the message list and delivers a MessageDataBean to an ActionCallBack.
 * getMsgList cancels an unfinished earlier task, then starts a BaseAsyncTask that calls
 * RequestApi.getMsgList with the page arguments. Status 1 leads to code 1 with the unwrapped data.
 * Any other status leads to code 2 with a message string, and nothing is shown to the user here.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.MessageDataBean;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

/**
 * 消息列表业务逻辑控制
 */
public class V2GetMsgListControl extends BaseControl {

    private ActionCallBack mActionCallBack;
    private BaseAsyncTask mBaseAsyncTask;

    public V2GetMsgListControl(Context context) {
        super(context);
    }

    /**
     * Calling again while a page is loading asks the earlier request to cancel, and only the
     * newest callback is kept.
     */
    public void getMsgList(
            final int pageNum, final int pageSize,
            ActionCallBack getCodeCallBack) {
        this.mActionCallBack = getCodeCallBack;
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(this.mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<ResultWrapper<MessageDataBean>>() {
                    }.getType();
                    ResultWrapper baseResponse = RequestApi.getMsgList(type, pageNum, pageSize);
                    return baseResponse;
                } catch (Exception e) {
                    // The thrown text matches the fallback that onResponse uses when the server
                    // message is empty.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_msglist_fail"));
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(int statusCode, String statusMsg, Object data) {
                if (statusCode == 1) {
                    ResultWrapper<MessageDataBean> resultVo = (ResultWrapper<MessageDataBean>) data;
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(1, resultVo.getData());
                    }
                } else {
                    // A failure with statusMsg "" becomes code 2 with the localized msglist
                    // failure text, while a non-empty statusMsg is passed on unchanged.
                    if (TextUtils.isEmpty(statusMsg)) {
                        statusMsg = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_msglist_fail");
                    }
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, statusMsg);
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

    /**
     * Does nothing when no task was started or the last one has FINISHED; a PENDING or RUNNING
     * task is handed to onCancel.
     */
    public void cancelTask() {
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }

}
