/*
 * Fetches a paged list of server names for a role, filtered by player name, activity and server,
 * and reports the result to an ActionCallBack. A new request cancels any unfinished earlier task.
 * Success with data gives code 1 and the ServiceNameListInfo. Failures give code 2 and a string: a
 * fixed Chinese message when the payload is null, or the error text, with localized fallback text,
 * when the request errors.
 */
package com.galroren.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.MyBaseAsyncTask;
import com.galroren.layout.bean.welfare.ServiceNameListInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

public class ServiceNameListControl extends BaseControl {
    private MyBaseAsyncTask mBaseAsyncTask;

    public ServiceNameListControl(Context mContext) {
        super(mContext);
    }

    /**
     * The callback comes last here, unlike the other controls where it comes first; it is final so
     * the anonymous callbacks can capture it.
     */
    public void getServiceNameList(String roleId,String playerName,int activeId,String serverId,int pageSize,int currentPage, final ActionCallBack actionCallBack) {
        cancelTask();
        mBaseAsyncTask = new MyBaseAsyncTask(mContext, new RequestCallBacks<ServiceNameListInfo>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public MyResultWrapper<ServiceNameListInfo> doInBackground() throws ApiException2 {
                try {
                    // The response is parsed into a wrapper whose data is ServiceNameListInfo.
                    Type type = new TypeToken<MyResultWrapper<ServiceNameListInfo>>() {
                    }.getType();
                    MyResultWrapper<ServiceNameListInfo> baseResponse = RequestApi
                            .getServiceNameList(type, roleId,playerName,activeId,serverId,pageSize,currentPage);
                    return baseResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Logged exceptions become ApiException2 with the localized generic message.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext,
                            "galroren_layout_view_errdata_lable"));
                }

            }

            @Override
            public void onSuccess(String errMsg, ServiceNameListInfo data) {
                if (actionCallBack != null) {
                    // A null payload goes through the failure code with a hard-coded Chinese
                    // message instead of the localized key, so the two failure paths can show
                    // different text.
                    if (data != null) {
                        actionCallBack.onActionResult(1, data);
                    } else {
                        actionCallBack.onActionResult(2, "获取数据异常");
                    }
                }
            }

            @Override
            public void onError(String errMsg, MyResultWrapper data) {
                // Empty or null errMsg falls back to the localized text.
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = KvStore.getInstance().getStringOrResource(mContext,
                            "galroren_layout_view_errdata_lable");
                }
                if (actionCallBack != null) {
                    actionCallBack.onActionResult(2, errMsg);
                }
            }

        });

        if (TelephoneUtil.hasHoneycomb()) {
            // Each request creates its own cached thread pool on newer platforms.
            mBaseAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            mBaseAsyncTask.execute();
        }
    }

    /**
     * 任务中断
     */
    public void cancelTask() {
        // Only an existing task that has not finished is cancelled.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
