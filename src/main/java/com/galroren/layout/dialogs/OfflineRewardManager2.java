/*
 * Holds the latest offline reward URL and tells a registered callback to show or hide each time
 * the URL is updated.
 */
package com.galroren.layout.dialogs;

import android.text.TextUtils;

import com.galroren.layout.callback.function.OfflineRewardCallBack;

public class OfflineRewardManager2 {
    private static OfflineRewardManager2 instance;
    private OfflineRewardCallBack offlineRewardCallBack;
    private String offlineRewardUrl;

    public static OfflineRewardManager2 getInstance() {
        if (instance == null) {
            instance = new OfflineRewardManager2();
        }
        return instance;
    }

    public void updateOfflineRewardUrl(String mOfflineRewardUrl) {
        // An empty update never clears a stored URL: with "a" stored, an update with "" returns
        // early and no callback runs.
        if (!TextUtils.isEmpty(this.offlineRewardUrl) && TextUtils.isEmpty(mOfflineRewardUrl)) {
            return;
        }
        this.offlineRewardUrl = mOfflineRewardUrl;

        if (hasOfflineReward()) {
            if(offlineRewardCallBack != null) {
                offlineRewardCallBack.show();
            }
        } else {
            if(offlineRewardCallBack != null) {
                offlineRewardCallBack.hide();
            }
        }
    }

    private OfflineRewardManager2(){}

    public void setOfflineRewardCallBack(OfflineRewardCallBack mOfflineRewardCallBack) {
        this.offlineRewardCallBack = mOfflineRewardCallBack;
    }

    public Boolean hasOfflineReward() {
        // Both an empty value and the literal text "null" count as no reward.
        return !TextUtils.equals(offlineRewardUrl, "null") && !TextUtils.isEmpty(offlineRewardUrl);
    }
}
