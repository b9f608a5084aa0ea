/*
 * Holds HTML content given at construction; performPay passes it, with the Activity resolved from
 * the stored context, to TipManager to show the card payment page.
 */
package com.galroren.layout.control.pay;

import android.content.Context;

import com.galroren.layout.base.BaseControl;
import com.galroren.layout.manager.TipManager;
import com.galroren.layout.util.TelephoneUtil;

/**
 * @ClassName: CardPayControl
 * @Description:
 * 卡支付网页
 */
public class CardPayControl extends BaseControl {

    private String htmlData;

    public CardPayControl(Context mContext, String htmlData) {
        super(mContext);
        this.htmlData = htmlData;
    }

    public void performPay(){
        TipManager.tipToCardPayWebActivity(TelephoneUtil.scanForActivity(mContext),htmlData);
    }
}
