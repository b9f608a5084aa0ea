/*
 * A RelativeLayout base for a view placed through WindowManager that the user can drag and tap.
 * The constructor adds the subclass's view from onCreateView, measures the horizontal offset of
 * the activity's content (the notch offset), and then calls the onAfterView hook. onTouchEvent
 * records where the finger went down, moves the window on every move, and on release treats a
 * short movement as a click and anything longer as the end of a drag. updateViewPosition writes
 * into mParams, so setParams must be called before the first drag.
 */
package com.galroren.layout.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.raldanor.log.Logger;
import com.galroren.layout.bean.ScreenType;
import com.galroren.layout.constant.HXContants;

import java.lang.reflect.Field;

/**
 * 悬浮窗基类
 */

public abstract class BaseFloatingView   extends RelativeLayout {

    /**
     * Called from the base constructor, so field initializers in the subclass have not run yet
     * when it executes.
     */
    public abstract View onCreateView();
    protected OnClickListener onClickListener;

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    protected float xInScreen;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    protected float yInScreen;
    /**
     * Keeps the context that was passed in so it can be cast to an Activity. mContext and the
     * view's own context are the application context.
     */
    protected Context mBaseContext;
    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    protected float xDownInScreen;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    protected float yDownInScreen;

    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    protected float xInView;

    /**
     * Screen x of the decor view's first child. In landscape it is subtracted from drag positions.
     */
    protected int mNotchLocationX;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    protected float yInView;
    /**
     * 用于更新小悬浮窗的位置
     */
    protected WindowManager windowManager;
    /**
     * 悬浮窗的参数
     */
    protected WindowManager.LayoutParams mParams;

    /**
     * 状态栏高度
     */
    protected static int statusBarHeight;
    protected Context mContext;

    public BaseFloatingView(Context context){
        // The view is built on the application context. The activity is only read for the notch
        // offset below.
        super(context.getApplicationContext());
        mContext = context.getApplicationContext();
        mBaseContext = context;
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        addView(onCreateView());
        try {
            // If the context is not an Activity, the cast throws and the offset falls back to 0.
            Activity activity = (Activity) mBaseContext;
            ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
            View contentChild = content.getChildAt(0);
            int[] location = new int[2];
            contentChild.getLocationOnScreen(location);
            mNotchLocationX = location[0];
        }catch (Exception e){
            Logger.w("计算刘海屏高度失败："+e.getMessage());
            mNotchLocationX = 0;
        }
        onAfterView();
    }

    public void onAfterView() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时，记录必要数据,纵坐标的值都需要减去状态栏高度
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = getYInScreen(event);
                xInScreen = event.getRawX();
                yInScreen = getYInScreen(event);
                doChildHandleDown();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = getYInScreen(event);
                // 手指移动的时候更新小悬浮窗的位置
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // 如果手指离开屏幕时，按下与抬起的横纵坐标相差都小于40，则视为触发了单击事件。
                if (Math.abs(xDownInScreen - xInScreen) < 40 && Math.abs(yDownInScreen - yInScreen) < 40) {
                    if(onClickListener!=null){
                        onClickListener.onClick(BaseFloatingView.this);
                    }
                } else {
                    doChildHandleUp();
                }
                // Runs after both a click and a drag.
                doOnTouchUp();
                break;
        }
        // Consuming every event is what makes the MOVE and UP events reach this view.
        return true;
    }

    @SuppressLint("NewApi")
    private float getYInScreen(MotionEvent event) {
        // In full-screen mode the raw Y is used as is. Otherwise it is measured from below the
        // status bar.
        if (HXContants.FULL_SCREEN) { //如果是沉浸模式
            return event.getRawY();
        } else {
            return event.getRawY() - getStatusBarHeight();
        }
    }

    @SuppressLint("NewApi")
    private float getXInScreen(float xInScreen) {
        // Example: with an offset of 80, a raw x of 300 becomes 220, while a raw x of 50 stays 50
        // because it is not right of the offset.
        if (HXContants.SCREEN_TYPE == ScreenType.SCREEN_LAND && (xInScreen - mNotchLocationX > 0)) { //横屏时减去刘海的偏移
            return xInScreen - mNotchLocationX;
        } else {
            return xInScreen;
        }
    }

    public void doChildHandleUp(){
    }
    protected void doChildHandleDown(){
    }

    public void doOnTouchUp() {
    }
    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    protected void updateViewPosition() {
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Example: a finger at screen x 500 that pressed 30 pixels into the view sets x to 470.
        mParams.x = (int) (getXInScreen(xInScreen) - xInView);
        mParams.y = (int) (yInScreen - yInView);
        // The params change even while the view is not attached, but the window is only updated
        // once the view is attached.
        if (BaseFloatingView.this.getParent() != null) {
            windowManager.updateViewLayout(this, mParams);
        }
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    protected void updateViewPositionX(int x) {
        mParams.x = x;
        if (BaseFloatingView.this.getParent() != null) {
            windowManager.updateViewLayout(this, mParams);
        }
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    protected void updateViewPositionY(int y) {
        mParams.y = y;
        if (BaseFloatingView.this.getParent() != null) {
            windowManager.updateViewLayout(this, mParams);
        }
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        // The height is cached in a static field shared by all instances and read by reflection
        // from the internal dimen class. If the lookup fails it stays 0 and is tried again on the
        // next call.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * Must be set before the first ACTION_MOVE, since every position update writes into these
     * params.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }
}
