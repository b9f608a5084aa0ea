/*
 * Shows and removes app-level overlay windows: a 50 dp logo float on the left edge and a
 * full-width warning banner at the top. Both are added through one WindowManager kept in a field
 * and recorded in the views list, which removeAllFloatViews walks to take every overlay off
 * screen. Layout params for each view are built lazily once and then reused. The static floatState
 * remembers that the logo was requested so showIfLoggedIn can restore it, and showing the logo
 * also starts a bind request when no account is cached.
 */
package com.galroren.layout.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.raldanor.log.Logger;
import com.galroren.layout.base.BaseFloatView;
import com.galroren.layout.bean.ScreenType;
import com.galroren.layout.bean.TopContentInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.database2.AccountCache;
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.floatview.LogoFloatView;
import com.galroren.layout.floatview.TopWarnFloatView;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.ScreenUtils;
import com.galroren.layout.util.SpHelper;
import com.galroren.layout.util.notch.Oppo;
import com.galroren.layout.util.notch.Vivo;

import java.util.ArrayList;
import java.util.List;

public class FloatViewManager {

    private static FloatViewManager instance;
    public final static int STATE_SHOWN = 1;
    /**
     * Starts at -1 and becomes STATE_SHOWN on the first showLogoFloat call; otherwise only
     * setFloatState changes it.
     */
    public static int floatState = -1;
    private WindowManager windowManager;
    private TopWarnFloatView topWarnFloatView;
    private LogoFloatView logoFloatView;
    private WindowManager.LayoutParams logoLayoutParams;
    private WindowManager.LayoutParams topLayoutParams;
    /**
     * Every view added to the window manager is recorded here so removeAllFloatViews can take them
     * all off.
     */
    private List<BaseFloatView> views = new ArrayList<>();

    private FloatViewManager(){

    }

