/*
 * Submits a player's role data for a user name on a background task and reports success or failure
 * to an ActionCallBack. submitRoleData cancels an unfinished earlier task and creates a
 * RequestCallBack that calls RequestApi.deepSubmitGameData. It then chooses the V2 or V1 task
 * class from YLGame state and runs it on the shared AsyncTask pool when hasHoneycomb is true.
 */
package com.galroren.layout.control.deep;

import android.content.Context;
import android.os.AsyncTask;

import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.BaseDeepAsyncTask;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.V1BaseDeepAsyncTask;
import com.galroren.layout.base.V2BaseDeepAsyncTask;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.bean.response.RoleInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

/**
 * @ClassName: DeepSubmitRoleControl
 * @Description:
 * 提交角色数据
 */
public class DeepSubmitRoleControl extends BaseControl {

    private BaseDeepAsyncTask mBaseAsyncTask;
    private ActionCallBack mActionCallBack;

    public DeepSubmitRoleControl(Context mContext) {
        super(mContext);
    }

    public void submitRoleData(final String userName,final RoleInfo roleInfo,ActionCallBack getCodeCallBack){
        mActionCallBack = getCodeCallBack;
        cancelTask();
        RequestCallBack requestCallBack = new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // No cast is written here because the call's result is assigned straight to a
                    // ResultWrapper.
                    ResultWrapper baseResponse = RequestApi.deepSubmitGameData(ResultWrapper.class,userName,roleInfo);
                    return baseResponse;
                }catch (Exception e){
                    // Any exception is replaced by an ApiException2 holding the localized
                    // submit-fail text.
                    throw new ApiException2(
                            KvStore.getInstance().getStringOrResource(mContext,"galroren_java_control_submit_fail")
                    );
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int code,String msg, Object data) {
                // Success passes (1, wrapper). Failure passes (2, null), so unlike the other
                // controls the caller receives no message text.
                if(code==1){
                    ResultWrapper resultVo = (ResultWrapper) data;
                    if(mActionCallBack!=null){
                        mActionCallBack.onActionResult(1,resultVo);
                    }
                }else{
                    if(mActionCallBack!=null){
                        mActionCallBack.onActionResult(2,null);
                    }
                }
            }
        };

        // The task class is decided per call from YLGame.isV2JHState.
        if(YLGame.isV2JHState()){
            mBaseAsyncTask = new V2BaseDeepAsyncTask(mContext, requestCallBack);
        }else{
            mBaseAsyncTask = new V1BaseDeepAsyncTask(mContext, requestCallBack);
        }

        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
        } else {
            mBaseAsyncTask.execute(new Void[] {});
        }
    }

    public void cancelTask(){
        // Does nothing when no task was started or the last one has FINISHED.
        if(mBaseAsyncTask!=null&&mBaseAsyncTask.getStatus()!= AsyncTask.Status.FINISHED){
            mBaseAsyncTask.onCancel();
        }
    }
}
