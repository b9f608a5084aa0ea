/*
 * Resets an account password in the background using an email address and a verification code.
 * updataPasswd stores the callback, cancels any unfinished task and calls RequestApi.findUpdatePwd
 * with the email, new password and code. On code 1 it deletes the local record named by the email,
 * writes isNoAutoLogin as false and reports 1. Otherwise it shows a toast and reports 2; both
 * results carry null data.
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
import com.galroren.layout.database.UserInfoDao;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.QPSharedPreferences;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;

import java.lang.reflect.Type;

/**
 * 通过邮箱地址重设密码
 */
public class FindPwdControl  extends BaseControl {
    private BaseAsyncTask mBaseAsyncTask;
    private ActionCallBack mActionCallBack;
    public FindPwdControl(Context context) {
        super(context);
    }

    /**
     * The parameter order is email, password, code, and the same order is passed to
     * RequestApi.findUpdatePwd.
     */
    public void updataPasswd(String email, String passwd, String code, ActionCallBack actionCallBack){
        mActionCallBack=actionCallBack;
        cancelTask();
        mBaseAsyncTask=new BaseAsyncTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                ResultWrapper baseResponse;
                try {
                    Type type = new TypeToken<ResultWrapper>(){}.getType();
                    baseResponse = RequestApi.findUpdatePwd(type, email, passwd, code);
                    return baseResponse;
                } catch (Exception e) {
                    // Any exception becomes ApiException2 with the KvStore find-failure text,
                    // which is reused below for the fallback toast.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_find_fail"));
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                if (code == 1){
                    ResultWrapper resultVo=(ResultWrapper)data;

                    // 密码已改，删除本地保存的该账号记录
                    UserInfoDao mUserInfoDao = new UserInfoDao(mContext);
                    // The email string is the name given to deleteByName; closeDataBase follows
                    // once the delete returns.
                    mUserInfoDao.deleteByName(email);
                    mUserInfoDao.closeDataBase();
                    // Written after the local record is removed and before the caller is told of
                    // success.
                    QPSharedPreferences.getInstance(mContext).saveBooleanKey("isNoAutoLogin",false);
                    if (mActionCallBack != null){
                        mActionCallBack.onActionResult(1,null);
                    }
                }else {
                    // Null or empty server messages fall back to the KvStore find-failure text.
                    if (TextUtils.isEmpty(msg)){
                        ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_find_fail"),Toast.LENGTH_SHORT);
                    }else {
                        ToastUtil.showToast(mContext, msg,Toast.LENGTH_SHORT);
                    }
                    if (mActionCallBack != null){
                        mActionCallBack.onActionResult(2,null);
                    }
                }
            }
        });

        // Parallel AsyncTask pool when hasHoneycomb is true; otherwise execute() is used.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        // No-op when no task exists or it has FINISHED; otherwise onCancel is asked to stop it.
        if (null != mBaseAsyncTask && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED)
            mBaseAsyncTask.onCancel();
    }

}