    public static FloatViewManager getInstance() {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    public void showIfLoggedIn(Context context) {
        if (YLGame.isLogin()) {
            // Reshows only when the logo was requested before; while floatState is still -1
            // nothing happens.
            if(STATE_SHOWN == floatState ) {
                showLogoFloat(context);
            }
        }

    }

    public void showLogoFloat(Context context) {
        // Set before any of the checks below, so even a call that returns early marks the logo as
        // wanted for showIfLoggedIn.
        floatState = STATE_SHOWN;
        Context mContext = context;

        boolean isShowLogoFloat = SpHelper.getInstance(mContext).getBoolean("show_float_view", true);
        if (!isShowLogoFloat) {
            return;
        }
        //移除当前的浮标
        removeAllFloatViews();
        if (UserSession.getCurrentUser() == null) {
            return;
        }
        if (DeviceUtil2.isAppInBackground(mContext)) {
            return;
        }


        // Built once; every later call hands this same params object to the new view through
        // setParams.
        if (logoLayoutParams == null) {
            initLogoLayoutParams(mContext);
        }
        // Refreshed from the given context on every call, so removeView later uses the manager
        // from the most recent show.
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        logoLayoutParams.token = null;
        // removeAllFloatViews above has just nulled logoFloatView, so a new view is built on every
        // call that gets this far.
        if (logoFloatView == null) {
            logoFloatView = new LogoFloatView(mContext);
        }
        if (logoFloatView.getParent() == null) {
            logoFloatView.setParams(logoLayoutParams);
            windowManager.addView(logoFloatView, logoLayoutParams);
            views.add(logoFloatView);
        }
        /**
         * 获取绑定信息
         */


        if (AccountCache.getInstance().getCachedAccount() == null) {
            // When no account is cached a bind request starts; an actionCode of 2 triggers one
            // retry whose result is ignored. The retry goes through requestBind, which cancels the
            // first task from inside that task's own callback.
            ControlCenter.getInstance().requestBind(context, new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object data) {
                    if (2 == actionCode) {
                        ControlCenter.getInstance().requestBind(context, new ActionCallBack() {
                            @Override
                            public void onActionResult(int actionCode, Object data) {
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Builds the banner params only when logged in and not yet built; otherwise topLayoutParams
     * stays null and showTopWarnFloat returns without showing anything.
     */
    private void initTopLayoutParams(Context mContext) {
        if (YLGame.isLogin() && topLayoutParams == null) {
            Activity activity = YLGame.getLoginActivity();
            // A finishing or destroyed activity is dropped so its window is not measured;
            // isDestroyed exists only from API 17, hence the version check.
            if (activity.isFinishing()) {
                activity = null;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity != null && activity.isDestroyed()) {
                    activity = null;
                }
            }

            int statusBarHeight = 0;

            // Without a usable activity the offset stays 0 and the vendor notch checks below
            // decide it.
            if (activity != null) {
                try {
                    // 以内容视图在屏幕上的纵坐标作为顶部偏移
                    View childView = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
                    int[] location = new int[2];
                    childView.getLocationOnScreen(location);
                    statusBarHeight = location[1];
                } catch (Exception ex) {
                    Logger.w("顶部跑马灯消息计算刘海屏高度失败：" + ex.getMessage());
                    statusBarHeight = 0;
                }
            }
            // Vendor notch heights are used only in portrait and only while the offset is still 0;
            // if both checks report a notch, the second sees a non-zero value and keeps the first
            // height.
            if (Oppo.hasNotchInScreen(YLGame.getApplicationContext())) {
                if (HXContants.SCREEN_TYPE == ScreenType.SCREEN_PORT) {
                    if (statusBarHeight == 0) {
                        statusBarHeight = Oppo.getNotchHeight(YLGame.getApplicationContext());
                    }
                }
            }
            if (Vivo.hasNotchInScreen(YLGame.getApplicationContext())) {
                if(HXContants.SCREEN_TYPE == ScreenType.SCREEN_PORT) {
                    if (statusBarHeight == 0) {
                        statusBarHeight = Vivo.getNotchHeight(YLGame.getApplicationContext());
                    }
                }
            }
            topLayoutParams = new WindowManager.LayoutParams();
            Logger.d("mWindowManager = "+ windowManager);
            topLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            Logger.d("浮标type = "+ topLayoutParams.type);
            topLayoutParams.format = PixelFormat.RGBA_8888;
            topLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            topLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            topLayoutParams.x = 0;
            // Example: in portrait with an offset of 96 the banner sits at y 96; in landscape, or
            // with an offset of 0, it sits at y 0.
            if (statusBarHeight > 0 && HXContants.SCREEN_TYPE == ScreenType.SCREEN_PORT) {
                topLayoutParams.y = statusBarHeight;
            } else {
                topLayoutParams.y = 0;
            }
            topLayoutParams.width = ScreenUtils.getScreenWidth(mContext);
            // TopWarnFloatView.HEIGHT_SIZE is in dp and is converted to pixels for this screen.
            topLayoutParams.height = ScreenUtils.dp2px(mContext, TopWarnFloatView.HEIGHT_SIZE);
        }
    }

    /**
     * Also sets windowManager, so removeView has a manager once the logo params have been built.
     */
    private void initLogoLayoutParams(Context context) {
        logoLayoutParams = new WindowManager.LayoutParams();
        Logger.d("mActivity = "+ context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Logger.d("mWindowManager = "+ windowManager);
        logoLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        Logger.d("浮标type = "+ logoLayoutParams.type);
        logoLayoutParams.format = PixelFormat.RGBA_8888;
        logoLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        logoLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Screen width minus itself is always 0, so the logo starts flush with the left edge; y
        // puts its top at half the screen height, e.g. 1170 on a screen 2340 pixels high.
        logoLayoutParams.x = ScreenUtils.getScreenWidth(context) - ScreenUtils.getScreenWidth(context);
        logoLayoutParams.y = ScreenUtils.getScreenHeight(context) / 2;
        logoLayoutParams.width = ScreenUtils.dp2px(context, 50);
        logoLayoutParams.height = ScreenUtils.dp2px(context, 50);
    }

    /**
     * Takes the banner off screen but leaves it in views; a later removeAllFloatViews finds it
     * detached and skips it.
     */
    public void removeTopWarnFloat() {
        if (topWarnFloatView == null) {
            return;
        }
        removeView(topWarnFloatView);
        topWarnFloatView = null;
    }

    /**
     * Detached views are skipped; relies on windowManager having been set by an earlier show.
     */
    public void removeView(BaseFloatView mFloatView) {
        if (mFloatView.getParent() != null) {
            windowManager.removeView(mFloatView);
        }
    }


    /**
     * noticeInfo is used only when the banner view is created; a banner that already exists keeps
     * the info it was built with.
     */
    public void showTopWarnFloat(Context context, TopContentInfo noticeInfo) {
        if (topLayoutParams == null) {
            initTopLayoutParams(context);
        }
        if (topLayoutParams == null) {
            return;
        }
        if (topWarnFloatView == null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            topWarnFloatView = new TopWarnFloatView(context, noticeInfo);
            // Falls back to the given context's window manager when the logo was never
            // shown.
            if(windowManager == null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
        }

        // Adds only a detached view, so repeated calls while the banner is shown neither add it
        // twice nor grow views.
        if (topWarnFloatView.getParent() == null) {
            topWarnFloatView.setParams(topLayoutParams);
            windowManager.addView(topWarnFloatView, topLayoutParams);
            views.add(topWarnFloatView);
        }

    }


    /**
     * Clears views and both view fields, so the next show builds fresh views instead of re-adding
     * old ones.
     */
    public void removeAllFloatViews() {
        for (BaseFloatView floatView : views) {
            if (floatView != null) {
                removeView(floatView);
            }
        }

        views.clear();

        logoFloatView = null;
        topWarnFloatView = null;
    }

    /**
     * Any value other than STATE_SHOWN stops showIfLoggedIn from restoring the logo until
     * showLogoFloat sets it again.
     */
    public void setFloatState(int st) {
        floatState = st;
    }
}
