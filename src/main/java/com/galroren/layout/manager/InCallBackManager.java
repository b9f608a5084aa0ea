/*
 * Stores listeners that one part of the code registers and another later fetches to report an
 * event: user-info updates, avatar changes, native image selection requested from web pages,
 * feedback input, red-dot visibility for several tabs, and refresh actions for the welfare
 * screens. A single instance, created on the first getInstance() call, holds every slot. Each slot
 * keeps at most one listener, so a setter replaces whatever was there, and a getter returns null
 * until something is set. reset() clears only some slots, so the rest outlive it.
 */
package com.galroren.layout.manager;

import com.galroren.layout.callback.ChangeHeadCallBack;
import com.galroren.layout.callback.InputListener;
import com.galroren.layout.callback.PointVisibilityCallBack;
import com.galroren.layout.callback.UpdateUserMsgCallback;
import com.galroren.layout.callback.WebPicSelectCallBack;
import com.galroren.layout.callback.function.ActionCallBack;

public class InCallBackManager {

	private UpdateUserMsgCallback mUpdateUserMsgCallback;  //修改用户信息的监听

	private ChangeHeadCallBack mChangeHeadCallBack;//上传头像成功的监听

	/*---接收html 原生交互数据 声明回调接口---*/

	private WebPicSelectCallBack mWebPicSelectCallBack;                         //网页调起原生选图
	/**
	 * The feedback list and feedback detail use separate InputListener slots, so registering one
	 * leaves the other in place.
	 */
	private InputListener mFeedBackListInputListener;                           //用户
	private InputListener mFeedBackDetailInputListener;

	/**
	 * 下面是信息刷新的回调
	 */

	/**
	 * 刷新客服信息
	 */

	private PointVisibilityCallBack mServicePointVisibilityCallBack;

	/**
	 * 刷新消息
	 */
	private PointVisibilityCallBack mMessagePointVisibilityCallBack;

	/**
	 * Several slots share the PointVisibilityCallBack type, so the chosen slot, not the type,
	 * decides which red dot a caller updates.
	 */
	private PointVisibilityCallBack mWelfareFafangZPointVisibilityCallBack;//福利领取、专属红点刷新

	private PointVisibilityCallBack mWelfareFafangSBPointVisibilityCallBack;//福利领取、省钱卡红点刷新

	private ActionCallBack mRefreshFaFangZCallBack;//刷新福利领取界面 主要是刷新那个介绍顶部会员的显示

	private ActionCallBack mRefreshFaFangChengGCallBack;//刷新领取成功弹框

	private PointVisibilityCallBack mPersonalSettingPointVisibilityCallBack;//更多界面红点，主要是个人中心的

	private PointVisibilityCallBack mFloatTabMinePointVisibilityCallBack;//Tap 我的

	private static InCallBackManager mCallBackManager;

	/**
	 * The private constructor leaves getInstance() as the only way to reach these slots.
	 */
	private InCallBackManager(){};

	/**
	 * Created on first use and reused, so a listener set through one caller is what every other
	 * caller gets back.
	 */
	public static InCallBackManager getInstance() {
        if (mCallBackManager == null) {
            mCallBackManager = new InCallBackManager();
        }
        return mCallBackManager;
    }

	/**
	 * Returns the last listener set, or null if none was ever set; this slot is not cleared by
	 * reset().
	 */
	public PointVisibilityCallBack getFloatTabMinePointVisibilityCallBack() {
		return mFloatTabMinePointVisibilityCallBack;
	}

	public void setFloatTabMinePointVisibilityCallBack(PointVisibilityCallBack mFloatTabMinePointVisibilityCallBack) {
		this.mFloatTabMinePointVisibilityCallBack = mFloatTabMinePointVisibilityCallBack;
	}

	public PointVisibilityCallBack getPersonalSettingPointVisibilityCallBack() {
		return mPersonalSettingPointVisibilityCallBack;
	}

	public void setPersonalSettingPointVisibilityCallBack(PointVisibilityCallBack mPersonalSettingPointVisibilityCallBack) {
		this.mPersonalSettingPointVisibilityCallBack = mPersonalSettingPointVisibilityCallBack;
	}

	public ChangeHeadCallBack getmChangeHeadCallBack() {
		return mChangeHeadCallBack;
	}

