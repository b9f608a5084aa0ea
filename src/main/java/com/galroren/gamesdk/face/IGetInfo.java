package com.galroren.gamesdk.face;

import android.content.Context;

import com.galroren.gamesdk.model.params.YLOSRoleInfo;

/**
 * 获取信息接口
 */
public interface IGetInfo {

	/**
	 * 提交角色数据接口
	 */
	public void setUserGameRole(Context ctx, String type, YLOSRoleInfo roleinfo);

}
