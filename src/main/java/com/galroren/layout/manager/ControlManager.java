/*
 * Starts and cancels background requests (float-view config, notices, push messages, user info,
 * activation info and customer-service data) through one shared instance that keeps the current
 * control object for each kind. Every start method first cancels and drops any request of the same
 * kind still held, then builds a fresh control from the given context and starts it, so at most
 * one request per kind is tracked at a time. Each cancel method stops the held task and clears its
 * field.
 */
package com.galroren.layout.manager;

import android.content.Context;

import com.galroren.layout.bean.LogoFloatCofgControl;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.ActiveInfoControl;
import com.galroren.layout.control.GetNoticeInfoControl;
import com.galroren.layout.control.GetPushMessageControl;
import com.galroren.layout.control.GetUserInfoControl;
import com.galroren.layout.control.KefuInfoControl;
import com.galroren.layout.util.ChannelPreferences;

public class ControlManager {

	private static ControlManager mControlManager;

	private GetUserInfoControl mGetUserInfoControl;
	private GetNoticeInfoControl mGetNoticeInfoControl;
	private GetPushMessageControl mGetPushMessageControl;
	private ActiveInfoControl mActiveInfoControl;
	private LogoFloatCofgControl mLogoFloatCofgControl;
	private KefuInfoControl mKefuInfoControl;

	/**
	 * Created on first use and reused, so all callers share the same per-kind request slots.
	 */
	public static ControlManager getInstance() {
		if (mControlManager == null) {
			mControlManager = new ControlManager();
		}
		return mControlManager;
	}

	private ControlManager() {
		
	}

	/**
	 * Cancelling before creating keeps an earlier request of the same kind from still reporting to
	 * its callback after a newer one has begun.
	 */
	public void getFloatViewConfig(Context mActivity, ActionCallBack mCallBack) {
		if (mLogoFloatCofgControl != null) {
			cancelGetFloatViewConfig();
		}
		mLogoFloatCofgControl = new LogoFloatCofgControl(mActivity);
		mLogoFloatCofgControl.getLogoFloatConfig(mCallBack);
	}

	/**
	 * This one clears the field even when it is already null, and cancelAll() does not call it, so
	 * a pending float-view config request keeps running after cancelAll().
	 */
	public void cancelGetFloatViewConfig() {
		if (null != mLogoFloatCofgControl) {
			mLogoFloatCofgControl.cancelTask();
		}
		mLogoFloatCofgControl = null;
	}

	public void getNoticeInfo(Context mContext, ActionCallBack mCallBack) {
		if (mGetNoticeInfoControl != null) {
			cancelGetNoticeInfo();
		}
		mGetNoticeInfoControl = new GetNoticeInfoControl(mContext);
		// This overload passes an empty user name; the three-argument overload below forwards the
		// caller's name instead.
		mGetNoticeInfoControl.getNoticeInfo("", mCallBack);
	}
	public void getNoticeInfo(Context mContext, String userNamme,ActionCallBack mCallBack) {
		if (mGetNoticeInfoControl != null) {
			cancelGetNoticeInfo();
		}
		mGetNoticeInfoControl = new GetNoticeInfoControl(mContext);
		mGetNoticeInfoControl.getNoticeInfo(userNamme, mCallBack);
	}

	public void cancelGetNoticeInfo() {
		if (mGetNoticeInfoControl != null) {
			mGetNoticeInfoControl.cancelLBTask();
			mGetNoticeInfoControl = null;
		}
	}

	public void getPushMessage(Context mContext) {
		if (mGetPushMessageControl != null) {
			cancelGetPushMessage();
		}
		mGetPushMessageControl = new GetPushMessageControl(mContext);
		// The request is started with a null argument, so no caller-supplied callback is handed
		// the result here.
		mGetPushMessageControl.getPushMessage(null);
	}

	public void cancelGetPushMessage() {
		if (mGetPushMessageControl != null) {
			mGetPushMessageControl.cancelTask();
			mGetPushMessageControl = null;
		}
	}

	public void getUserInfo(Context mContext) {
		if (mGetUserInfoControl != null) {
			cancelGetUserInfo();
		}
		mGetUserInfoControl = new GetUserInfoControl(mContext);
		mGetUserInfoControl.getUserInfo(null);
	}
	public void cancelGetUserInfo() {
		if (mGetUserInfoControl != null) {
			mGetUserInfoControl.cancelUserInfoTask();
			mGetUserInfoControl = null;
		}
	}

	public void activeInfo(Context context) {
		// The flag defaults to true, so the first call starts the activation request and then
		// writes false; later calls that read the same flag skip the request. The flag is written
		// only after the request has been started.
		boolean need_active_info = ChannelPreferences.getInstance(context).getBoolean("NEED_ACTIVE_INFO", true);
		if(need_active_info){
			if (null != mActiveInfoControl) {
				cancelActiveInfo();
			}
			mActiveInfoControl = new ActiveInfoControl(context);
			mActiveInfoControl.activeInfo();
			ChannelPreferences.getInstance(context).putBoolean("NEED_ACTIVE_INFO", false);
		}
	}

	public void cancelActiveInfo() {
		if (mActiveInfoControl != null) {
			mActiveInfoControl.cancelTask();
			mActiveInfoControl = null;
		}
	}


	public void getKefuData(Context context, ActionCallBack callBack) {
		if (null != mKefuInfoControl) {
			cancelGetKefuData();
		}
		mKefuInfoControl = new KefuInfoControl(context);
		mKefuInfoControl.getKefuServiceInfo(callBack);
	}

	public void cancelGetKefuData() {
		if (mKefuInfoControl != null) {
			mKefuInfoControl.cancelTask();
			mKefuInfoControl = null;
		}
	}

	/**
	 * Each cancel is a no-op when its field is null, so this can be called whether or not any
	 * request is pending.
	 */
	public void cancelAll() {
		cancelGetNoticeInfo();
		cancelGetUserInfo();
		cancelGetPushMessage();
		cancelActiveInfo();
		cancelGetKefuData();
	}

}
