/*
 * Static helpers with no state of their own. Each one builds an explicit Intent for one target
 * activity from the calling Activity, attaches its arguments as extras and starts it. The web-page
 * launches all pass their URL under the same "html" key.
 */
package com.galroren.layout.manager;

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
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.database.UserHelper;

public class TipManager {

    /**
     * Both beans go into the Bundle with putSerializable, so both types have to be Serializable.
     * The receiving side must read them under these same two keys.
     */
    public static void tipToPayCenterActivity(Activity activity, PreOrderInfo preOrderInfo, PayOrderInfo payOrderInfo){

        Intent intent = new Intent(activity, PayCenter$DialogPluginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pre_order_info", preOrderInfo);
        bundle.putSerializable("pay_order_info", payOrderInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * The URL travels as the "html" extra.
     */
    public static void tipToCardPayWebActivity(Activity activity, String url){
        Intent intent = new Intent(activity, CardPayWeb$GenPluginActivity.class);
        intent.putExtra("html", url);
        activity.startActivity(intent);
    }
    public static void tipToWXGFWebActivity(Activity activity, String url){
        Intent intent = new Intent(activity, WXGFWeb$GenPluginActivity.class);
        intent.putExtra("html", url);
        activity.startActivity(intent);
    }
    /**
     * A null bundle simply starts the activity with no extras.
     */
    public static void tipToUserCenterActivity(Activity activity, Bundle bundle){
        Intent intent = new Intent(activity, UserCenter$TransPluginActivity.class);
        if (null != bundle){
            intent.putExtras(bundle);
        }

        activity.startActivity(intent);

        // This runs after startActivity so that it applies to this launch. The two animation ids
        // are looked up by name in the platform's own resources. A name that is not found yields
        // 0, which overridePendingTransition treats as no animation.
        activity.overridePendingTransition(
                Resources.getSystem().getIdentifier("slide_in_left","anim","android"),
                Resources.getSystem().getIdentifier("slide_out_left","anim","android"));
    }

    /**
     * The URL goes under "html" and index_ext_str goes under "head".
     */
    public static void tipToOverseasH5WebActivity(Activity activity, String url, String index_ext_str){

        Intent intent = new Intent(activity, OverseasH5Web$GenPluginActivity.class);
        intent.putExtra("html", url);
        intent.putExtra("head", index_ext_str);
        activity.startActivity(intent);
    }
    /**
     * Does nothing when UserHelper has no user info. Otherwise it opens the offline-reward page
     * with that user's URL as the "html" extra.
     */
    public static void tipToOfflineRewardH5Web$GenPluginActivity(Activity activity) {
        UserInfo userInfo = UserHelper.getUserInfo();
        if (userInfo != null){
            Intent intent2 = new Intent(activity, OfflineRewardH5Web$PortProxyActivity.class);
            intent2.putExtra("html", UserHelper.getUserInfo().getOfflineRewardUrl());
            activity.startActivity(intent2);
        }
    }
}
