/*
 * Fetches welfare-center data for one player and page in the background and reports the outcome
 * through an ActionCallBack. getWelfareCenterMsg first cancels any unfinished request, then builds
 * a MyBaseAsyncTask whose RequestCallBacks make the RequestApi call, and starts it. Results arrive
 * as code 1 with the WelfareCenterBean or code 2 with an error message. Only the latest task is
 * kept in mBaseAsyncTask, which cancelTask also uses.
 */
package com.galroren.layout.bean;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.MyBaseAsyncTask;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

/**
 * Welfare center
 */
public class WelfareCenterControl extends BaseControl {

    private MyBaseAsyncTask mBaseAsyncTask;

    public WelfareCenterControl(Context context) {
        super(context);
    }

    /**
     * 获取福利中心数据
     */
    public void getWelfareCenterMsg(final ActionCallBack callBack,
                                    final String playerAccount, final int pageSize, final int currentPage) {
        // The previous task must be asked to cancel before its reference is overwritten, since
        // afterwards it can no longer be reached.
        this.cancelTask();
        mBaseAsyncTask = new MyBaseAsyncTask(mContext,
                new RequestCallBacks<WelfareCenterBean>() {

            public void onPreExecute() {
            }

        
            public MyResultWrapper<WelfareCenterBean> doInBackground() throws ApiException2 {
                try {
                    // The TypeToken keeps the type argument of MyResultWrapper<WelfareCenterBean>,
                    // which a plain class literal would lose, so the response can be parsed into
                    // that type.
                    Type type = new TypeToken<MyResultWrapper<WelfareCenterBean>>() {}.getType();
                    MyResultWrapper<WelfareCenterBean> baseResponse =
                            RequestApi.getWelfareCenterData(type,playerAccount,pageSize,currentPage);
                    return baseResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, a parse error included, is replaced by one generic localized
                    // message; the original cause only goes to the printed stack trace.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_view_errdata_lable"));
                }
            };

            
            public void onSuccess(String succ, WelfareCenterBean data) {
                // A successful response with no data is still reported as failure code 2 with the
                // generic message.
                if (data != null) {
                    if (callBack != null) {
                        callBack.onActionResult(1, data);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onActionResult(2,KvStore.getInstance().getStringOrResource(
                                mContext, "galroren_layout_view_errdata_lable"));
                    }
                }
            };

            
            public void onError(String error, MyResultWrapper errorTips) {
                // An empty or null error text falls back to the generic message before it is
                // passed on as code 2.
                if (TextUtils.isEmpty(error)) {
                    error = KvStore.getInstance().getStringOrResource(
                            mContext,"galroren_layout_view_errdata_lable");
                }
                if (callBack != null) {
                    callBack.onActionResult(2, error);
                }
            }

        });

        // 多线程取網路內容
        if (TelephoneUtil.hasHoneycomb()) {
            // On Honeycomb and later AsyncTask runs serially by default, so each request gets a
            // new cached thread pool; older versions use execute().
            mBaseAsyncTask.executeOnExecutor(Executors
                    .newCachedThreadPool());
        } else {
            mBaseAsyncTask.execute();
        }
    }

    /**
     * 取消異步操作
     */
    public void cancelTask() {
        // Does nothing when no task exists or the last one has finished.
        if (mBaseAsyncTask != null
                && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
