package com.galroren.gamesdk.face;

import android.app.Activity;

import com.galroren.gamesdk.callback.YLOSPayCallBack;
import com.galroren.gamesdk.model.params.YLOSPayParams;

/**
 * 支付接口
 */
public interface IPay {

	/**
	 * 支付
	 */
	public void Pay(Activity activity, YLOSPayParams params, YLOSPayCallBack callBack);

}
