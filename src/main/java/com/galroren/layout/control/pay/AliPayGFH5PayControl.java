/*
 * Keeps a payment URL given at construction; performPay hands it, with the Activity resolved from
 * the stored context, to TipManager to show in a web page.
 */
package com.galroren.layout.control.pay;

import android.content.Context;

import com.galroren.layout.base.BaseControl;
import com.galroren.layout.manager.TipManager;
import com.galroren.layout.util.TelephoneUtil;

/**
 * @ClassName: AliPayGFH5PayControl
 * @Description:
 * 在网页中打开支付链接
 */
public class AliPayGFH5PayControl extends BaseControl {

    private String payUrl;

    public AliPayGFH5PayControl(Context mContext, String payUrl) {
        super(mContext);
        this.payUrl = payUrl;
    }

    public void performPay(){
        TipManager.tipToWXGFWebActivity(TelephoneUtil.scanForActivity(mContext),payUrl);
    }
}
