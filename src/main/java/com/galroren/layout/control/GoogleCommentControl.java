/*
 * Asks the server whether the given role should be prompted for a review and reports the answer
 * through an ActionCallBack. needComment cancels any unfinished earlier task, stores the callback,
 * then runs RequestApi.needComment with the RoleInfo on a BaseAsyncTask. Code 1 is delivered only
 * when the response carries a GoogleReviewInfo whose isNeed is true. When a callback is set, every
 * other outcome is delivered as code 2 with a message, including a successful reply saying no
 * prompt is needed.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.GoogleReviewInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.bean.response.RoleInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

public class GoogleCommentControl extends BaseControl {

    /**
     * Set on each needComment call and read by onResponse when the task completes.
     */
    private ActionCallBack mActionCallBack;

    private BaseAsyncTask mBaseAsyncTask;
    public GoogleCommentControl(Context mContext) {
        super(mContext);
    }

    public void needComment(RoleInfo roleInfo, ActionCallBack callBack){
        // Stops any earlier unfinished task before the task field is overwritten.
        cancelTask();
        mActionCallBack = callBack;

        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<ResultWrapper<GoogleReviewInfo>>() {
                    }.getType();
                    // roleInfo is captured by the anonymous callback and read on the background
                    // thread when the request is built.
                    ResultWrapper<GoogleReviewInfo> baseResponse = RequestApi.needComment(type, roleInfo);
                    return baseResponse;
                } catch (Exception e) {
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(
                            mContext, "galroren_layout_view_errdata_lable"));
                }
            }
            @Override
            public void onPreExecute() {

            }
            @Override
            public void onResponse(int state, String msg, Object vo) {
                // Logs the raw state under the tag needComment for every response, whether it
                // succeeded or failed.
                Log.d("needComment", "needComment code = " + state);
                if (state == 1) {
                    ResultWrapper<GoogleReviewInfo> resultVo = (ResultWrapper<GoogleReviewInfo>) vo;
                    // All three checks must pass for code 1. A null wrapper, null data or isNeed
                    // false falls through to code 2 with the task's message, which may be empty
                    // here because no default is substituted in this branch.
                    if (resultVo != null && resultVo.getData() != null && resultVo.getData().isNeed()) {
                        Log.d("needComment", "needComment yes ");
                        if (mActionCallBack != null) {
                            mActionCallBack.onActionResult(1, resultVo.getData());
                        }
                    } else {
                        if (mActionCallBack != null) {
                            mActionCallBack.onActionResult(2, msg);
                        }
                    }
                } else {
                    // Only task failures get the localized retry text when the message is empty.
                    if (TextUtils.isEmpty(msg)) {
                        msg = KvStore.getInstance().getStringOrResource(mContext,
                                "galroren_toast_failed_retry");
                    }
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, msg);
                    }
                }
            }
        });
        // Uses the shared AsyncTask pool where hasHoneycomb holds, otherwise the default executor.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        } else {
            mBaseAsyncTask.execute(new Void[]{});
        }
    }
    /**
     * Does nothing unless the latest task exists and is not FINISHED.
     */
    public void cancelTask(){
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
