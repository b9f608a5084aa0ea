/*
 * Uploads an avatar off the main thread. doInBackground names the file from the user id and time
 * and calls upload. upload is also used by UploadFeedbackPicTask: it compresses, Base64-encodes
 * and sends through RequestApi.uploadImage, then maps the wrapper's state to the name or the
 * failure text. onPostExecute reports the result unless cacelTask ran.
 */
package com.galroren.layout.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.http.RequestApi;

import java.io.ByteArrayOutputStream;

/**
 * Uploads an avatar to the platform's image store under CloudPhoto/image_&lt;name&gt;.jpeg
 * (V2UploadHeadControl builds the public URL from the name). The callback gets 1 with the image
 * name, or 1 with "Upload Fail" when the upload did not succeed. A cancelled task calls back
 * nothing.
 */
public class UploadHeadTask extends AsyncTask<Void, Void, String> {

    private Bitmap mBitmap;
    private ActionCallBack mCallBack;
    private boolean mInterrupt = false;

    public UploadHeadTask(Context context, Bitmap bitmap, ActionCallBack callBack) {
        mBitmap = bitmap;
        mCallBack = callBack;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            // One name per user and upload time, so a new avatar never overwrites an older file.
            String imageName = UserHelper.getUserInfo().getUserID() + "_" + System.currentTimeMillis();
            // Any exception thrown while reading the user or uploading lands in the catch and
            // becomes the failure text.
            return upload(mBitmap, "CloudPhoto/image_" + imageName + ".jpeg", imageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Upload Fail";
    }

    /** Uploads the bitmap as a JPEG under the key; gives the name, or "Upload Fail" when refused. */
    static String upload(Bitmap bitmap, String imageKey, String imageName) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The image is compressed to JPEG at quality 90 in memory. NO_WRAP keeps the Base64 text
        // free of line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        String image = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        ResultWrapper result = RequestApi.uploadImage(new TypeToken<ResultWrapper<Object>>() {
        }.getType(), imageKey, image);
        // Only state "0" counts as success; a null wrapper or any other state gives "Upload Fail".
        return result != null && "0".equals(result.getState()) ? imageName : "Upload Fail";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The result goes to the callback with code 1 whether or not the upload succeeded.
        if (!mInterrupt && mCallBack != null) {
            mCallBack.onActionResult(1, result);
        }
    }

    /**
     * cancel(true) may interrupt the running upload; the flag also keeps any late result from
     * reaching the callback.
     */
    public void cacelTask() {
        mInterrupt = true;
        cancel(true);
    }
}
