/*
 * Requests the privilege points an account can exchange and reports them through an
 * ActionCallBack: code 1 with the AccountIntegralInfo on success, code 2 with a message otherwise.
 * fetchAccountIntegral cancels any unfinished earlier request, builds a LoginTask2 whose callbacks
 * call ServerApi and map the result, and starts it. requestTask is the only state shared between
 * the two methods.
 */
package com.galroren.layout.welfare2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask2;
import com.galroren.layout.bean.welfare.AccountIntegralInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.lang.reflect.Type;

public class AccountIntegralTask extends BaseControl2 {
    private LoginTask2 requestTask;

    public AccountIntegralTask(Context mContext) {
        super(mContext);
    }

    /**
     * 请求账号可兑换的特权积分
     * @param accountType 账号类型
     * @param stringExtra 账号id
     */
    public void fetchAccountIntegral(final ActionCallBack callback,final int accountType, final String stringExtra) {

        // requestTask is overwritten below, so an unfinished older request is cancelled first
        // while it can still be reached.
        cancelTask();
        requestTask = new LoginTask2(mContext, new RequestCallBacks<AccountIntegralInfo>() {
            @Override
            public MyResultWrapper<AccountIntegralInfo> doInBackground() throws ApiException2 {
                try {
                    // The Gson TypeToken keeps the generic type
                    // MyResultWrapper<AccountIntegralInfo>, which a plain class literal loses to
                    // erasure.
                    Type type = new TypeToken<MyResultWrapper<AccountIntegralInfo>>() {}.getType();
                    return ServerApi.fetchRebateAccount(type, accountType,stringExtra);
                } catch (Exception e) {
                    // Every failure in the call becomes an ApiException2 carrying the generic
                    // error text looked up by key; the original exception is not attached.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onSuccess(String msg, AccountIntegralInfo data) {
                // A success without data is still reported as failure code 2, carrying the server
                // message.
                if (data ==null) {
                    callback.onActionResult(2, msg);
                    return;
                }
                if (callback !=null) {
                    callback.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String msg, MyResultWrapper resultWrapper) {
                // Message precedence is a non-empty server errcMsg, then the incoming msg, then
                // the generic text; for example, an empty errcMsg with msg "timeout" gives
                // "timeout".
                if (resultWrapper != null&&!TextUtils.isEmpty(resultWrapper.getErrcMsg())) {
                    msg = resultWrapper.getErrcMsg();
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable");
                }
                if(callback!=null){
                    callback.onActionResult(2, msg);
                }
            }

            @Override
            public void onPreExecute() {

            }
        });
        // executeOnExecutor exists only from API 11, so older devices fall back to execute; the
        // shared AsyncTask pool lets requests run in parallel.
        if (DeviceUtil2.isHoneycombOrLater()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            requestTask.execute(new Void[0]);
        }
    }

    public void cancelTask() {
        if (requestTask != null && (requestTask.getStatus() != AsyncTask.Status.FINISHED)) {
            requestTask.cancelRequest();
        }
    }
}
