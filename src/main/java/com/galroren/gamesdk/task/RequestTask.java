/*
 * Runs the callback's doInBackground off the main thread and reduces its outcome to an internal
 * status: 1 for success, 2 for a failed or rejected result, 3 for cancellation or no network.
 * onPostExecute maps that status to a callback.onResponse call carrying either the result object
 * or a localized error text. It skips the call once the task is cancelled.
 */
package com.galroren.gamesdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.galroren.gamesdk.api.YLOSException;
import com.galroren.gamesdk.callback.YLOSRequestCallBack;
import com.galroren.gamesdk.constants.YLOSResponseConstants;
import com.galroren.gamesdk.model.bean.ResultWrapper;
import com.galroren.gamesdk.storage.NetworkUtils;
import com.galroren.gamesdk.storage.ResourceUtils;

/**
 * 请求任务
 */
public class RequestTask extends AsyncTask<Void, Void, Integer> {

    /** 回调接口 */
    private YLOSRequestCallBack callback;
    /**
     * Set by cancelTask, setCancelled or the onCancelled hooks; checked before the work starts and
     * before the response is delivered.
     */
    private boolean cancelled = false;
    private Context context;
    /**
     * Written on the background thread and read in onPostExecute after AsyncTask hands control
     * back to the main thread.
     */
    private Object result;

    public RequestTask(Context context, YLOSRequestCallBack callback) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Success requires a ResultWrapper with no error code and state "0". A null result, any other
     * type, or a thrown YLOSException gives 2. With no callback nothing runs and the status is 1.
     * Example: a ResultWrapper with state "1" and no error code returns 2.
     */
    @Override
    protected Integer doInBackground(Void... params) {
        try {
            if (cancelled) {
                return 3;
            }
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return 3;
            }
            if (callback != null) {
                result = callback.doInBackground();

                if (result == null) {
                    return 2;
                }
                if (result instanceof ResultWrapper) {
                    if (result instanceof ResultWrapper) {
                        ResultWrapper resultWrapper = (ResultWrapper) result;
                        if (resultWrapper.getError_code() != null) {
                            return 2;
                        }
                    }
                    if (result instanceof ResultWrapper
                            && !((ResultWrapper) result).getState().equals("0")) {
                        return 2;
                    }
                } else {
                    return 2;
                }
            }
        } catch (YLOSException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onPreExecute();
        }
    };

    @Override
    protected void onCancelled() {
        cancelled = true;
        super.onCancelled();
    }

    /**
     * On status 1 the callback gets REQUEST_SUCCESS and the result, and the message text is
     * discarded. On 2 it gets the wrapper's message if there is a wrapper, else the generic
     * network-error string; on 3 it gets the connect-error string. Each failure passes the
     * internal status itself as the code.
     */
    @Override
    protected void onPostExecute(Integer status) {
        super.onPostExecute(status);

        try {
            int confirmStatus = 0;
            String response = "";

            if (status == 1) {
                confirmStatus = 1;
                if (result instanceof ResultWrapper) {
                    ResultWrapper resultWrapper = (ResultWrapper) result;
                    response = resultWrapper.getErrcMsg();
                }
            } else if (status == 2) {

                confirmStatus = 2;
                response = ResourceUtils.getString(context, "galroren_jhjava_net_err");
                if (result != null && result instanceof ResultWrapper) {
                    ResultWrapper resultWrapper = (ResultWrapper) result;
                    response = resultWrapper.getErrcMsg();
                }
            } else if (status == 3) {
                // 无网络

                confirmStatus = 3;
                response = ResourceUtils.getString(context, "galroren_jhjava_connect_err");
            }

            if (!cancelled) {
                if (callback != null) {
                    if (confirmStatus == 1) {
                        callback.onResponse(YLOSResponseConstants.REQUEST_SUCCESS, null, result);
                    } else {
                        callback.onResponse(confirmStatus, response, null);
                    }
                }
            }


        } catch (Throwable e) {

            // If building the response or the callback itself throws, the callback is called with
            // REQUEST_FAIL and the connect-error text, so it can be invoked twice.
            if (!cancelled) {
                if (callback != null) {
                    String response = ResourceUtils.getString(context, "galroren_jhjava_connect_err");
                    callback.onResponse(YLOSResponseConstants.REQUEST_FAIL, response, null);
                }
            }
        }
    }

    @Override
    protected void onCancelled(Integer result) {
        cancelled = true;
        super.onCancelled(result);
    }

    /**
     * Sets the flag first, then asks AsyncTask to cancel with interruption. A background run that
     * has not yet reached its first check returns 3, and no response reaches the callback.
     */
    public void cancelTask() {
        cancelled = true;
        cancel(true);
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isStopped() {
        return cancelled;
    }
}
