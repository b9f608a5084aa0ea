/*
 * Runs a request on a background thread and, when the server answers with state "10", refreshes
 * the access token and retries. doInBackground reduces every outcome to a code: 1 success, 2
 * request failure, 3 no network or cancelled before start, 4 token refresh failure. onPostExecute
 * turns that code into the callback's onSuccess or onError, except that code 4 shows a toast and
 * logs the account out instead. The cancelled flag and lastResult are shared between the
 * background step and the main-thread steps.
 */
package com.galroren.layout.base;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.database2.UserInfoDao2;
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.SpHelper;
import com.galroren.layout.util.ToastUtil2;
import com.galroren.layout.util.ValidationUtil;

public class LoginTask2 extends AsyncTask<Void, Void, Integer> {

    /**
     * Set by cancelRequest, by either onCancelled, or by setRequestCancelled; checked before any
     * work starts and before any callback runs.
     */
    private boolean cancelled = false;
    private Context context;
    private RequestCallBacks callBack;
    /**
     * Response from the latest callBack call or from the token refresh; onPostExecute reads it for
     * the data or the error message.
     */
    private MyResultWrapper lastResult;

    public LoginTask2(Context mContext, RequestCallBacks mCallBack) {
        callBack = mCallBack;
        context = mContext;
    }

    @Override
    protected Integer doInBackground(Void... params) {

        try {
            // A task cancelled before it starts reports code 3, the same as having no network.
            if (cancelled) return 3;

            if (!ValidationUtil.isNetworkAvailable(context))
                return 3;

            // Code 1 here ends with no callback at all, because onPostExecute returns when
            // callBack is null.
            if (callBack == null) {
                return 1;
            }
            lastResult = callBack.doInBackground();

            if (lastResult == null)
                return 2;
            if (!(lastResult instanceof MyResultWrapper)) {
                return 2;
            }
            if (lastResult.getError_code() != null)
                return 2;

            if (lastResult.getState() == null) {
                return 2;
            }


            if (lastResult.getState().equals("0")) {
                if (lastResult.getState().equals("4")) {
                    return 4;
                }

                return 1;
            }

            // State "10": the token has to be refreshed before retrying
            if (!lastResult.getState().equals("10")) {
                // Any state other than "0" or "10" is a failure; only "10" falls through to the
                // refresh block.
                return 2;
            }

        } catch (ApiException2 e) {
            return 2;
        }

        try {

            // A refresh answer whose state is not "0" or that has no data gives code 4, which logs
            // the account out.
            MyResultWrapper<UserInfo> wrapper = ServerApi.refreshAccessTokenTyped(new TypeToken<MyResultWrapper<UserInfo>>() {
            }.getType());
            if (!"0".equals(wrapper.getState()) || lastResult.getError_code() != null || wrapper.getData() == null) {
                return 4;
            }
            UserInfoDao2 userInfoDao = new UserInfoDao2(context);
            UserInfo userInfo = UserSession.getCurrentUser();
            userInfo.setAccessToken(wrapper.getData().getAccessToken());
            userInfo.setRefreshToken(wrapper.getData().getRefreshToken());
            userInfo.setLastLoginTime(System.currentTimeMillis() + "");
            // Saves the new tokens and login time to the stored user and closes the DAO before the
            // session copy is replaced.
            userInfoDao.updateUser(userInfo);
            userInfoDao.close();
            UserSession.setCurrentUser(new UserInfo(userInfo, false));
            // When the request was the login call itself, the refresh response becomes the result
            // and the request is not repeated.
            if ((HXContants.getUCApi() + "Api/login").equals(lastResult.getLocalHostURL())) {
                lastResult = wrapper;
                return 1;
            }
            // The original request runs once more with the new token; a second "10" is not
            // refreshed again and yields code 2.
            lastResult = callBack.doInBackground();
            if (lastResult instanceof MyResultWrapper && lastResult.getError_code() != null) {
                return 2;
            }

            if (lastResult instanceof MyResultWrapper && lastResult.getState() != null) {
                if (!lastResult.getState().equals("0")) {
                    return 2;
                } else {
                    return 1;
                }
            }
            return 1;

        } catch (Exception e) {
            return 4;
        }


    }



    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callBack != null)
            callBack.onPreExecute();
    }


    @Override
    protected void onCancelled() {
        cancelled = true;
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        try {
            int errorType = 0;
            String doInBackgroundCallmessage = "";
            if (result == 1) {
                errorType = 1;
            } else if (result == 2) {
                errorType = 2;
                doInBackgroundCallmessage = KvStore.getInstance().getStringOrResource(context, "galroren_java_tip_load_fail");
                // The server response's own message replaces the generic load-failure text, even
                // when that message is null.
                if (lastResult != null && lastResult instanceof MyResultWrapper) {
                    doInBackgroundCallmessage = lastResult.getErrcMsg();
                }
            } else if (result == 3) {
                errorType = 3;
                doInBackgroundCallmessage = KvStore.getInstance().getStringOrResource(context, "galroren_java_tip_connect_fail");
            }else if (result == 4) {
                // Uses a plain Toast with the application context when YLGame has no current
                // context, otherwise the bottom toast helper.
                if (YLGame.getContext() == null) {
                    Toast.makeText(YLGame.getApplicationContext(), KvStore.getInstance().getStringOrResource(context, "galroren_java_tip_token_fail"), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context, "galroren_java_tip_token_fail"), YLGame.getContext());
                }
                // Clears isNoAutoLogin and logs out even when the task was cancelled or has no
                // callback.
                SpHelper.getInstance(context).putBoolean("isNoAutoLogin", false);
                YLGame.logoutAccount();
                return;
            }

            if (cancelled || callBack == null) {
                return;
            }

            if (errorType == 1) {
                // If onSuccess throws, onError is called with the same result.
                try {
                    callBack.onSuccess("",lastResult.getData());
                } catch (Exception e) {
                    Log.d("tag--","Exception");
                    callBack.onError("",lastResult);
                }
            } else {
                Log.d("tag--","Exception1");
                callBack.onError(doInBackgroundCallmessage,lastResult);
            }

        } catch (Exception e) {
            // Other errors still reach onError unless the task was cancelled, has no callback or
            // ended with code 4.
            if (cancelled || callBack == null || result == 4) {
                return;
            }
            Log.d("tag--","Exception2");
            callBack.onError("",lastResult);

        } catch (Throwable thr) {
            if (cancelled || callBack == null || result == 4) {
                return;
            }
            callBack.onError(thr.getMessage(),null);
            Log.d("tag--","Exception3");
        }
    }

    public void cancelRequest() {
        cancelled = true;
        // The flag is set first so the early check in doInBackground sees it; cancel(true) may
        // interrupt the thread, and AsyncTask then calls onCancelled instead of onPostExecute.
        this.cancel(true);
    }

    @Override
    protected void onCancelled(Integer integer) {
        cancelled = true;
        super.onCancelled(integer);
    }


    public void setRequestCancelled(boolean mInterrupt) {
        // Can also clear the flag; it does not cancel the AsyncTask itself.
        this.cancelled = mInterrupt;
    }
    public boolean isRequestCancelled() {
        return cancelled;
    }
}
