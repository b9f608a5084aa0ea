// Stand-in for Google Play Billing's SkuDetails (com.android.billingclient:billing, 3.x API): a
// product as the store describes it, kept as its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final JSONObject mParsedJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        mParsedJson = new JSONObject(jsonSkuDetails);
    }


    public String getSku() {
        return mParsedJson.optString("productId");
    }

}
