/*
 * Fetches the notice for a user and, when there is none, falls back to showing a pushed top
 * message. getNoticeInfo cancels any running notice task and starts a BaseAsyncTask that calls
 * RequestApi.showNotice. A response counts as a valid notice only when the wrapper's state is "0"
 * and it carries data. In that case the notice is saved through UserHelper and passed on with code
 * 1. In every other case the callback gets code 2 with null, and a GetPushMessageControl with no
 * callback is started.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.NoticeInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

public class GetNoticeInfoControl extends BaseControl {

    /**
     * The current notice request, cancelled by cancelLBTask before a new one starts.
     */
    private BaseAsyncTask mGetNoticeTask;
    private ActionCallBack mActionCallBack;

    public GetNoticeInfoControl(Context context) {
        super(context);
    }

    public void getNoticeInfo(final String userNamme, ActionCallBack getMsgCallBack) {
        // Read again in onResponse, so a second call redirects the result of the pending request
        // to the new callback.
        mActionCallBack = getMsgCallBack;
        cancelLBTask();

        mGetNoticeTask = new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The TypeToken subclass preserves ResultWrapper<NoticeInfo> so the response
                    // can be parsed into that type.
                    Type type = new TypeToken<ResultWrapper<NoticeInfo>>() {
                    }.getType();
                    ResultWrapper<NoticeInfo> response = RequestApi.showNotice(type, userNamme);
                    return response;
                } catch (Exception e) {
                    // Any failure is reported with the generic load-fail text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_tip_load_fail"));
                }
            }

            @Override
            public void onResponse(int errCode, String message, Object response) {
                if (errCode == 1) {
                    ResultWrapper<NoticeInfo> noticeInfo = (ResultWrapper<NoticeInfo>) response;
                    // Three checks must all pass: the wrapper is present, its state string equals
                    // "0", and its data is non-null.
                    if (noticeInfo != null && noticeInfo.getState().equals("0") && noticeInfo.getData() != null) {
                        // The notice is stored before the callback fires, so a callback that reads
                        // UserHelper already sees it.
                        UserHelper.setNoticeInfo(noticeInfo.getData());
                        if (mActionCallBack != null) {
                            mActionCallBack.onActionResult(1, noticeInfo.getData());
                        }
                    } else {
                        if (mActionCallBack != null) {
                            mActionCallBack.onActionResult(2, null);
                        }
                        // No notice to show: fetch the pushed top message instead
                        GetPushMessageControl getPushMessageControl = new GetPushMessageControl(mContext);
                        // Passing null means the push control reports nothing back; it only shows
                        // its float view when top content exists.
                        getPushMessageControl.getPushMessage(null);
                    }
                } else {
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, null);
                    }
                    // Request failures take the same fallback as a response with no valid notice.
                    GetPushMessageControl getPushMessageControl = new GetPushMessageControl(mContext);
                    getPushMessageControl.getPushMessage(null);
                }
            }

            @Override
            public void onPreExecute() {

            }
        });
        // From API 11 the task runs on the shared thread pool rather than the serial default of
        // execute.
        if (TelephoneUtil.hasHoneycomb()) {
            mGetNoticeTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    new Void[0]);
        } else {
            mGetNoticeTask.execute(new Void[0]);
        }
    }

    public void cancelLBTask() {
        // Cancels only an unfinished task, so it does nothing before the first request or after
        // completion.
        if (mGetNoticeTask != null && mGetNoticeTask.getStatus() != AsyncTask.Status.FINISHED) {
            mGetNoticeTask.onCancel();
        }
    }
}
