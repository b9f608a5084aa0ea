/*
 * Asks the server to send a verification code to a phone number with an area code, and tells the
 * user the outcome with a toast. sendPhoneCode stores the phone, area code and callback, cancels
 * an unfinished earlier request, then starts a LoginTask. On success it shows a localized success
 * toast and reports code 1. On failure it toasts the server message, or a localized fallback, and
 * reports code 2. The callback never receives data or the message.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;

import java.lang.reflect.Type;

public class PhoneCodeTask extends BaseControl2 {
    private LoginTask task;
    private ActionCallBack callback;
    /**
     * doInBackground reads these fields rather than the method parameters, so the request sends
     * the values from the most recent sendPhoneCode call.
     */
    private String phone,areaCode;

    public PhoneCodeTask(Context mContext) {
        super(mContext);
    }

    /**
     * A null or finished task is left alone; only an unfinished one is cancelled.
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void sendPhoneCode(String phone,String areaCode,ActionCallBack getKeyCallBack) {
        this.phone=phone;
        this.areaCode=areaCode;
        this.callback = getKeyCallBack;
        cancelTask();
        task = new LoginTask(mContext,new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {

                try {
                    // The response type is a ResultWrapper<String>, captured by TypeToken with its
                    // generic argument.
                    Type type = new TypeToken<ResultWrapper<String>>(){}.getType();
                    return ServerApi.sendPhoneCode(type,PhoneCodeTask.this.phone,PhoneCodeTask.this.areaCode);

                } catch (Exception e) {
                    // Unlike the other request failures here, this message is fixed English text
                    // and is not looked up through KvStore.
                    throw new ApiException2("get phone code fail");
                }
            }


            @Override
            public void onResponse(int state, String errMsg, Object data) {
                if (state == 1) {
                    ResultWrapper<String> result = (ResultWrapper<String>) data;
                    // The success toast is shown before the callback check, so it appears even
                    // with no callback.
                    ToastUtil2.showToast(mContext, KvStore.getInstance().getString(mContext, "galroren_java_hint_sendcode_success"),0);
                    if (callback != null) {
                        callback.onActionResult(1, null);//参数1表示成功
                    }
                } else {
                    // The server's message is preferred for the toast; the localized fallback is
                    // used only when it is null or empty.
                    if (TextUtils.isEmpty(errMsg)) {
                        ToastUtil2.showToast(mContext, KvStore.getInstance().getString(mContext, "galroren_java_hint_sendcode_fail"),0);
                    }
                    else ToastUtil2.showToast(mContext,errMsg,0);
                    if (callback != null) {
                        // The callback gets null, so callers learn of the failure only through
                        // code 2 and the toast.
                        callback.onActionResult(2, null);
                    }
                }
            }

        });
        if (DeviceUtil2.useThreadPoolExecutor())
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }
}
