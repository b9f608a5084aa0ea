/*
 * Runs off the main thread. doInBackground decodes the file, builds the store key, and hands the
 * bitmap to UploadHeadTask.upload. onPostExecute then reports the name or the failure text unless
 * cacelTask ran first. The context argument is not kept.
 */
package com.galroren.layout.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.util.Md5Util;

/**
 * Uploads the picture at a local path to the platform's image store under
 * FeedbackImage/&lt;MD5 of the user name&gt;/image_&lt;name&gt;.jpeg (V2UploadFeedbackPicControl
 * builds the public URL from the name). The callback gets 1 with the image name, or 1 with
 * "Upload Fail" when the picture cannot be read or the upload did not succeed. A cancelled task
 * calls back nothing.
 */
public class UploadFeedbackPicTask extends AsyncTask<Void, Void, String> {

    private String mPath;
    private ActionCallBack mCallBack;
    /**
     * Set by cacelTask and checked in onPostExecute before any callback is made.
     */
    private boolean mInterrupt = false;

    public UploadFeedbackPicTask(Context context, String path, ActionCallBack callBack) {
        mPath = path;
        mCallBack = callBack;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(mPath);
            if (bitmap == null) {
                // decodeFile gives null for a missing or undecodable file, so nothing is sent.
                return "Upload Fail";
            }
            String imageName = String.valueOf(System.currentTimeMillis());
            // The user's folder is the MD5 hex of the user name. Any exception thrown while
            // reading the user or uploading falls to the catch below and ends as the failure text.
            String imageKey = "FeedbackImage/" + Md5Util.MD5(UserHelper.getUserInfo().getUserName()) + "/image_" + imageName + ".jpeg";
            return UploadHeadTask.upload(bitmap, imageKey, imageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Upload Fail";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (!mInterrupt && mCallBack != null) {
            // The code is 1 for success and failure alike; callers tell them apart only by the
            // text "Upload Fail".
            mCallBack.onActionResult(1, result);
        }
    }

    public void cacelTask() {
        mInterrupt = true;
        cancel(true);
    }
}
