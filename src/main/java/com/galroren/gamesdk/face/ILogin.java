/*
 * Declares login operations: checking whether a user is logged in, starting a normal or default
 * login that reports through a callback, logging out, and registering a callback for logout
 * events.
 */
package com.galroren.gamesdk.face;

import android.app.Activity;

import com.galroren.gamesdk.callback.YLOSLoginCallBack;
import com.galroren.gamesdk.callback.YLOSLogoutCallBack;

/**
 * 登录接口
 */
public interface ILogin {
	
	/**
	 * 检查登录状态
	 */
	public boolean isLogin();
 
	/**
	 * 登录接口
	 */
	public void Login(Activity ctx, YLOSLoginCallBack callBack);
	
	/**
	 * 默认登录
	 */
	public void LoginDefault(Activity forwardActivity, YLOSLoginCallBack callBack);

	public void logoutAccount();

	public void registerLogoutCallBack(YLOSLogoutCallBack logoutCallback);
}
