/*
 * Runs a RequestCallBack's doInBackground off the main thread and maps the outcome to status 1
 * (success), 2 (failure) or 3 (cancelled or no network). onPostExecute turns the status into a
 * code and a message, using the server's errcMsg for failures when a ResultWrapper came back. It
 * passes these with the raw result to callback.onResponse unless the request was cancelled.
 * Subclasses supply, through getExpectedState, the state a successful reply must carry.
 */
package com.galroren.layout.base;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ValidationUtil;

public abstract class BaseRequestTask extends AsyncTask<Void, Void, Integer> {

    /**
     * Written on the background thread and read in onPostExecute; AsyncTask orders the two, so the
     * final value is seen.
     */
    private RequestCallBack callback;
    private Object result;
    private Context context;
    /**
     * Checked before the request and again before notifying; once it is set, the callback gets no
     * onResponse.
     */
    private boolean requestCancelled = false;

    public BaseRequestTask(Context context, RequestCallBack callback){
        this.callback = callback;
        this.context=context;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        try {
            //是否已经取消请求
            if (requestCancelled) {
                return 3;
            }

            //当前是否有可用网络
            if (!ValidationUtil.isNetworkAvailable(context)) {
                return 3;
            }

            //网络请求
            if (callback != null) {
                // With a null callback no request runs, and the task ends as 1 with a null result.
                result = callback.doInBackground();
                if (result == null) {
                    return 2;
                }

                if(!(result instanceof  ResultWrapper)){
                    return 2;
                }
                if (result instanceof ResultWrapper) {
                    ResultWrapper returnResult = (ResultWrapper) result;
                    if (returnResult.getError_code() != null) {
                        return 2;
                    }
                }
                // A reply with a null state passes; a non-null state must equal getExpectedState,
                // so an expected "0" against a state of "10" gives 2.
                if(result instanceof ResultWrapper && ((ResultWrapper)result).getState() != null && !((ResultWrapper)result).getState().equals(getExpectedState())){
                    return 2;
                }
            }
            return 1;
        } catch (ApiException2 e) {
            // Only ApiException2 is mapped to failure here; other exceptions propagate out of
            // doInBackground.
            return 2;
        }
    }

    public abstract String getExpectedState();

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        if(callback != null){
            callback.onPreExecute();
        }
    }

    @Override
    protected void onCancelled() {
        requestCancelled = true;
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Integer executeResult) {
        super.onPostExecute(executeResult);

        try {
            int code = 0;
            String errorMsg = "";

            //代表网络请求成功
            if (executeResult == 1) {
                code = 1;
            }
            //处理失败
            else if (executeResult == 2) {
                // The default failure text is looked up by key and replaced below by the server's
                // errcMsg when the result is a ResultWrapper.
                errorMsg = KvStore.getInstance().getStringOrResource(context, "galroren_java_tip_load_fail");
                code = 2;
                //存在返回数据，则将返回数据中的错误提示替换默认提示
                if (result != null && result instanceof ResultWrapper) {
                    ResultWrapper returnResult = (ResultWrapper) result;
                    errorMsg = returnResult.getErrcMsg();
                    code = 2;
                }
            }
            //处理网络异常
            else if((executeResult + "").equals("3")){
                errorMsg = KvStore.getInstance().getStringOrResource(context, "galroren_java_tip_connect_fail");
                code = 3;
            }

            //请求未被取消，回调通知请求结果
            if (!requestCancelled && callback != null) {
                callback.onResponse(code, errorMsg, result);
            }
        }
        catch (Exception e){
            // Any exception while building the response, including from the text lookups, still
            // gives the callback code 2 with the default text and a null result.
            Log.e("tag", "onPostExecute err:"+e.getMessage());
            if (!requestCancelled && callback != null) {
                callback.onResponse(2, KvStore.getInstance().getStringOrResource(context, "galroren_java_tip_load_fail"), null);
            }
        }catch (Throwable throwable){
            Log.e("tag", "Throwable err:"+throwable.getMessage());
            if (!requestCancelled && callback != null) {
                callback.onResponse(2, KvStore.getInstance().getStringOrResource(context, "galroren_java_tip_load_fail"), null);
            }
        }
    }

    @Override
    protected void onCancelled(Integer integer) {
        requestCancelled = true;
        super.onCancelled(integer);
    }

    /**
     * 取消请求
     */
    public void cancelRequest(){
        //标记为取消，防止请求取消后自动提示请求结果
        requestCancelled = true;
        //取消当前网络请求
        this.cancel(true);
    }

    /**
     * 返回当前请求是否已经被取消
     */
    public boolean isRequestCancelled() {
        return requestCancelled;
    }

    /**
     * 手动标记当前请求是否已经被取消
     */
    public void setRequestCancelled(boolean requestCancelled) {
        this.requestCancelled = requestCancelled;
    }
}
