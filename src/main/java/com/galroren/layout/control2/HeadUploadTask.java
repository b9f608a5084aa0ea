/*
 * Uploads a bitmap as the user's head image and reports the resulting image URL. uploadHead stores
 * the callback, cancels an unfinished earlier upload, then runs an ImageUploadTask on the bitmap.
 * A returned image name becomes code 1 with a URL. The failure marker shows a toast and reports
 * code 2 with null.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.task.ImageUploadTask;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;

public class HeadUploadTask extends BaseControl2 {
    private ImageUploadTask task;
    private ActionCallBack callback;

    public HeadUploadTask(Context mContext) {
        super(mContext);
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            // Only a task that exists and has not finished is asked to stop.
            task.requestCancel();
        }
    }

    public void uploadHead(Bitmap bitmap,ActionCallBack callBack) {
        callback=callBack;
        cancelTask();
        task=new ImageUploadTask(mContext, bitmap, new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object data) {
                // Statuses other than 1 are not handled, so the caller hears nothing in that case.
                if (status==1){
                    String imageName=(String)data;
                    if ("Upload Fail".equals(imageName)){//上传失败
                        // The toast is shown before the callback check, so the user sees the
                        // failure even when no callback was passed.
                        ToastUtil2.showToast(mContext, KvStore.getInstance().getString(mContext, "galroren_java_control_upload_head_fail"),0);
                        if (callback!=null){
                            callback.onActionResult(2,null);
                        }
                    }else{
                        // Unlike feedback images there is no per-user folder; an image name of abc
                        // gives a URL ending in image_abc.jpeg.
                        String headUrl="https://oss.sample-cdn.example/CloudPhoto/image_"+imageName+".jpeg";
                        if (callback!=null){
                            callback.onActionResult(1,headUrl);//参数1表示成功，参数2为头像地址
                        }
                    }
                }
            }
        });
        if (DeviceUtil2.useThreadPoolExecutor())
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }
}
