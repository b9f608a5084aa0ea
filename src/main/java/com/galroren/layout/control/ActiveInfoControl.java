/*
 * Reports device activation to the server and only logs the outcome. activeInfo first cancels any
 * unfinished earlier task, then builds a BaseAsyncTask whose callback calls RequestApi.activeInfo
 * in doInBackground, and starts it. onResponse logs the code and message, and adds a success line
 * when code is 1.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

public class ActiveInfoControl extends BaseControl {
    private BaseAsyncTask mBaseAsyncTask;

    public ActiveInfoControl(Context context) {
        super(context);
    }

    public void  activeInfo(){
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext,new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2{
                ResultWrapper baseResponse;
                try {
                    // The anonymous TypeToken subclass yields the Type handed to RequestApi; here
                    // it is ResultWrapper with no payload type.
                    Type type = new TypeToken<ResultWrapper>(){}.getType();
                    baseResponse = RequestApi.activeInfo(type);
                    return baseResponse;
                } catch (Exception e) {
                   // Any exception from the request becomes ApiException2 carrying the KvStore
                   // text for this key.
                   throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_control_read_all_fail"));
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                Log.d("activeInfo", "设备激活信息上报 msg="+msg+" code = "+ code);
                if(code == 1){
                    Log.d("activeInfo", "设备激活信息上报成功");
                }
            }
        });
        // When hasHoneycomb is true the task runs on AsyncTask.THREAD_POOL_EXECUTOR, in parallel
        // with other tasks; otherwise plain execute() is used.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        if (null != mBaseAsyncTask && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED)
            mBaseAsyncTask.onCancel();
    }

}
