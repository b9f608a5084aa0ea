/*
 * Runs a callback's request on an AsyncTask and reduces its outcome to a status code: 1 for
 * success, 2 for failure, and 3 when the task was cancelled or there is no network. onPreExecute
 * forwards to the callback. doInBackground checks the interrupt flag and connectivity, calls the
 * callback, and checks the returned ResultWrapper. onPostExecute turns the code into a flag and a
 * message and passes them to onResponse unless the task was interrupted. mResult carries the
 * response from the background thread to onPostExecute. Subclasses supply the state string a
 * wrapper must carry to count as success.
 */
package com.galroren.layout.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.util.CheckUtil;
import com.galroren.layout.util.KvStore;

/**
 * @classname：BaseDeepAsyncTask.java
 * @description：异步执行任务基类
 */

public abstract class   BaseDeepAsyncTask extends
		AsyncTask<Void, Void, Integer> {
    /**
     * Used for the connectivity check and for looking up the tip strings.
     */
    private Context mContext;

	/** 线程任务的回调 */
	private RequestCallBack mCallBack;

	// 请求接口返回值
	private Object mResult;

	/**
	 * Set by onCancel and by both onCancelled overrides. It is checked before the request starts
	 * and again before every onResponse call, so a task with the flag set reports nothing.
	 */
	private boolean mInterrupt = false;

	public BaseDeepAsyncTask(Context context,RequestCallBack callBack) {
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
				// With a null callback nothing is requested, mResult stays null and the task
				// returns 1. For example, a wrapper with a null error code and state "1" passes
				// every check on a V1 task and reaches return 1.
				mResult = mCallBack.doInBackground();
				if (null == mResult) {
					// 状态变成：失败
					return 2;
				} else if (!(mResult instanceof ResultWrapper)) {
					// Any object that is not a ResultWrapper counts as failure, even if the call
					// itself succeeded.
					return 2;
				} else if (mResult instanceof ResultWrapper
						&& ((ResultWrapper) mResult).getError_code() != null) {
					// A non-null error code fails the request whatever its state.
					return 2;
				}else if(mResult instanceof ResultWrapper
					&&((ResultWrapper) mResult).getState()!=null&&!((ResultWrapper) mResult).getState().equals(getSuccessState()))
				{
					// A null state is not rejected here. Only a present state that differs from
					// getSuccessState fails, so a V2 task that gets state "1" returns 2.
					return 2;

				}
			}

		} catch ( ApiException2 e) {
			// Only ApiException2 is turned into code 2 here.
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
			// For code 2, the default load-fail text is replaced by the wrapper's own message
			// whenever the result is a ResultWrapper. A null or foreign result keeps the default
			// text. Code 3 uses the connect-fail text.
			if (result == 1) {
				flag = 1;
			} else if (result == 2) {
				flag = 2;
				allError = KvStore.getInstance ().getStringOrResource (mContext, "galroren_java_tip_load_fail");
				if (null != mResult&&mResult instanceof ResultWrapper) {
					allError = ((ResultWrapper) mResult).getErrcMsg();
				}
			} else if (result == 3) {
				flag = 3;
				allError= KvStore.getInstance ().getStringOrResource (mContext, "galroren_java_tip_connect_fail");
			}
			if (!mInterrupt && mCallBack != null) {
				mCallBack.onResponse(flag,allError,mResult);
			}
		}catch (Exception e){
			// Any exception raised while building or delivering the response is reported as
			// failure 2, with the default text and a null result.
			Log.e("tag","onPostExecute err:"+e.getMessage());
			if (!mInterrupt && mCallBack != null) {
				mCallBack.onResponse(2,KvStore.getInstance ().getStringOrResource (mContext, "galroren_java_tip_load_fail"),null);
			}
		}catch (Throwable e){
			Log.e("tag","Throwable err:"+e.getMessage());
			if (!mInterrupt && mCallBack != null) {
				mCallBack.onResponse(2,KvStore.getInstance ().getStringOrResource (mContext, "galroren_java_tip_load_fail"),null);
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
	 * The flag is set before cancel(true), so a doInBackground that has not passed its first check
	 * returns 3. cancel(true) also interrupts the worker thread.
	 */
	public void onCancel() {
		mInterrupt = true;
		cancel(true);
	}

	@Override
	protected void onCancelled() {
		// Cancellation that comes through the framework also sets the flag, which blocks later
		// callbacks.
		mInterrupt = true;
		super.onCancelled();
	}

	@TargetApi(11)
	@Override
	protected void onCancelled(Integer integer) {
		mInterrupt = true;
		super.onCancelled(integer);
	}

	/**
	 * The state value a ResultWrapper must equal to count as success.
	 */
	public abstract String getSuccessState();
}
