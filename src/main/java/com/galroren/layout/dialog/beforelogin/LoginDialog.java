/*
 * Runs a login dialog that signs in with either an account name or a phone number. It also offers
 * a dropdown of saved credentials, a country-code picker and third-party login buttons.
 * onCreateView inflates the layout through ReflectResource, then initView binds widgets and sets
 * texts. initData then picks the mode, prefills fields, splits the saved users, starts the
 * area-code and caption requests and builds the third-party buttons. The dialog itself listens to
 * every click, list-item click, checkbox change and text change, and loginType decides which
 * account field, user list and popup those handlers use. doLogin validates the input, closes this
 * dialog and hands the credentials to DialogManager's logining dialog.
 */
package com.galroren.layout.dialog.beforelogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.adapter.AreaCodeAdapter;
import com.galroren.layout.adapter.OptionsAdapter;
import com.galroren.layout.base.BaseAnimationDialog;
import com.galroren.layout.base.GlideUtils;
import com.galroren.layout.bean.AddDataInfo;
import com.galroren.layout.bean.AreaListInfo;
import com.galroren.layout.bean.ThirdLogin;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.control.GetAddDataControl;
import com.galroren.layout.control.GetAreaCodeControl;
import com.galroren.layout.control.GetThirdLoginControl;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.database.UserInfoDao;
import com.galroren.layout.database2.PreferenceStore;
import com.galroren.layout.enums.ThirdLoginTypeEnum;
import com.galroren.layout.manager.CallBackManager;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.thirdlogin.callback.IThirdLoginCallBack;
import com.galroren.layout.thirdlogin.control.ThirdLoginControl;
import com.galroren.layout.util.CheckUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ScreenUtil;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;

import java.util.ArrayList;

/**
 * @Description:登陆弹窗
 */
@SuppressLint("ValidFragment")
public class LoginDialog extends BaseAnimationDialog implements View.OnClickListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, TextWatcher {

    /**
     * Starts from the stored PreferenceStore.KEY_AUTO_LOGIN value, or true when none is stored,
     * and writes every change back through onCheckedChanged.
     */
    private CheckBox cbxAutoLogin;

    private TextView tvFindPwd;

    /**
     * The three register labels each close this dialog and open a register dialog. mTvLoginSwitch
     * flips between account and phone mode, and the text it currently shows decides which way it
     * flips.
     */
    private TextView tvRegOne, tvRegPhoneNum,
            tvRegTel, mTvLoginSwitch, mTvGiftHint;

    /**
     * Holds the account-mode input row; it also anchors and sizes the account popup.
     */
    private LinearLayout accountLayout;

    /**
     * etPassd serves both modes, so switching modes clears it together with the two account
     * fields.
     */
    private EditText etAccount, etPassd;

    /**
     * Each delete icon is visible only while its account field holds text; onTextChanged and
     * initData keep that true.
     */
    private ImageView imgSelectAccount, imgDelAccount;

    private View viewPadding;

    private Button btLogin;

    /**
     * mEyePasswordIv toggles password masking, and isOpen records which state it shows.
     */
    private ImageView imgDelPasswd, mEyePasswordIv, mLogoIv;

    /**
     * List inside listContentView; both the account popup and the phone popup display it.
     */
    private ListView accountList;

    /**
     * Created lazily on the first showPopupWindow call and reused afterwards.
     */
    private PopupWindow popupWindow_acco;

    /**
     * Serves as the content view of both popupWindow_acco and popupWindow_phone, so they share
     * accountList and mOptionsAdapter.
     */
    private View listContentView;

    /**
     * Bound to accountList once in initData, and swapped between the two user partitions through
     * notifyDataSetChanged each time a popup opens.
     */
    private OptionsAdapter mOptionsAdapter;

    private GetAddDataControl getAddDataControl;

    private GetThirdLoginControl getThirdLoginControl;
    /**
     * Seeded in initData from UserHelper.getThirdLogins; getThirdLoginData appends server results
     * to it.
     */
    private ArrayList<ThirdLogin> thirdLogins;
    /**
     * mThirdLoginLayout is the whole third-party section; mThirdLoginListLayout receives one
     * ImageView per login type.
     */
    private LinearLayout mThirdLoginLayout, mThirdLoginListLayout;
    private TextView mOtherLoginTitleTv;

    /**
     * Requests the country area-code list once in initData.
     */
    private GetAreaCodeControl getGreaListControl;

    /**
     * Stays null until the area-code request succeeds; onItemClick indexes it by the clicked row
     * position.
     */
    private ArrayList<AreaListInfo> areaListInfos;

    //国家区号弹窗
    private PopupWindow popupWindow_country;

    /**
     * A second inflation of the same popup layout, so the country picker gets its own ListView,
     * independent of the account list.
     */
    private View listContentViewCountry;

    private ListView accountListCountry;

