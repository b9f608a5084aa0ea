/*
 * Uploads a local image file for feedback and turns the returned image name into a public URL
 * under a folder derived from the current user's name. uploadFeedbackImage remembers the path and
 * callback, cancels an unfinished earlier upload, then runs a FileDownloadTask on the given path.
 * Its result becomes code 1 with the URL, or code 2 with null when the upload reports failure.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;

import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.task.FileDownloadTask;
import com.galroren.layout.util.CryptoUtil;
import com.galroren.layout.util.DeviceUtil2;

public class FeedbackImageTask extends BaseControl2 {
    private FileDownloadTask task;
    private ActionCallBack callback;
    /**
     * Path from the most recent uploadFeedbackImage call, returned by getPath.
     */
    private String path;

    public FeedbackImageTask(Context mContext) {
        super(mContext);
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.requestCancel();
        }
    }

    public void uploadFeedbackImage(String p,ActionCallBack callBack) {
        path=p;
        callback=callBack;
        cancelTask();
        task=new FileDownloadTask(mContext,p, new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object data) {
                // Only status 1 is handled; for any other status the caller's callback is not
                // called at all.
                if (status==1){
                    String imageName=(String)data;
                    if ("Upload Fail".equals(imageName)){//上传失败
                        if (callback!=null){
                            callback.onActionResult(2,null);
                        }
                    }else{
                        // The URL joins a fixed base, the CryptoUtil.md5Hex value of the current
                        // user's name as a folder, and image_<name>.jpeg; for an image name of 42
                        // the file part is image_42.jpeg.
                        String headUrl="https://oss.sample-cdn.example/FeedbackImage/"+ CryptoUtil.md5Hex(UserSession.getCurrentUser().getUserName())+"/image_"+imageName+".jpeg";
                        if (callback!=null){
                            callback.onActionResult(1,headUrl);//参数1表示成功，参数2为图片地址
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

    public String getPath() {
        return path;
    }
}
