/*
 * Holds a payment URL from construction and, on performPay, passes it with the activity found from
 * the stored context to TipManager.tipToWXGFWebActivity.
 */
package com.galroren.layout.control.pay;

import android.content.Context;

import com.galroren.layout.base.BaseControl;
import com.galroren.layout.manager.TipManager;
import com.galroren.layout.util.TelephoneUtil;

public class WXGFH5PayControl extends BaseControl {
    private String payUrl;

    public WXGFH5PayControl(Context mContext, String payUrl) {
        super(mContext);
        this.payUrl = payUrl;
    }

    public void performPay() {
        TipManager.tipToWXGFWebActivity(TelephoneUtil.scanForActivity(mContext), payUrl);
    }
}
