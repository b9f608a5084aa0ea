/*
 * Keeps UI callbacks and listeners as shared slots in one lazily created instance. There are
 * thirteen slots: two input listeners, six point-visibility callbacks, two action callbacks, and
 * one each for user message updates, head changes and picture selection. Each setter overwrites
 * its slot and each getter returns the last value set. clearCallbacks empties only seven of the
 * slots; the other six keep their values across it.
 */
package com.galroren.layout.dialogs;

import com.galroren.layout.callback.ChangeHeadCallBack;
import com.galroren.layout.callback.InputListener;
import com.galroren.layout.callback.PointVisibilityCallBack;
import com.galroren.layout.callback.UpdateUserMsgCallback;
import com.galroren.layout.callback.WebPicSelectCallBack;
import com.galroren.layout.callback.function.ActionCallBack;

/**
 * ui回调管理
 */
public class UiCallbackRegistry {
    private static UiCallbackRegistry instance;
    private UpdateUserMsgCallback updateUserMsgCallback;
    private ChangeHeadCallBack changeHeadCallBack;
    /**
     * inputListener and feedBackDetailInputListener share a type but are separate slots; setting
     * one leaves the other unchanged.
     */
    private InputListener inputListener;
    private InputListener feedBackDetailInputListener;
    private PointVisibilityCallBack floatTabMinePointCallBack;
    private PointVisibilityCallBack servicePointCallBack;
    private PointVisibilityCallBack messagePointCallBack;
    private PointVisibilityCallBack welfareFafangZPointCallBack;
    private PointVisibilityCallBack welfareFafangSBPointCallBack;
    private WebPicSelectCallBack webPicSelectCallBack;
    private PointVisibilityCallBack personalSettingPointCallBack;
    private ActionCallBack refreshFaFangZCallBack;
    private ActionCallBack refreshFaFangChengGCallBack;
    private UiCallbackRegistry() {
    }

    public static UiCallbackRegistry getInstance() {
        if (instance == null) {
            instance = new UiCallbackRegistry();
        }
        return instance;
    }

    /**
     * Clears updateUserMsg, changeHead, webPicSelect, both input listeners and the service and
     * message point callbacks; floatTabMine, personalSetting, both welfare point callbacks and
     * both refresh action callbacks are left as they are.
     */
    public void clearCallbacks() {
        updateUserMsgCallback = null;
        changeHeadCallBack = null;
        webPicSelectCallBack = null;
        inputListener = null;
        feedBackDetailInputListener = null;
        servicePointCallBack = null;
        messagePointCallBack = null;
    }

    /**
     * Null until set or after clearCallbacks.
     */
    public InputListener getFeedBackDetailInputListener() {
        return feedBackDetailInputListener;
    }

    public void setChangeHeadCallBack(ChangeHeadCallBack mChangeHeadCallBack) {
        this.changeHeadCallBack = mChangeHeadCallBack;
    }

    public void setFeedBackDetailInputListener(InputListener mFeedBackDetailInputListener) {
        this.feedBackDetailInputListener = mFeedBackDetailInputListener;
    }

    public void setFloatTabMinePointCallBack(PointVisibilityCallBack mFloatTabMinePointVisibilityCallBack) {
        this.floatTabMinePointCallBack = mFloatTabMinePointVisibilityCallBack;
    }

    public void setUpdateUserMsgCallback(UpdateUserMsgCallback mUpdateUserMsgCallback) {
        this.updateUserMsgCallback = mUpdateUserMsgCallback;
    }

    public void setWebPicSelectCallBack(WebPicSelectCallBack webPicSelectCallBack) {
        this.webPicSelectCallBack = webPicSelectCallBack;
    }

    public InputListener getInputListener() {
        return inputListener;
    }

    public void setPersonalSettingPointCallBack(PointVisibilityCallBack mPersonalSettingPointVisibilityCallBack) {
        this.personalSettingPointCallBack = mPersonalSettingPointVisibilityCallBack;
    }

    /**
     * Not reset by clearCallbacks, so it still returns the last callback set.
     */
    public PointVisibilityCallBack getFloatTabMinePointCallBack() {
        return floatTabMinePointCallBack;
    }

    public void setMessagePointCallBack(PointVisibilityCallBack mMessagePointVisibilityCallBack) {
        this.messagePointCallBack = mMessagePointVisibilityCallBack;
    }

    public void setInputListener(InputListener mInputListener) {
        this.inputListener = mInputListener;
    }

    /**
     * Overwrites any earlier callback without calling or notifying it.
     */
    public void setRefreshFaFangChengGCallBack(ActionCallBack mRefreshFaFangChengGCallBack) {
        this.refreshFaFangChengGCallBack = mRefreshFaFangChengGCallBack;
    }

    public void setRefreshFaFangZCallBack(ActionCallBack mRefreshFaFangZCallBack) {
        this.refreshFaFangZCallBack = mRefreshFaFangZCallBack;
    }

    /**
     * Kept across clearCallbacks.
     */
    public PointVisibilityCallBack getPersonalSettingPointCallBack() {
        return personalSettingPointCallBack;
    }

    public void setServicePointCallBack(PointVisibilityCallBack mServicePointVisibilityCallBack) {
        this.servicePointCallBack = mServicePointVisibilityCallBack;
    }

    public void setWelfareFafangSBPointCallBack(PointVisibilityCallBack mWelfareFafangSBPointVisibilityCallBack) {
        this.welfareFafangSBPointCallBack = mWelfareFafangSBPointVisibilityCallBack;
    }

    public WebPicSelectCallBack getWebPicSelectCallBack() {
        return webPicSelectCallBack;
    }

    public void setWelfareFafangZPointCallBack(PointVisibilityCallBack mWelfareFafangZPointVisibilityCallBack) {
        this.welfareFafangZPointCallBack = mWelfareFafangZPointVisibilityCallBack;
    }

    public ChangeHeadCallBack getChangeHeadCallBack() {
        return changeHeadCallBack;
    }

    public PointVisibilityCallBack getMessagePointCallBack() {
        return messagePointCallBack;
    }

    /**
     * Kept across clearCallbacks, like the other refresh callback.
     */
    public ActionCallBack getRefreshFaFangChengGCallBack() {
        return refreshFaFangChengGCallBack;
    }

    public ActionCallBack getRefreshFaFangZCallBack() {
        return refreshFaFangZCallBack;
    }

    /**
     * Null after clearCallbacks until setServicePointCallBack is called again.
     */
    public PointVisibilityCallBack getServicePointCallBack() {
        return servicePointCallBack;
    }

    public UpdateUserMsgCallback getUpdateUserMsgCallback() {
        return updateUserMsgCallback;
    }

    public PointVisibilityCallBack getWelfareFafangSBPointCallBack() {
        return welfareFafangSBPointCallBack;
    }

    /**
     * Kept across clearCallbacks, as is the other welfare point callback.
     */
    public PointVisibilityCallBack getWelfareFafangZPointCallBack() {
        return welfareFafangZPointCallBack;
    }
}
