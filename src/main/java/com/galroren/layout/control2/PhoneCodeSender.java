/*
 * Verifies a phone verification code with the server and reports the result through an
 * ActionCallBack. requestPhoneCode copies its arguments into fields and cancels any unfinished
 * previous request. It then starts a LoginTask whose background step reads those fields when it
 * calls ServerApi.checkPhoneCode. On failure a toast is shown before the callback fires. The
 * callback never receives a payload.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.ToastUtil2;

public class PhoneCodeSender extends BaseControl2 {
    /**
     * The latest request only. cancelTask checks this one.
     */
    private LoginTask task;

    /**
     * 请求回调
     */
    private ActionCallBack callback;
    /**
     * Inputs of the latest call. The background step reads them from here, not from the method
     * parameters.
     */
    private String phone, code, areaCode;

    public PhoneCodeSender(Context context) {
        super(context);
    }

    /**
     * 取消请求
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    /**
     * Starts a verification for phone, code and areaCode. actionCallBack later receives 1 on
     * success or 2 on failure, with null in both cases.
     */
    public void requestPhoneCode(String phone, String code, String areaCode, ActionCallBack actionCallBack) {
        this.phone = phone;
        this.code = code;
        this.areaCode = areaCode;
        callback = actionCallBack;
        this.cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The result is parsed as a ResultWrapper of String. The three fields are
                    // passed in the order phone, code, area code.
                    Object json = ServerApi.checkPhoneCode(
                            new TypeToken<ResultWrapper<String>>() {
                            }.getType(),
                            PhoneCodeSender.this.phone, PhoneCodeSender.this.code, PhoneCodeSender.this.areaCode
                    );
                    return json;
                } catch (Exception e) {
                    // Unlike the other loaders, the failure text here is a fixed English string
                    // rather than a KvStore lookup.
                    throw new ApiException2("get phone code fail");
                }
            }

            @Override
            public void onResponse(int resultCode, String errorMsg, Object result) {
                // A code of 1 is success. The wrapped result is not passed on, so the callback
                // only learns that the check passed.
                if (resultCode == 1) {
                    ResultWrapper<String> resultWrapper = (ResultWrapper<String>) result;
                    if (callback != null) {
                        callback.onActionResult(1, null);
                    }
                } else {
                    // 校验失败,以toast提示
                    if (TextUtils.isEmpty(errorMsg)) {
                        ToastUtil2.showBottomToastWithDuration(mContext, "check fail",
                                Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil2.showBottomToastWithDuration(
                                mContext, errorMsg, Toast.LENGTH_SHORT);
                    }
                    // The error message appears only in the toast. The callback gets action type 2
                    // and null.
                    if (callback != null) {
                        callback.onActionResult(2, null);
                    }
                }
            }
        });

        // Newer platforms run the check on the shared thread pool. Older ones use plain execute().
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }
}
