/*
 * Fetches one page of welfare-center data for a player account on a background task and passes the
 * result to an ActionCallBack: code 1 with the WelfareCenterBean, or code 2 with an error string.
 * Starting a request cancels any unfinished earlier one through the shared mBaseAsyncTask. Every
 * failure path, whether an exception, a null payload or an error with an empty message, falls back
 * to the same configured error label.
 */
package com.galroren.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.BaseYLException;
import com.galroren.layout.base.MyBaseAsyncTask;
import com.galroren.layout.bean.WelfareCenterBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.MMKVUtils;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

public class WelfareCenterControl extends BaseControl {
    private MyBaseAsyncTask mBaseAsyncTask;

    public WelfareCenterControl(Context mContext) {
        super(mContext);
    }

    /**
     * pageSize and currentPage are forwarded to the request unchanged; paging state is kept by the
     * caller.
     */
    public void getWelfareCenterMsg(final ActionCallBack callBack, final String playerAccount, final int pageSize,final int currentPage) {
        cancelTask();
        mBaseAsyncTask = new MyBaseAsyncTask(this.mContext, new RequestCallBacks<WelfareCenterBean>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public MyResultWrapper<WelfareCenterBean> doInBackground() throws BaseYLException {
                try {
                    Type type = new TypeToken<MyResultWrapper<WelfareCenterBean>>() {
                    }.getType();

                    MyResultWrapper<WelfareCenterBean> baseResponse = RequestApi.getWelfareCenterData(type, playerAccount, pageSize, currentPage);

                    return baseResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions from the request or from parsing are turned into a
                    // BaseYLException that carries the configured error label.
                    throw new BaseYLException(MMKVUtils.getInstance().getStringConfig(mContext,"galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onSuccess(String msg, WelfareCenterBean data) {

                // A success callback with a null payload is still reported as failure (code 2), so
                // code 1 always comes with a non-null bean.
                if (data != null) {
                    if (callBack != null){
                        callBack.onActionResult(1, data);
                    }
                } else {
                    if (callBack != null)
                        callBack.onActionResult(2, MMKVUtils.getInstance().getStringConfig(mContext,"galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onError(String msg, MyResultWrapper data) {
                // An empty or null server message is replaced by the configured label, so code 2
                // always comes with a non-empty string when that label is set.
                if (TextUtils.isEmpty(msg)){
                    msg = MMKVUtils.getInstance().getStringConfig(mContext,"galroren_layout_view_errdata_lable");
                }

                if (callBack != null){
                    callBack.onActionResult(2,msg);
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
