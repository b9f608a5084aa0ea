/*
 * Verifies a phone verification code with the server in the background. checkPhoneCode copies the
 * phone number, code, area code and callback into fields, cancels any unfinished task, then runs
 * RequestApi.checkPhoneCode with those fields. Code 1 gives onActionResult(1, null); anything else
 * shows a toast and gives onActionResult(2, null).
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;

import java.lang.reflect.Type;

/**
 * 检查验证码
 */
public class CheckPhoneCodeControl extends BaseControl {
    private ActionCallBack mActionCallBack;
    private BaseAsyncTask mBaseAsyncTask;
    /**
     * These three fields are written by checkPhoneCode and read by doInBackground on the worker
     * thread, so they hold the values of the most recent call.
     */
    private String mPhoneNum;
    private String mCode;
    private String mAreaCode;

    public CheckPhoneCodeControl(Context context) {
        super(context);
    }

    public void checkPhoneCode(String phoneNum, String code, String areaCode, ActionCallBack getCodeCallBack){
        mPhoneNum = phoneNum;
        mCode = code;
        mAreaCode = areaCode;
        mActionCallBack = getCodeCallBack;
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {
            private ResultWrapper<String> baseResponse;
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<ResultWrapper<String>>(){}.getType();
                    baseResponse = RequestApi.checkPhoneCode(type, mPhoneNum, mCode,mAreaCode);
                } catch (Exception e) {
                    // Failures are rethrown with a fixed English message rather than a KvStore
                    // lookup.
                    throw new ApiException2("get phone code fail");
                }
                return baseResponse;
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                if (code == 1){
                    ResultWrapper resultVo=(ResultWrapper)data;
                    if (mActionCallBack!=null){
                        mActionCallBack.onActionResult(1,null);
                    }
                }else {
                    // Falls back to the fixed text "check fail" when the server sends no message.
                    if (TextUtils.isEmpty(msg)){
                        ToastUtil.showToast(mContext,"check fail",Toast.LENGTH_SHORT);
                    }else {
                        ToastUtil.showToast(mContext,msg,Toast.LENGTH_SHORT);
                    }
                    // The callback is checked for null, so callers may pass none and rely on the
                    // toast alone.
                    if (mActionCallBack != null){
                        mActionCallBack.onActionResult(2,null);
                    }
                }
            }
        });

        // Parallel AsyncTask pool when hasHoneycomb is true, plain execute() otherwise.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }
    public void  cancelTask(){
        // Only an existing task that has not FINISHED is asked to stop via onCancel.
        if (null!= mBaseAsyncTask&& mBaseAsyncTask.getStatus()!= AsyncTask.Status.FINISHED){
            mBaseAsyncTask.onCancel();
        }
    }
}
