/*
 * Loads one page of the gift list in the background and passes the resulting GameGiftList to an
 * ActionCallBack. getGiftList cancels an unfinished earlier request, then starts a BaseAsyncTask
 * that calls RequestApi.getGiftList with pageNum and pageSize. For status 1, onResponse gives code
 * 1 with the unwrapped data. Otherwise it gives code 2 with an error message and shows no toast,
 * so the caller handles display.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.GameGiftList;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

/**
 * 礼包列表业务逻辑控制
 */
public class V2GetGiftListControl extends BaseControl {

    /**
     * Shared by every request from this instance, so the callback most recently passed to
     * getGiftList is the one notified, even for a task started earlier.
     */
    private ActionCallBack mActionCallBack;
    private BaseAsyncTask mBaseAsyncTask;

    public V2GetGiftListControl(Context context) {
        super(context);
    }

    /**
     * pageNum and pageSize go to the request unchanged, with no range check here.
     */
    public void getGiftList(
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
                    Type type = new TypeToken<ResultWrapper<GameGiftList>>() {
                    }.getType();
                    ResultWrapper baseResponse = RequestApi.getGiftList(type, pageNum, pageSize);
                    return baseResponse;
                } catch (Exception e) {
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_giftlist_fail"));
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(int statusCode, String statusMsg, Object data) {
                if (statusCode == 1) {
                    // The cast assumes data is the ResultWrapper produced by doInBackground with
                    // the GameGiftList type above.
                    ResultWrapper<GameGiftList> resultVo = (ResultWrapper<GameGiftList>) data;
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(1, resultVo.getData());
                    }
                } else {
                    // A null or empty server message is replaced by the localized list-failure
                    // string before it reaches the callback.
                    if (TextUtils.isEmpty(statusMsg)) {
                        statusMsg = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_giftlist_fail");
                    }
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, statusMsg);
                    }
                }
            }

        });
        // Where hasHoneycomb() holds, the task goes on the shared thread pool, so it runs
        // alongside other AsyncTasks instead of waiting in the default serial queue.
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
