/*
 * Shows a dismissible warning strip as a floating window pinned to the top centre of the screen,
 * using BaseFloatingView's touch and layout handling. onCreateView builds the TopWarnView, and its
 * cancel action asks FloatWindowManager to remove this view, as an upward swipe past a threshold
 * also does. When the content carries a positive id, tapping the strip opens the user center on
 * the matching message. Enter and exit animations run as the view is attached to and detached from
 * the window.
 */
package com.galroren.layout.floatview;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseFloatingView;
import com.galroren.layout.bean.MessageInfoBean;
import com.galroren.layout.bean.TopContentInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.manager.FloatWindowManager;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.manager.TipManager;
import com.galroren.layout.util.ArithUtil;
import com.galroren.layout.util.ScreenUtil;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.widget.TopWarnView;

/**
 * 浮窗悬浮窗
 */
public class TopWarnFloatView extends BaseFloatingView {

    /**
     * Strip height in dp; doOnTouchUp treats a third of it, in pixels, as the upward drag distance
     * that dismisses the view.
     */
    public static int HEIGHT_SIZE = 35;
    private TopContentInfo mTopContentInfo;
    private TopWarnView contentView;
    private ActionCallBack cancelCallBack;

    public TopWarnFloatView(Context context, TopContentInfo topContentInfo) {
        super(context);
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("TopWarnFloatView of Context can't be ApplicationContext!!!");
        }
        mTopContentInfo = topContentInfo;
        // contentView is assigned only in onCreateView, so that method must already have run
        // before this line or it throws NullPointerException.
        contentView.setDrawContent(topContentInfo.getTopContent());
        if (mTopContentInfo.getId() > 0L) {/**添加点击事件*/
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("JUMP_TO", "MessageInfoFragment");
                    MessageInfoBean messageInfoBean = new MessageInfoBean();
                    messageInfoBean.setId((int) mTopContentInfo.getId());
                    bundle.putSerializable("MessageInfoFragment_data", messageInfoBean);
                    // The user center builds its tabs from the float ball's menu.
                    bundle.putSerializable(LogoFloatView.MENU_ITEM_LISTS, UserHelper.getFloatInfo().getFloatBallAnother());
                    // mBaseContext is resolved to its Activity here, which is why the constructor
                    // rejects the application context.
                    TipManager.tipToUserCenterActivity(TelephoneUtil.scanForActivity(mBaseContext), bundle);
                }
            });
        }
    }

    @Override
    public View onCreateView() {
        // Must run first, because the cancel callback handed to TopWarnView is created here.
        initCallBack();
        contentView = new TopWarnView(mBaseContext, "", cancelCallBack);
        return contentView;
    }

    @Override
    protected void updateViewPosition() {
        //调整x，y轴的参数
        mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mParams.x = 0;
        // updateViewLayout is valid only while the view is attached; a detached view just keeps
        // the new params.
        if (getParent() != null) {
            //更新窗口位置
            windowManager.updateViewLayout(this, mParams);
        }
    }

    @Override
    public void doOnTouchUp() {
        super.doOnTouchUp();
        int location[] = new int[2];
        getLocationOnScreen(location);
        // Dismisses only on an upward move longer than a third of HEIGHT_SIZE: at density 2, 35 dp
        // is 70 px, so the drag must exceed about 23.3 px; any other release re-lays the view at
        // its current y.
        if (yInScreen < yDownInScreen && yDownInScreen - yInScreen > ArithUtil.div(ScreenUtil.dip2px(YLGame.getApplicationContext(), HEIGHT_SIZE), 3.0)) {//移动到最上端消失
            FloatWindowManager.getInstance().removeTopWarnFloatView();
        } else {//正常移动调整位置
            updateViewPositionY(mParams.y);
        }
    }

    /**
     * 初始化回调的方法
     * */
    private void initCallBack() {
        cancelCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // Every action code from the content view closes the strip.
                FloatWindowManager.getInstance().removeTopWarnFloatView();
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation(ReflectResource.getInstance(mBaseContext).getAnim(mBaseContext, "galroren_anim_topwarn_enter"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        startAnimation(ReflectResource.getInstance(mBaseContext).getAnim(mBaseContext, "galroren_anim_topwarn_exit"));
    }
}
