/*
 * Re-sends a stored Google purchase to the server until the server reports a successful pay state
 * or the retry limit is reached. retry runs one ServerApi.notifyGooglePurchase request in a
 * LoginTask. On a failed answer or an error it raises retryCount, saves the new count on the order
 * through GoogleOrderDao2, and asks retryDelayed to call retry again after retryDelayMs.
 * retryCount, retryDelayMs and interrupted belong to the single shared instance, so every order
 * retried through it uses the same counter and flag.
 */
package com.galroren.layout.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.bean.GoogleOrderDBInfo;
import com.galroren.layout.bean.callback.GoogleBillingCallBackInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.database2.GoogleOrderDao2;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.DeviceUtil2;

import java.lang.reflect.Type;

public class GoogleOrderRetrier {
    private static GoogleOrderRetrier instance;

    /**
     * retryCount starts at 1 and retries are allowed while it is below 9. One order therefore gets
     * the first attempt plus at most 8 delayed ones, at counts 2 through 9; a failure at count 9
     * reports code 2.
     */
    private int maxRetry = 9;//最大重试次数

    /**
     * Never set back to 1 in this class, so a later order continues from whatever value the
     * previous one left.
     */
    private int retryCount = 1; //重试次数

    private long retryDelayMs = 30000L; //重试间隔时间

    /**
     * Read only when a delayed retry fires, so setting it stops the next scheduled attempt but not
     * a request already in flight.
     */
    private boolean interrupted = false; //中断状态

    /**
     * Creates the single instance on first use, and takes the lock only while none exists yet.
     */
    public static GoogleOrderRetrier getInstance() {
        if (instance == null) {
            synchronized (GoogleOrderRetrier.class) {
                if (instance == null) {
                    instance = new GoogleOrderRetrier();
                }
            }
        }
        return instance;
    }

    public void retry(final Context context, final GoogleOrderDBInfo orderInfo, final ActionCallBack callback) {
        LoginTask tasks = new LoginTask(context, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<ResultWrapper<GoogleBillingCallBackInfo>>() {
                    }.getType();
                    return ServerApi.notifyGooglePurchase(type, orderInfo.getPurchaseData(), orderInfo.getDataSignature(),
                            context.getPackageName(), orderInfo.getProductId(), orderInfo.getPurchaseToken(), orderInfo.getOrderId(), orderInfo.getGoogleOrderId());
                } catch (Exception e) {
                    throw new ApiException2("Google billing err");
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int type, String message, Object object) {
                if (type == 1) {
                    ResultWrapper<GoogleBillingCallBackInfo> callBackInfoResponse = (ResultWrapper<GoogleBillingCallBackInfo>) object;
                    // Success needs both non-null data and a pay state of exactly SUCCESS; a
                    // type-1 response with anything else is retried like an error.
                    if (callBackInfoResponse.getData() != null && "SUCCESS".equals(callBackInfoResponse.getData().getPayState()) ) {
                        callback.onActionResult(1, callBackInfoResponse.getData());
                    } else { //如果返回失败，则进行重试
                        if (retryCount < maxRetry) {
                            retryCount++;
                            Log.i("TAG", type + ",次数：" + retryCount);
                            // This only schedules the next attempt; it runs 30 seconds later on
                            // the Handler, after the count below has been stored.
                            retryDelayed(context, orderInfo, retryDelayMs, retryCount, callback);
                            // Persisting the count lets the stored order record how many attempts
                            // it has had.
                            orderInfo.setCount(retryCount);
                            // The DAO is built from the application-level YLGame context rather
                            // than the context passed to retry.
                            GoogleOrderDao2 googleOrderDao2 = new GoogleOrderDao2(YLGame.getContext());
                            googleOrderDao2.updateOrder(orderInfo);
                        } else {
                            callback.onActionResult(2, message);
                        }
                    }
                } else { //如果报错，则进行重试
                    if (retryCount < maxRetry) {
                        retryCount++;
                        Log.i("TAG", type + ",次数：" + retryCount);
                        retryDelayed(context, orderInfo, retryDelayMs, retryCount, callback);
                        orderInfo.setCount(retryCount);
                        GoogleOrderDao2 googleOrderDao2 = new GoogleOrderDao2(YLGame.getContext());
                        googleOrderDao2.updateOrder(orderInfo);
                    } else {
                        if (callback != null)
                            callback.onActionResult(2, message);
                    }
                }
            }
        });
        if (DeviceUtil2.isHoneycombOrLater()) {
            tasks.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            tasks.execute();
        }
    }

    public void retryDelayed(final Context context, final GoogleOrderDBInfo orderInfo, final long delayMs, final int retryNum, final ActionCallBack actionCallback) {
        // new Handler() binds to the Looper of the calling thread, so retryDelayed must be called
        // on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Copies the scheduled values back into the shared fields before retrying, so
                // retry's limit check uses the count this attempt was scheduled with.
                retryCount = retryNum;
                retryDelayMs = delayMs;
                if (!isInterrupted()) { // 如果中断标记为false，则延迟时间后再次重试
                    retry(context, orderInfo, actionCallback);
                }
            }
        }, delayMs);
    }

    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    public boolean isInterrupted() {
        return interrupted;
    }
}
