/*
 * Fetches one page of feedback records in the background and reports the outcome through an
 * ActionCallBack. getFeedbackList stores the callback, cancels any unfinished earlier task, then
 * starts a BaseAsyncTask. That task's doInBackground calls RequestApi, and its onResponse maps the
 * result to code 1 with the RecordInfoList or to code 2. Each instance tracks a single task, so a
 * new call supersedes the one before it.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.RecordInfoList;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

public class GetFeedbackListControl extends BaseControl {

	/**
	 * The most recently started task, kept so cancelTask can reach it.
	 */
	private BaseAsyncTask mBaseAsyncTask;
	private ActionCallBack mActionCallBack;

	public GetFeedbackListControl(Context context) {
		super(context);
	}

	public void getFeedbackList(final String page, final String pageSize,
			final String answer_count_type, final String time_desc,
			ActionCallBack getCodeCallBack) {
		// The callback is read from this field when the response arrives, so results go to
		// whichever callback was passed last.
		mActionCallBack = getCodeCallBack;
		cancelTask();
		// When the context is null and a callback is set, this reports code 2 with a text message
		// and returns before any request is built.
		if (mContext == null) {
			if (mActionCallBack != null) {
				mActionCallBack.onActionResult(2,
						"GetFeedbackListControl:context is null");
				return;
			}
		}
		mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

			@Override
			public Object doInBackground() throws ApiException2 {
				try {
					// The anonymous TypeToken subclass keeps the full generic type, so RequestApi
					// can produce a ResultWrapper<RecordInfoList> rather than a raw wrapper.
					Type type = new TypeToken<ResultWrapper<RecordInfoList>>() {
					}.getType();
					ResultWrapper<RecordInfoList> baseResponse = RequestApi
							.getFeedbackList(type, page, pageSize,
									answer_count_type, time_desc);
					return baseResponse;
				} catch (Exception e) {
					// Any failure in the request or parsing becomes an ApiException2 carrying the
					// text stored under the record-fail key.
					throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_record_fail"));
				}
			}

			@Override
			public void onResponse(int errCode, String message, Object response) {
				if (errCode == 1) {
					ResultWrapper<RecordInfoList> content = (ResultWrapper<RecordInfoList>) response;
					// A successful call that carries no data is still reported as code 2, with a
					// null payload instead of a message.
					if (content.getData() != null) {
						if (mActionCallBack != null) {
							mActionCallBack.onActionResult(
									1,
									content.getData());
						}
					} else {
						if (mActionCallBack != null) {
							mActionCallBack.onActionResult(
									2, null);
						}
					}
				} else {
					if (mActionCallBack != null) {
						mActionCallBack.onActionResult(
								2, message);
					}
				}
			}

			@Override
			public void onPreExecute() {
			}
		});
		// executeOnExecutor exists only from API 11; there, the shared pool lets this request run
		// beside other tasks instead of waiting in the serial queue.
		if (TelephoneUtil.hasHoneycomb()) {
			mBaseAsyncTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[0]);
		} else {
			mBaseAsyncTask.execute(new Void[0]);
		}
	}

	public void cancelTask() {
		// Only a task that exists and has not finished is cancelled, so calling this before any
		// request or after completion does nothing.
		if (mBaseAsyncTask != null
				&& mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			mBaseAsyncTask.onCancel();
		}
	}

}
