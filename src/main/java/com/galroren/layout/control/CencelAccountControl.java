/*
 * Requests deletion of a user account in the background and reports the result through
 * ActionCallBack. CencelAccount stores the callback, cancels any unfinished task, and runs
 * RequestApi.cencelAccount with the fixed argument "1" and the user name. On code 1 the wrapper's
 * payload goes to the callback with result 1. Otherwise a toast shows the server message or a
 * fallback text, and the callback gets 2 with null.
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
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

public class CencelAccountControl  extends BaseControl {
    private BaseAsyncTask verifyPassInfoTask;
    private ActionCallBack mActionCallBack;
    public CencelAccountControl(Context context) {
        super(context);
    }
    /**
     * 注销账号
     *
     * @param userName
     *            用户账号
     *
     */
    public void CencelAccount(String userName,ActionCallBack actionCallBack) {
        this.mActionCallBack=actionCallBack;
        cancelUserInfoTask();
        verifyPassInfoTask = new BaseAsyncTask(mContext,  new RequestCallBack() {
            // Held on the callback object so doInBackground can assign it inside the try block and
            // return it afterwards.
            private ResultWrapper<UserInfo> baseResponse;

            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2{
                try {
                    Type type = new TypeToken<ResultWrapper<UserInfo>>(){}.getType();
                    baseResponse = RequestApi.cencelAccount(type, "1", userName);
                } catch (Exception e) {
                    // Any exception from the request becomes ApiException2 with the KvStore
                    // load-failure text, the same key used for the fallback toast below.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_tip_load_fail"));
                }
                return baseResponse;
            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                if (code == 1){
                    // The data object is cast to ResultWrapper, and its getData() result is what
                    // the caller receives with code 1.
                    ResultWrapper<String> resultVo=(ResultWrapper)data;
                    mActionCallBack.onActionResult(1,resultVo.getData());
                }else {
                    // A null or empty server message falls back to the KvStore load-failure text,
                    // so the toast shows that text instead of nothing.
                    if (TextUtils.isEmpty(msg)){
                        ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_tip_load_fail"),Toast.LENGTH_SHORT);
                    }else {
                        ToastUtil.showToast(mContext, msg,Toast.LENGTH_SHORT);
                    }
                    if (mActionCallBack != null){
                        mActionCallBack.onActionResult(2,null);
                    }
                }
            }
        });

        if (TelephoneUtil.hasHoneycomb()) {
            // Each call creates a new cached thread pool for this task instead of using the shared
            // AsyncTask pool; without hasHoneycomb, plain execute() is used.
            verifyPassInfoTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            verifyPassInfoTask.execute();
        }
    }

    public void cancelUserInfoTask() {
        if (null != verifyPassInfoTask && verifyPassInfoTask.getStatus() != AsyncTask.Status.FINISHED)
            verifyPassInfoTask.onCancel();

    }
}
