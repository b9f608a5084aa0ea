/*
 * Opens a payment URL in the in-app page that PageLauncher.startWxgfWeb starts, using the Activity
 * resolved from the stored context.
 */
package com.galroren.layout.pay;

import android.content.Context;

import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.dialogs.PageLauncher;
import com.galroren.layout.util.DeviceUtil2;

public class PayUrlLoader extends BaseControl2{

    private String payUrl;

    public PayUrlLoader(Context mContext,String url) {
        super(mContext);
        this.payUrl = url;
    }

    public void loadUrl() {
        PageLauncher.startWxgfWeb(DeviceUtil2.getActivityFromContext(mContext),payUrl);

    }
}