	public void setmChangeHeadCallBack(ChangeHeadCallBack mChangeHeadCallBack) {
		this.mChangeHeadCallBack = mChangeHeadCallBack;
	}

	public ActionCallBack getmRefreshFaFangZCallBack() {
		return mRefreshFaFangZCallBack;
	}

	public void setmRefreshFaFangZCallBack(ActionCallBack mRefreshFaFangZCallBack) {
		this.mRefreshFaFangZCallBack = mRefreshFaFangZCallBack;
	}

	public ActionCallBack getmRefreshFaFangChengGCallBack() {
		return mRefreshFaFangChengGCallBack;
	}

	public void setmRefreshFaFangChengGCallBack(ActionCallBack mRefreshFaFangChengGCallBack) {
		this.mRefreshFaFangChengGCallBack = mRefreshFaFangChengGCallBack;
	}

	public UpdateUserMsgCallback getmUpdateUserMsgCallback() {
		return mUpdateUserMsgCallback;
	}

	public void setmUpdateUserMsgCallback(UpdateUserMsgCallback mUpdateUserMsgCallback) {
		this.mUpdateUserMsgCallback = mUpdateUserMsgCallback;
	}

	public WebPicSelectCallBack getWebPicSelectCallBack() {
		return mWebPicSelectCallBack;
	}

	public void setWebPicSelectCallBack(WebPicSelectCallBack webPicSelectCallBack) {
		mWebPicSelectCallBack = webPicSelectCallBack;
	}

	/**
	 * 设置领取省钱卡红点
	 * @param mWelfareFafangSBPointVisibilityCallBack
	 */
    public void setmWelfareFafangSBPointVisibilityCallBack(PointVisibilityCallBack mWelfareFafangSBPointVisibilityCallBack) {
        this.mWelfareFafangSBPointVisibilityCallBack = mWelfareFafangSBPointVisibilityCallBack;
    }

	/**
	 * 获取领取会员红点
	 */
	public PointVisibilityCallBack getmWelfareFafangZPointVisibilityCallBack() {
		return mWelfareFafangZPointVisibilityCallBack;
	}

	/**
	 * Returns null until the setter above runs; reset() does not clear it.
	 */
	public PointVisibilityCallBack getmWelfareFafangSBPointVisibilityCallBack() {
		return mWelfareFafangSBPointVisibilityCallBack;
	}

	public void setmWelfareFafangZPointVisibilityCallBack(PointVisibilityCallBack mWelfareFafangZPointVisibilityCallBack) {
		this.mWelfareFafangZPointVisibilityCallBack = mWelfareFafangZPointVisibilityCallBack;
	}

	public PointVisibilityCallBack getmServicePointVisibilityCallBack() {
		return mServicePointVisibilityCallBack;
	}

	public void setmServicePointVisibilityCallBack(PointVisibilityCallBack mServicePointVisibilityCallBack) {
		this.mServicePointVisibilityCallBack = mServicePointVisibilityCallBack;
	}

	public PointVisibilityCallBack getmMessagePointVisibilityCallBack() {
		return mMessagePointVisibilityCallBack;
	}

	public void setmMessagePointVisibilityCallBack(PointVisibilityCallBack mMessagePointVisibilityCallBack) {
		this.mMessagePointVisibilityCallBack = mMessagePointVisibilityCallBack;
	}

	public InputListener getFeedBackListInputListener() {
		return mFeedBackListInputListener;
	}

	public void setFeedBackListInputListener(InputListener mInputListener) {
		this.mFeedBackListInputListener = mInputListener;
	}

	public InputListener getFeedBackDetailInputListener() {
		return mFeedBackDetailInputListener;
	}

	public void setFeedBackDetailInputListener(InputListener mFeedBackDetailInputListener) {
		this.mFeedBackDetailInputListener = mFeedBackDetailInputListener;
	}

	/**
	 * Clears the user-info, avatar, image-picker, both feedback and the service and message
	 * red-dot slots. The two welfare red-dot slots, both refresh actions and the personal-setting
	 * and float-tab slots keep their last listeners after a reset.
	 */
	public void reset() {
		mUpdateUserMsgCallback = null;
		mChangeHeadCallBack = null;
		mWebPicSelectCallBack = null;
		mFeedBackListInputListener = null;
		mFeedBackDetailInputListener = null;
		mServicePointVisibilityCallBack = null;
		mMessagePointVisibilityCallBack = null;
	}


}
