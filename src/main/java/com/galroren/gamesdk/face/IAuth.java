package com.galroren.gamesdk.face;

import android.content.Context;

import com.galroren.gamesdk.callback.YLOSInitCallBack;

/**
 * 实名认证接口
 */
public interface IAuth {

	/**
	 * 是否已实名认证
	 */
	public boolean isAuthed();

	/**
	 * 实名认证
	 */
	public void auth(Context activity, YLOSInitCallBack callBack);

}
