/*
 * Floating logo ball that sits over an Activity, loads its icon and menu entries from a remote
 * config, and docks itself to a screen edge. onCreateView measures the screen width, inflates the
 * layout, requests the config and installs the click listener, and the config callback then fills
 * mItemLists and sets the icon and red dot. A touch-down cancels the pending dock timer and
 * restores full opacity. A touch-up snaps the ball to the nearer edge and restarts the timer,
 * which after showTime milliseconds fades the ball to 0.6 alpha at an edge. The red dot sits on
 * the side facing the screen interior and is driven by PointManager through a callback registered
 * while the view is attached.
 */
package com.galroren.layout.floatview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.galroren.layout.base.BaseFloatingView;
import com.galroren.layout.base.GlideUtils;
import com.galroren.layout.bean.FloatInfoResponse;
import com.galroren.layout.bean.FloatItemInfo;
import com.galroren.layout.bean.LogoFloatCofgControl;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.PointCallBack;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.manager.PointManager;
import com.galroren.layout.manager.TipManager;
import com.galroren.layout.util.CheckUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LogoFloatView extends BaseFloatingView {
    /**
     * Bundle key under which the click handler passes the menu entries to the user center screen.
     */
    public static final String MENU_ITEM_LISTS = "menu_item_lists";
    private View contentView;
    /**
     * Pending auto-dock timer, null when none is scheduled; every reschedule cancels the previous
     * one first, so at most one dock is pending.
     */
    public Timer timer;
    private int mScreenWidth;
    private ImageView mImgLogo, mImgPointLeft, mImgPointRight;
    private RelativeLayout layoutView;
    /**
     * Set to 0 on touch down and touch up; the dock handler sets it to FLOAT_LEFT or FLOAT_RIGHT.
     */
    private int logoStatus = 0;
    public static final int FLOAT_LEFT = 1;
    public static final int FLOAT_RIGHT = 2;
    public static final int FLOAT_OFF = 1;
    public static final int FLOAT_ON = 2;
    /**
     * Side that bigBallRedPointStatus uses to pick a dot; it starts at FLOAT_RIGHT, so that method
     * shows the left dot.
     */
    private int logoStatusFX = FLOAT_RIGHT;
    /**
     * Delay in milliseconds before the ball auto-docks; onCreateView resets it to 5000, so any
     * value set earlier is overwritten.
     */
    public long showTime;
    /**
     * Config fetched once by netGetFloatData; while it is still null, a click shows the wait toast
     * instead of opening the menu.
     */
    private FloatInfoResponse mDatas;
    LogoFloatCofgControl mLogoFloatCofgControl;
    private ArrayList<FloatItemInfo> mItemLists;

    public LogoFloatView(Context context) {
        super(context);
        // Throws when the context is the application context itself, so callers must pass an
        // Activity or a wrapper of one.
        boolean isActivityEqualsApp = context.getClass().equals("Application")||context.equals(context.getApplicationContext());
        if(isActivityEqualsApp) {
            throw new IllegalArgumentException("LogoFloat iew of Context can't be ApplicationContext!!!");
        }
    }

    @Override
    public View onCreateView() {
        showTime = 5000;
        if (mBaseContext instanceof Activity) {
            ToastUtils.init(((Activity) mBaseContext).getApplication());
            // Width of the Activity's default display in pixels; it serves as the right docking x
            // and, halved, as the left/right split (1080 gives 540).
            mScreenWidth = ((Activity) mBaseContext).getWindow().getWindowManager().getDefaultDisplay().getWidth();
        }

        // Falls back to display metrics when the context is not an Activity or the width came back
        // 0; a context that is not an Application is unwrapped to its Activity first.
        if (mScreenWidth <= 0) {
            DisplayMetrics dm = null;
            if (mBaseContext instanceof Application) {
                ToastUtils.init(((Application) mBaseContext));
                dm = mBaseContext.getApplicationContext().getResources().getDisplayMetrics();
            } else {
                Activity mActivity = TelephoneUtil.scanForActivity(mBaseContext);
                dm = new DisplayMetrics();
                mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            }
            mScreenWidth = dm.widthPixels;
        }
        // The layout must be inflated and its widgets bound before the config request, because the
        // request's callback writes into mImgLogo and the dot views.
        contentView = ReflectResource.getInstance(mBaseContext).getLayoutView("galroren_floatview_logo");
        initViews(contentView);
        // Created before the request because the callback adds to it, possibly before
        // netGetFloatData returns.
        mItemLists = new ArrayList<>();
        netGetFloatData();
        initListener();
        return contentView;
    }

    private void initViews(View view) {
        mImgPointLeft = (ImageView) ReflectResource.getInstance(mBaseContext).getWidgetView(view, "galroren_logo_img_point_left");
        mImgPointRight = (ImageView) ReflectResource.getInstance(mBaseContext).getWidgetView(view, "galroren_logo_img_point_right");
        mImgLogo = (ImageView) ReflectResource.getInstance(mBaseContext).getWidgetView(view, "galroren_logo_tv_float_view");
        mImgLogo.setVisibility(View.VISIBLE);
        layoutView = (RelativeLayout) ReflectResource.getInstance(mBaseContext).getWidgetView(view, "galroren_logo_layout_content");
        layoutView.setVisibility(View.VISIBLE);
        layoutView.setAlpha(1);

    }



    /**
     * Requests the config only when none is held yet; otherwise the stored mDatas is reused to
     * rebuild the icon and dot at once.
     */
    private void netGetFloatData() {
        if (mDatas == null) {
            mLogoFloatCofgControl = new LogoFloatCofgControl(mBaseContext);
            mLogoFloatCofgControl.getLogoFloatConfig(new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object data) {
                    // A null payload leaves mDatas null, and initFloatViewMsg then fails inside
                    // its try block and only logs.
                    mDatas = (FloatInfoResponse) data;
                    initFloatViewMsg();
                }
            });
        } else {
            initFloatViewMsg();
        }
    }

    /**
     * Any failure here, such as a missing float ball entry, is caught and logged, and the icon and
     * dots stay as they were.
     */
    private void initFloatViewMsg() {
        try {
            mItemLists.addAll(mDatas.getFloatBallAnother());
            FloatItemInfo bigBall = mDatas.getFloatBall();

            // An icon URL that starts with http and ends with gif goes to the animated loader;
            // anything else, including a null URL, goes to the static loader.
            if (bigBall.getIconUrl() != null && bigBall.getIconUrl().startsWith("http") && bigBall.getIconUrl().endsWith("gif")) {
                GlideUtils.showGifImageView(mBaseContext, bigBall.getIconUrl(), mImgLogo);
            } else {
                GlideUtils.showImageView(mBaseContext, bigBall.getIconUrl(), mImgLogo);
            }

            bigBallRedPointStatus();
        } catch (Exception e) {
            Log.i("TAG", "" + "悬浮球数据异常:" + e.getMessage());
        }
    }

    private void bigBallRedPointStatus() {
        boolean redPointIsShow = false;
        // The red dot shows if any menu entry has dot tag "1"; a null list counts as no entries.
        for (int i = 0; mItemLists != null && i < mItemLists.size(); i++) {
            FloatItemInfo item = mItemLists.get(i);
            if ("1".equals(item.getDotTag())) {
                redPointIsShow = true;
            }
        }
        if (redPointIsShow) {
            // The dot is placed away from the docked edge: a ball on the left shows the right dot,
            // and a ball on the right shows the left dot.
            if (logoStatusFX == FLOAT_LEFT) {
                mImgPointLeft.setVisibility(View.GONE);
                mImgPointRight.setVisibility(View.VISIBLE);
            } else if (logoStatusFX == FLOAT_RIGHT) {
                mImgPointLeft.setVisibility(View.VISIBLE);
                mImgPointRight.setVisibility(View.GONE);
            }
        } else {
            mImgPointLeft.setVisibility(View.GONE);
            mImgPointRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAfterView() {
        super.onAfterView();
        // Starts the first auto-dock countdown once the view is in place.
        timeHide();
    }

    /**
     * Copy of the menu entries, made afresh on each click and handed to the next screen.
     */
    List<FloatItemInfo> floatBallAnother;

    private void initListener() {
        this.onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user center only when the config has loaded and lists at least one
                // entry; otherwise it toasts a wait message.
                if(mDatas != null && mDatas.getFloatBallAnother().size()>0) {
                    floatBallAnother = new ArrayList<>();
                    floatBallAnother.addAll(mDatas.getFloatBallAnother());
                    Bundle bundle = new Bundle();
                    // ArrayList is Serializable, so the copied list can go into the Bundle as is.
                    bundle.putSerializable(MENU_ITEM_LISTS, (Serializable) floatBallAnother);
                    TipManager.tipToUserCenterActivity(TelephoneUtil.scanForActivity(mBaseContext), bundle);
                }
                else
                    ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mBaseContext,"galroren_welfare_wait"),mBaseContext);
            }
        };
    }

    private void timeHide() {
        // The Handler binds to the looper of the thread that calls timeHide, so the Timer thread
        // only sends a message and the view changes run back on that thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // With width 1080, an x of 700 is past 540 and docks right at 1080, and an x
                // within mNotchLocationX + 10 docks left at 0; an x in between, such as 300 with
                // the notch at 0, keeps its place and full opacity.
                int[] location = new int[2];
                getLocationOnScreen(location);
                if (location[0] <= mNotchLocationX + 10) {
                    logoStatus = FLOAT_LEFT;
                    layoutView.setAlpha(0.6f);
                    updateViewPositionX(0);
                } else if (location[0] > mScreenWidth / 2) {
                    logoStatus = FLOAT_RIGHT;
                    layoutView.setAlpha(0.6f);
                    updateViewPositionX(mScreenWidth);
                }
            }
        };

        // Cancels any earlier countdown so repeated touches never leave two docks pending.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        timer = new Timer();
        // One-shot: the task fires once after showTime and does not repeat.
        timer.schedule(task, showTime);
    }

    @Override
    public void doChildHandleUp() {
        super.doChildHandleUp();
        // With a user logged in, the ball returns to status 0 and full opacity whichever half it
        // is on; without one, nothing changes here.
        if (UserHelper.getUserInfo() == null)
            return;

        if (xInScreen > mScreenWidth / 2) {
            logoStatus = 0;
            layoutView.setAlpha(1f);
        } else {
            logoStatus = 0;
            layoutView.setAlpha(1f);
        }
    }

    @Override
    public void doOnTouchUp() {
        super.doOnTouchUp();
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Snaps to the nearer edge by the view's left x: past half the width goes to the right
        // edge, otherwise to the left; the dock countdown then restarts.
        if (location[0] > mScreenWidth / 2) {
            updateViewPositionX(mScreenWidth);
            // When PointManager wants a dot, the one facing the screen interior is shown;
            // INVISIBLE keeps each dot's space in the layout, unlike GONE.
            if(PointManager.getInstance().isShowLogoPoint()) {
                mImgPointLeft.setVisibility(View.VISIBLE);
                mImgPointRight.setVisibility(View.INVISIBLE);
            }else {
                mImgPointLeft.setVisibility(View.INVISIBLE);
                mImgPointRight.setVisibility(View.INVISIBLE);
            }
        } else {
            updateViewPositionX(0);
            if(PointManager.getInstance().isShowLogoPoint()) {
                mImgPointLeft.setVisibility(View.INVISIBLE);
                mImgPointRight.setVisibility(View.VISIBLE);
            }else {
                mImgPointLeft.setVisibility(View.INVISIBLE);
                mImgPointRight.setVisibility(View.INVISIBLE);
            }
        }
        timeHide();
    }

    @Override
    protected void doChildHandleDown() {
        super.doChildHandleDown();
        // Stops a pending dock so the ball does not jump to an edge while it is pressed or
        // dragged.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        logoStatus = 0;
        layoutView.setAlpha(1f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Uses the window layout x when params exist and falls back to the last touch x, to decide
        // which side the dot belongs on.
        float screenX = xInScreen;
        if (mParams != null){
            screenX = mParams.x;
        }
        if (screenX > mScreenWidth / 2) {

            if(PointManager.getInstance().isShowLogoPoint()) {
                mImgPointLeft.setVisibility(View.VISIBLE);
                mImgPointRight.setVisibility(View.INVISIBLE);
            }else {
                mImgPointLeft.setVisibility(View.INVISIBLE);
                mImgPointRight.setVisibility(View.INVISIBLE);
            }
        } else {
            if(PointManager.getInstance().isShowLogoPoint()) {
                mImgPointLeft.setVisibility(View.INVISIBLE);
                mImgPointRight.setVisibility(View.VISIBLE);
            }else {
                mImgPointLeft.setVisibility(View.INVISIBLE);
                mImgPointRight.setVisibility(View.INVISIBLE);
            }
        }


        // Registers as PointManager's dot listener; onDetachedFromWindow clears the registration
        // so the manager no longer reaches this view.
        PointManager.getInstance().setLogoPointCallBack(new PointCallBack() {
            @Override
            public void show(Object data) {
                // show may be called off the main thread, in which case the update is posted
                // through runOnUiThread; if the context is not an Activity, such a call does
                // nothing.
                if(CheckUtil.isOnMainThread()) {
                    float screenX = xInScreen;
                    if (mParams != null){
                        screenX = mParams.x;
                    }
                    if (screenX > mScreenWidth / 2) {
                        mImgPointLeft.setVisibility(View.VISIBLE);
                        mImgPointRight.setVisibility(View.INVISIBLE);
                    } else {
                        mImgPointLeft.setVisibility(View.INVISIBLE);
                        mImgPointRight.setVisibility(View.VISIBLE);
                    }
                }else if (mBaseContext instanceof Activity) {
                    ((Activity) mBaseContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            float screenX = xInScreen;
                            if (mParams != null){
                                screenX = mParams.x;
                            }
                            if (screenX > mScreenWidth / 2) {
                                mImgPointLeft.setVisibility(View.VISIBLE);
                                mImgPointRight.setVisibility(View.INVISIBLE);
                            } else {
                                mImgPointLeft.setVisibility(View.INVISIBLE);
                                mImgPointRight.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }

            @Override
            public void hide(Object data) {
                // hide changes the views without a thread check, so it has to be called on the
                // main thread.
                mImgPointLeft.setVisibility(View.INVISIBLE);
                mImgPointRight.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending dock, whose handler would otherwise move a view that is no longer
        // attached.
        if(timer!=null) {
            timer.cancel();
            timer = null;
        }
        PointManager.getInstance().setLogoPointCallBack(null);
    }
}
