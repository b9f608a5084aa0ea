/*
 * Like BaseDeepAsyncTask, but with a typed MyResultWrapper, onSuccess and onError callbacks, and
 * token refresh. State "10" refreshes the tokens, stores them, and runs the request once more.
 * Codes are 1 success, 2 failure, 3 cancelled or no network, and 4 token failure. Code 4 shows a
 * toast, sets "isNoAutoLogin" to false and logs the account out without calling the callback.
 * mResult passes the final response from the background thread to onPostExecute.
 */
package com.galroren.layout.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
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

/**
 * @classname：MyBaseAsyncTask.java
 * @description：异步执行任务基类
 */

public class MyBaseAsyncTask extends AsyncTask<Void, Void, Integer> {

    private Context mContext;
	/** 线程任务的回调 */
	private RequestCallBacks mCallBack;

	// 请求接口返回值
	private MyResultWrapper mResult;

	/**
	 * Same rules as in BaseDeepAsyncTask: it blocks the request before it starts and blocks every
	 * callback in onPostExecute.
	 */
	private boolean mInterrupt = false;

	public MyBaseAsyncTask(Context context,RequestCallBacks callBack) {
		this.mCallBack = callBack;
		this.mContext=context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mCallBack != null) {
            mCallBack.onPreExecute();
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		try {
			if (mInterrupt) {
				// 状态变成：用户取消
				return 3;
			}

			// 检测网络是否连接
			if (!CheckUtil.checkNetworkConnection(mContext)) {
				// 状态变成：网络未连接
				return 3;
			}
			if (mCallBack != null) {
                mResult = mCallBack.doInBackground();
				// A null result, a non-null error code or a null state gives 2. State "0" falls
				// through to return 1, state "10" starts the token refresh, and any other state
				// gives 2.
				if (null == mResult) {
					// 状态变成：失败
					return 2;
				} else if (!(mResult instanceof MyResultWrapper)) {
					return 2;
				} else if (mResult.getError_code() != null) {
					return 2;
				} else if (mResult.getState() == null) {
					return 2;
				}
				// 正常返回 状态 0
				else if (mResult.getState().equals("0"))
				{
					if (mResult.getState().equals("4"))
					{
						return 4;
					}
				}
				else if (!mResult.getState().equals("10"))
				{
					return 2;
				}
				else
				{
					// 状态 10：Token 失效，获取新Token后重新请求
					try {
						// The TypeToken keeps the generic type, so the refresh response is parsed
						// as MyResultWrapper<UserInfo>.
						Type typeR = new TypeToken<MyResultWrapper<UserInfo>>() {
						}.getType();
						MyResultWrapper<UserInfo> res = RequestApi.refreshTokens(typeR);
						// Reaching here means the first result's error code was null. The refresh
						// counts only when its state is "0" and it carries data.
						if ("0".equals(res.getState())
								&& mResult.getError_code()== null
								&& res.getData() != null)
						{
							// The stored user row gets the new access and refresh tokens and the
							// current time in milliseconds as a string. The database is then
							// closed and UserHelper gets a new UserInfo built from that row.
							UserInfoDao mUserInfoDao = new UserInfoDao(mContext);
							UserInfo userData = UserHelper.getUserInfo();
							userData.setAccessToken(res.getData().getAccessToken());
							userData.setRefreshToken(res.getData().getRefreshToken());
							userData.setLastLoginTime("" + System.currentTimeMillis());
							mUserInfoDao.updata(userData);
							mUserInfoDao.closeDataBase();
							UserInfo userInfo = new UserInfo(userData, false);
							UserHelper.setUserInfo(userInfo);
							String httpurl = HXContants.getUCApi() + "Api/login";
							// When the failed request was the login endpoint itself, the refresh
							// response becomes the result and nothing is requested again.
							if (httpurl.equals(mResult.getLocalHostURL())){
								mResult = res;
								return 1;
							}
							// The request runs once more with the new token. A non-null error
							// code, or any non-null state other than "0" (another "10" included),
							// gives 2.
							mResult = mCallBack.doInBackground();
							if (mResult instanceof MyResultWrapper
									&& mResult.getError_code() != null) {
								return 2;
							}else if(mResult instanceof MyResultWrapper
									&&mResult.getState()!=null&&!mResult.getState().equals("0"))
							{
								return 2;
							}
							return 1;
						}
						// A refresh without state "0" or without data, or any exception while
						// refreshing, gives code 4.
						return 4;
					} catch (Exception e) {
						e.printStackTrace();
						return 4;
					}
				}
			}

		} catch ( ApiException2 e) {
			e.printStackTrace();
			// 状态变成：失败
			return 2;
		}
		// 状态变成：成功
		return 1;
	}

