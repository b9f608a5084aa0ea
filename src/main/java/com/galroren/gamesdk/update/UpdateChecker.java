/*
 * Asks the server whether a forced app update is required, then either shows the update dialog or
 * continues startup by uploading SDK info. startCheck stores the request key and signature, then
 * runs a RequestTask whose background step calls requestForceUpdate with them. onResponse decides
 * the branch: only a successful reply whose status parses to 1 shows the dialog and stops there.
 * Every other outcome, including a failed request or a null reply, falls through to
 * TaskManager.uploadInfo, which receives the caller's callback.
 */
package com.galroren.gamesdk.update;

import android.content.Context;
import android.os.AsyncTask;

import com.galroren.gamesdk.api.YLOSApi;
import com.galroren.gamesdk.api.YLOSException;
import com.galroren.gamesdk.callback.YLOSActionCallBack;
import com.galroren.gamesdk.callback.YLOSRequestCallBack;
import com.galroren.gamesdk.constants.YLOSResponseConstants;
import com.galroren.gamesdk.constants.YLOSVersionConstants;
import com.galroren.gamesdk.facade.OtherManager;
import com.galroren.gamesdk.manager.DialogManager2;
import com.galroren.gamesdk.manager.TaskManager;
import com.galroren.gamesdk.model.bean.UpdataResponse;
import com.galroren.gamesdk.request.ApiRequests;
import com.galroren.gamesdk.storage.ChannelUtils;
import com.galroren.gamesdk.task.RequestTask;

/**
 * 强制更新工具类
 */
public class UpdateChecker extends BaseRequest implements YLOSRequestCallBack {

    private YLOSActionCallBack callback;
    private RequestTask task;
    private String appKey;
    private String sign;
    /**
     * Kept after onResponse so that the reply handed to the update dialog stays referenced by this
     * object.
     */
    private UpdataResponse updateResponse;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public UpdateChecker(Context context) {
        super(context);
    }

    /**
     * 执行强制更新请求
     *
     * @param callback 动作回调接口
     * @param appKey   接口请求key
     * @param sign     接口请求校验值
     */
    public void startCheck(YLOSActionCallBack callback, String appKey, String sign) {
        this.callback = callback;
        this.appKey = appKey;
        this.sign = sign;
        // Cancels any unfinished earlier check so that only the newest request reports back.
        cancelTask();
        task = new RequestTask(context, this);
        if (ChannelUtils.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onResponse(int resultCode, String msg, Object obj) {
        if (resultCode == YLOSResponseConstants.REQUEST_SUCCESS) {
            updateResponse = (UpdataResponse) obj;
            // The checks short-circuit, so parseInt runs only on a non-null status; a non-numeric
            // status throws from here.
            if (updateResponse != null
                    && updateResponse.getUpdataStatus() != null
                    && Integer.parseInt(updateResponse.getUpdataStatus()) == 1) {
                // Returning here skips uploadInfo, so the callback is not passed on while the
                // update dialog is showing.
                DialogManager2.getInstance().showUpdateDialog(context, updateResponse);
                return;
            }
        }
        // YLOSVersionConstants.SDK_VERSION is passed as both the first and third version
        // arguments.
        TaskManager.getInstance().uploadInfo(context, callback, YLOSVersionConstants.SDK_VERSION,
                OtherManager.getInstance().getSDKVersion(), YLOSVersionConstants.SDK_VERSION,
                OtherManager.getInstance().getFixSDKVersion(), YLOSApi.getDeepChannel());
    }

    @Override
    public UpdataResponse doInBackground() throws YLOSException {
        try {
            UpdataResponse response = (UpdataResponse) ApiRequests.requestForceUpdate(UpdataResponse.class, appKey, sign);
            return response;
        } catch (Exception e) {
            // Wraps any failure in a generic YLOSException without the original cause.
            throw new YLOSException("Data acquisition failure");
        }
    }

    /**
     * 终止任务
     */
    public void cancelTask() {
        // Leaves a null or finished task alone.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask();
        }
    }

}
