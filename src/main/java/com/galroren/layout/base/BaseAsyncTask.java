/*
 * Runs one RequestCallBack call on an AsyncTask and maps its outcome to a status: 1 success, 2
 * failure, 3 interrupted or offline, 4 token invalid. doInBackground checks the interrupt flag and
 * connectivity, then runs the callback's doInBackground and judges a ResultWrapper by its error
 * code and state. State "10" triggers one token refresh, stores the new tokens and repeats the
 * call once. onPostExecute turns the status into a message for onResponse, except status 4, which
 * logs the user out instead.
 */
package com.galroren.layout.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.database.UserInfoDao;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.CheckUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.QPSharedPreferences;
import com.galroren.layout.util.ToastUtil;

import java.lang.reflect.Type;

public class BaseAsyncTask extends AsyncTask<Void, Void, Integer> {
    private RequestCallBack mCallBack;
    /**
     * Raw object from the callback. The refresh path can replace it with the refresh response or
     * the retried call's result, and onPostExecute reads it afterwards.
     */
    private Object mResult;
    private Context mContext;
    /**
     * Set by onCancel, both onCancelled overloads and setmInterrupt. It is checked before the
     * request starts and again before onResponse, so an interrupted task delivers nothing to the
     * callback.
     */
    private boolean mInterrupt = false;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mCallBack != null) {
            mCallBack.onPreExecute();
        }
    }

    // Status: 1 success, 2 failure, 3 interrupted or no network, 4 token invalid
    @Override
    protected Integer doInBackground(Void... params) {
        try {
            if (mInterrupt) {
                return 3;
            }
            if (!CheckUtil.checkNetworkConnection(mContext)) {
                return 3;
            }
            // With no callback there is nothing to run, so the task reports success and
            // onPostExecute has no one to notify.
            if (mCallBack == null)
                return 1;
            mResult = mCallBack.doInBackground();

            if (mResult == null)
                return 2;

            // A non-null result that is not a ResultWrapper falls through to the final return 2,
            // so only a wrapper can succeed. An error_code outranks any state.
            if (mResult instanceof ResultWrapper) {
                if (((ResultWrapper) mResult).getError_code() != null)
                    return 2;
                if (((ResultWrapper) mResult).getState() == null) {
                    return 2;
                } else {
                    if (((ResultWrapper) mResult).getState().equals("0")) {
                        return 1;
                    } else if (((ResultWrapper) mResult).getState().equals("10")) {
                        // State "10" calls refreshToken once. Only a reply with state "0" and data
                        // saves the new tokens and login time to the database and to UserHelper;
                        // any other reply, or an exception, yields 4.
                        try {
                            Type type = new TypeToken<ResultWrapper<UserInfo>>() {
                            }.getType();
                            ResultWrapper<UserInfo> response = RequestApi.refreshToken(type);
                            if ("0".equals(response.getState()) && ((ResultWrapper) mResult).getError_code() == null && response.getData() != null) {
                                UserInfoDao userInfoDao = new UserInfoDao(mContext);
                                UserInfo userInfo = UserHelper.getUserInfo();
                                userInfo.setAccessToken(response.getData().getAccessToken());
                                userInfo.setRefreshToken(response.getData().getRefreshToken());
                                userInfo.setLastLoginTime(System.currentTimeMillis() + "");
                                userInfoDao.updata(userInfo);
                                userInfoDao.closeDataBase();
                                UserHelper.setUserInfo(new UserInfo(userInfo, false));
                                // If the failed call was the login endpoint itself, the refresh
                                // response becomes the result instead of logging in again.
                                // Otherwise the original request runs once more with the new token
                                // and is judged again without another refresh, so a second "10"
                                // counts as failure 2.
                                if ((HXContants.getUCApi() + "Api/login").equals(((ResultWrapper) mResult).getLocalHostURL())) {
                                    mResult = response;
                                    return 1;
                                }
                                mResult = mCallBack.doInBackground();
                                if (mResult instanceof ResultWrapper) {
                                    if (((ResultWrapper) mResult).getError_code() != null)
                                        return 2;
                                    if (((ResultWrapper) mResult).getState() == null) {
                                        return 2;
                                    } else {
                                        if (((ResultWrapper) mResult).getState() != null && !((ResultWrapper) mResult).getState().equals("0")) {
                                            return 2;
                                        }
                                        return 1;
                                    }

                                } else
                                    return 2;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 4;
                        }
                        return 4;
                    } else if (((ResultWrapper) mResult).getState().equals("4")) {
                        return 4;
                    } else {
                        return 2;
                    }

                }
            }
        } catch (ApiException2 e) {
            e.printStackTrace();
            return 2;
        }
        return 2;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        try {
            int status = 0;
            String errorCode = "";
            // Status 2 prefers the wrapper's own errcMsg over the generic load-fail text; status 3
            // always uses the connection-fail text.
            if (result == 1) {
                status = 1;
            } else if (result == 2) {
                status = 2;
                errorCode = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_tip_load_fail");
                if (mResult != null && mResult instanceof ResultWrapper) {
                    errorCode = ((ResultWrapper) mResult).getErrcMsg();
                }
            } else if (result == 3) {
                status = 3;
                errorCode = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_tip_connect_fail");
            } else if (result == 4) {
                // Status 4 shows the token-fail toast, using the application context when YLGame
                // has no current context. It then saves false under isNoAutoLogin and logs the
                // account out. It returns before onResponse, so the caller never hears of this
                // outcome.
                if (YLGame.getContext() == null) {
                    Toast.makeText(YLGame.getApplicationContext(), KvStore.getInstance().getStringOrResource(mContext, "galroren_java_tip_token_fail"), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_tip_token_fail"), YLGame.getContext());
                }
                QPSharedPreferences.getInstance(mContext).saveBooleanKey("isNoAutoLogin", false);
                YLGame.logoutAccount();
                return;
            }

            if (!mInterrupt && mCallBack != null && result != 4)
                mCallBack.onResponse(status, errorCode, mResult);
        } catch (Exception e) {
            // If building the response throws, the callback still gets failure 2 with the generic
            // load-fail text and a null result.
            if (!mInterrupt && mCallBack != null && result != 4)
                mCallBack.onResponse(2, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_tip_load_fail"), null);
        } catch (Throwable e) {
            if (!mInterrupt && mCallBack != null && result != 4)
                mCallBack.onResponse(2, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_tip_load_fail"), null);
        }
    }

    public BaseAsyncTask(Context context, RequestCallBack callBack) {
        mCallBack = callBack;
        mContext = context;
    }

    public boolean ismInterrupt() {
        return mInterrupt;
    }

    public void setmInterrupt(boolean mInterrupt) {
        this.mInterrupt = mInterrupt;
    }

    public void onCancel() {
        // The flag is set before cancel(true), which asks AsyncTask to interrupt the worker and to
        // call onCancelled rather than onPostExecute.
        mInterrupt = true;
        super.cancel(true);
    }

    @Override
    protected void onCancelled() {
        mInterrupt = true;
        super.onCancelled();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCancelled(Integer result) {
        // AsyncTask calls this overload from Honeycomb on, and its default body calls
        // onCancelled(), so the flag ends up set on either path.
        mInterrupt = true;
        super.onCancelled(result);
    }
}