	/**
	 * doInBackground()任务完成后的回调
	 */
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		try {
			int flag=0;
			String allError="";
			if (result == 1) {
				flag = 1;
			} else if (result == 2) {
				flag = 2;
				allError = KvStore.getInstance ().getStringOrResource (mContext, "galroren_java_tip_load_fail");
				if (null != mResult&&mResult instanceof MyResultWrapper) {
					allError = mResult.getErrcMsg();
				}
			} else if (result == 3) {
				flag = 3;
				allError= KvStore.getInstance ().getStringOrResource (mContext, "galroren_java_tip_connect_fail");
			}else if (result==4){
                // Uses a plain toast on the application context when no current context is set,
                // and ToastUtil otherwise.
                if(YLGame.getContext() == null){
                    Toast.makeText(YLGame.getApplicationContext(),KvStore.getInstance ().getStringOrResource (mContext, "galroren_java_tip_token_fail"),Toast.LENGTH_SHORT).show();
                }else{
                    ToastUtil.showToast(KvStore.getInstance ().getStringOrResource (mContext, "galroren_java_tip_token_fail"),YLGame.getContext());
                }
                 QPSharedPreferences.getInstance(mContext).saveBooleanKey("isNoAutoLogin",false);
                YLGame.logoutAccount();
                // Returns early, so code 4 never reaches the callbacks.
                return;
            }

			if (!mInterrupt && mCallBack != null && result!=4) {
				// Code 1 passes the wrapper's data to onSuccess. If onSuccess throws, onError gets
				// the whole result instead. Codes 2 and 3 call onError with the result, which may
				// be null, and an empty message.
				if(flag == 1){
                    try{
                        mCallBack.onSuccess("",mResult.getData());
                    }catch (Exception e){
                        Log.d("tag--","Exception");
                        mCallBack.onError("",mResult);
                    }
                }else{
                    Log.d("tag--","Exception1");
                    mCallBack.onError("",mResult);
                }

			}
		}catch (Exception e){
			if (!mInterrupt && mCallBack != null && result!=4) {
				Log.d("tag--","Exception2");
                mCallBack.onError("",mResult);
			}
		}catch (Throwable e){
			if (!mInterrupt && mCallBack != null&&result!=4) {
                // For a Throwable, onError gets its message and a null result.
                mCallBack.onError(e.getMessage(),null);
                Log.d("tag--","Exception3");
			}
		}
	}


	public boolean ismInterrupt() {
		return mInterrupt;
	}

	public void setmInterrupt(boolean mInterrupt) {
		this.mInterrupt = mInterrupt;
	}

	/**
	 * The flag is set before cancel(true) interrupts the worker, so the request is skipped if it
	 * has not started.
	 */
	public void onCancel() {
		mInterrupt = true;
		cancel(true);
	}

	@Override
	protected void onCancelled() {
		mInterrupt = true;
		super.onCancelled();
	}

	@TargetApi(11)
	@Override
	protected void onCancelled(Integer integer) {
		mInterrupt = true;
		super.onCancelled(integer);
	}
}
