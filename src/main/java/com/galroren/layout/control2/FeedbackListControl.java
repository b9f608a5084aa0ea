/*
 * Loads the feedback record list for a game, zone, level and role id on a background LoginTask and
 * reports it to an ActionCallBack. Before starting, it cancels any unfinished earlier task. If the
 * context is null and a callback is set, it reports code 2 with a fixed text and returns without
 * creating a task. onResponse sends code 1 with non-null data, while a null payload or a non-1
 * result becomes code 2.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.RecordInfoList;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.lang.reflect.Type;

/**
 * Description:获取反馈信息
 */
public class FeedbackListControl extends BaseControl2 {

    private ActionCallBack callback;

    public FeedbackListControl(Context context) {
        super(context);
    }
    private LoginTask task;

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void loadRecordList(final String gid, final String zid,final String lv,final String rid, ActionCallBack getCodeCallBack) {
        callback = getCodeCallBack;
        cancelTask();
        // Runs after cancelTask, so an earlier request is already cancelled even when this call
        // stops here. The early return needs both conditions, so with no callback the call goes on
        // to build the task.
        if (mContext == null && callback != null) {
            callback.onActionResult(2, "GetFeedbackListControl:context is null");
            return;
        }

        task = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The TypeToken subclass keeps RecordInfoList as the generic argument for
                    // Gson.
                    Type wrapperz = new TypeToken<ResultWrapper<RecordInfoList>>(){}.getType();
                    return ServerApi.fetchFeedbackList(wrapperz, gid, zid,lv, rid);
                } catch (Exception e) {
                    // Parse and network failures alike become ApiException2 with the localized
                    // text stored under this key.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_record_fail"));
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int resultCode, String message, Object value) {
                if (resultCode == 1) {
                    ResultWrapper wrapper=(ResultWrapper)value;

                    if (wrapper.getData() != null) {
                        if (callback != null) {
                            callback.onActionResult(1,wrapper.getData());
                        }
                    } else {
                        if (callback != null) {
                            // An empty payload is reported as code 2 with a null message.
                            callback.onActionResult(2,null);
                        }
                    }
                } else{
                    if (callback != null) {
                        // The server message is forwarded as is, without a fallback text.
                        callback.onActionResult(2,message);
                    }
                }
            }
        });
        if(DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            task.execute();
        }

    }
}
