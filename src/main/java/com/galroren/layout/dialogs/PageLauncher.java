/*
 * Static helpers that start each plugin or web activity with its extras: "html" for the page URL,
 * "head" for a title, and the serialized order beans for the pay dialog. The target activities
 * must read the same extra keys.
 */
package com.galroren.layout.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.galroren.layout.activity.CardPayWeb$GenPluginActivity;
import com.galroren.layout.activity.OfflineRewardH5Web$PortProxyActivity;
import com.galroren.layout.activity.OverseasH5Web$GenPluginActivity;
import com.galroren.layout.activity.PayCenter$DialogPluginActivity;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.activity.WXGFWeb$GenPluginActivity;
import com.galroren.layout.bean.PayOrderInfo;
import com.galroren.layout.bean.PreOrderInfo;
import com.galroren.layout.database2.UserSession;

public class PageLauncher {
    /**
     * Both beans go into one Bundle under pre_order_info and pay_order_info; a null bean is stored
     * as null.
     */
    public static void startDialogPlugin(Activity activity, PreOrderInfo preOrderInfo, PayOrderInfo payOrderInfo) {
        Intent intent = new Intent(activity, PayCenter$DialogPluginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pre_order_info", preOrderInfo);
        bundle.putSerializable("pay_order_info", payOrderInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void startWxgfWeb(Activity activity, String url) {
        Intent intent = new Intent(activity, WXGFWeb$GenPluginActivity.class);
        intent.putExtra("html", url);
        activity.startActivity(intent);
    }

    public static void startCardPayWeb(Activity activity, String url) {
        Intent intent = new Intent(activity, CardPayWeb$GenPluginActivity.class);
        intent.putExtra("html", url);
        activity.startActivity(intent);
    }

    /**
     * A null bundle means the intent carries no extras at all.
     */
    public static void startUserCenter(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, UserCenter$TransPluginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // The animations are looked up by name in the android system package; getIdentifier
        // returns 0 when a name is missing, and 0 means no animation for that side. This must run
        // right after startActivity to take effect.
        activity.overridePendingTransition(Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"), Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
    }

    public static void startOverseasWeb(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, OverseasH5Web$GenPluginActivity.class);
        intent.putExtra("html", url);
        intent.putExtra("head", title);
        activity.startActivity(intent);
    }

    public static void startOfflineReward(Activity activity) {
        // Without a current user nothing is started and the call silently does nothing.
        if (UserSession.getCurrentUser() != null) {
            Intent intent = new Intent(activity, OfflineRewardH5Web$PortProxyActivity.class);
            intent.putExtra("html", UserSession.getCurrentUser().getOfflineRewardUrl());
            activity.startActivity(intent);
        }
    }
}
