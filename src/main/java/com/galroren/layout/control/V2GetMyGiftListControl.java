/*
 * Fetches one page of gifts from RequestApi.getMyGiftList as an ArrayList<GameGift> and passes it
 * to an ActionCallBack. getMyGiftList cancels an unfinished earlier task, then runs a
 * BaseAsyncTask for the request. onResponse maps status 1 to code 1 with the list, and every other
 * status to code 2 with an error string.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.GameGift;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 我的礼包列表业务逻辑控制
 */
public class V2GetMyGiftListControl extends BaseControl {

    /**
     * Replaced on every call and read only at response time, so the newest callback is the one
     * notified.
     */
    private ActionCallBack mActionCallBack;
    private BaseAsyncTask mBaseAsyncTask;

    public V2GetMyGiftListControl(Context context) {
        super(context);
    }

    public void getMyGiftList(
            final int pageNum, final int pageSize,
            ActionCallBack getCodeCallBack) {
        this.mActionCallBack = getCodeCallBack;
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(this.mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The element type GameGift must be spelled out here; with a raw list, Gson
                    // would fill the list with generic maps instead of GameGift objects.
                    Type type = new TypeToken<ResultWrapper<ArrayList<GameGift>>>() {
                    }.getType();
                    ResultWrapper baseResponse = RequestApi.getMyGiftList(type, pageNum, pageSize);
                    return baseResponse;
                } catch (Exception e) {
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_gift_my_fail"));
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(int statusCode, String statusMsg, Object data) {
                if (statusCode == 1) {
                    // This unchecked cast must match the TypeToken above, because a mismatch would
                    // only show as a ClassCastException once the elements are read.
                    ResultWrapper<ArrayList<GameGift>> resultVo = (ResultWrapper<ArrayList<GameGift>>) data;
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(1, resultVo.getData());
                    }
                } else {
                    // A null or empty statusMsg is swapped for the localized my-gift failure text,
                    // so the callback receives a string in this branch.
                    if (TextUtils.isEmpty(statusMsg)) {
                        statusMsg = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_gift_my_fail");
                    }
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, statusMsg);
                    }
                }
            }

        });
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }

}
