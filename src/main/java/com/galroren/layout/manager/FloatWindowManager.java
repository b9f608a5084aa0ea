/*
 * Adds and removes floating views drawn over the app through the Android WindowManager: a small
 * logo shown while a user is logged in, and a warning bar pinned to the top of the screen. Each
 * view gets its own LayoutParams, built once on first use and then cached, and every view that is
 * attached is recorded in allFloatViews so releaseAllViews() can detach them together. The static
 * STATUS remembers that the logo was last requested, letting showCurrentFloatWindow() show it
 * again later.
 */
package com.galroren.layout.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import com.raldanor.log.Logger;
import com.galroren.layout.base.BaseFloatingView;
import com.galroren.layout.bean.ScreenType;
import com.galroren.layout.bean.TopContentInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.database.ServiceCenterHelper;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.floatview.LogoFloatView;
import com.galroren.layout.floatview.TopWarnFloatView;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.ScreenUtils;
import com.galroren.layout.util.QPSharedPreferences;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.notch.Oppo;
import com.galroren.layout.util.notch.Vivo;

import java.util.ArrayList;
import java.util.List;

public class FloatWindowManager {

	/**
	 * Starts at -1, which matches no case in showCurrentFloatWindow(), so nothing is re-shown
	 * until showLogoFloatView() or setStatus() changes it.
	 */
	public static int STATUS = -1;


	/**
	 * logo
	 */
	public final static int STATUS_SHOW_LOGO = 1;

	private WindowManager mWindowManager;
	private WindowManager.LayoutParams logoParams;
	private WindowManager.LayoutParams topCenterParams;

	private static FloatWindowManager mManager;

	private LogoFloatView mLogoFloatView;
	private TopWarnFloatView mTopWarnFloatView;

	private List<BaseFloatingView> allFloatViews = new ArrayList<BaseFloatingView>();

	public static FloatWindowManager getInstance() {
        if (mManager == null) {
            mManager = new FloatWindowManager();
        }
        return mManager;
    }

	private FloatWindowManager() {}

	/**
	 * Also stores the window manager from the given context. TYPE_APPLICATION ties the logo to the
	 * app's window, and the two flags keep it from taking key focus while touches outside it reach
	 * the window beneath. The screen width minus itself is always 0, so the logo starts at the
	 * left edge, halfway down, 50 dp square.
	 */
	private void initLogoParams(Context context) {
		logoParams = new WindowManager.LayoutParams();

		Logger.d("mActivity = " + context);
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Logger.d("mWindowManager = " + mWindowManager);

		logoParams.type = LayoutParams.TYPE_APPLICATION;

		Logger.d("浮标type = " + logoParams.type);
		logoParams.format = PixelFormat.RGBA_8888;
		logoParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
		logoParams.gravity = Gravity.LEFT | Gravity.TOP;
		logoParams.x = ScreenUtils.getScreenWidth(context)  - ScreenUtils.getScreenWidth(context);
		logoParams.y = ScreenUtils.getScreenHeight(context) / 2;
		logoParams.width = ScreenUtils.dp2px(context, 50);
		logoParams.height = ScreenUtils.dp2px(context, 50);
	}

	/**
	 * Does nothing when no user is logged in, and builds the params only once, since later calls
	 * find topCenterParams already set.
	 */
	private void inittopCenterParams(Context context) {

		if(!YLGame.isLogin()){
			return;
		}

		if(topCenterParams !=null){
			return;
		}

		Activity mActivity = YLGame.getLoginActivity();
		// A finishing or destroyed activity is dropped so its window is not measured;
		// mNotchLocationY then stays 0 unless a notch helper below supplies a height.
		if(mActivity.isFinishing()){
			mActivity = null;
		}

		if (mActivity != null) {
			if(mActivity.isDestroyed()){
				mActivity = null;
			}
		}

		// 以内容视图在屏幕上的纵向位置作为刘海高度
		int mNotchLocationY = 0;
		if (mActivity != null) {
			try {
				// The decor view's first child starts below any cutout, so its on-screen y is
				// taken as the notch height; any failure is logged and leaves the height at 0.
				ViewGroup parent = (ViewGroup) mActivity.getWindow().getDecorView();
				View winDecorView = parent.getChildAt(0);

				int[] overlapViewLocation = new int[2];
				winDecorView.getLocationOnScreen(overlapViewLocation);
				mNotchLocationY = overlapViewLocation[1];
			} catch (Exception e) {
				Logger.w("顶部跑马灯消息计算刘海屏高度失败："+e.getMessage());
			}
		}

		// The notch helpers are asked only in portrait and only while the height is still 0, so
		// the second is consulted only if the first gave nothing.
		if (Oppo.hasNotchInScreen(YLGame.getApplicationContext()) && HXContants.SCREEN_TYPE == ScreenType.SCREEN_PORT && mNotchLocationY == 0) {
			mNotchLocationY = Oppo.getNotchHeight(YLGame.getApplicationContext());
		}
		if (Vivo.hasNotchInScreen(YLGame.getApplicationContext()) && HXContants.SCREEN_TYPE == ScreenType.SCREEN_PORT && mNotchLocationY == 0) {
			mNotchLocationY = Vivo.getNotchHeight(YLGame.getApplicationContext());
		}

		topCenterParams = new WindowManager.LayoutParams();
		Logger.d("mWindowManager = " + mWindowManager);

		topCenterParams.type = LayoutParams.TYPE_APPLICATION;

		Logger.d("浮标type = " + topCenterParams.type);
		topCenterParams.format = PixelFormat.RGBA_8888;
		topCenterParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
		topCenterParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

		topCenterParams.x = 0;
		// Example: in portrait with a measured height of 80 px the bar is placed at y 80, just
		// under the notch; in landscape, or with 0, it sits at y 0.
		if(mNotchLocationY > 0 && HXContants.SCREEN_TYPE == ScreenType.SCREEN_PORT){
			topCenterParams.y = mNotchLocationY;
		}else {
			topCenterParams.y = 0;
		}
		topCenterParams.width = ScreenUtils.getScreenWidth(context);
		topCenterParams.height = ScreenUtils.dp2px(context, TopWarnFloatView.HEIGHT_SIZE);
	}

