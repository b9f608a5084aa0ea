/*
 * Opens the pay page for an overseas H5 order, either in an outside app through an ACTION_VIEW
 * intent or in the in-app web activity. performPay chooses by the isExternal flag, while
 * performIntentView always tries the outside app first. Both fall back to the web activity, with a
 * toast, when starting the intent throws.
 */
package com.galroren.layout.control.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galroren.layout.base.BaseControl;
import com.galroren.layout.bean.response.pay.OverseasH5PayParamsResponse;
import com.galroren.layout.manager.TipManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;

public class OverseasH5PayControl extends BaseControl {

    /**
     * Supplies the pay URL, the head value passed to the web activity and the isExternal flag.
     */
    private OverseasH5PayParamsResponse mResponse;

    public OverseasH5PayControl(Context mContext, OverseasH5PayParamsResponse response) {
        super(mContext);
        this.mResponse = response;
    }

    public void performPay() {
        // Only the exact string "1" selects the outside app. Null or any other value opens the
        // in-app page.
        if ("1".equals(mResponse.getIsExternal())) {
            try {
                Uri uri = Uri.parse(mResponse.getPayUrl());
                Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                // FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity, and
                // Android requires this flag to start an activity from a non-Activity context.
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(viewIntent);
            } catch (Exception e) {
                // Reached when the URL cannot be opened, for example when no installed app handles
                // the intent. scanForActivity gets the Activity that the web screen is launched
                // from.
                ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_open_url_not_in_chrome_hint"), mContext);
                TipManager.tipToOverseasH5WebActivity(TelephoneUtil.scanForActivity(mContext), mResponse.getPayUrl(), mResponse.getHead());
            }
        } else {
            TipManager.tipToOverseasH5WebActivity(TelephoneUtil.scanForActivity(mContext), mResponse.getPayUrl(), mResponse.getHead());
        }

    }

    /**
     * Same as the external branch of performPay, but the isExternal flag is not checked.
     */
    public void performIntentView() {
        try {
            Uri uri = Uri.parse(mResponse.getPayUrl());
            Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(viewIntent);
        } catch (Exception e) {
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_open_url_not_in_chrome_hint"), mContext);
            TipManager.tipToOverseasH5WebActivity(TelephoneUtil.scanForActivity(mContext), mResponse.getPayUrl(), mResponse.getHead());
        }
    }

}
