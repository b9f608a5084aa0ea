/*
 * Uploads a bitmap as a head image in the background and turns the task's result into a callback.
 * On success the returned image name becomes a full image URL reported with code 1; when the name
 * is "Upload Fail", a toast is shown and code 2 is reported with null. Each new upload first
 * cancels any unfinished earlier task.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.galroren.layout.base.BaseControl;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.thread.UploadHeadTask;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;

public class V2UploadHeadControl extends BaseControl {

    public V2UploadHeadControl(Context mContext) {
        super(mContext);
    }

    private UploadHeadTask mUploadHeadTask;
    private ActionCallBack mActionCallBack;

    public void uploadHead(Bitmap bitmap, ActionCallBack actionCallBack) {
        mActionCallBack = actionCallBack;
        // Stops an earlier upload that is still running before the field is overwritten with the
        // new task.
        cancelTask();

        mUploadHeadTask = new UploadHeadTask(mContext, bitmap, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object result) {
                // Result codes other than 1 are ignored, so the caller gets no callback for them.
                if (resultCode == 1) {
                    String imgName = (String) result;

                    if ("Upload Fail".equals(imgName)) {
                        ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_upload_head_fail"), 0);
                        if (mActionCallBack != null) {
                            mActionCallBack.onActionResult(2, null);
                        }
                    } else {
                        // Example: image name "abc" gives the site API base followed by
                        // "CloudPhoto/image_abc.jpeg".
                        String imgURL = HXContants.getSiteApi() + "CloudPhoto/image_" + imgName + ".jpeg";
                        if (mActionCallBack != null) {
                            mActionCallBack.onActionResult(1, imgURL);
                        }
                    }
                }
            }
        });

        // When hasHoneycomb() is true, the task runs on AsyncTask's shared thread pool; otherwise
        // it uses execute().
        if (TelephoneUtil.hasHoneycomb())
            mUploadHeadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            mUploadHeadTask.execute();
    }

    public void cancelTask() {
        if (mUploadHeadTask != null && mUploadHeadTask.getStatus() != AsyncTask.Status.FINISHED) {
            mUploadHeadTask.cacelTask();
        }
    }
}
