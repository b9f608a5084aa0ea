/*
 * Loads FAQ entries filtered by game, server, level and role id on a background LoginTask and
 * reports the outcome to an ActionCallBack. A load stores the callback, cancels any unfinished
 * earlier task, then creates and starts the new one. onResponse reports code 1 only when the data
 * is non-null. A null payload or a result code other than 1 becomes code 2.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.FaqInfoList;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.lang.reflect.Type;

/**
 * Description:返回faq信息
 */
public class FaqListControl extends BaseControl2 {

    private ActionCallBack callback;

    public FaqListControl(Context context) {
        super(context);
    }

    private LoginTask task;

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    /**
     * 加载faq信息
     *
     * @param gid    游戏id
     * @param zoneid 服务器
     * @param glevel 等级
     * @param roleid 角色id
     */
    public void loadFaqList(final String gid, final String zoneid, final String glevel, final String roleid, ActionCallBack getCodeCallBack) {
        callback = getCodeCallBack;
        // Cancels an unfinished previous request before the task field is overwritten, because
        // after that only the newest task is reachable through cancelTask.
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // TypeToken keeps FaqInfoList as the generic argument of ResultWrapper for
                    // Gson.
                    Type wrapperz = new TypeToken<ResultWrapper<FaqInfoList>>() {
                    }.getType();
                    return ServerApi.fetchFaqList(wrapperz, gid, zoneid, glevel, roleid);
                } catch (Exception e) {
                    // Any exception, parse errors included, is reported as ApiException2 with the
                    // localized text stored under this key, and the cause is dropped.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_getfaq_fail"));
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int resultCode, String message, Object value) {
                if (resultCode == 1) {
                    ResultWrapper wrapper = (ResultWrapper) value;

                    if (wrapper.getData() != null) {
                        if (callback != null) {
                            callback.onActionResult(1, wrapper.getData());
                        }

                    } else {
                        if (callback != null) {
                            // A successful call without data is reported as failure code 2 with a
                            // null message, so callers must accept a null second argument.
                            callback.onActionResult(2, null);
                        }
                    }
                } else {
                    if (callback != null) {
                        // The server message is passed on unchanged and may be empty or null here.
                        callback.onActionResult(2, message);
                    }
                }
            }

        });
        // On Honeycomb and later, the shared thread pool avoids the serial default of execute.
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }

    }
}
