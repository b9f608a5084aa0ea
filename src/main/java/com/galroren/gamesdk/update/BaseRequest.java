/*
 * Holds the Context that the request classes in this package share.
 */
package com.galroren.gamesdk.update;

import android.content.Context;

public abstract class BaseRequest {

	protected Context context;
	// 构造方法
	public BaseRequest(Context context) {
		this.context = context;
	}
	
}
