/*
 * Runs a request like a basic request task but also handles expired tokens, mapping the outcome to
 * 1 (success), 2 (failure), 3 (cancelled or no network) or 4 (session invalid). A reply with state
 * "10" triggers a token refresh through ServerApi. On success the new tokens are saved to the
 * database and to UserSession, and the original request is repeated unless it was the login call
 * itself. Status 4 skips the callback: onPostExecute shows a token-failure toast, sets
 * "isNoAutoLogin" to false and logs the account out through YLGame.
 */
package com.galroren.layout.base;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.db.UserInfoDao;
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.SpHelper;
import com.galroren.layout.util.ToastUtil2;
import com.galroren.layout.util.ValidationUtil;

public class LoginTask extends AsyncTask<Void, Void, Integer> {

    private RequestCallBack callback;
    private Object result;
    private Context context;
    private boolean requestCancelled = false;

    public LoginTask(Context context, RequestCallBack callback){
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

            //登录请求
            if (callback != null) {
                // This is the first run of the request; its result stays in result for
                // onPostExecute even when it fails.
                result = callback.doInBackground();
                if (result == null) {
                    return 2;
                }
                if (result instanceof ResultWrapper) {
                    ResultWrapper returnResult = (ResultWrapper) result;
                    if (returnResult.getError_code() != null) {
                        return 2;
                    }
                }
            }
            // A null callback, a reply that is not a ResultWrapper, or a state of null or "0" ends
            // here as success; for example, state "0" gives 1.
            if (!(result instanceof ResultWrapper) || ((ResultWrapper) result).getState() == null
                    || ((ResultWrapper) result).getState().equals("0")) {
                if (result instanceof ResultWrapper && "4".equals(((ResultWrapper) result).getState())) {
                    return 4;
                }
                return 1;
            }
            // Any other state except "10" is a plain failure, so "3" gives 2; only "10" falls
            // through to the token refresh.
            if (!((ResultWrapper) result).getState().equals("10")) {
                return 2;
            }
            //刷新token再请求
            try {

                // The refresh runs on this same background thread. Any exception from it, or a
                // reply whose state is not "0" or whose data is null, ends as 4, which logs the
                // user out.
                ResultWrapper resultWrapper = ServerApi.refreshAccessToken(new TypeToken<ResultWrapper<UserInfo>>() {
                }.getType());
                if("0".equals(resultWrapper.getState()) && (( ResultWrapper)result).getError_code() == null && resultWrapper.getData() !=null){
                    // The current session user gets the new access and refresh tokens and a login
                    // time in epoch milliseconds, is written to the database, and is then replaced
                    // in UserSession by a new UserInfo built from it.
                    UserInfoDao userInfoDao = new UserInfoDao(context);
                    UserInfo user = UserSession.getCurrentUser();
                    user.setAccessToken(((UserInfo)resultWrapper.getData()).getAccessToken());
                    user.setRefreshToken(((UserInfo)resultWrapper.getData()).getRefreshToken());
                    user.setLastLoginTime(System.currentTimeMillis()+"");
                    userInfoDao.updateUser(user);
                    userInfoDao.close();
                    UserSession.setCurrentUser(new UserInfo(user,false));
                    // When the failed call was the login endpoint itself, the refresh reply
                    // becomes the result instead of the login being repeated.
                    if ((HXContants.getUCApi()+"Api/login").equals(((ResultWrapper) result).getLocalHostURL())){
                        result = resultWrapper;
                        return 1;
                    }
                    //重新执行原请求
                    result = callback.doInBackground();
                    if (result instanceof ResultWrapper) {
                        ResultWrapper returnResult2 = (ResultWrapper) result;
                        if (returnResult2.getError_code() != null) {
                            return 2;
                        }
                    }
                    if( result instanceof ResultWrapper && ((ResultWrapper) result).getState() != null && !((ResultWrapper)result).getState().equals("0")){
                        return 2;
                    }
                    return 1;
                }else {
                    return 4;
                }
            } catch (Exception e) {
                return 4;
            }
        } catch (ApiException2 e) {
            // An ApiException2 raised before the refresh maps to 2; one from the refresh or the
            // retry is caught by the inner handler and gives 4.
            return 2;
        }
    }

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
            //退出登录
            else if((executeResult + "").equals("4")){
                // Falls back to a plain Toast on the application context when YLGame has no
                // current context.
                if (YLGame.getContext() == null) {
                    Toast.makeText(YLGame.getApplicationContext(), KvStore.getInstance().getStringOrResource(context, "galroren_java_tip_token_fail"), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context, "galroren_java_tip_token_fail"), YLGame.getContext());
                }
                SpHelper.getInstance(context).putBoolean("isNoAutoLogin",false);
                // Returning right after logout means callers get no onResponse for a status-4
                // request.
                YLGame.logoutAccount();
                return;
            }

            //请求未被取消，回调通知请求结果
            if (!requestCancelled && callback != null && executeResult != 4) {
                callback.onResponse(code, errorMsg, result);
            }
        }
        catch (Exception e){
            // A failure while building the response still reaches the callback as code 2 with the
            // default text, and the executeResult check keeps status 4 out.
            if (!requestCancelled && callback != null && executeResult != 4) {
                callback.onResponse(2, KvStore.getInstance().getStringOrResource(context, "galroren_java_tip_load_fail"), null);
            }
        }catch (Throwable throwable){
            if (!requestCancelled && callback != null && executeResult != 4) {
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
