/*
 * Performs a login request with an openid, token and imei on a background task and passes the
 * parsed DeepLoginResponse or an error message to an ActionCallBack. Each deepLogin call first
 * cancels an unfinished task, then builds the request callback, selects the V2 or V1 task class
 * from YLGame state and starts it. It follows the same flow as the create-order control, differing
 * in the request sent and in the executor used.
 */
package com.galroren.layout.control.deep;

import android.content.Context;
import android.os.AsyncTask;

import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.BaseDeepAsyncTask;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.V1BaseDeepAsyncTask;
import com.galroren.layout.base.V2BaseDeepAsyncTask;
import com.galroren.layout.bean.response.DeepLoginResponse;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.util.concurrent.Executors;

/**
 * @ClassName: DeepLoginControl
 */
public class DeepLoginControl extends BaseControl {

    private BaseDeepAsyncTask mBaseAsyncTask;
    private ActionCallBack mActionCallBack;

    public DeepLoginControl(Context mContext) {
        super(mContext);
    }

    /**
     * 调用登陆接口
     * 异步任务
     * getCodeCallBack：结果回调
     */
    public void deepLogin(final String openid, final String token, final String imei, ActionCallBack getCodeCallBack) {
        // This field is read inside onResponse, so a response that arrives later goes to whichever
        // callback the latest call stored.
        mActionCallBack = getCodeCallBack;
        cancelTask();
        RequestCallBack requestCallBack = new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    DeepLoginResponse baseResponse = (DeepLoginResponse) RequestApi.deepLogin(DeepLoginResponse.class,
                            openid, token, imei);

                    return baseResponse;
                }catch (Exception e){
                    // Failures surface as an ApiException2 with the localized login-fail text; the
                    // cause is discarded.
                    throw new ApiException2(
                            KvStore.getInstance().getStringOrResource(mContext,"galroren_java_control_deep_login_fail")
                    );
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int code,String msg, Object data) {
                // Only code 1 counts as success and delivers the response object; every other code
                // delivers 2 with the message.
                if(code==1){
                    DeepLoginResponse resultVo = (DeepLoginResponse) data;
                    if(mActionCallBack!=null){
                        mActionCallBack.onActionResult(1,resultVo);
                    }
                }else{
                    if(mActionCallBack!=null){
                        mActionCallBack.onActionResult(2,msg);
                    }
                }
            }
        };

        if(YLGame.isV2JHState()){
            mBaseAsyncTask = new V2BaseDeepAsyncTask(mContext, requestCallBack);
        }else{
            mBaseAsyncTask = new V1BaseDeepAsyncTask(mContext, requestCallBack);
        }

        if (TelephoneUtil.hasHoneycomb()) {
            // Each call builds a new cached thread pool for this one task instead of using the
            // shared AsyncTask executor.
            mBaseAsyncTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[] {});
        } else {
            mBaseAsyncTask.execute(new Void[] {});
        }
    }

    public void cancelTask(){
        // onCancel is invoked only for a task that exists and is not FINISHED, so calling this
        // before the first request does nothing.
        if(mBaseAsyncTask!=null&&mBaseAsyncTask.getStatus()!= AsyncTask.Status.FINISHED){
            mBaseAsyncTask.onCancel();
        }
    }
}
