/*
 * Shows the account center home screen and starts the user-info request that fills it.
 * onCreateView builds the view from layout and drawable resources looked up by name, then runs
 * initView, initListener and initData in that order. initData passes getUserInfoCallback, which
 * only initListener creates. That callback keeps the stored token and currency, saves the merged
 * user and redraws the header, balance, verification badge and red points. Clicks open child
 * fragments through the host UserCenter$TransPluginActivity, or show a confirmation dialog that
 * tears down the session or the floating window. One GetUserInfoControl is shared by initData,
 * firstLoadData and the refresh callback, and onDestroy cancels it and drops it.
 */
package com.galroren.layout.fragment.account;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.base.BaseHorizontalFragment;
import com.galroren.layout.base.GlideUtils;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.callback.PointVisibilityCallBack;
import com.galroren.layout.callback.UpdateUserMsgCallback;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.control.GetUserInfoControl;
import com.galroren.layout.database.RSACodeHelper;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.database2.PreferenceStore;
import com.galroren.layout.fragment.gift.GiftMyFragment;
import com.galroren.layout.fragment.message.MessageHomeFragment;
import com.galroren.layout.fragment.welfarefragment.CommonWebFragment;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.manager.CallBackManager;
import com.galroren.layout.manager.ControlManager;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.manager.FloatWindowManager;
import com.galroren.layout.manager.InCallBackManager;
import com.galroren.layout.manager.PointManager;
import com.galroren.layout.dialogs.ActivityStack;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.QPSharedPreferences;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.widget.CircleImageView;
import com.galroren.layout.widget.SwitchView;

import java.text.DecimalFormat;

/**
 * One onClick handles every clickable row; it tells them apart by comparing view ids.
 */
public class AccountHomeFragment extends BaseHorizontalFragment implements View.OnClickListener {
    private View mContentView;
    private TextView mTvLouout;
    private TextView mTvWrite;
    private TextView mTvLXKF_NUM;
    private TextView mTvLXKF;
    private TextView mTvCZJL;
    private TextView mTvPASD;
    private TextView mTvBind;
    private TextView mTvGift;
    private TextView mTvDJQ;
    private TextView mTvCZ;
    private TextView mTvAPP;
    private TextView mTvVerify;
    private TextView galroren_feedback;
    private TextView mTvNickname;
    private CircleImageView mIvHead;
    private TextView mTvID;
    /**
     * Argument key read in initData: a positive int shows the message red dot, and zero, a
     * negative value or an absent key hides it.
     */
    public static final String KEY_FROM_WHERE = "KEY_FROM_WHERE";
    private int mDotTag;
    private TextView mTvNB;
    private TextView galroren_account_tv_account_main_setting;
    private TextView mAutoLoginLableTv;
    private RelativeLayout mRlayAutoBody;
    private ImageView mMessageRedIv;
    /**
     * Created lazily by whichever of initData, firstLoadData or the refresh callback runs first,
     * and set to null in onDestroy so a later call builds a new one.
     */
    private GetUserInfoControl getUserInfoControl;
    /**
     * Assigned in initListener; it stays null until then, so initData must run after initListener.
     */
    private ActionCallBack getUserInfoCallback;
    /**
     * userID, userName and avatarPicture are filled by updateUserMsg and passed as arguments to
     * WriteFragment and SettingFragment; they are null until the first successful load.
     */
    private String userID;
    private String userName;
    private String avatarPicture;
    private RelativeLayout mRlayHeadBody;
    private LinearLayout mLlayListBody;
    private ImageView mIvHeadBg;
    private ImageView mIvHeadMore;
    private SwitchView mSwLoginSwitch;
    private TextView mTvCloseFloat;
    /**
     * Last user info returned by the request; head clicks are ignored while it is null, and it is
     * handed to CustomerFaqFragment as it stands, null or not.
     */
    private UserInfo newUserInfo;

