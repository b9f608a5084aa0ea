/*
 * Fetches the maximum-value welfare data for one gear id and passes it to an ActionCallBack: code
 * 1 with an ApplyWelfareMaxValueInfo, or code 2 with an error message string. Each call cancels an
 * unfinished earlier task, then builds and starts a MyBaseAsyncTask that makes the RequestApi call
 * in doInBackground. On error, the message is chosen in this order: the server's errcMsg, then the
 * msg passed in, then a localized generic text.
 */
package com.galroren.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.MyBaseAsyncTask;
import com.galroren.layout.bean.welfare.ApplyWelfareMaxValueInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

public class ApplyWelfareListControl extends BaseControl{

    private MyBaseAsyncTask mBaseAsyncTask;


    public ApplyWelfareListControl(Context mContext) {
        super(mContext);
    }

    public void getApplyWelfareList(final ActionCallBack callBack, int gearId) {
        cancelTask();
        mBaseAsyncTask = new MyBaseAsyncTask(mContext, new RequestCallBacks<ApplyWelfareMaxValueInfo>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public MyResultWrapper<ApplyWelfareMaxValueInfo> doInBackground() throws ApiException2 {
                try {
                    // The TypeToken subclass keeps the generic type, so Gson parses the data as
                    // ApplyWelfareMaxValueInfo inside the wrapper.
                    Type type = new TypeToken<MyResultWrapper<ApplyWelfareMaxValueInfo>>() {
                    }
                .getType();
                    MyResultWrapper<ApplyWelfareMaxValueInfo> baseResponse = RequestApi.getApplyWelfareList(type,gearId);
                    return baseResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from the request or parsing is turned into an ApiException2
                    // with the generic localized error text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onSuccess(String msg, ApplyWelfareMaxValueInfo data) {
                if (callBack != null) {
                    // A success that carries null data is still reported to the caller as code 2
                    // with the generic error text.
                    if (data != null) {
                        callBack.onActionResult(1, data);
                    }else {
                        callBack.onActionResult(2, KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_view_errdata_lable"));
                    }
                }
            }

            @Override
            public void onError(String msg, MyResultWrapper data) {
                // Example: errcMsg "limit" replaces msg; if errcMsg is empty and msg is "timeout",
                // "timeout" is kept; if both are empty, the resource text is used.
                if(null != data && !TextUtils.isEmpty(data.getErrcMsg())){
                    msg = data.getErrcMsg();
                }
                if(TextUtils.isEmpty(msg)){
                    msg = KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_view_errdata_lable");
                }
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
            }
        });

        if (TelephoneUtil.hasHoneycomb()) {
            // Each call creates its own cached thread pool on this path instead of sharing one
            // executor.
            mBaseAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            mBaseAsyncTask.execute();
        }
    }


    public void cancelTask() {
        // Only an existing task that has not finished is cancelled.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }



}
