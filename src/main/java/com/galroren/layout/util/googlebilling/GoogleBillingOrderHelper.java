/*
 * Order bookkeeping helpers: one builds a key string from purchase identifiers, the other
 * accumulates order ids in KvStore under a single fixed key.
 */
package com.galroren.layout.util.googlebilling;

import android.content.Context;
import android.text.TextUtils;

import com.galroren.layout.util.KvStore;

public class GoogleBillingOrderHelper {
    /**
     * Empty inputs become placeholder text, but only skuId and googleOrderId form the result; e.g.
     * skuId gem1 with an empty googleOrderId gives gem1googleOrderId is null.
     */
    public static String buildSkuOrderKey(String skuId, String orderId, String googleOrderId) {
        if(TextUtils.isEmpty(skuId)){
            skuId = "sku is null";
        }
        if(TextUtils.isEmpty(orderId)){
            orderId = "order is null";
        }
        if(TextUtils.isEmpty(googleOrderId)){
            googleOrderId = "googleOrderId is null";
        }
        return skuId + googleOrderId ;
    }

    public static void saveOrderId(Context context,String orderId) {
        String KEY_VALUE="KEY_SAVEORDERID_START";
        String pureL = KvStore.getInstance().getString2(KEY_VALUE);
        // A stored value counts only if it is non-empty, is not default and has at least 20 chars;
        // e.g. a stored 25-char value V plus orderId A1 is saved as V, the separator, then A1.
        pureL=(TextUtils.isEmpty(pureL)  ||  "default".equals(pureL)  || pureL.length()<20) ? null:pureL;
        //已有有效值时，以分隔符拼接在其后
        if (pureL != null) {
            orderId = pureL + "KEY_BRIDGE_FLAG_LONG" +orderId;
        }
        if (orderId != null) {
            KvStore.getInstance().put(KEY_VALUE, orderId);
        }
    }
}