    public AccountHomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is found by resource name through ReflectResource instead of through the
        // supplied inflater, and every widget lookup in initView searches inside this view.
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_fragment_account");

        // Views must be bound before listeners are set, and the callback created in initListener
        // must exist before initData fires the request.
        initView();
        initListener();
        initData();

        return mContentView;
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // With a value of 2 the dot becomes visible, and with the default 0 it becomes GONE;
            // without arguments the layout's own visibility is kept.
            mDotTag = arguments.getInt(KEY_FROM_WHERE, 0);
            Logger.i("mDotTag:" + mDotTag);
            mMessageRedIv.setVisibility(mDotTag <= 0 ? View.GONE : View.VISIBLE);
        }
        // The auto-login switch shows true when the preference was never written.
        mSwLoginSwitch.setState(PreferenceStore.getInstance(getContext()).getBoolean(PreferenceStore.KEY_AUTO_LOGIN, true));

        if (getUserInfoControl == null) {
            getUserInfoControl = new GetUserInfoControl(getContext());
        }
        // The request result arrives through getUserInfoCallback, which ends in updateUserMsg.
        getUserInfoControl.getUserInfo(getUserInfoCallback);
    }

    @Override
    public void firstLoadData() {
        // Requests only when no control exists yet. When initData has already created one, this
        // does nothing, so the data is not fetched twice on the first display.
        if (getUserInfoControl == null) {
            getUserInfoControl = new GetUserInfoControl(getContext());
            getUserInfoControl.getUserInfo(getUserInfoCallback);
        }
    }

    private void updateUserMsg(UserInfo info) {
        // The callback can arrive after the fragment is detached; returning here avoids using a
        // null context and views no longer shown.
        if (!isAdded()) {
            return;
        }
        Logger.d("updateUserMsg:" + info.toString());
        // Resets the default head before Glide loads the avatar, so a previous picture is not left
        // showing while loading or when the URL is empty.
        mIvHead.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_ic_account_main_default_head"));
        avatarPicture = info.getAvatarPicture();
        userID = info.getUserID();
        GlideUtils.showImageView(getActivity(), info.getAvatarPicture(), mIvHead);
        // A null nickname falls back to the user name; an empty nickname is kept and shows as
        // blank text.
        mTvNickname.setText(info.getNikeName() != null ? info.getNikeName() : info.getUserName());
        userName = info.getNikeName() != null ? info.getNikeName() : info.getUserName();
        mTvID.setText(info.getUserName());
        StringBuilder builder = new StringBuilder();
        // Builds label, balance and currency into one string. For a PTB number of 12.5 and a
        // stored currency of EUR the text is the label followed by 12.50(EUR).
        builder.append(KvStore.getInstance().getStringOrResource(getContext(), "ylgame_java_fragment_account_home_coin"));
        if (info.getPTB() != null) {
            DecimalFormat df = new DecimalFormat("0.00");
            builder.append(df.format(info.getPTB().getPTBNum()));
            builder.append("(");
            // The currency comes from the user saved through the DAO rather than from info; if
            // nothing is saved, USD is used.
            UserInfo userinfoWithDao = UserHelper.getUserinfoWithDao(getContext());
            if (userinfoWithDao != null) {
                Logger.d("currency:" + userinfoWithDao.getCurrency());
                builder.append(userinfoWithDao.getCurrency());
            } else {
                Logger.d("currency: userinfoWithDao is null");
                builder.append("USD");
            }
            builder.append(")");
        } else {
            // Without PTB data the balance reads 0.00 with no currency suffix.
            builder.append("0.00");
        }
        mTvNB.setText(builder);
        // Only a non-null identity card counts as verified; verified data without a card shows the
        // unverified badge.
        if (info.getVerifiedData() != null && info.getVerifiedData().getIdentityCard() != null) {
            mTvVerify.setText(KvStore.getInstance().getStringOrResource(getContext(), "ylgame_java_fragment_account_home_renzheng"));
            mTvVerify.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_ic_account_main_verify_yes"));
        } else {
            mTvVerify.setText(KvStore.getInstance().getStringOrResource(getContext(), "ylgame_java_fragment_account_home_renzheng_no"));
            mTvVerify.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_ic_account_main_verify_no"));
        }
        // Clears all three points first, then turns on each one whose flag is not "0". A null flag
        // also turns its point on, because "0".equals(null) is false. For hasGift "1", hasActivity
        // "0" and hasMessage null, the gift and message points show.
        PointManager.getInstance().callbackAllPoint(false, false, false); //初始账号中心无红点展示
        if (!"0".equals(info.getHasGift())) {
            PointManager.getInstance().callbackGiftPoint(true);
        }
        if (!"0".equals(info.getHasActivity())) {
            PointManager.getInstance().callbackHDPoint(true);
        }
        if (!"0".equals(info.getHasMessage())) {
            PointManager.getInstance().callbackMsgPoint(true);
        }
    }

    private void initListener() {
        mTvVerify.setOnClickListener(this);
        mTvNickname.setOnClickListener(this);
        mTvID.setOnClickListener(this);
        mTvNB.setOnClickListener(this);
        mTvAPP.setOnClickListener(this);
        mTvCZ.setOnClickListener(this);
        mTvDJQ.setOnClickListener(this);
        mTvGift.setOnClickListener(this);
        galroren_feedback.setOnClickListener(this);
        mTvBind.setOnClickListener(this);
        mTvPASD.setOnClickListener(this);
        mTvCZJL.setOnClickListener(this);
        mTvLXKF.setOnClickListener(this);
        mTvWrite.setOnClickListener(this);
        galroren_account_tv_account_main_setting.setOnClickListener(this);
        mTvLouout.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mIvHeadMore.setOnClickListener(this);
        mTvCloseFloat.setOnClickListener(this);
        // Each toggle writes the preference before updating the switch, so the auto-login value is
        // stored even if the view goes away.
        mSwLoginSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                PreferenceStore.getInstance(AccountHomeFragment.this.getContext()).putBoolean(PreferenceStore.KEY_AUTO_LOGIN,true);
                mSwLoginSwitch.setState(true);
            }

            @Override
            public void toggleToOff() {
                PreferenceStore.getInstance(AccountHomeFragment.this.getContext()).putBoolean(PreferenceStore.KEY_AUTO_LOGIN,false);
                mSwLoginSwitch.setState(false);
            }
        });

        getUserInfoCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object e) {
                // Only action code 1 is handled as a successful fetch; any other code leaves the
                // screen unchanged.
                if (actionCode == 1) {
                    // With no stored user, such as after logout cleared it, the fetched data is
                    // dropped and not saved.
                    if (UserHelper.getUserInfo() == null){
                        return;
                    }
                    UserInfo userInfo = (UserInfo) e;
                    // The fetched object gets the token and currency of the stored user, replacing
                    // whatever it carried, before it replaces the stored user globally.
                    userInfo.setToken(UserHelper.getUserInfo().getToken());
                    userInfo.setCurrency(UserHelper.getUserInfo().getCurrency());
                    UserHelper.setUserInfo(userInfo);

                    newUserInfo = userInfo;
                    updateUserMsg(userInfo);
                }
            }
        };

        // Registers a refresh hook with the InCallBackManager singleton; the UserInfo it receives
        // is ignored, and a new fetch through the same callback is done instead.
        InCallBackManager.getInstance().setmUpdateUserMsgCallback(new UpdateUserMsgCallback() {
            @Override
            public void refreshView(UserInfo userInfo) {
                if (getUserInfoControl == null) {
                    getUserInfoControl = new GetUserInfoControl(getContext());
                }
                getUserInfoControl.getUserInfo(getUserInfoCallback);
            }
        });

        // Lets other screens show or hide the message dot; the null check covers calls made before
        // initView has bound it.
        InCallBackManager.getInstance().setmMessagePointVisibilityCallBack(new PointVisibilityCallBack() {
            @Override
            public void onShow(int visibility) {
                if (mMessageRedIv != null) {
                    mMessageRedIv.setVisibility(visibility);
                }
            }
        });
    }

    private void initView() {
        // Each lookup is by resource id name, and the cast must match the widget type declared in
        // the layout, or a ClassCastException is thrown.
        TextView galroren_account_tv_platsdk_version = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_tv_platsdk_version");

        mTvVerify = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_tv_account_main_verify");
        galroren_feedback = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedback");
        mTvNickname = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_tv_account_main_nickname");
        mTvID = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_tv_account_main_id");
        mTvNB = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_tv_account_main_nb");
        galroren_account_tv_account_main_setting = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_tv_account_main_setting");
        mTvAPP = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_tv_account_main_app");
        mTvCZ = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_tv_account_main_cz");
        mTvDJQ = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_tv_account_main_djq");
        mTvGift = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_tv_account_main_gift");
        mTvBind = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_tv_account_main_bind");
        mTvPASD = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_tv_account_main_pasd");
        mTvCZJL = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_tv_account_main_czjl");
        mTvLXKF = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_tv_account_main_server");
        mTvLXKF_NUM = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_tv_account_main_server_num");
        mTvWrite = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_tv_account_main_write");

        mRlayAutoBody = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_rlay_account_main_loginswitchbody");
        mTvLouout = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_tv_account_main_logout");

        mIvHeadBg = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_iv_account_main_head_bg");
        mIvHead = (CircleImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_iv_account_main_head");
        mIvHeadMore = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_iv_account_main_more");
        mRlayHeadBody = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_rlay_account_main_headbody");
        mLlayListBody = (LinearLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_llay_account_main_listbody");
        mSwLoginSwitch = (SwitchView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_sw_account_main_loginswitch");
        mTvCloseFloat = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_tv_account_main_float");
        mMessageRedIv = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_adapter_item_redpoint");
        mAutoLoginLableTv = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_account_auto_login_label_tv");

        mTvNB.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_view_bg_radius_ffba17"));
        mLlayListBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_view_bg_radius_ffffff"));
        mTvLouout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_login_button_nomal"));

        mIvHeadBg.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_view_bg_ring_ffffff"));
        mIvHeadMore.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_ic_more"));
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here
        // to its minimum size. One instance is shared by every arrow row.
        Drawable drawable_r = ReflectResource.getInstance(getContext()).getDrawable("galroren_ic_more");
        drawable_r.setBounds(0, 0, drawable_r.getMinimumWidth(), drawable_r.getMinimumHeight());
        mTvBind.setCompoundDrawables(null, null, drawable_r, null);
        mTvPASD.setCompoundDrawables(null, null, drawable_r, null);
        mTvCZJL.setCompoundDrawables(null, null, drawable_r, null);
        mTvWrite.setCompoundDrawables(null, null, drawable_r, null);
        galroren_feedback.setCompoundDrawables(null, null, drawable_r, null);
        galroren_account_tv_account_main_setting.setCompoundDrawables(null, null, drawable_r, null);

        // getServerTimeInfo must return non-null here. An empty value gives an arrow row with the
        // number hidden. A value starting with http or HTTP is treated as a link and also hides
        // the number. Any other value is shown trimmed as a phone number, with no arrow.
        String phoneNum = UserHelper.getServerTimeInfo().getCustomerServiceForUser();
        if (TextUtils.isEmpty(phoneNum)) {
            mTvLXKF.setCompoundDrawables(null, null, drawable_r, null);
            mTvLXKF_NUM.setVisibility(View.GONE);
        } else {
            if (phoneNum.startsWith("http") || phoneNum.startsWith("HTTP")) {
                mTvLXKF.setCompoundDrawables(null, null, drawable_r, null);
                mTvLXKF_NUM.setVisibility(View.GONE);
                mTvLXKF_NUM.setText(phoneNum.trim());
            } else {
                mTvLXKF_NUM.setVisibility(View.VISIBLE);
                mTvLXKF_NUM.setText(phoneNum.trim());
            }
        }

        /*隐藏充值功能*/
        String platSwitch = UserHelper.getServerTimeInfo().getCoinVisibility();
        if (!TextUtils.isEmpty(platSwitch) && "1".equals(platSwitch)) {
            mTvCZ.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(platSwitch) && "0".equals(platSwitch)) {
            mTvCZ.setVisibility(View.GONE);
        } else {
            mTvCZ.setVisibility(View.VISIBLE);
        }

        /*隐藏优惠券*/
        String voucherSwitch = UserHelper.getServerTimeInfo().getVoucherVisibility();
        if (!TextUtils.isEmpty(voucherSwitch) && "1".equals(voucherSwitch)) {
            mTvDJQ.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(voucherSwitch) && "0".equals(voucherSwitch)) {
            mTvDJQ.setVisibility(View.GONE);
        } else {
            mTvDJQ.setVisibility(View.VISIBLE);
        }

        mAutoLoginLableTv.setText(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_layout_login_auto_lable"));
        mTvCZJL.setText(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_layout_account_record_lable"));
        galroren_account_tv_account_main_setting.setText(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_setting"));
        mTvCloseFloat.setText(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_java_dialog_float_title_lable"));
        mTvLouout.setText(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_layout_account_exit_login_lable"));

        // The auto-login row is shown or hidden by a compile-time constant, not by server data.
        if (HXContants.SWITCH_FUNCTION) {
            mRlayAutoBody.setVisibility(View.VISIBLE);
        } else {
            mRlayAutoBody.setVisibility(View.GONE);
        }
        galroren_account_tv_platsdk_version.setText("v2.3");
    }

    @Override
    public void onClick(View v) {
        // Every branch that opens a page casts the host to UserCenter$TransPluginActivity, so this
        // fragment must be hosted by that activity.
        if (v.getId() == mTvVerify.getId()) {
            AccountVerifyFragment fragment = new AccountVerifyFragment();
            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);

        }else if (v.getId() == mTvWrite.getId()) {
            // Write and settings pages receive the avatar, display name and ID captured by the
            // last updateUserMsg, which may be null before any load.
            WriteFragment fragment = new WriteFragment();
            Bundle bundle = new Bundle();
            bundle.putString("avatarPicture",avatarPicture);
            bundle.putString("userName",userName);
            bundle.putString("userID",userID);
            fragment.setArguments(bundle);
            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);

        }else if (v.getId() == galroren_account_tv_account_main_setting.getId()) {
            SettingFragment fragment = new SettingFragment();
            Bundle bundle = new Bundle();
            bundle.putString("avatarPicture",avatarPicture);
            bundle.putString("userName",userName);
            bundle.putString("userID",userID);
            fragment.setArguments(bundle);
            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);

        } else if (v.getId() == mTvNickname.getId()) {

        } else if (v.getId() == galroren_feedback.getId()) {
            // The work-order parameters are built in plain text and then encrypted whole into the
            // sign query parameter. A stored user must exist here, or getUserInfo() returns null
            // and the call fails.
            String order = "pfmPlatId=" + HXContants.DEEP_PLATID
                    + "&pfmGameId=" + HXContants.PID
                    + "&gameName=" + UserHelper.getUserInfo().getGameName()
                    + "&playerAccount=" + UserHelper.getUserInfo().getUserName()
                    + "&user_lang=" + TelephoneUtil.getLanguage(getActivity());
            try {
                String encrypt = RSACodeHelper.encrypt(order, getActivity());
                CommonWebFragment commonWebFragment = new CommonWebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", KvStore.getInstance().getStringOrResource(getActivity(), "galroren_write_feedback"));
                bundle.putString("url", HXContants.getOrderApi() + "sdkWorkOrder.html?sign=" + encrypt);
                bundle.putBoolean("is_show_close_btn", false);
                commonWebFragment.setArguments(bundle);
                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(commonWebFragment);
            } catch (Exception e) {
                // An encryption failure is rethrown unchecked, so no page opens and the exception
                // leaves the click handler.
                throw new RuntimeException(e);
            }
        } else if (v.getId() == mTvID.getId()) {

        } else if (v.getId() == mTvNB.getId()) {

        } else if (v.getId() == mTvAPP.getId()) {
            // Opening the message page hides the dot right away, without waiting for a server
            // update.
            mMessageRedIv.setVisibility(View.GONE);
            MessageHomeFragment mMessageMainFragment = new MessageHomeFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_show_close_btn",true);
            mMessageMainFragment.setArguments(bundle);
            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(mMessageMainFragment);

        } else if (v.getId() == mTvCZ.getId()) {

            StringBuilder payURL = new StringBuilder();
            // playerAccount is added only when non-empty, with its own trailing ampersand, so the
            // remaining pairs always start at pfmPlatId. For user abc the string begins
            // playerAccount=abc&pfmPlatId=.
            if (!TextUtils.isEmpty(UserHelper.getUserInfo().getUserName())) {
                payURL.append("playerAccount=" + UserHelper.getUserInfo().getUserName() + "&");
            }

            payURL.append("pfmPlatId=" + HXContants.DEEP_PLATID);
            payURL.append("&pfmGameId=" + HXContants.PID);
            payURL.append("&platform=Android");
            payURL.append("&gameName=" + UserHelper.getUserInfo().getGameName());
            payURL.append("&user_lang=" + TelephoneUtil.getLanguage(getActivity()));
            payURL.append("&currency=" + UserHelper.getUserInfo().getCurrency());

            StringBuilder encryptUrl = new StringBuilder();

            // The URL is the order API base plus sdkRechargeOrder.html and the encrypted
            // parameters as sign. If encryption throws, the trace is printed and the page still
            // opens with the part of the URL appended before the failure.
            try {
                encryptUrl.append(HXContants.getOrderApi());
                encryptUrl.append("sdkRechargeOrder.html");
                encryptUrl.append("?sign=");
                encryptUrl.append(RSACodeHelper.encrypt(payURL.toString(), getActivity()));
                Logger.i("currency:" + UserHelper.getUserInfo().getCurrency());
                Logger.i("encryptUrl:" + encryptUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

            AccountCZFragment czFragment = new AccountCZFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", encryptUrl.toString());
            bundle.putBoolean("is_show_close_btn", true);
            czFragment.setArguments(bundle);
            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(czFragment);

        } else if (v.getId() == mTvDJQ.getId()) {
            VouchersFragment vouchersFragment = new VouchersFragment();
            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(vouchersFragment);
        } else if (v.getId() == mTvGift.getId()) {
            GiftMyFragment giftMyFragment = new GiftMyFragment();
            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(giftMyFragment);
        } else if (v.getId() == mTvBind.getId()) {
            AccountBindFragment bindFragment = new AccountBindFragment();
            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(bindFragment);
        } else if (v.getId() == mTvPASD.getId()) {
            AccountUpPasswordFragment fragment = new AccountUpPasswordFragment();
            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
        } else if (v.getId() == mTvCZJL.getId()) {
            PayRecordFragment fragment = new PayRecordFragment();
            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
        } else if (v.getId() == mTvLXKF.getId()) {
            // The value is read again at click time. An empty value opens the FAQ page and a link
            // opens the service page with that link. A plain number opens nothing, since the
            // number is already shown in the row.
            String phoneNum = UserHelper.getServerTimeInfo().getCustomerServiceForUser();
            if (TextUtils.isEmpty(phoneNum)) {
                CustomerFaqFragment fragment = new CustomerFaqFragment(newUserInfo);
                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
            } else {
                if (phoneNum.startsWith("http") || phoneNum.startsWith("HTTP")) {
                    AccountServiceFragment fragment = new AccountServiceFragment(phoneNum);
                    ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
                }
            }
        } else if (v.getId() == mTvLouout.getId()) {
            // Mode 0 selects the logout dialog; its listener stops the heartbeat and push and
            // notice polling, clears the session data, closes every screen and dialog, releases
            // the floating views, resets isNoAutoLogin, and finally notifies the game.
            DialogManager.getInstance().showExitLoginDialog(getActivity(), 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 移除心跳
                    YLGame.removeHeart();
                    // 停止push服务
                    ControlManager.getInstance().cancelGetPushMessage();
                    // 停止公告服务
                    ControlManager.getInstance().cancelGetNoticeInfo();
                    // 初始获取悬浮存储视图页请求权限flag
                    YLGame.setIsRequestFloatPermission(false);
                    // 退出登录后移出信息，用户需要再次登录，退出登录需重新设置
                    UserHelper.setUserInfo(null);
                    // Deep user and notice info are cleared together with the user, so no stale
                    // session data is left behind.
                    UserHelper.setDeepUserInfo(null);
                    UserHelper.setNoticeInfo(null);
                    // 关闭所有的页面和弹窗
                    ActivityStack.getInstance().finishAll();
                    DialogManager.getInstance().closeAllDialog();
                    // 清空悬浮视图数据
                    FloatWindowManager.getInstance().releaseAllViews();
                    // 重置本地存储的 isNoAutoLogin 标识
                    QPSharedPreferences.getInstance(getActivity()).saveBooleanKey("isNoAutoLogin", false);
                    //回调logout
                    if (CallBackManager.getInstance().getLogoutAccountCallBack() != null) {
                        // The game is notified only if it registered a logout callback; otherwise
                        // logout ends silently.
                        CallBackManager.getInstance().getLogoutAccountCallBack().onLogout();
                    }
                }
            });
        } else if (v.getId() == mIvHead.getId() || v.getId() == mIvHeadMore.getId()) {      //进入个人信息编辑
            // The edit page receives the whole user object as a Serializable; clicks before the
            // first successful load do nothing.
            if (newUserInfo != null){
                AccountEditFragment fragment = new AccountEditFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("usercenter_to_usereditview_bundle",newUserInfo);
                fragment.setArguments(bundle);
                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
            }
        } else if (v.getId() == mTvCloseFloat.getId()) {
            // Mode 1 is the close-floating-window dialog. Its steps match logout but keep the user
            // and session data, skip the heartbeat removal, and store show_float_view as false
            // instead of notifying the game.
            DialogManager.getInstance().showExitLoginDialog(getActivity(), 1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 停止push服务
                    ControlManager.getInstance().cancelGetPushMessage();
                    // 停止公告服务
                    ControlManager.getInstance().cancelGetNoticeInfo();
                    // 初始获取悬浮存储视图页请求权限flag
                    YLGame.setIsRequestFloatPermission(false);
                    // 关闭所有的页面和弹窗
                    ActivityStack.getInstance().finishAll();
                    DialogManager.getInstance().closeAllDialog();
                    // 清空悬浮视图数据
                    FloatWindowManager.getInstance().releaseAllViews();
                    // 关闭悬浮窗口显示
                    QPSharedPreferences.getInstance(getActivity()).saveBooleanKey("show_float_view", false);
                }
            });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request still in flight and drops the control, so a later firstLoadData
        // creates a new one and fetches again.
        if (getUserInfoControl != null) {
            getUserInfoControl.cancelUserInfoTask();
            getUserInfoControl = null;
        }
    }
}
