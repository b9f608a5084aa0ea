/*
 * Sends a reply to one feedback item in the background and reports only success or failure.
 * replyFeedback cancels any unfinished task, then runs a BaseAsyncTask that calls
 * RequestApi.replyFeedback and passes code 1 or 2 to the caller's callback.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.FaqInfoList;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

/**
 * 回复用户反馈
 * 
 */
public class ReplyFeedbackControl extends BaseControl {
	private BaseAsyncTask mBaseAsyncTask;
	private ActionCallBack mActionCallBack;

	public ReplyFeedbackControl(Context mContext) {
		super(mContext);
	}

	/**
	 * Code 1 carries no data; any other result passes the message string, which may be empty.
	 */
	public void replyFeedback(final String id, final String answer, ActionCallBack ActionCallBack) {
		mActionCallBack = ActionCallBack;
		cancelTask();
		mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public Object doInBackground() throws ApiException2 {
				try {
					Type type = new TypeToken<ResultWrapper<FaqInfoList>>() {
					}.getType();

					// The response is parsed as FaqInfoList, but only its result code reaches the
					// caller.
					ResultWrapper<?> parse = RequestApi.replyFeedback(type, id, answer);
					return parse;
				} catch (Exception e) {
					// Any exception becomes ApiException2 carrying the localized reply-failure
					// text.
					throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_feedback_reply_fail"));
				}
			}

			@Override
			public void onResponse(int resultCode, String msg, Object object) {
				if (resultCode == 1) {
					if (mActionCallBack != null) {
						mActionCallBack.onActionResult(1, null);
					}

				} else {
					if (mActionCallBack != null) {
						mActionCallBack.onActionResult(2, msg);
					}
				}
			}
		});
		if (TelephoneUtil.hasHoneycomb()) {
			// The shared AsyncTask pool is used on Honeycomb and later, and plain execute before
			// that.
			mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			mBaseAsyncTask.execute();
		}
	}

	/**
	 * Cancels only a task that exists and has not finished, so repeated calls do nothing.
	 */
	public void cancelTask() {
		if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			mBaseAsyncTask.onCancel();
		}
	}
}
