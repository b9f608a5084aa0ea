/*
 * Requests one page of a title list, filtered by issue status, gear, role, account and server, and
 * passes the result to an ActionCallBack: code 1 with a CustomizeTitleListInfo, or code 2 with a
 * message. Each call cancels an unfinished earlier task, then builds and starts a MyBaseAsyncTask
 * that calls RequestApi.getTitleList in the background on the shared
 * AsyncTask.THREAD_POOL_EXECUTOR. Unlike the similar controls, the error path reads only the msg
 * it is given and never the server's errcMsg in the wrapper.
 */
package com.galroren.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.MyBaseAsyncTask;
import com.galroren.layout.bean.welfare.CustomizeTitleListInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

public class GetCustomizeTitleListControl extends BaseControl{

    /**
     * Holds the latest task, so starting a new page load can cancel one still in flight.
     */
    private MyBaseAsyncTask mBaseAsyncTask;

    public GetCustomizeTitleListControl(Context mContext) {
        super(mContext);
    }

    public void getTitleList( final int issueStatus,final int gearId,final String roleId,final String playerAccount,final String serverId,final int pageSize,final int currentPage,final ActionCallBack callBack) {
        cancelTask();
        mBaseAsyncTask = new MyBaseAsyncTask(mContext, new RequestCallBacks<CustomizeTitleListInfo>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public MyResultWrapper<CustomizeTitleListInfo> doInBackground() throws ApiException2 {
                try {
                    // The captured generic type makes the wrapper's data parse as
                    // CustomizeTitleListInfo.
                    Type type = new TypeToken<MyResultWrapper<CustomizeTitleListInfo>>() {
                    }
                            .getType();
                    // All filters and paging values are forwarded in this order without checks, so
                    // pageSize and currentPage reach the request as given.
                    MyResultWrapper<CustomizeTitleListInfo> baseResponse = RequestApi.getTitleList(type,issueStatus,gearId,roleId,playerAccount,serverId,pageSize,currentPage);
                    return baseResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Request or parsing errors become ApiException2 with the generic localized
                    // error text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onSuccess(String msg, CustomizeTitleListInfo data) {
                if (callBack != null) {
                    // A success with null data is reported as code 2 with the generic error text
                    // instead of code 1.
                    if (data != null) {
                        callBack.onActionResult(1, data);
                    }else {
                        callBack.onActionResult(2, KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_view_errdata_lable"));
                    }
                }
            }

            @Override
            public void onError(String msg, MyResultWrapper data) {
                // Only an empty msg is replaced, with the generic resource text; any errcMsg
                // inside data is ignored.
                if(TextUtils.isEmpty(msg)){
                    msg = KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_view_errdata_lable");
                }
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
            }
        });

        if (TelephoneUtil.hasHoneycomb()) {
            // Runs on AsyncTask's shared pool, so it can wait behind other tasks that use that
            // executor.
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }


    public void cancelTask() {
        // Cancels only an existing task that has not finished; otherwise the call does nothing.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
