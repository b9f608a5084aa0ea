/*
 * Uploads a feedback image through UploadFeedbackPicTask and turns the task's result into an image
 * address for an ActionCallBack. uploadHead stores the path, cancels an unfinished earlier upload
 * and starts a new task whose callback handles only action code 1. A result of "Upload Fail" gives
 * code 2 with null. Any other string becomes code 1 with an address built from it.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.galroren.layout.base.BaseControl;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.thread.UploadFeedbackPicTask;
import com.galroren.layout.util.Md5Util;
import com.galroren.layout.util.TelephoneUtil;

/**
 * 上传反馈图片业务逻辑控制
 */
public class V2UploadFeedbackPicControl extends BaseControl {

    private UploadFeedbackPicTask mUploadFeedbackPicTask;
    private ActionCallBack mActionCallBack;
    /**
     * Holds the last path passed to uploadHead, and getPath still returns it after the upload
     * ends.
     */
    private String path;

    public String getPath() {
        return path;
    }

    public V2UploadFeedbackPicControl(Context context) {
        super(context);
    }

    public void uploadHead(
            final String path,
            ActionCallBack callBack) {
        this.path = path;
        this.mActionCallBack = callBack;
        cancelTask();
        mUploadFeedbackPicTask = new UploadFeedbackPicTask(this.mContext, path, new ActionCallBack() {

            @Override
            public void onActionResult(int actionCode, Object obj) {
                // Action codes other than 1 are ignored, so the caller is not notified for them.
                switch (actionCode) {
                    case 1:
                        String result = (String) obj;
                        if ("Upload Fail".equals(result)) {
                            if (mActionCallBack != null) {
                                mActionCallBack.onActionResult(2, null);
                            }
                        } else {
                            // The returned string becomes the file-name part, under a folder named
                            // by the MD5 of the current user name; for example, result "42" ends
                            // the address with "/image_42.jpeg".
                            String imgURL = "https://feedback-storage.example/FeedbackImage/" +
                                    Md5Util.MD5(UserHelper.getUserInfo().getUserName()) + "/image_" + result + ".jpeg";
                            if (mActionCallBack != null) {
                                mActionCallBack.onActionResult(1, imgURL);
                            }
                        }
                        break;
                }
            }
        });
        if (TelephoneUtil.hasHoneycomb()) {
            mUploadFeedbackPicTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mUploadFeedbackPicTask.execute();
        }
    }

    public void cancelTask() {
        if (mUploadFeedbackPicTask != null && mUploadFeedbackPicTask.getStatus() != AsyncTask.Status.FINISHED) {
            mUploadFeedbackPicTask.cacelTask();
        }
    }

}
