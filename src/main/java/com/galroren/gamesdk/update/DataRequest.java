/*
 * Runs the opening-announcement (activeInfo) request in the background through a RequestTask. The
 * task is given this object as its YLOSRequestCallBack, so the three interface methods are the
 * task's start, background and result steps. Each call to execute first cancels a task that is
 * still running, so at most one request from this instance is in flight.
 */
package com.galroren.gamesdk.update;

import android.content.Context;
import android.os.AsyncTask;

import com.galroren.gamesdk.api.YLOSException;
import com.galroren.gamesdk.callback.YLOSActionCallBack;
import com.galroren.gamesdk.callback.YLOSRequestCallBack;
import com.galroren.gamesdk.model.bean.ResultWrapper;
import com.galroren.gamesdk.request.ApiRequests;
import com.galroren.gamesdk.storage.ChannelUtils;
import com.galroren.gamesdk.task.RequestTask;

/**
 *  数据请求类
 */
public class DataRequest extends BaseRequest implements YLOSRequestCallBack {

    private RequestTask task;
    private YLOSActionCallBack callback;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public DataRequest(Context context) {
        super(context);
    }

    /**
     * 执行开服公告请求
     *
     * @param callback 动作回调接口
     */
    public void execute(YLOSActionCallBack callback) {
        this.callback = callback;
        // Cancels any unfinished earlier task before replacing the reference, so a stale result
        // cannot arrive alongside the new one.
        cancelTask();
        task = new RequestTask(context, this);
        // On Honeycomb and later, the thread pool executor runs this task in parallel with other
        // AsyncTasks instead of queuing it behind them on the default serial executor.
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

    }

    @Override
    public ResultWrapper doInBackground() throws YLOSException {
        try {
            // The loaded result is handed to the task, which then passes it to onResponse.
            return ApiRequests.requestActiveInfo(ResultWrapper.class, context);
        } catch (Exception e) {
            // Any failure becomes a YLOSException with a generic message, and the original
            // exception is not attached.
            throw new YLOSException("Data acquisition failure");
        }
    }

    /**
     * 终止任务
     */
    public void cancelTask() {
        // task is null before the first execute, and finished tasks are left alone.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask();
        }
    }

}
