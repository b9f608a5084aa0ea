/*
 * Asks the server to send a verification code to a phone number and tells the user the outcome
 * with a toast. getPhoneCode copies the number and area code into fields that the background
 * request reads, cancels any unfinished earlier task and starts a BaseAsyncTask. The callback
 * never receives data: it gets code 1 or code 2 with null, and all user-facing text goes through
 * ToastUtil. On failure, the toast shows the server message when one is present, and a stored
 * send-fail text otherwise.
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
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;

import java.lang.reflect.Type;

public class GetPhoneCodeControl extends BaseControl {

    /**
     * The last code request started; cancelTask stops it if it is still running.
     */
    private BaseAsyncTask mBaseAsyncTask;
    private ActionCallBack mActionCallBack;
    /**
     * Set on each call and read by doInBackground, so a later call changes the values used by any
     * task that has not yet read them.
     */
    private String mPhoneNum, mAreaCode;

    public GetPhoneCodeControl(Context context) {
        super(context);
    }

    public void getPhoneCode(String phoneNum, String areaCode, ActionCallBack getCodeCallBack) {
        mPhoneNum = phoneNum;
        mAreaCode = areaCode;
        mActionCallBack = getCodeCallBack;
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The TypeToken subclass keeps ResultWrapper<String> as the full generic type
                    // for RequestApi.
                    Type type = new TypeToken<ResultWrapper<String>>() {
                    }.getType();
                    ResultWrapper<String> baseResponse = RequestApi.getPhoneCode(type,
                            mPhoneNum, mAreaCode);
                    return baseResponse;
                } catch (Exception e) {
                    // Unlike the other paths, this failure text is a fixed English string rather
                    // than a stored lookup.
                    throw new ApiException2("get phone code fail");
                }
            }

            @Override
            public void onResponse(int errCode, String message, Object response) {
                if (errCode == 1) {
                    ResultWrapper resultVo = (ResultWrapper) response;
                    // The success toast uses the stored send-success text; the response body
                    // itself is not inspected.
                    ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_hint_sendcode_success"),
                            Toast.LENGTH_SHORT);
                    if (mActionCallBack != null) {
                        // Only the status is reported; the payload is always null.
                        mActionCallBack.onActionResult(1, null);
                    }
                } else {
                    // Chooses the toast text: the stored send-fail text when the server message is
                    // null or empty, and the server message otherwise.
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_hint_sendcode_fail"),
                                Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToast(mContext,
                                message, Toast.LENGTH_SHORT);
                    }
                    if (mActionCallBack != null) {
                        // The failure callback also gets null, since the message was already shown
                        // in the toast.
                        mActionCallBack.onActionResult(2, null);
                    }
                }

            }

            @Override
            public void onPreExecute() {

            }
        });
        // From API 11 the request goes to AsyncTask's shared pool so it is not queued behind other
        // serial tasks.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    new Void[0]);
        } else {
            mBaseAsyncTask.execute(new Void[0]);
        }
    }

    public void cancelTask() {
        // Cancels only a started, unfinished task; it is safe to call at any time.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
