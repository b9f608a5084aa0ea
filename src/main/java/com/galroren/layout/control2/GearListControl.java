/*
 * Fetches a list of GearInfo entries, with no request parameters, on a background LoginTask and
 * reports it to an ActionCallBack. A load stores the callback, cancels an unfinished previous task
 * and starts a new one. onResponse passes the list on with code 1. Otherwise it sends code 2 with
 * the server message, or with a localized fallback when that message is empty.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.GearInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * Description:获取档位列表
 */
public class GearListControl extends BaseControl2 {

    private ActionCallBack callback;

    public GearListControl(Context context) {
        super(context);
    }

    private LoginTask task;

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }



    public void loadGearList(ActionCallBack getCodeCallBack) {
        callback = getCodeCallBack;
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The TypeToken carries ArrayList<GearInfo>, so Gson builds a typed list
                    // inside ResultWrapper instead of generic maps.
                    Type wrapperz = new TypeToken<ResultWrapper<ArrayList<GearInfo>>>() {
                    }.getType();
                    return ServerApi.fetchSkuList(wrapperz);
                } catch (Exception e) {
                    // Any exception is reported as ApiException2 with the localized text under
                    // this key.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_get_gear_fail"));
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int resultCode, String message, Object value) {
                if (resultCode == 1) {
                    ResultWrapper wrapper = (ResultWrapper) value;

                    // The payload is forwarded without checking it, so a missing list arrives at
                    // the callback as null with code 1.
                    callback.onActionResult(1, wrapper.getData());
                } else {
                    // TextUtils.isEmpty covers both null and empty server messages.
                    if (TextUtils.isEmpty(message)) {
                        message = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_get_gear_fail");
                    }

                    if (callback != null) {
                        callback.onActionResult(2, message);
                    }
                }
            }

        });
        if (DeviceUtil2.isHoneycombOrLater()) {
            // Each load creates a new cached thread pool for this task, rather than using
            // AsyncTask's shared executor.
            task.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            task.execute();
        }

    }
}