    /**
     * Created only inside the area-code success callback, so it is null until then;
     * showPopupWindowCountryCode checks for that.
     */
    private AreaCodeAdapter areaCodeAdapter;

    //手机登录布局栏目
    private LinearLayout accountLayoutAsPhone;

    /**
     * Clicking this icon or tvQuHaoAsPhone opens the country-code popup.
     */
    private ImageView ivQuHaoAsPhone;
    //选择手机号下拉布局

    private PopupWindow popupWindow_phone;

    /**
     * Opens the phone-mode saved-user dropdown.
     */
    private ImageView imgSelectAccountAsPhone;
    //手机号登录界面

    private EditText etAccountAsPhone;
    /**
     * Clears the phone field and drops the selection flags in mUserInfosAsPhone.
     */
    private ImageView imgDelAccountAsPhone;
    /**
     * Spacer shown and hidden in step with imgDelAccountAsPhone.
     */
    private View viewPaddingAsPhone;

    /**
     * Shows the area code with a leading "+". doLogin strips the "+" to get the phone code it
     * passes on.
     */
    private TextView tvQuHaoAsPhone;

    /**
     * Saved users whose account checkAccountType rates as a phone number (type 1).
     */
    private ArrayList<UserInfo> mUserInfosAsPhone;
    /**
     * Every other saved user. Both lists hold the same UserInfo objects as the list read from
     * UserInfoDao, so flag changes show up in either view.
     */
    private ArrayList<UserInfo> mUserInfosAsAccount;

    /**
     * Constructor values; initData prefills them only under the conditions it checks.
     */
    private String account;
    private String passwd;

    private View contentView;

    /**
     * These two values are only compared against loginType and never sent anywhere.
     */
    private final int LOGIN_TYPE_ACCOUNT = 200;//账号登录
    private final int LOGIN_TYPE_PHONE = 100;//手机号登录

    private int loginType = LOGIN_TYPE_ACCOUNT;//默认为账户登录

    /**
     * false means the password is masked; the first eye click unmasks it.
     */
    boolean isOpen = false;

    /**
     * Keeps the prefill values. countryCode becomes mCountryCode, which is used for the phone
     * prefill and passed to the logining dialog after a third-party login.
     */
    public LoginDialog(Context context, String account, String passwd, String countryCode) {
        super(context);
        this.account = account;
        this.passwd = passwd;
        mCountryCode = countryCode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_login");
        // initView must run first, because initData writes into the widgets it binds.
        initView();
        initData();
        return contentView;
    }

