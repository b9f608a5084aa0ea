/*
 * Keeps one shared record of which red-dot badges should show (gift, HD, message), plus a combined
 * "logo" badge, and passes each change to optional callbacks. Each callback method stores the new
 * flag or flags first. It then calls show(null) or hide(null) on the matching callback when one is
 * set. Finally it derives the logo flag as true when at least one of the three other flags is
 * true, and notifies the logo callback. All reads and writes go through the single instance from
 * getInstance, and reset clears the callbacks while leaving the flags alone.
 */
package com.galroren.layout.manager;

import com.galroren.layout.callback.function.PointCallBack;

public class PointManager {
    /**
     * The single shared instance; getInstance creates it on first use and returns it on every
     * later call.
     */
    private static PointManager mPointManager;

    /**
     * The combined flag; the callback methods set it to true when any of the gift, HD or message
     * flags is true and to false only when all three are false.
     */
    private boolean mIsShowLogoPoint;
    private boolean mIsShowGiftPoint;
    private boolean mIsShowHDPoint;
    private boolean mIsShowMsgPoint;

    /**
     * Each callback may be null. Every method checks for null before calling show or hide, so with
     * no callback set the flag is still recorded but nothing is notified.
     */
    private PointCallBack logoPointCallBack;
    private PointCallBack hdPointCallBack;
    private PointCallBack giftPointCallBack;
    private PointCallBack msgPointCallBack;

    /**
     * Creates the instance lazily with a plain null check and no locking, then hands back that
     * same object from then on.
     */
    public static PointManager getInstance()
    {
        if (null == mPointManager)
        {
            mPointManager = new PointManager();
        }
        return mPointManager;
    }
    /**
     * Private so that the only instance is the one created by getInstance.
     */
    private PointManager(){

    }
    public boolean isShowLogoPoint() {
        return mIsShowLogoPoint;
    }

    public void setShowLogoPoint(boolean showLogoPoint) {
        mIsShowLogoPoint = showLogoPoint;
    }

    public boolean isShowGiftPoint() {
        return mIsShowGiftPoint;
    }

    public void setShowGiftPoint(boolean mIsShowGiftPoint) {
        this.mIsShowGiftPoint = mIsShowGiftPoint;
    }

    public boolean isShowHDPoint() {
        return mIsShowHDPoint;
    }

    public void setShowHDPoint(boolean mIsShowHDPoint) {
        this.mIsShowHDPoint = mIsShowHDPoint;
    }

    public boolean isShowMsgPoint() {
        return mIsShowMsgPoint;
    }

    public void setShowMsgPoint(boolean mIsShowMsgPoint) {
        this.mIsShowMsgPoint = mIsShowMsgPoint;
    }

    public PointCallBack getLogoPointCallBack() {
        return logoPointCallBack;
    }

    public void setLogoPointCallBack(PointCallBack logoPointCallBack) {
        this.logoPointCallBack = logoPointCallBack;
    }

    public PointCallBack getGiftPointCallBack() {
        return giftPointCallBack;
    }

    public void setGiftPointCallBack(PointCallBack giftPointCallBack) {
        this.giftPointCallBack = giftPointCallBack;
    }

    public PointCallBack getHdPointCallBack() {
        return hdPointCallBack;
    }

    public void setHdPointCallBack(PointCallBack hdPointCallBack) {
        this.hdPointCallBack = hdPointCallBack;
    }

    public PointCallBack getMsgPointCallBack() {
        return msgPointCallBack;
    }

    public void setMsgPointCallBack(PointCallBack msgPointCallBack) {
        this.msgPointCallBack = msgPointCallBack;
    }

    /**
     * Clears only the four callbacks; the four flags keep their values, so a callback set later
     * can read the current state through the is... getters.
     */
    public void reset(){
        logoPointCallBack = null;
        hdPointCallBack = null;
        giftPointCallBack = null;
        msgPointCallBack = null;
    }

