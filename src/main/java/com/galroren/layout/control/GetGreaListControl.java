/*
 * Loads the list of GearInfo entries in the background and hands it to an ActionCallBack.
 * readAllMsg stores the callback, cancels any unfinished earlier task and starts a BaseAsyncTask
 * that calls RequestApi.readGearList. Its onResponse sends code 1 with the list, or code 2 with
 * the server message, falling back to a stored text when that message is empty. On API 11 and
 * later, each call runs on its own newly created cached thread pool.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.GearInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.Executors;

public class GetGreaListControl extends BaseControl {

    /**
     * The last task started by readAllMsg; cancelTask acts on it.
     */
    private BaseAsyncTask mBaseAsyncTask;
    private ActionCallBack mActionCallBack;

    public GetGreaListControl(Context context) {
        super(context);
    }

    public void readAllMsg(ActionCallBack getMessageCallBack) {
        // Replaced on every call and read at response time, so only the latest caller is notified.
        mActionCallBack = getMessageCallBack;
        cancelTask();

        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The TypeToken subclass captures ResultWrapper<ArrayList<GearInfo>> so the
                    // generic element type survives erasure for parsing.
                    Type type = new TypeToken<ResultWrapper<ArrayList<GearInfo>>>() {
                    }.getType();
                    ResultWrapper<ArrayList<GearInfo>> gearList = RequestApi
                            .readGearList(type);
                    return gearList;
                } catch (Exception e) {
                    // The stack trace is printed before the cause is dropped; callers only see the
                    // stored gear-fail text.
                    e.printStackTrace();
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_get_gear_fail"));
                }
            }

            @Override
            public void onResponse(int errCode, String message, Object response) {
                if (errCode == 1) {
                    ResultWrapper<ArrayList<GearInfo>> resultVo = (ResultWrapper<ArrayList<GearInfo>>) response;
                    if (mActionCallBack != null) {
                        // The data is passed on as is, so code 1 may come with a null list when
                        // the wrapper holds no data.
                        mActionCallBack.onActionResult(1,
                                resultVo.getData());
                    }
                } else {
                    // An empty or null server message is swapped for the gear-fail text, so code 2
                    // always carries that fallback rather than an empty string.
                    if (TextUtils.isEmpty(message)) {
                        message = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_get_gear_fail");
                    }
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, message);
                    }

                }
            }

            @Override
            public void onPreExecute() {

            }
        });
        if (TelephoneUtil.hasHoneycomb()) {
            // A new cached pool is created on every call, so this task never queues behind others
            // on AsyncTask's shared executor.
            mBaseAsyncTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
        } else {
            mBaseAsyncTask.execute(new Void[0]);
        }
    }

    public void cancelTask() {
        // Skips the cancel when no task was started yet or the last one already finished.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
