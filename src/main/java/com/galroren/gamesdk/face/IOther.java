/*
 * Declares miscellaneous queries and actions: two SDK version strings, the game id, the current
 * user name and token, and an exit flow reported through a callback.
 */
package com.galroren.gamesdk.face;

import android.content.Context;

import com.galroren.gamesdk.callback.YLOSExitCallBack;

/**
 * 扩展接口
 */
public interface IOther {
	
	/**
	 * 版本信息
	 */
	public String getSDKVersion();

    public String getFixSDKVersion();

	/**
	 * 退出接口
	 */
	public void exit(Context activity, YLOSExitCallBack exitCallBack);

	/**
	 * 游戏id
	 */
	public String getGameId();


	/**
	 * 用户名
	 */
	public String getUserName();

	public String getToken();


}