	/**
	 * Detaches only a view that has a parent, since WindowManager.removeView throws for a view
	 * that is not attached.
	 */
	public void removeView(BaseFloatingView view) {
		if (view.getParent() != null) {
			mWindowManager.removeView(view);
		}
	}

	/**
	 * Nulling both fields makes the next show call build new views rather than reuse detached
	 * ones.
	 */
	public void releaseAllViews() {
		for(BaseFloatingView view : allFloatViews){
			if (view != null) {
				removeView(view);
			}
		}
		allFloatViews.clear();
		mLogoFloatView = null;
		mTopWarnFloatView = null;
	}

	public void showCurrentFloatWindow(Context context) {
		if(YLGame.isLogin()) {
			switch (STATUS) {
				case STATUS_SHOW_LOGO:
					showLogoFloatView(context);
					break;
				default:
			}
		}
	}

	/**
	 * STATUS is recorded before any check, even when nothing is shown. A false show_float_view
	 * preference returns before anything is detached; otherwise every view, the top warning bar
	 * included, is detached first, and the method stops there if user info is missing or the app
	 * is in the background.
	 */
	public void showLogoFloatView(final Context context) {
		STATUS = STATUS_SHOW_LOGO;
		boolean isShowFloat = QPSharedPreferences.getInstance(context).loadBooleanKey("show_float_view",true);
		if(!isShowFloat){
			return;
		}

		releaseAllViews();

		if(UserHelper.getUserInfo() == null){
			/** 用户数据未初始化成功*/
			return;
		}

		if(TelephoneUtil.isBackground(context)){
			return;
		}

		if (logoParams == null) {
			initLogoParams(context);
		}
		// The window manager is fetched again from the current context, and the token is cleared
		// before each add so none from an earlier context is reused.
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		logoParams.token = null;

		if(mLogoFloatView == null){
			mLogoFloatView = new LogoFloatView(context);
		}
		if(mLogoFloatView.getParent() ==null){
			mLogoFloatView.setParams(logoParams);
			mWindowManager.addView(mLogoFloatView, logoParams);
			allFloatViews.add(mLogoFloatView);
		}

		// When no customer-service data is held, it is fetched; a status of 2 triggers one retry
		// whose result is ignored. Because getKefuData cancels the held request first, the retry
		// replaces the request that just reported.
		if(ServiceCenterHelper.getInstance().getServiceCenterBean() == null){
			ControlManager.getInstance().getKefuData(context, new ActionCallBack() {
				@Override
				public void onActionResult(int status, Object object) {
					if(2 == status){
						ControlManager.getInstance().getKefuData(context, new ActionCallBack() {
							@Override
							public void onActionResult(int status, Object object) {

							}
						});
					}
				}
			});
		}
	}


	/**
	 * 显示顶部警告弹框
	 * @param context
	 * @param topContentInfo
	 */
	public void showTopWarnFloatView(Context context, TopContentInfo topContentInfo) {
		if (topCenterParams == null) {
			inittopCenterParams(context);
		}

		// An existing view is reused as it is, so topContentInfo only reaches a newly created
		// view.
		if(mTopWarnFloatView == null){
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
			mTopWarnFloatView = new TopWarnFloatView(context,topContentInfo);

			if(mWindowManager == null){
				mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			}
		}
		if(mTopWarnFloatView.getParent() ==null){
			mTopWarnFloatView.setParams(topCenterParams);
			topCenterParams.token = null;
			mWindowManager.addView(mTopWarnFloatView, topCenterParams);
			allFloatViews.add(mTopWarnFloatView);
		}
	}

	/**
	 * 移除顶部警告弹框
	 */
	public void removeTopWarnFloatView() {
		if (mTopWarnFloatView == null) {
			return;
		}
		// The view stays in allFloatViews; the parent check in removeView lets a later
		// releaseAllViews() pass over it without a second removal.
		removeView(mTopWarnFloatView);
		mTopWarnFloatView = null;
	}

	public void setStatus(int status) {
		STATUS = status;
	}

}
