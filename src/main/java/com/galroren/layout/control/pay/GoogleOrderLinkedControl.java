/*
 * Polls the server for the payment state of a stored Google order, retrying after a delay until
 * the server reports SUCCESS or the attempt limit is reached. purchasePay posts a delayed Runnable
 * that copies the attempt number and delay into the singleton's fields and, unless interrupted,
 * calls checkOrderState. That method runs the server check on a background task. On any
 * non-success answer it schedules the next purchasePay and saves the attempt count through
 * GoogleOrderDao. The counter, delay and interrupt flag live on the one shared instance, so every
 * order being polled reads and writes the same values.
 */
package com.galroren.layout.control.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.GoogleOrderDBInfo;
import com.galroren.layout.bean.callback.GoogleBillingCallBackInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.database.GoogleOrderDao;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

/**
 * 描述：Google订单轮询控制类
 */
public class GoogleOrderLinkedControl {

    private static GoogleOrderLinkedControl instance = null;

    /**
     * Upper bound on attempts: a retry is scheduled only while requestCount < maxCount. When the
     * first purchasePay passes count 1, at most nine checks run (counts 1 to 9) before the
     * callback gets code 2.
     */
    private int maxCount = 9;
    private int requestCount = 1;
    /**
     * Delay in milliseconds between checks. Each purchasePay Runnable overwrites it with the value
     * that call was given, and every retry reuses it.
     */
    private long requstTimes = 30000;
    /**
     * When true, a pending delayed check does nothing when it fires, which ends the poll chain. A
     * request already running still delivers its response.
     */
    private boolean interrupt = false;

    public static GoogleOrderLinkedControl getInstance() {
        if (instance == null) {
            synchronized (GoogleOrderLinkedControl.class) {
                if (instance == null) {
                    instance = new GoogleOrderLinkedControl();
                }
            }
        }
        return instance;
    }


    /**
     * Schedules one check after times milliseconds. new Handler() binds to the calling thread's
     * Looper, so this must be called from a thread that has one, such as the main thread.
     */
    public void purchasePay(final Context context, final GoogleOrderDBInfo googleOrderDBInfo, final long times, final int count, final ActionCallBack callBack) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Assigned only when the Runnable fires, so the fields reflect the most recent
                // check to start, not the most recent call.
                requestCount = count;
                requstTimes = times;
                if (!isInterrupt()) {
                    checkOrderState(context, googleOrderDBInfo, callBack);
                }
            }
        }, times);
    }

    /**
     * Sends the purchase data, signature, package name, product id, token and both order ids to
     * the server. The callback gets code 1 with the GoogleBillingCallBackInfo on success, or code
     * 2 with the message once the attempts run out.
     */
    public void checkOrderState(final Context context, final GoogleOrderDBInfo googleOrderDBInfo,final ActionCallBack callBack) {
        BaseAsyncTask mBaseAsyncTask = new BaseAsyncTask(context, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<ResultWrapper<GoogleBillingCallBackInfo>>() {
                    }.getType();
                    ResultWrapper<GoogleBillingCallBackInfo> baseResponse =
                            RequestApi.callServerGoogleResult(type,googleOrderDBInfo.getPurchaseData(),googleOrderDBInfo.getDataSignature(),
                                    context.getPackageName(),googleOrderDBInfo.getProductId(),googleOrderDBInfo.getPurchaseToken(),googleOrderDBInfo.getOrderId(),googleOrderDBInfo.getGoogleOrderId());
                    return baseResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including one while building the request or parsing the reply,
                    // becomes an ApiException2 with a fixed message. The original exception is
                    // only printed.
                    throw new ApiException2("Google billing err");
                }
            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                if (code == 1) {
                    ResultWrapper<GoogleBillingCallBackInfo> content = (ResultWrapper<GoogleBillingCallBackInfo>) data;
                    // The order counts as paid only when payState equals "SUCCESS" exactly. A null
                    // data object or any other state takes the retry path.
                    if(content.getData()!= null && "SUCCESS".equals(content.getData().getPayState())){
                        callBack.onActionResult(1, content.getData());
                    }else {
                        // 未成功则延时重试，并记录重试次数
                        if (requestCount < maxCount){
                            requestCount++;
                            Log.i("TAG", code + ",次数：" + requestCount);
                            // The next check is scheduled before the count is saved. Example:
                            // after the third check fails, requestCount becomes 4, a check is
                            // scheduled requstTimes ms later, and 4 is written to the order's
                            // stored row.
                            purchasePay(context,googleOrderDBInfo, requstTimes,requestCount,callBack);
                            googleOrderDBInfo.setCount(requestCount);
                            GoogleOrderDao googleOrderDao = new GoogleOrderDao(YLGame.getContext());
                            googleOrderDao.updateOrderIdCount(googleOrderDBInfo);
                        }else {
                            callBack.onActionResult(2, msg);
                        }
                    }
                } else {
                    // Any code other than 1, such as a request error, goes through the same retry
                    // path as a non-success state.
                    if (requestCount < maxCount) {
                        requestCount++;
                            Log.i("TAG", code + ",次数：" + requestCount);
                        purchasePay(context,googleOrderDBInfo, requstTimes,requestCount, callBack);
                        googleOrderDBInfo.setCount(requestCount);
                        GoogleOrderDao googleOrderDao = new GoogleOrderDao(YLGame.getContext());
                        googleOrderDao.updateOrderIdCount(googleOrderDBInfo);
                    } else {
                        if (callBack != null){
                            callBack.onActionResult(2, msg);
                        }
                    }
                }
            }
        });

        // On Honeycomb and later, execute() runs AsyncTasks one at a time. The shared thread pool
        // lets this check run alongside other tasks.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    /**
     * Set to true to stop polling at the next scheduled check. Nothing in this class resets it, so
     * it stays in force for later orders until set back to false.
     */
    public void setInterrupt(boolean interrupt) {
        this.interrupt = interrupt;
    }

    public boolean isInterrupt() {
        return interrupt;
    }
}
