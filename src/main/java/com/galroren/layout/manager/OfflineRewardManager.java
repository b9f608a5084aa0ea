/*
 * Keeps the offline reward URL and tells a registered listener to show or hide the reward entry
 * each time the URL is set, with isShowOfflineReward() deciding which.
 */
package com.galroren.layout.manager;

import android.text.TextUtils;

import com.galroren.layout.callback.function.OfflineRewardCallBack;

public class OfflineRewardManager {

    private static OfflineRewardManager offlineRewardManager;

    private OfflineRewardCallBack offlineRewardCallBack;

    private String offlineRewardUrl;

    public static OfflineRewardManager getInstance() {
        if (offlineRewardManager == null) {
            offlineRewardManager = new OfflineRewardManager();
        }
        return offlineRewardManager;
    }

    private OfflineRewardManager() {

    }

    public void setOfflineRewardCallBack(OfflineRewardCallBack mOfflineRewardCallBack) {
        this.offlineRewardCallBack = mOfflineRewardCallBack;
    }

    public void setOfflineRewardUrl(String offlineRewardUrl) {
        // An empty or null update is ignored once a non-empty URL is stored, so it neither clears
        // that URL nor sends hide().
        if(!TextUtils.isEmpty(this.offlineRewardUrl) && TextUtils.isEmpty(offlineRewardUrl)){
            return;
        }

        this.offlineRewardUrl = offlineRewardUrl;

        // Without a registered listener the URL is still stored, but no one is told.
        if(isShowOfflineReward()) {
            if (offlineRewardCallBack != null) {
                offlineRewardCallBack.show();
            }
        }else {
            if (offlineRewardCallBack != null) {
                offlineRewardCallBack.hide();
            }
        }
    }

    /**
     * True only for a non-empty value other than the text "null"; for example "null" or an empty
     * value gives false and leads to hide().
     */
    public Boolean isShowOfflineReward() {
        return !TextUtils.equals(offlineRewardUrl, "null") && !TextUtils.isEmpty(offlineRewardUrl);
    }

}
