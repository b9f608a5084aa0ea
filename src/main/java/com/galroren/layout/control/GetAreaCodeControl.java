/*
 * Loads a list of AreaListInfo entries from RequestApi.getAreaCode on a background task and
 * reports it to an ActionCallBack. getAreaCodeList keeps the callback in a field, cancels any
 * unfinished earlier task, then creates and starts a BaseAsyncTask. The task's onResponse maps the
 * outcome to code 1 with the list or code 2 with a text message. Fields are overwritten on each
 * call, so the newest callback is the one onResponse uses.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.AreaListInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;
import java.util.List;

public class GetAreaCodeControl extends BaseControl {
    /**
     * Assigned before the task starts and read later on completion, so results go to whichever
     * callback was set last.
     */
    private ActionCallBack mActionCallBack;
    private BaseAsyncTask mBaseAsyncTask;

    public GetAreaCodeControl(Context mContext) {
        super(mContext);
    }

    public void getAreaCodeList(final ActionCallBack callBack) {
        mActionCallBack = callBack;
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The anonymous subclass preserves ResultWrapper<List<AreaListInfo>> as a
                    // runtime Type, so the list elements are parsed as AreaListInfo rather than as
                    // generic maps.
                    Type type = new TypeToken<ResultWrapper<List<AreaListInfo>>>() {

                    }.getType();
                    ResultWrapper<List<AreaListInfo>> baseResponse = RequestApi.getAreaCode(type);
                    return baseResponse;
                } catch (Exception e) {
                    // Any failure during the request or parsing is printed, then replaced by
                    // ApiException2 with the text KvStore gives for the error key.
                    e.printStackTrace();
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }

            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                // Code 1 forwards resultVo.getData() as is. A null list reaches the listener
                // unchanged.
                if (code == 1) {
                    ResultWrapper<List<AreaListInfo>> resultVo = (ResultWrapper<List<AreaListInfo>>) data;
                    mActionCallBack.onActionResult(1, resultVo.getData());
                } else {
                    // A null or empty server message is swapped for the stored fallback text, so
                    // code 2 always arrives with that text or the server's message.
                    if (TextUtils.isEmpty(msg)) {
                        msg = KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_get_activation_failed_tips");
                    }
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, msg);
                    }
                }

            }
        });
        // On the hasHoneycomb() branch the task runs on AsyncTask.THREAD_POOL_EXECUTOR. Otherwise
        // execute() is called.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        // Does nothing when no task has been started yet or when the last one has already
        // FINISHED.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }

}
