/*
 * Binds a context and request callback to the shared base request task and reports "1" as the
 * state it expects.
 */
package com.galroren.layout.base;

import android.content.Context;

import com.galroren.layout.callback.function.RequestCallBack;

public class PhoneLoginTask extends BaseRequestTask {

    public PhoneLoginTask(Context mContext,RequestCallBack mCallBack) {
        super(mContext,mCallBack);

    }

    @Override
    public String getExpectedState() {
        return "1";
    }
}
