/*
 * Fetches the remaining gift-key count for one id on a background task and hands it to an
 * ActionCallBack. getGiftKeyNum cancels any unfinished earlier task, then runs a BaseAsyncTask
 * whose doInBackground calls RequestApi.getGiftKeyNum and whose onResponse turns status 1 into
 * callback code 1 with the wrapped string. Other statuses show a toast and give code 2 with null.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;

import java.lang.reflect.Type;

/**
 * 剩余兑换码业务逻辑控制
 */
public class V2GetGiftKeyNumControl extends BaseControl {

    /**
     * Read when the response arrives, not captured per call, so a later getGiftKeyNum call also
     * redirects an older task's result to the newer callback.
     */
    private ActionCallBack mActionCallBack;
    private BaseAsyncTask mBaseAsyncTask;

    public V2GetGiftKeyNumControl(Context context) {
        super(context);
    }

    public void getGiftKeyNum(
            final int id,
            ActionCallBack getCodeCallBack) {
        this.mActionCallBack = getCodeCallBack;
        // Asks the previous task to cancel before the field is overwritten and that task can no
        // longer be reached.
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(this.mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The anonymous TypeToken subclass keeps the String type argument at runtime,
                    // so the response can be parsed as ResultWrapper<String>.
                    Type type = new TypeToken<ResultWrapper<String>>() {
                    }.getType();
                    ResultWrapper baseResponse = RequestApi.getGiftKeyNum(type, id);
                    return baseResponse;
                } catch (Exception e) {
                    // Every failure, parsing included, becomes an ApiException2 with the localized
                    // text under this key, and the original exception is dropped.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_tao_fail"));
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(int statusCode, String statusMsg, Object data) {
                if (statusCode == 1) {
                    ResultWrapper<String> resultVo = (ResultWrapper<String>) data;
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(1, resultVo.getData());
                    }
                } else {
                    // An empty or null server message falls back to that same localized text.
                    if (TextUtils.isEmpty(statusMsg)) {
                        ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_tao_fail"), 0);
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
