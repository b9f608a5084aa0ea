/*
 * Sends a request to refresh role creation for one activity, server and role, and reports the
 * result to an ActionCallBack. Each call cancels the previous unfinished task before starting a
 * new one. Success passes the response data on with code 1. Failure passes a message string with
 * code 2, and an empty message is replaced by localized error text.
 */
package com.galroren.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.MyBaseAsyncTask;
import com.galroren.layout.bean.welfare.FailPublicBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

/**
 * @description: 刷新创建角色逻辑
 */
public class RefreshCreateRoleControl extends BaseControl {
    private MyBaseAsyncTask mBaseAsyncTask;

    public RefreshCreateRoleControl(Context mContext) {
        super(mContext);
    }

    public void refreshCreateRole(ActionCallBack callBack, int activeId, String serverId, String roleId) {
        cancelTask();
        // The callbacks are raw RequestCallBacks, so onSuccess receives the data as a plain Object
        // even though doInBackground declares a nested wrapper.
        mBaseAsyncTask = new MyBaseAsyncTask(mContext, new RequestCallBacks() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public MyResultWrapper<MyResultWrapper<FailPublicBean>> doInBackground() throws ApiException2 {
                try {
                    // The TypeToken keeps both nested generic levels at runtime, so the response
                    // is parsed into a wrapper whose data is itself a wrapper of FailPublicBean.
                    Type type = new TypeToken<MyResultWrapper<MyResultWrapper<FailPublicBean>>>() {
                    }.getType();
                    MyResultWrapper<MyResultWrapper<FailPublicBean>> baseResponse = RequestApi
                            .refreshCreateRole(type, activeId, serverId, roleId);
                    return baseResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every exception is logged and turned into ApiException2 carrying the
                    // localized message from the shared error key.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext,
                            "galroren_layout_view_errdata_lable"));
                }

            }

            @Override
            public void onSuccess(String errMsg, Object data) {
                if (callBack != null) {
                    // The data goes to the callback without a null check.
                    callBack.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String errMsg, MyResultWrapper data) {
                // TextUtils.isEmpty treats both null and "" as empty, so either one gets the
                // localized fallback.
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = KvStore.getInstance().getStringOrResource(mContext,
                            "galroren_layout_view_errdata_lable");
                }
                if (callBack != null) {
                    callBack.onActionResult(2, errMsg);
                }
            }
        });

        // Newer platforms use AsyncTask's shared THREAD_POOL_EXECUTOR, so this request runs
        // alongside other tasks submitted there.
        if (TelephoneUtil.hasHoneycomb()) {
            // Running on Honeycomb SDK (3.0) or newer.
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Running on an older SDK, simply execute.
            mBaseAsyncTask.execute();
        }
    }

    /**
     * 任务中断
     */
    public void cancelTask() {
        // Tasks that are already FINISHED are left alone.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
