/*
 * Tracks three red-dot flags, gift, activity (hd) and message, plus a logo dot that is on whenever
 * any of the three is on. Each update method stores its flag first, tells the matching
 * PointCallBack to show or hide if one is set, then recomputes the logo flag and notifies the logo
 * callback. Flags are kept even with no callback registered, so the is...Shown getters still
 * answer for views that attach later. Every callback call here passes null as its argument.
 */
package com.galroren.layout.dialogs;

import com.galroren.layout.callback.function.PointCallBack;

public class RedDotManager {
    private static RedDotManager instance;
    private boolean giftPointShown;
    private boolean hdPointShown;
    private boolean msgPointShown;
    private boolean logoPointShown;
    private PointCallBack giftPointCallBack;
    private PointCallBack msgPointCallBack;
    private PointCallBack hdPointCallBack;
    private PointCallBack logoPointCallBack;

    private RedDotManager() {
    }

    public static RedDotManager getInstance() {
        if (instance == null) {
            instance = new RedDotManager();
        }
        return instance;
    }

    /**
     * Drops the listeners only; the four flags keep their values.
     */
    public void clearCallbacks() {
        logoPointCallBack = null;
        hdPointCallBack = null;
        giftPointCallBack = null;
        msgPointCallBack = null;
    }

    /**
     * Example: (false, true, false) hides the gift and message dots, shows the activity dot, and
     * shows the logo dot because one flag is on.
     */
    public void updateAllPoints(boolean isShowGiftPoint, boolean isShowActivityPoint, boolean isShowMsgPoint) {
        // Goes through getInstance, which is this same object since the private constructor allows
        // only the singleton.
        getInstance().setGiftPointShown(isShowGiftPoint);
        getInstance().setHdPointShown(isShowActivityPoint);
        getInstance().setMsgPointShown(isShowMsgPoint);
        if(getInstance().getGiftPointCallBack() != null) {
            if (isShowGiftPoint) {
                getInstance().getGiftPointCallBack().show(null);
            } else {
                getInstance().getGiftPointCallBack().hide(null);
            }
        }

        if(getInstance().getHdPointCallBack() != null) {
            if (isShowActivityPoint) {
                getInstance().getHdPointCallBack().show(null);
            } else {
                getInstance().getHdPointCallBack().hide(null);
            }
        }
        if(getInstance().getMsgPointCallBack() != null) {
            if (isShowMsgPoint) {
                getInstance().getMsgPointCallBack().show(null);
            } else {
                getInstance().getMsgPointCallBack().hide(null);
            }
        }
        // Uses the arguments directly, while the single-point updates read the stored flags; both
        // give the OR of the three.
        if (!(isShowGiftPoint || isShowActivityPoint || isShowMsgPoint)) {
            getInstance().setLogoPointShown(false);
            if(getInstance().getLogoPointCallBack() != null) {
                getInstance().getLogoPointCallBack().hide(null);
            }
        } else {
            getInstance().setLogoPointShown(true);
            if(getInstance().getLogoPointCallBack() != null) {
                getInstance().getLogoPointCallBack().show(null);
            }
        }
    }

    /**
     * 更新活动小红点
     */
    public void updateHDPoint(boolean isShowHDPoint) {
        getInstance().setHdPointShown(isShowHDPoint);
        if(getInstance().getHdPointCallBack() != null) {
            if (isShowHDPoint) {
                getInstance().getHdPointCallBack().show(null);
            } else {
                getInstance().getHdPointCallBack().hide(null);
            }
        }
        // Example: turning the activity dot off while the gift flag is still on keeps the logo dot
        // shown.
        if (!(isGiftPointShown() || isHdPointShown()  || isMsgPointShown())) {
            getInstance().setLogoPointShown(false);
            if(getInstance().getLogoPointCallBack() != null) {
                getInstance().getLogoPointCallBack().hide(null);
            }
        } else {
            getInstance().setLogoPointShown(true);
            if(getInstance().getLogoPointCallBack() != null) {
                getInstance().getLogoPointCallBack().show(null);
            }
        }
    }

    /**
     * 更新消息中心小红点
     */
    public void updateMsgPoint(boolean isShowMsgPoint) {
        getInstance().setMsgPointShown(isShowMsgPoint);
        if(getInstance().getMsgPointCallBack() != null) {
            if (isShowMsgPoint) {
                getInstance().getMsgPointCallBack().show(null);
            } else {
                getInstance().getMsgPointCallBack().hide(null);
            }
        }
        // The other stored flags take part, so the logo dot hides only once gift, activity and
        // message are all off.
        if (!(isGiftPointShown() || isHdPointShown()  || isMsgPointShown())) {
            getInstance().setLogoPointShown(false);
            if(getInstance().getLogoPointCallBack() != null) {
                getInstance().getLogoPointCallBack().hide(null);
            }
        } else {
            getInstance().setLogoPointShown(true);
            if(getInstance().getLogoPointCallBack() != null) {
                getInstance().getLogoPointCallBack().show(null);
            }
        }
    }

    /**
     * 更新福利中心小红点
     */
    public void updateGiftPoint(boolean isShowGiftPoint) {
        getInstance().setGiftPointShown(isShowGiftPoint);
        if(getInstance().getGiftPointCallBack() != null) {
            if (isShowGiftPoint) {
                getInstance().getGiftPointCallBack().show(null);
            } else {
                getInstance().getGiftPointCallBack().hide(null);
            }
        }
        if (!(isGiftPointShown() || isHdPointShown()  || isMsgPointShown())) {
            getInstance().setLogoPointShown(false);
            if(getInstance().getLogoPointCallBack() != null) {
                getInstance().getLogoPointCallBack().hide(null);
            }
        } else {
            getInstance().setLogoPointShown(true);
            if(getInstance().getLogoPointCallBack() != null) {
                getInstance().getLogoPointCallBack().show(null);
            }
        }
    }

    /**
     * Null until a callback is set or after clearCallbacks.
     */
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

    public void setLogoPointCallBack(PointCallBack logoPointCallBack) {
        this.logoPointCallBack = logoPointCallBack;
    }

    public PointCallBack getLogoPointCallBack() {
        return logoPointCallBack;
    }

    public void setMsgPointCallBack(PointCallBack msgPointCallBack) {
        this.msgPointCallBack = msgPointCallBack;
    }

    /**
     * Sets the flag without notifying any callback and without recomputing the logo flag; the
     * update methods do both.
     */
    public void setGiftPointShown(boolean mIsShowGiftPoint) {
        this.giftPointShown = mIsShowGiftPoint;
    }

    public PointCallBack getMsgPointCallBack() {
        return msgPointCallBack;
    }

    public void setHdPointShown(boolean mIsShowHDPoint) {
        this.hdPointShown = mIsShowHDPoint;
    }

    /**
     * Setting it directly is not checked against the three other flags and notifies nothing.
     */
    public void setLogoPointShown(boolean showLogoPoint) {
        this.logoPointShown = showLogoPoint;
    }

    public boolean isGiftPointShown() {
        return giftPointShown;
    }

    public void setMsgPointShown(boolean mIsShowMsgPoint) {
        this.msgPointShown = mIsShowMsgPoint;
    }

    public boolean isHdPointShown() {
        return hdPointShown;
    }

    /**
     * Reflects the last update call or direct set, not a fresh OR of the three flags.
     */
    public boolean isLogoPointShown() {
        return logoPointShown;
    }

    public boolean isMsgPointShown() {
        return msgPointShown;
    }
}