    /**
     * Example: (false, true, false) hides the gift callback, shows the HD callback, hides the
     * message callback, then sets the logo flag to true and shows the logo callback because one
     * argument is true.
     */
    public void callbackAllPoint(boolean isShowGiftPoint, boolean isShowActivityPoint, boolean isShowMsgPoint){

        //设置小红点显示控制状态
        PointManager.getInstance().setShowGiftPoint(isShowGiftPoint);
        PointManager.getInstance().setShowHDPoint(isShowActivityPoint);
        PointManager.getInstance().setShowMsgPoint(isShowMsgPoint);

        //礼包中心
        if (PointManager.getInstance().getGiftPointCallBack() != null){
            if (isShowGiftPoint) {
                PointManager.getInstance().getGiftPointCallBack().show(null);
            } else {
                PointManager.getInstance().getGiftPointCallBack().hide(null);
            }
        }

        //活动中心
        if (PointManager.getInstance().getHdPointCallBack() != null){
            if (isShowActivityPoint) {
                PointManager.getInstance().getHdPointCallBack().show(null);
            } else {
                PointManager.getInstance().getHdPointCallBack().hide(null);
            }
        }

        //消息中心
        if (PointManager.getInstance().getMsgPointCallBack() != null){
            if (isShowMsgPoint) {
                PointManager.getInstance().getMsgPointCallBack().show(null);
            } else {
                PointManager.getInstance().getMsgPointCallBack().hide(null);
            }
        }

        // Here the logo state comes from the three arguments, which match the flags just stored.
        if (!isShowGiftPoint&& !isShowActivityPoint && !isShowMsgPoint){
            PointManager.getInstance().setShowLogoPoint(false);
            if (PointManager.getInstance().getLogoPointCallBack() != null){
                PointManager.getInstance().getLogoPointCallBack().hide(null);
            }
        }else{
            PointManager.getInstance().setShowLogoPoint(true);
            if (PointManager.getInstance().getLogoPointCallBack() != null){
                PointManager.getInstance().getLogoPointCallBack().show(null);
            }
        }
    }

    /**
     * Changes only the gift flag; the HD and message flags keep whatever earlier calls set, and
     * all three stored flags decide the logo.
     */
    public void callbackGiftPoint(boolean isShowGiftPoint){
        //设置小红点显示控制状态
        PointManager.getInstance().setShowGiftPoint(isShowGiftPoint);

        //礼包中心
        if (PointManager.getInstance().getGiftPointCallBack() != null){
            if (isShowGiftPoint) {
                PointManager.getInstance().getGiftPointCallBack().show(null);
            } else {
                PointManager.getInstance().getGiftPointCallBack().hide(null);
            }
        }

        // Example: HD stored true, message stored false, gift now false. The gift callback hides,
        // but the logo stays shown because the HD flag is still true.
        if (!mIsShowGiftPoint && !mIsShowHDPoint && !mIsShowMsgPoint){
            PointManager.getInstance().setShowLogoPoint(false);
            if (PointManager.getInstance().getLogoPointCallBack() != null){
                PointManager.getInstance().getLogoPointCallBack().hide(null);
            }
        }else{
            PointManager.getInstance().setShowLogoPoint(true);
            if (PointManager.getInstance().getLogoPointCallBack() != null){
                PointManager.getInstance().getLogoPointCallBack().show(null);
            }
        }
    }

    /**
     * Same pattern as callbackGiftPoint, applied to the HD flag and callback.
     */
    public void callbackHDPoint(boolean isShowHDPoint){
        //设置小红点显示控制状态
        PointManager.getInstance().setShowHDPoint(isShowHDPoint);

        //活动中心
        if (PointManager.getInstance().getHdPointCallBack() != null){
            if (isShowHDPoint) {
                PointManager.getInstance().getHdPointCallBack().show(null);
            } else {
                PointManager.getInstance().getHdPointCallBack().hide(null);
            }
        }

        // Reads the fields directly, so the logo also reflects the gift and message flags set by
        // earlier calls.
        if (!mIsShowGiftPoint && !mIsShowHDPoint && !mIsShowMsgPoint){
            PointManager.getInstance().setShowLogoPoint(false);
            if (PointManager.getInstance().getLogoPointCallBack() != null){
                PointManager.getInstance().getLogoPointCallBack().hide(null);
            }
        }else{
            PointManager.getInstance().setShowLogoPoint(true);
            if (PointManager.getInstance().getLogoPointCallBack() != null){
                PointManager.getInstance().getLogoPointCallBack().show(null);
            }
        }
    }

    /**
     * Same pattern as callbackGiftPoint, applied to the message flag and callback.
     */
    public void callbackMsgPoint(boolean isShowMsgPoint){
        //设置小红点显示控制状态
        PointManager.getInstance().setShowMsgPoint(isShowMsgPoint);

        //消息中心
        if (PointManager.getInstance().getMsgPointCallBack() != null){
            if (isShowMsgPoint) {
                PointManager.getInstance().getMsgPointCallBack().show(null);
            } else {
                PointManager.getInstance().getMsgPointCallBack().hide(null);
            }
        }

        // Example: gift and HD both stored false and message now false leaves no flag true, so the
        // logo flag becomes false and the logo callback hides.
        if (!mIsShowGiftPoint && !mIsShowHDPoint && !mIsShowMsgPoint){
            PointManager.getInstance().setShowLogoPoint(false);
            if (PointManager.getInstance().getLogoPointCallBack() != null){
                PointManager.getInstance().getLogoPointCallBack().hide(null);
            }
        }else{
            PointManager.getInstance().setShowLogoPoint(true);
            if (PointManager.getInstance().getLogoPointCallBack() != null){
                PointManager.getInstance().getLogoPointCallBack().show(null);
            }
        }
    }
}
