/*
 * Base for a draggable floating view that subclasses fill through onCreateView and place through
 * the WindowManager.LayoutParams given to setParams. setParams must be called before the first
 * drag, because every position update writes into those params. The constructor attaches the
 * subclass view, measures the horizontal offset of the activity content and then calls
 * onAfterView. onTouchEvent records the press and moves the window on each ACTION_MOVE. On
 * ACTION_UP it treats a short movement as a click and a longer one as a drag for doChildHandleUp,
 * calling doOnTouchUp either way.
 */
package com.galroren.layout.base;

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

public abstract class BaseFloatView extends RelativeLayout {

    protected float xDownInScreen;

    protected float yDownInScreen;

    protected float xInScreen;

    protected float yInScreen;

    /**
     * Static, so all float views share one lookup; 0 means not yet resolved.
     */
    protected static int statusBarHeight;

    protected float xInView;

    protected float yInView;

    protected WindowManager windowManager;

    protected int mNotchLocationX;

    protected WindowManager.LayoutParams mParams;

    protected View.OnClickListener onClickListener;

    protected Context mContext;

    protected Context mBaseContext;

    /**
     * The view is built on the application context, while the passed context is kept for the
     * Activity cast below. A non-Activity context makes that cast throw, and the offset falls back
     * to 0.
     */
    public BaseFloatView(Context context) {
        super(context.getApplicationContext());

        mContext = context.getApplicationContext();
        mBaseContext = context;

        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        addView(onCreateView());

        try {
            ViewGroup decorView = (ViewGroup) ((Activity) mBaseContext).getWindow().getDecorView();
            View contentView = decorView.getChildAt(0);
            int[] location = new int[2];
            contentView.getLocationOnScreen(location);
            mNotchLocationX = location[0];
        }
        catch (Exception ex){
            Logger.w("计算刘海屏高度失败："+ex.getMessage());
            mNotchLocationX = 0;
        }
        onAfterView();
    }

    /**
     * In landscape, shifts a raw X left by the content offset. Raw 300 with offset 80 gives 220,
     * but raw 50 gives -30, which is not positive, so 50 is kept.
     */
    private float getXInScreen(float x){
        if(HXContants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
            float _x = x - mNotchLocationX;
            if (_x > 0) {
                return _x;
            }
        }
        return x;
    }

    private float getYInScreen(MotionEvent event){
        // When not in full screen, the status bar height is subtracted so that Y is measured from
        // below the bar.
        return HXContants.FULL_SCREEN ? event.getRawY() : (event.getRawY() - getStatusBarHeight());
    }

    /**
     * Keeps the touched point under the finger: a finger at x 500, pressed 20 px into the view,
     * gives params.x 480. The layout update is skipped until the view is attached to a window.
     */
    protected void updateViewPosition() {
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mParams.x = (int)(getXInScreen(xInScreen) - xInView);
        mParams.y = (int) (yInScreen - yInView);
        if (getParent() != null) {
            windowManager.updateViewLayout(this, mParams);
        }
    }

    protected void updateViewPositionX(int x) {
        mParams.x = x;
        if (getParent() != null) {
            windowManager.updateViewLayout(this, mParams);
        }
    }

    protected void updateViewPositionY(int y) {
        mParams.y = y;
        if (getParent() != null) {
            windowManager.updateViewLayout(this, mParams);
        }
    }

    /**
     * Looks up the internal status_bar_height dimension id by reflection and converts it to
     * pixels. A failure returns 0 without caching, so the next call tries again.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                return 0;
            }
        }
        return statusBarHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录该次点击在按钮中的位置
                xInView = event.getX();
                yInView = event.getY();
                //记录点击屏幕的初始位置
                xDownInScreen = event.getRawX();
                yDownInScreen = getYInScreen(event);
                xInScreen = event.getRawX();
                yInScreen = getYInScreen(event);

                doChildHandleDown();
                break;

            case MotionEvent.ACTION_MOVE:
                //记录该次触摸事件发生的屏幕的位置
                xInScreen = event.getRawX();
                yInScreen = getYInScreen(event);
                //立即更新浮窗位置
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                //如果手指移动距离过短或未动，则判定为点击，进而响应点击事件
                if(Math.abs(xDownInScreen - xInScreen) < 40 && Math.abs(yDownInScreen - yInScreen) < 40){
                    if(onClickListener !=null){
                        onClickListener.onClick(this);
                    }
                }else{
                    //交由子类处理抬起逻辑
                    doChildHandleUp();
                }
                doOnTouchUp();
                break;

            default:
                break;
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    public void setParams(WindowManager.LayoutParams params){
        this.mParams = params;
    }

    public abstract View onCreateView();

    public void onAfterView(){

    }

    /**
     * 子类自定义down处理逻辑
     */
    protected void doChildHandleDown()
    {

    }

    /**
     * 子类自定义up处理逻辑
     */
    public void doChildHandleUp()
    {

    }

    /**
     * 子类自定义触摸结束处理
     */
    public void doOnTouchUp(){
        
    }
}
