/*
 * Opens the given pay URL through PageLauncher.startWxgfWeb, using the activity that DeviceUtil2
 * resolves from the stored context.
 */
package com.galroren.layout.pay;

import android.content.Context;

import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.dialogs.PageLauncher;
import com.galroren.layout.util.DeviceUtil2;

public class WXGFH5Opener extends BaseControl2 {
    private String payUrl;

    public WXGFH5Opener(Context context, String payUrl) {
        super(context);
        this.payUrl = payUrl;
    }

    public void launch() {
        PageLauncher.startWxgfWeb(DeviceUtil2.getActivityFromContext(mContext), payUrl);
    }

}