    private void initView() {
        mLogoIv = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_login_logo_iv");
        etAccount = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_loginaccount");
        etAccountAsPhone = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_loginaccount_as_phone");
        etPassd = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_loginpassword");
        imgSelectAccount = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_btn_select");
        imgSelectAccountAsPhone = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_btn_select_as_phone");
        tvFindPwd = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_tv_find_pwd");
        tvQuHaoAsPhone = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_user_quhao_as_phone");
        ivQuHaoAsPhone = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_user_quhao_icon_as_phone");

        mTvLoginSwitch = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_tv_register_logintype");
        btLogin = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_login");
        tvRegTel = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_tv_register_tel");
        tvRegOne = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_tv_register_one");
        tvRegPhoneNum = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_tv_register_phonenum");

        mTvGiftHint = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_tv_hint_phonereg_gift");
        accountLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_rl_login");
        accountLayoutAsPhone = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_rl_login_as_phone");

        imgDelAccount = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_btn_delete_account");
        imgDelAccountAsPhone = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_btn_delete_account_as_phone");
        imgDelPasswd = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_btn_delete_passwd");

        cbxAutoLogin = (CheckBox) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_cb_login_auto");
        viewPadding = ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_view_account_padding");
        viewPaddingAsPhone = ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_view_account_padding_as_phone");
        mEyePasswordIv = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_iv_eye");

        listContentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_pop_options");
        accountList = (ListView) ReflectResource.getInstance(mContext).getWidgetView(listContentView, "galroren_acc_list");

        listContentViewCountry = ReflectResource.getInstance(mContext).getLayoutView("galroren_pop_options");
        accountListCountry = (ListView) ReflectResource.getInstance(mContext).getWidgetView(listContentViewCountry, "galroren_acc_list");

        // The default of true means auto login is on until the user unticks it once.
        cbxAutoLogin.setChecked(PreferenceStore.getInstance(mContext).getBoolean(PreferenceStore.KEY_AUTO_LOGIN, true));

        etAccount.setHint(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_login_account_hint"));
        etAccountAsPhone.setHint(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_login_phone_hint"));
        etPassd.setHint(KvStore.getInstance().getStringOrResource(mContext, "galroren_write_input_password_length"));

        // Applied to all three inputs so that typed spaces are filtered out through CheckUtil.
        CheckUtil.inputFilterSpace(etAccount);
        CheckUtil.inputFilterSpace(etAccountAsPhone);
        CheckUtil.inputFilterSpace(etPassd);
        mTvGiftHint.setTextColor(ReflectResource.getInstance(mContext).getColor("galroren_yellow_5d3218"));
        // Hidden until the caption request in initData returns a non-null carousel name.
        mTvGiftHint.setVisibility(View.GONE);

        mThirdLoginLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_layout_third_login_type");
        mThirdLoginListLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_layout_third_login");
        mOtherLoginTitleTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_tv_other_login_title");
        // Chooses between two logo drawables depending on whether the two platform id constants
        // are equal.
        if (HXContants.DEFAULT_PLATID.equals(HXContants.DEEP_PLATID)) {
            mLogoIv.setImageResource(ReflectResource.getInstance(mContext).getDrawableId("galroren_ic_logo_854"));
        } else {
            mLogoIv.setImageResource(ReflectResource.getInstance(mContext).getDrawableId("galroren_ic_logo_784"));
        }
        btLogin.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_login_confim_lable"));
        tvFindPwd.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_login_forgot_lable"));
        tvRegOne.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_login_reg_nomal_lable"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A successful third-party login sets the flag. When the dialog resumes afterwards it
        // closes itself once and resets the flag, so a later resume does not close it again.
        if (isThirdLoginSucess) {
            DialogManager.getInstance().closeLoginDialog();
            isThirdLoginSucess = false;
        }
    }

    /**
     * Written inside the third-party success callback and read in onResume.
     */
    private boolean isThirdLoginSucess = false;

    private void thirdSignIn(ThirdLoginTypeEnum mThirdLoginTypeEnum) {
        // The cast requires mContext to be an Activity; any other Context throws
        // ClassCastException here.
        ThirdLoginControl.getInstance().login((Activity) mContext, mThirdLoginTypeEnum, new IThirdLoginCallBack() {

            @Override
            public void onThirdLoginSucess(ThirdLoginTypeEnum mThirdLoginTypeEnum, String accountToken, String thirdLoginAccountSecret, String thirdLoginUid) {

                // Set before the logining dialog opens, so the next onResume of this dialog closes
                // it.
                isThirdLoginSucess = true;
                //第三方登录成功之后
                DialogManager.getInstance().showLoginingDialog(mContext, accountToken, thirdLoginAccountSecret, thirdLoginUid, mCountryCode, mThirdLoginTypeEnum);
            }

            @Override
            public void onThirdLoginFail(int code, String failMsg) {

                // On failure the dialog stays open and only the failure message is shown as a
                // toast.
                ToastUtil.showToast(mContext, failMsg, 0);
            }
        });
    }

    private void initData() {
        // accountType and phoneType clear all three fields, so they have to run before the prefill
        // below, or they would wipe it.
        if (loginType == LOGIN_TYPE_ACCOUNT) {
            accountType();
        } else {
            phoneType();
        }
        // The phone prefill needs phone mode and a phone-like account. The && short-circuits, so
        // checkAccountType is not called on account in account mode.
        if ((loginType == LOGIN_TYPE_PHONE) && (checkAccountType(account) == 1)) {
            //显示手机登录布局
            etAccountAsPhone.setText(account);
            // The password is prefilled only for an account longer than one character. For
            // example, account "a" leaves the password empty, while "13800001111" fills in passwd.
            etPassd.setText(account != null && account.length() > 1 ? passwd : "");
            // A blank or whitespace-only code falls back to the locale default, for example "+86".
            if (mCountryCode != null && mCountryCode.trim().length() > 0) {
                tvQuHaoAsPhone.setText("+" + mCountryCode);
            } else {
                tvQuHaoAsPhone.setText("+" + getDefaultCountryCode());
            }
            if (TextUtils.isEmpty(account)) {
                imgDelAccountAsPhone.setVisibility(View.INVISIBLE);
                viewPaddingAsPhone.setVisibility(View.INVISIBLE);
            } else {
                imgDelAccountAsPhone.setVisibility(View.VISIBLE);
                viewPaddingAsPhone.setVisibility(View.VISIBLE);
            }
        } else {
            // Account mode prefills etAccount and still sets a default area code, so switching to
            // phone mode later shows a code.
            if (loginType == LOGIN_TYPE_ACCOUNT) {
                //显示账号登录布局
                etAccount.setText(account);
                etPassd.setText(account != null && account.length() > 1 ? passwd : "");
                if (TextUtils.isEmpty(account)) {
                    imgDelAccount.setVisibility(View.INVISIBLE);
                    viewPadding.setVisibility(View.INVISIBLE);
                } else {
                    imgDelAccount.setVisibility(View.VISIBLE);
                    viewPadding.setVisibility(View.VISIBLE);
                }
                tvQuHaoAsPhone.setText("+" + getDefaultCountryCode());
            } else {
                // Phone mode with an account that is not phone-like: every field is cleared and
                // both delete icons are hidden.
                etAccount.setText("");
                etAccountAsPhone.setText("");
                etPassd.setText("");
                imgDelAccount.setVisibility(View.INVISIBLE);
                viewPadding.setVisibility(View.INVISIBLE);
                imgDelAccountAsPhone.setVisibility(View.INVISIBLE);
                viewPaddingAsPhone.setVisibility(View.INVISIBLE);
                tvQuHaoAsPhone.setText("+" + getDefaultCountryCode());
            }
        }
        // Follows the passwd argument and not the field text, which can differ if the account
        // check above left the password empty.
        if (TextUtils.isEmpty(passwd)) {
            imgDelPasswd.setVisibility(View.INVISIBLE);
        } else {
            imgDelPasswd.setVisibility(View.VISIBLE);
        }
        UserInfoDao mUserInfoDao = new UserInfoDao(mContext);
        ArrayList<UserInfo> mUserInfos = mUserInfoDao.getUserInfoList();
        // The database is closed right after the read; the lists built below are used from memory.
        mUserInfoDao.closeDataBase();
        mUserInfosAsPhone = new ArrayList<>();
        mUserInfosAsAccount = new ArrayList<>();

        for (UserInfo uinfo : mUserInfos) {
            if (checkAccountType(uinfo.getAccount()) == 1){
                mUserInfosAsPhone.add(uinfo);
            }else {
                mUserInfosAsAccount.add(uinfo);
            }
        }
        // Null or empty account skips the marking, so no saved row starts selected.
        if (account != null && !account.isEmpty()) {
            // 将缓存中与当前账号相同的用户标记为选中
            for (int i = 0; i < mUserInfos.size(); i++) {
                UserInfo uInfo = mUserInfos.get(i);
                if (account.equals(uInfo.getAccount())) {
                    uInfo.setLoginSelect(true);
                    break;
                }
            }
        }
        // The adapter starts with the partition for the current mode; the popups swap its data
        // when they open.
        if (loginType == LOGIN_TYPE_PHONE){
            mOptionsAdapter = new OptionsAdapter(mContext, mUserInfosAsPhone);
        }else {
            mOptionsAdapter = new OptionsAdapter(mContext, mUserInfosAsAccount);
        }
        accountList.setAdapter(mOptionsAdapter);

        getGreaListControl = new GetAreaCodeControl(mContext);

        getGreaListControl.getAreaCodeList(new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // Action code 1 is treated as success; on any other code no adapter is created and
                // the country popup stays empty.
                if (actionCode == 1) {
                    areaListInfos = (ArrayList<AreaListInfo>) data;

                    for (AreaListInfo areaListInfo : areaListInfos) {
                        Logger.i(areaListInfo.getCname() + ":" + areaListInfo.getEname() + ":" + areaListInfo.getAreanum()
                        );
                    }
                    areaCodeAdapter = new AreaCodeAdapter(mContext, areaListInfos);
                    accountListCountry.setAdapter(areaCodeAdapter);
                    // Each entry is logged with its Chinese name, English name and area number
                    // before it is shown.
                    areaCodeAdapter.notifyDataSetChanged(areaListInfos);
                }
            }
        });

        getAddDataControl = new GetAddDataControl(mContext);
        // The caption text comes from getCarousel_name(). A failed request, a null result or a
        // null name keeps the caption hidden.
        getAddDataControl.getAreaCodeList(new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                if (actionCode == 1) {
                    AddDataInfo addDataInfo = (AddDataInfo) data;
                    if(addDataInfo == null || addDataInfo.getCarousel_name() == null) {
                        mTvGiftHint.setVisibility(View.GONE);
                    } else {
                        mTvGiftHint.setText(addDataInfo.getCarousel_name());
                        mTvGiftHint.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTvGiftHint.setVisibility(View.GONE);
                }
            }
        });
        thirdLogins = new ArrayList<>();
        thirdLogins.addAll(UserHelper.getThirdLogins());
        // The third-party section appears only when at least one login type is stored; otherwise
        // it keeps its layout visibility.
        if(thirdLogins.size() > 0){
            showThirdLogin(thirdLogins);
        }
    }

    //获取第三方登录
    private void getThirdLoginData(){
        // On success, only the newly received batch is turned into buttons and appended to
        // thirdLogins. On failure, the whole third-party section is hidden.
        getThirdLoginControl = new GetThirdLoginControl(mContext);
        getThirdLoginControl.getThirdLogin(new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                if (actionCode == 1) {
                    ArrayList<ThirdLogin> thirdLogin = (ArrayList<ThirdLogin>) data;
                    if (thirdLogin.size() > 0){
                        thirdLogins.addAll(thirdLogin);
                        showThirdLogin(thirdLogin);
                    }
                } else {
                    mThirdLoginLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reveals the section, sets its title and adds one clickable icon per entry. Each call adds
     * views, so calling it twice with the same list duplicates the icons.
     */
    public void showThirdLogin(ArrayList<ThirdLogin> thirdArray){
        mThirdLoginLayout.setVisibility(View.VISIBLE);
        mOtherLoginTitleTv.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_login_other_title"));
        for (ThirdLogin third : thirdArray){
            ImageView thirdLoginIv = new ImageView(mContext);
            // The type number doubles as the view id, and the click handler reads it back to
            // choose the provider.
            thirdLoginIv.setId(third.getType());
            // Weight 1 with MATCH_PARENT makes the icons share the row width equally; three
            // entries each get a third.
            ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, 1);
            thirdLoginIv.setLayoutParams(lp);
            thirdLoginIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i("onClick:"+ v.getId());
                    // Types 1, 2 and 3 map to Google, Facebook and Twitter. Any other id, for
                    // example 4 or 0, starts Instagram login.
                    switch (v.getId()) {
                        case 1:
                            thirdSignIn(ThirdLoginTypeEnum.GOOGLELOGIN);
                            break;
                        case 2:
                            thirdSignIn(ThirdLoginTypeEnum.FACEBOOKLOGIN);
                            break;
                        case 3:
                            thirdSignIn(ThirdLoginTypeEnum.TWITTERLOGIN);
                            break;
                        default:
                            thirdSignIn(ThirdLoginTypeEnum.INSTAGRAMLOGIN);
                            break;
                    }
                }
            });
            // The icon is loaded through GlideUtils from the entry's icon value.
            GlideUtils.showImageView(mContext, third.getIcon(), thirdLoginIv);
            mThirdLoginListLayout.addView(thirdLoginIv);
        }
    }

    @Override
    public void initListener() {
        imgSelectAccount.setOnClickListener(this);
        imgSelectAccountAsPhone.setOnClickListener(this);
        tvFindPwd.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        tvRegTel.setOnClickListener(this);
        mTvLoginSwitch.setOnClickListener(this);
        tvRegOne.setOnClickListener(this);
        tvRegPhoneNum.setOnClickListener(this);
        accountList.setOnItemClickListener(this);
        accountListCountry.setOnItemClickListener(this);
        imgDelAccount.setOnClickListener(this);
        imgDelAccountAsPhone.setOnClickListener(this);
        tvQuHaoAsPhone.setOnClickListener(this);
        ivQuHaoAsPhone.setOnClickListener(this);
        imgDelPasswd.setOnClickListener(this);
        cbxAutoLogin.setOnCheckedChangeListener(this);
        etAccount.addTextChangedListener(this);
        etAccountAsPhone.addTextChangedListener(this);
        etPassd.addTextChangedListener(this);
        mEyePasswordIv.setOnClickListener(this);
    }

    @Override
    public void removeListener() {
        imgSelectAccount.setOnClickListener(null);
        imgSelectAccountAsPhone.setOnClickListener(null);
        tvFindPwd.setOnClickListener(null);
        btLogin.setOnClickListener(null);
        tvRegTel.setOnClickListener(null);
        mTvLoginSwitch.setOnClickListener(null);
        tvRegOne.setOnClickListener(null);
        tvRegPhoneNum.setOnClickListener(null);
        accountList.setOnItemClickListener(null);
        accountListCountry.setOnItemClickListener(null);
        imgDelAccount.setOnClickListener(null);
        imgDelAccountAsPhone.setOnClickListener(null);
        tvQuHaoAsPhone.setOnClickListener(null);
        ivQuHaoAsPhone.setOnClickListener(null);
        imgDelPasswd.setOnClickListener(null);
        cbxAutoLogin.setOnCheckedChangeListener(null);
        etAccount.removeTextChangedListener(this);
        etAccountAsPhone.removeTextChangedListener(this);
        etPassd.removeTextChangedListener(this);
        mEyePasswordIv.setOnClickListener(null);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(CallBackManager.getInstance().getLoginCallBack() != null) {
            CallBackManager.getInstance().getLoginCallBack().onLoginCancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        DialogManager.getInstance().closeLoginDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == imgSelectAccount.getId()) {
            showPopupWindow();
        } else if (id == imgSelectAccountAsPhone.getId()) {
            showPopupWindowPhone();
        } else if (id == tvFindPwd.getId()) {
            // Opens the password-recovery page with code 200; the callback ignores whatever it
            // returns.
            DialogManager.getInstance().showFindPasswdH5Dialog(mContext, 200, new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object data) {

                }
            });
        } else if (id == btLogin.getId()) {
            doLogin();
        } else if (id == tvRegTel.getId()) {
            // Register actions close this dialog before opening the register dialog.
            DialogManager.getInstance().closeLoginDialog();
            DialogManager.getInstance().showRegByEmailFirstDialog(mContext, "","");
        } else if (id == tvRegOne.getId()) {
            DialogManager.getInstance().closeLoginDialog();
            DialogManager.getInstance().showRegByAccountDialog(mContext);
        } else if (id == imgDelAccount.getId()) {
            // Clearing the field also clears all selection flags, so the next dropdown shows no
            // row as selected.
            etAccount.setText("");
            for (int i = 0; i < mUserInfosAsAccount.size(); i++) {
                mUserInfosAsAccount.get(i).setLoginSelect(false);
            }
        } else if (id == imgDelAccountAsPhone.getId()) {
            etAccountAsPhone.setText("");
            for (int i = 0; i < mUserInfosAsPhone.size(); i++) {
                mUserInfosAsPhone.get(i).setLoginSelect(false);
            }
        } else if (id == imgDelPasswd.getId()) {
            etPassd.setText("");
        } else if (id == tvRegPhoneNum.getId()) {
            //手机号码注册
            DialogManager.getInstance().closeLoginDialog();
            DialogManager.getInstance().showRegByPhoneDialog(mContext);
        } else if (id == mTvLoginSwitch.getId()) {
            // The label's text decides the direction: when it shows the account text, the dialog
            // switches to account mode, and the other way around. A label matching neither string
            // does nothing.
            if (mTvLoginSwitch.getText().toString().equals(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_login_confim_lable_account"))) {
                accountType();
            } else if (mTvLoginSwitch.getText().toString().equals(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_login_confim_lable_pahonenum"))) {
                phoneType();
            }
        } else if ((id == tvQuHaoAsPhone.getId()) || (id == ivQuHaoAsPhone.getId())) {
            showPopupWindowCountryCode();
        } else if(id == mEyePasswordIv.getId()){
            // Switching to PasswordTransformationMethod masks the text again;
            // HideReturnsTransformationMethod shows it in plain text.
            if (isOpen) {
                mEyePasswordIv.setImageResource(ReflectResource.getInstance(mContext).getDrawableId("galroren_ic_eye_close"));
                isOpen = false;
                //切换成隐藏密码（关闭窥视）
                etPassd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                //切换成显示密码（打开窥视）
                etPassd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEyePasswordIv.setImageResource(ReflectResource.getInstance(mContext).getDrawableId("galroren_ic_eye_open"));
                isOpen = true;
            }
        }
    }

    /**
     * Switches to account mode and sets the label to the phone text, so the next switch click goes
     * to phone mode. All input is cleared.
     */
    private void accountType() {//点击登录切换，将要切换为手机登录
        mTvLoginSwitch.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_login_confim_lable_pahonenum"));
        loginType = LOGIN_TYPE_ACCOUNT;
        accountLayoutAsPhone.setVisibility(View.GONE);
        accountLayout.setVisibility(View.VISIBLE);
        etAccount.setText("");
        etAccountAsPhone.setText("");
        etPassd.setText("");
    }
    /**
     * The reverse of accountType: it shows the phone row, sets the label to the account text and
     * clears all input.
     */
    private void phoneType() {//点击登录切换，将要切换为账号登录
        mTvLoginSwitch.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_login_confim_lable_account"));

        loginType = LOGIN_TYPE_PHONE;
        accountLayout.setVisibility(View.GONE);
        accountLayoutAsPhone.setVisibility(View.VISIBLE);
        etAccount.setText("");
        etAccountAsPhone.setText("");
        etPassd.setText("");
    }

    /**
     * Reads the account from the active mode's field, trims it and validates the account and then
     * the password. On the first error it shows a toast and stops. Otherwise it closes this dialog
     * and opens the logining dialog with type 1.
     */
    private void doLogin() {
        String sAccountTemp = "";
        if (loginType == LOGIN_TYPE_PHONE){
            sAccountTemp = etAccountAsPhone.getText().toString().trim();
        }else if(loginType == LOGIN_TYPE_ACCOUNT){
            sAccountTemp = etAccount.getText().toString().trim();
        }
        // Only the error text from checkAccountVaild decides whether login goes on.
        String errorMsgAccount = CheckUtil.checkAccountVaild(sAccountTemp, mContext);
        CheckUtil.checkUserNameValid(mContext, sAccountTemp);
        if (!TextUtils.isEmpty(errorMsgAccount)) {
            ToastUtil.showToast(errorMsgAccount,mContext);
            return;
        }
        String sPasswdTemp = etPassd.getText().toString().trim();
        String errorMsgPw = CheckUtil.checkPasswdVaild(sPasswdTemp, mContext);
        if (!TextUtils.isEmpty(errorMsgPw)) {
            ToastUtil.showToast(errorMsgPw,mContext);
            return;
        }
        // Disabling the button first means a second tap cannot reach doLogin again while the
        // dialog is closing.
        btLogin.setEnabled(false);
        DialogManager.getInstance().closeLoginDialog();
        //登录界面弹出登录加载界面
        String phoneCode = null;
        if (loginType == LOGIN_TYPE_PHONE){
            // Turns the shown code into a bare number, for example "+82" to "82". In account mode
            // phoneCode stays null.
            phoneCode = tvQuHaoAsPhone.getText().toString().replace("+","");
        }
        // The trimmed account goes in both as the account and as the later account argument.
        DialogManager.getInstance().showLoginingDialog(mContext, 1, sAccountTemp, sPasswdTemp,null,null,null,sAccountTemp,phoneCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        TextView tvCountry = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "galroren_accitem_item_country_name");
        if (tvCountry != null) {
            // position indexes areaListInfos directly, which assumes the country adapter shows
            // that list in the same order.
            AreaListInfo areaListInfo = areaListInfos.get(position);

            tvQuHaoAsPhone.setText("+" + areaListInfo.getAreanum());

            closePopupWindowCountry();
        }

        // Saved-user rows are recognised by their text widget; position indexes the partition for
        // the current mode.
        TextView tv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "galroren_accitem_item_text");

        if (tv != null) {
            if (loginType == LOGIN_TYPE_PHONE) {

                UserInfo uInfo = mUserInfosAsPhone.get(position);
                //用户通过选项选择的账号和密码进行自动填充
                etAccountAsPhone.setText(uInfo.getAccount());

                // Uses the same length rule as initData: the password is filled only when the
                // saved account has more than one character.
                etPassd.setText(uInfo.getAccount() != null && uInfo.getAccount().length() > 1 ? uInfo.getPassword() : "");

                // A saved user without a country code gets the locale default, for example "+86".
                if (uInfo.getCountryCode() != null) {
                    tvQuHaoAsPhone.setText("+" + uInfo.getCountryCode());
                } else {
                    tvQuHaoAsPhone.setText("+" + getDefaultCountryCode());
                }
            } else {
                UserInfo uInfo = mUserInfosAsAccount.get(position);
                //用户通过选项选择的账号和密码进行自动填充
                etAccount.setText(uInfo.getAccount());
                etPassd.setText(uInfo.getAccount() != null && uInfo.getAccount().length() > 1 ? uInfo.getPassword() : "");

            }
            // The popup to close follows the current mode: the phone popup in phone mode, the
            // account popup otherwise.
            if (this.loginType == LOGIN_TYPE_PHONE){
                closePopupWindowPhone();
            }else {
                closePopupWindow();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Persists each toggle right away, so the stored preference always matches the checkbox.
        PreferenceStore.getInstance(mContext).putBoolean(PreferenceStore.KEY_AUTO_LOGIN, isChecked);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (loginType == LOGIN_TYPE_ACCOUNT){
            if (etAccount.getText().toString().length() > 0) {
                imgDelAccount.setVisibility(View.VISIBLE);
                viewPadding.setVisibility(View.VISIBLE);
            } else {
                imgDelAccount.setVisibility(View.INVISIBLE);
                viewPadding.setVisibility(View.INVISIBLE);
            }
        }else if (loginType == LOGIN_TYPE_PHONE){
            if (etAccountAsPhone.getText().toString().length() > 0) {
                imgDelAccountAsPhone.setVisibility(View.VISIBLE);
                viewPaddingAsPhone.setVisibility(View.VISIBLE);
            } else {
                imgDelAccountAsPhone.setVisibility(View.INVISIBLE);
                viewPaddingAsPhone.setVisibility(View.INVISIBLE);
            }
        }
        if (etPassd.getText().toString().length() > 0) {
            imgDelPasswd.setVisibility(View.VISIBLE);
        } else {
            imgDelPasswd.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 判断账号类型
     * @param account 账号
     * @return 是手机号为1是邮箱为2为3
     */
    private int checkAccountType(String account){
        if (CheckUtil.checkIsNumber(account) && (account.length() > 5)){
            return 1;
        }else if (account.contains("@")){
            return 2;
        }else {
            return 3;
        }
    }

    /**
     * 显示账号popupwindow
     */
    private void showPopupWindow() {
        // Built once, with the width accountLayout has at that moment and a fixed height of 123
        // dp. Being focusable and outside-touchable, a tap outside closes it.
        if (popupWindow_acco == null) {

            popupWindow_acco = new PopupWindow(listContentView, accountLayout.getWidth(), ScreenUtil.dip2px(mContext, 123), true);
            popupWindow_acco.setOutsideTouchable(true);
            popupWindow_acco.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_background_transparent"));
            popupWindow_acco.setFocusable(true);
        }
        String accountTemp = etAccount.getText().toString();
        // With an empty field the previous selection flags stay as they were. Otherwise exactly
        // the rows whose account equals the field text are marked.
        if (!TextUtils.isEmpty(accountTemp)) {
            for (int i = 0; i < mUserInfosAsAccount.size(); i++) {
                UserInfo user = mUserInfosAsAccount.get(i);
                if (user.getAccount().equals(accountTemp)) {
                    user.setLoginSelect(true);
                } else {
                    user.setLoginSelect(false);
                }
            }
        }
        ((OptionsAdapter) accountList.getAdapter()).notifyDataSetChanged(mUserInfosAsAccount);
        popupWindow_acco.getContentView().setAnimation(ReflectResource.getInstance(mContext).getAnim(mContext, "galroren_anim_pop_show"));
        // Drops the list 8 pixels below the account row.
        popupWindow_acco.showAsDropDown(accountLayout, 0, 8);
        mOptionsAdapter.notifyDataSetChanged(mUserInfosAsAccount);
    }

    /**
     * 显示手机popupwindow
     */
    private void showPopupWindowPhone() {
        if (popupWindow_phone == null) {
            // Shares listContentView with the account popup. Because notifyDataSetChanged below
            // swaps in mUserInfosAsPhone, the shared list shows the phone partition.
            popupWindow_phone = new PopupWindow(listContentView, accountLayoutAsPhone.getWidth(), ScreenUtil.dip2px(mContext, 123), true);
            popupWindow_phone.setOutsideTouchable(true);
            popupWindow_phone.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_background_transparent"));
            popupWindow_phone.setFocusable(true);
        }
        String accountTemp = etAccountAsPhone.getText().toString();
        if (!TextUtils.isEmpty(accountTemp)) {
            for (int i = 0; i < mUserInfosAsPhone.size(); i++) {
                UserInfo user = mUserInfosAsPhone.get(i);
                if (user.getAccount().equals(accountTemp)) {
                    user.setLoginSelect(true);
                } else {
                    user.setLoginSelect(false);
                }
            }
        }
        ((OptionsAdapter) accountList.getAdapter()).notifyDataSetChanged(mUserInfosAsPhone);
        popupWindow_phone.getContentView().setAnimation(ReflectResource.getInstance(mContext).getAnim(mContext, "galroren_anim_pop_show"));
        popupWindow_phone.showAsDropDown(accountLayoutAsPhone, 0, 8);
        mOptionsAdapter.notifyDataSetChanged(mUserInfosAsPhone);
    }
    /**
     * 显示国家区号列表
     */
    private void showPopupWindowCountryCode() {
        // Built once, like the other popups, and sized from the phone row.
        Logger.i("显示国家区号列表");
        if (popupWindow_country == null) {
            popupWindow_country = new PopupWindow(listContentViewCountry, accountLayoutAsPhone.getWidth(), ScreenUtil.dip2px(mContext, 123), true);
            popupWindow_country.setOutsideTouchable(true);
            popupWindow_country.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_background_transparent"));
            popupWindow_country.setFocusable(true);
        }

        // The adapter is null until the area-code request has succeeded, so both refreshes check
        // for it.
        AreaCodeAdapter areacodeAdapter = ((AreaCodeAdapter) accountListCountry.getAdapter());

        if (areacodeAdapter != null) {
            areacodeAdapter.notifyDataSetChanged(areaListInfos);
        }

        popupWindow_country.getContentView().setAnimation(ReflectResource.getInstance(mContext).getAnim(mContext, "galroren_anim_pop_show"));
        popupWindow_country.showAsDropDown(accountLayoutAsPhone, 0, 8);
        if (areaCodeAdapter != null) {
            areaCodeAdapter.notifyDataSetChanged(areaListInfos);
        }
    }

    /**
     * 关闭账号popupwindow弹窗
     */
    private void closePopupWindow() {
        // Plays the hide animation first and dismisses in onAnimationEnd, so the popup stays on
        // screen until the animation ends. A popup that was never created is ignored.
        if (popupWindow_acco != null) {
            Animation animation = ReflectResource.getInstance(mContext).getAnim(mContext, "galroren_anim_pop_hide");
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    popupWindow_acco.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            popupWindow_acco.getContentView().startAnimation(animation);
        }
    }

    /**
     * 关闭手机popupwindow弹窗
     */
    private void closePopupWindowPhone() {
        // Same pattern as closePopupWindow, applied to the phone popup.
        if (popupWindow_phone != null) {
            Animation animation = ReflectResource.getInstance(mContext).getAnim(mContext, "galroren_anim_pop_hide");
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    popupWindow_phone.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            popupWindow_phone.getContentView().startAnimation(animation);
        }
    }

    /**
     * Same pattern, applied to the country popup after a country row is picked.
     */
    private void closePopupWindowCountry() {
        if (popupWindow_country != null) {
            Animation animation = ReflectResource.getInstance(mContext).getAnim(mContext, "galroren_anim_pop_hide");

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    popupWindow_country.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            popupWindow_country.getContentView().startAnimation(animation);
        }
    }
    /**
     * Code from the constructor, without "+". initData uses it only when it is not blank.
     */
    private String mCountryCode;//手机号区号

    //获取手机号默认区号,此处仅对中国和韩国进行判定
    private String getDefaultCountryCode(){
        // Only the "ko_KR" language returns "82"; every other value, including an unknown one,
        // returns "86".
        String language = TelephoneUtil.getLanguage(mContext);
        if ("ko_KR".equals(language)){
            return "82";
        }else {
            return "86";
        }
    }
}
