/*
 * Loads a list of carousel entries of a given type from the server on a background task.
 * loadCarousel saves the callback, cancels any unfinished earlier load, and starts a LoginTask
 * whose doInBackground calls ServerApi.getCarouselList. Its onResponse passes either 1 with the
 * list or 2 with null to the callback. Unlike the other controls, failure shows no toast and sends
 * no message, and both branches tolerate a null callback.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.bean.Carousel;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.lang.reflect.Type;
import java.util.List;

public class CarouselControl extends BaseControl2 {

    /**
     * The most recent load task, kept so the next load or an explicit cancel can stop it; null
     * until the first load.
     */
    private LoginTask task;
    /**
     * Read when the response arrives, so the result goes to the callback stored by the latest
     * loadCarousel call.
     */
    private ActionCallBack callback;

    public CarouselControl(Context mContext) {
        super(mContext);
    }

    /**
     * A task that is missing or already FINISHED is skipped; only a pending or running one gets
     * cancelRequest.
     */
    public void cancelTask() {
        if (task != null) {
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancelRequest();
            }
        }
    }

    /**
     * type is the carousel category forwarded to ServerApi. The parse type inside is named type1
     * because this parameter already uses the name type.
     */
    public void loadCarousel(final String type, ActionCallBack callBack) {
        this.callback = callBack;
        this.cancelTask();
        this.task = new LoginTask(this.mContext, new RequestCallBack() {
            public void onPreExecute() {
            }

            public Object doInBackground() throws ApiException2 {
                try {
                    // TypeToken preserves ResultWrapper<List<Carousel>> at runtime, so the list
                    // element type survives erasure.
                    Type type1 = new TypeToken<ResultWrapper<List<Carousel>>>() {
                    }.getType();
                    return ServerApi.getCarouselList(type1, type);
                } catch (Exception e) {
                    throw new ApiException2(KvStore.getInstance()
                            .getStringOrResource(CarouselControl.this.mContext, "galroren_java_control_notice_fail"));
                }
            }

            public void onResponse(int code, String msg, Object data) {
                // Code 1 gives (1, list). Every other code gives (2, null), and the server message
                // is ignored.
                if(code == 1) {
                    ResultWrapper result = (ResultWrapper)data;
                    if(CarouselControl.this.callback != null) {
                        CarouselControl.this.callback.onActionResult(1, result.getData());
                    }
                } else if(CarouselControl.this.callback != null) {
                    CarouselControl.this.callback.onActionResult(2, null);
                }

            }
        });
        // Uses executeOnExecutor from Honeycomb on, where it exists, so the load does not queue
        // behind other tasks on the serial executor.
        if (DeviceUtil2.isHoneycombOrLater()) {
            this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            this.task.execute();
        }
    }
}
