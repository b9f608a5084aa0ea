/*
 * Deep async task that counts a wrapper as successful only when its state equals "0". Any other
 * non-null state gives failure code 2.
 */
package com.galroren.layout.base;

import android.content.Context;

import com.galroren.layout.callback.function.RequestCallBack;

public class V2BaseDeepAsyncTask extends BaseDeepAsyncTask{

    public V2BaseDeepAsyncTask(Context context, RequestCallBack callBack) {
        super(context, callBack);
    }

    @Override
    public String getSuccessState() {
        return "0";
    }
}
