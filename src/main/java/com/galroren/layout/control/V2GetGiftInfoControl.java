/*
 * Fetches the details of one gift package by its integer ID and hands the parsed GameGift to an
 * ActionCallBack. getGiftInfo stores the callback, cancels any unfinished earlier task, then
 * starts a BaseAsyncTask that calls RequestApi.getGiftInfo in doInBackground and handles the
 * result in onResponse. Failures show a toast and report no data, and the callback is read from
 * the field at response time.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.GameGift;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;

import java.lang.reflect.Type;

/**
 * <pre>
 *     desc   : 获取礼包详情接口
 * </pre>
 */
public class V2GetGiftInfoControl extends BaseControl {

    /**
     * Latest task, kept so cancelTask can reach it.
     */
    private BaseAsyncTask mBaseAsyncTask;
    private ActionCallBack mActionCallBack;


    public V2GetGiftInfoControl(Context context) {
        super(context);
    }

    /**
     * 获取礼包详情
     *
     * @param giftId          礼包ID
     * @param getCodeCallBack 回调
     */
    public void getGiftInfo(final int giftId, ActionCallBack getCodeCallBack) {
        mActionCallBack = getCodeCallBack;
        //取消上一次正在执行的任务
        cancelTask();

        //创建新的任务
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The Gson target type is ResultWrapper with a GameGift payload, so getData()
                    // later returns a GameGift.
                    Type type = new TypeToken<ResultWrapper<GameGift>>() {
                    }.getType();
                    ResultWrapper baseResponse = RequestApi.getGiftInfo(type, giftId);
                    return baseResponse;
                } catch (Exception e) {
                    // Any failure becomes an ApiException2 with the giftinfo-fail KvStore string,
                    // and the cause is dropped.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_giftinfo_fail"));
                }
            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                if (code == 1) {
                    // On code 1 the data is cast back to the wrapper, and its GameGift payload is
                    // passed with result 1.
                    ResultWrapper<GameGift> resultVo = (ResultWrapper<GameGift>) data;
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(1, resultVo.getData());
                    }
                } else {
                    // On failure the toast shows the server message, or the KvStore string when
                    // msg is null or empty, then the callback gets 2 and null.
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_giftinfo_fail"), 0);
                    } else {
                        ToastUtil.showToast(mContext, msg, 0);
                    }

                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, null);
                    }
                }

            }
        });

        // When hasHoneycomb() is true the task uses AsyncTask's shared thread pool; otherwise
        // execute().
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }

    }


    /**
     * 取消尚未结束的任务
     */
    public void cancelTask() {
        // Cancels only an existing task that has not reached FINISHED.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
