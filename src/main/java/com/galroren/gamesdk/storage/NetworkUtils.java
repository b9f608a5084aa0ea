/*
 * Uses the system connectivity service and the pay parameters to decide whether a payment may
 * start, returning the message for the first problem found. Messages come from ResourceUtils, so a
 * string missing from the host app yields its resource name.
 */
package com.galroren.gamesdk.storage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.galroren.gamesdk.model.params.YLOSPayParams;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means there is no connection at all.
        return info != null && info.isConnected();
    }

    /**
     * Whether a payment can start. Returns "" when it can, otherwise the text to show: first the
     * missing network, then the first required pay field that is empty.
     */
    public static String check(Context context, YLOSPayParams params) {
        // The order decides which message wins: with no network the pay fields are never read, and
        // an empty orderId, for example, hides a missing roleName. TextUtils.isEmpty treats null
        // and "" alike.
        if (!isNetworkAvailable(context)) {
            return ResourceUtils.getString(context, "galroren_jhjava_connect_err");
        } else if (TextUtils.isEmpty(params.getUserName())) {
            return ResourceUtils.getString(context, "galroren_jhjava_check_pay_username");
        } else if (TextUtils.isEmpty(params.getOrderId())) {
            return ResourceUtils.getString(context, "galroren_jhjava_check_pay_orderid");
        } else if (TextUtils.isEmpty(params.getRoleName())) {
            return ResourceUtils.getString(context, "galroren_jhjava_check_pay_rolename");
        } else if (TextUtils.isEmpty(params.getRoleId())) {
            return ResourceUtils.getString(context, "galroren_jhjava_check_pay_roleid");
        } else if (TextUtils.isEmpty(params.getProductName())) {
            return ResourceUtils.getString(context, "galroren_jhjava_check_pay_productname");
        } else if (TextUtils.isEmpty(params.getServerId())) {
            return ResourceUtils.getString(context, "galroren_jhjava_check_pay_serverid");
        } else if (TextUtils.isEmpty(params.getExtra())) {
            return ResourceUtils.getString(context, "galroren_jhjava_check_pay_extra");
        }
        // A failure never returns "", because a missing resource still yields its non-empty name.
        return "";
    }
}
