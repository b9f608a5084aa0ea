/*
 * Deep async task that counts a wrapper as successful only when its state equals "1". Any other
 * non-null state gives failure code 2.
 */
package com.galroren.layout.base;

import android.content.Context;

import com.galroren.layout.callback.function.RequestCallBack;

public class V1BaseDeepAsyncTask extends BaseDeepAsyncTask{

    public V1BaseDeepAsyncTask(Context context, RequestCallBack callBack) {
        super(context, callBack);
    }

    @Override
    public String getSuccessState() {
        return "1";
    }
}
