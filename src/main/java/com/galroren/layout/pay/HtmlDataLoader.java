/*
 * Hands a block of HTML payment data to PageLauncher to show in the card payment web page, using
 * the Activity resolved from the stored context.
 */
package com.galroren.layout.pay;

import android.content.Context;

import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.dialogs.PageLauncher;
import com.galroren.layout.util.DeviceUtil2;

public class HtmlDataLoader extends BaseControl2{

    private String htmlData;

    public HtmlDataLoader(Context mContext,String data) {
        super(mContext);
        this.htmlData = data;
    }

    public void loadHtml() {
        PageLauncher.startCardPayWeb(DeviceUtil2.getActivityFromContext(mContext),htmlData);
    }
}
