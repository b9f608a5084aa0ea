/*
 * Fetches the floating-ball configuration in the background and reports it through an
 * ActionCallBack. getLogoFloatConfig first calls cancelTask, then builds a MyBaseAsyncTask whose
 * callbacks run the request. On success they store the result through UserHelper and report code 1
 * with the stored info; on error they report code 2 with null. The mBaseAsyncTask field is the
 * state both methods share: it holds the latest task, so the next call or an outside cancelTask
 * call can reach it.
 */
package com.galroren.layout.bean;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.MyBaseAsyncTask;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.constant.SwitchConstants;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

public class LogoFloatCofgControl extends BaseControl {

    /**
     * The most recent request task; null until the first call to getLogoFloatConfig.
     */
    MyBaseAsyncTask mBaseAsyncTask;


    public LogoFloatCofgControl(Context mContext) {
        super(mContext);
    }

    /**
     * 获取浮球设置
     */
    public void getLogoFloatConfig(final ActionCallBack callBack) {
        // Runs cancelTask on any earlier request that has not finished, before the field is
        // replaced by the new task.
        cancelTask();
        mBaseAsyncTask = new MyBaseAsyncTask(mContext, new RequestCallBacks<FloatInfoResponse>() {
            @Override
            public MyResultWrapper doInBackground() throws ApiException2 {
                try {
                   // An anonymous TypeToken subclass keeps the full generic type
                   // MyResultWrapper<FloatInfoResponse>, which a plain class literal would lose to
                   // erasure.
                   Type type = new TypeToken<MyResultWrapper<FloatInfoResponse>>() {
                    }.getType();
                     MyResultWrapper<FloatInfoResponse> baseResponse = RequestApi.getFloatData(type);
                    return baseResponse;
                } catch (Exception e) {
                    if (SwitchConstants.LOG_CAT_SWITCH) {
                        e.printStackTrace();
                    }
                    // Any failure becomes an ApiException2 carrying the localized generic error
                    // text. The stack trace is printed only when SwitchConstants.LOG_CAT_SWITCH is
                    // on.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(LogoFloatCofgControl.this.mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(String msg, FloatInfoResponse data) {
                UserHelper.setFloatInfo(data);
                // Reports the value read back from UserHelper after storing it, not the data
                // object that was passed in.
                callBack.onActionResult(1, UserHelper.getFloatInfo());
            }

            @Override
            public void onError(String msg, MyResultWrapper resultWrapper) {
                if (TextUtils.isEmpty(msg)) {
                    //没有错误信息时弹出默认提示
                    ToastUtils.show(KvStore.getInstance().getStringOrResource(LogoFloatCofgControl.this.mContext, "galroren_layout_view_errdata_lable"));
                }
                // Code 2 with null follows either branch, so the caller hears back whether or not
                // a toast was shown.
                callBack.onActionResult(2, null);
            }
        });
        // Each call creates a new cached thread pool to run the task.
        mBaseAsyncTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }


    /**
     * 取消未完成的请求
     */
    public void cancelTask() {
        if (mBaseAsyncTask != null) {
            // Only tasks not yet FINISHED get onCancel. A null field, as before the first request,
            // is skipped.
            if (mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                mBaseAsyncTask.onCancel();
            }
        }
    }

}
