/*
 * A login dialog with two modes, one for a user name and one for a phone number with a country
 * code, plus a row of third-party login buttons. onCreateView inflates the layout, findViews binds
 * the widgets, and setupLoginState picks the mode and fills it from the constructor's values and
 * from saved users. It also starts async loads of country codes and an extra hint. The saved users
 * are split into phone-like and other accounts; a shared list view and adapter show whichever list
 * the current mode needs. Clicks, list picks and text changes all go through the dialog itself,
 * wired up in bindListeners and cleared in unbindListeners. doLogin validates input, closes the
 * dialog and hands off to DialogManager2.
 */
package com.galroren.layout.dialog.account;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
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
import android.widget.Toast;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.adapter.AccountAdapter;
import com.galroren.layout.adapter.AreaCodeAdapter2;
import com.galroren.layout.base.BaseDialog;
import com.galroren.layout.base.ImageLoader2;
import com.galroren.layout.bean.AddDataInfo;
import com.galroren.layout.bean.AreaListInfo;
import com.galroren.layout.bean.ThirdLogin;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.control2.AddDataControl;
import com.galroren.layout.control2.AreaListControl;
import com.galroren.layout.control2.ThirdLoginListTask;
import com.galroren.layout.database2.PreferenceStore;
import com.galroren.layout.database2.UserInfoDao2;
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.dialogs.SdkCallbacks;
import com.galroren.layout.enums.ThirdLoginTypeEnum;
import com.galroren.layout.thirdlogin.callback.IThirdLoginCallBack;
import com.galroren.layout.thirdlogin.control.ThirdLoginControl;
import com.galroren.layout.util.DensityUtil;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;
import com.galroren.layout.util.ValidationUtil;

import java.util.ArrayList;

/**
 * Acts as its own click, item-click, checkbox and text-watcher listener, so each handler tells its
 * source apart by view id or by which child views a row contains.
 */
public class LoginDialog2 extends BaseDialog implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView logoImage;
    private EditText accountInput;
    private EditText phoneInput;
    private EditText passwordInput;
    private ImageView selectAccountIcon;
    private ImageView selectPhoneIcon;
    private TextView areaCodeText;
    private ImageView areaCodeIcon;
    private TextView forgotPasswordText;
    private Button loginButton;
    private TextView telRegisterText;
    private TextView oneRegisterText;
    private TextView phoneRegisterText;
    private ImageView deleteAccountIcon;
    private ImageView deletePhoneIcon;
    private ImageView deletePasswordIcon;
    private CheckBox autoLoginCheck;
    private TextView loginTypeSwitch;
    private LinearLayout accountLayout;
    private LinearLayout phoneLayout;
    private View accountPadding;
    private View phonePadding;
    /**
     * Each popup is built lazily on its first show and then reused, so its width is fixed from the
     * anchor layout's width at that moment.
     */
    private PopupWindow countryCodePopup;
    private PopupWindow accountPopup;
    private PopupWindow phonePopup;
    /**
     * Saved users sorted by getAccountType: type 1 goes to phoneUsers, all others to accountUsers.
     * Both lists hold the same UserInfo objects as the DAO result, so selection flags set on one
     * are seen through the other.
     */
    private ArrayList<UserInfo> accountUsers;
    private ArrayList<UserInfo> phoneUsers;
    /**
     * Plain tags compared against loginMode; their values carry no other meaning here.
     */
    private static final int ACCOUNT_MODE = 200;
    private static final int PHONE_MODE = 100;
    private int loginMode = ACCOUNT_MODE;
    /**
     * Tracks whether the password is shown as plain text; it starts hidden and is flipped by the
     * eye icon in onClick.
     */
    boolean passwordVisible = false;
    private View accountPopupView;
    private ImageView passwordEyeIcon;
    private ListView accountListView;
    private AccountAdapter accountAdapter;
    private View countryPopupView;
    private ListView countryListView;


    /**
     * Values passed in for prefilling. The password is shown only when account has at least two
     * characters. countryCode is also forwarded to the third-party login dialog.
     */
    private String account;
    private String passwd;
    private String countryCode;
    private LinearLayout thirdLoginTypeLayout;
    private LinearLayout thirdLoginLayout;
    private TextView otherLoginTitle;
    private AreaListControl areaCodeLoader;
    private AddDataControl addDataLoader;
    private ThirdLoginListTask thirdLoginLoader;
    private ArrayList<AreaListInfo> areaCodes;
    private ArrayList<ThirdLogin> thirdLogins;
    private AreaCodeAdapter2 areaCodeAdapter;
    private View rootView;
    private TextView giftHintText;
    /**
     * Set when a third-party login succeeds, so that onResume closes this dialog once control
     * returns to it.
     */
    private boolean returningFromThirdLogin = false;

    /**
     * Only stores the prefill values; no views exist until onCreateView runs.
     */
    public LoginDialog2(Context context, String account, String passwd, String countryCode) {
        super(context);
        this.account = account;
        this.passwd = passwd;
        this.countryCode = countryCode;
    }

    /**
     * Fetches the third-party login list and appends any results to thirdLogins, so thirdLogins
     * must already be created by setupLoginState. A non-success result hides the whole third-party
     * section.
     */
    private void loadThirdLogins() {
        thirdLoginLoader = new ThirdLoginListTask(context);
        thirdLoginLoader.getThirdLoginList(new ActionCallBack() {
            @Override
            public void onActionResult(int type, Object object) {
                if (type == 1) {
                    ArrayList<ThirdLogin> thirdLoginList = (ArrayList<ThirdLogin>) object;
                    // An empty but successful result leaves the section as it was.
                    if (thirdLoginList.size() > 0) {
                        thirdLogins.addAll(thirdLoginList);
                        showThirdLoginButtons(thirdLoginList);
                    }
                } else {
                    thirdLoginTypeLayout.setVisibility(View.GONE);
                }
            }

        });

    }

    /**
     * Fills the views according to loginMode and the constructor values, builds the saved-user
     * lists, and then starts the async loads. findViews must run first because every step here
     * touches views it assigns.
     */
    private void setupLoginState() {
        // The mode switch clears all three inputs, so it has to come before the prefill below, or
        // the prefilled text would be wiped.
        if (loginMode == ACCOUNT_MODE) {
            switchToAccountMode();
        } else {
            switchToPhoneMode();
        }

        // Phone mode is prefilled only when account looks like a phone number, for example
        // "13800001234", which is all digits and longer than five.
        if (loginMode == PHONE_MODE && getAccountType(account) == 1) {
            phoneInput.setText(account);
            // The password is prefilled only for accounts with two or more characters: "ab" gets
            // passwd, while "a", "" or null get an empty field.
            passwordInput.setText(account == null || account.length() <= 1 ? "" : passwd);
            // A blank or all-space countryCode falls back to the language-based default.
            if (!TextUtils.isEmpty(countryCode) && countryCode.trim().length() > 0) {
                areaCodeText.setText("+" + countryCode);
            } else {
                areaCodeText.setText("+" + getDefaultCountryCode());
            }
            if (TextUtils.isEmpty(account)) {
                deletePhoneIcon.setVisibility(View.INVISIBLE);
                phonePadding.setVisibility(View.INVISIBLE);
            } else {
                deletePhoneIcon.setVisibility(View.VISIBLE);
                phonePadding.setVisibility(View.VISIBLE);
            }
        } else if (loginMode == ACCOUNT_MODE) {
            accountInput.setText(account);
            passwordInput.setText(account == null || account.length() <= 1 ? "" : passwd);
            if (TextUtils.isEmpty(account)) {
                deleteAccountIcon.setVisibility(View.INVISIBLE);
                accountPadding.setVisibility(View.INVISIBLE);
            } else {
                deleteAccountIcon.setVisibility(View.VISIBLE);
                accountPadding.setVisibility(View.VISIBLE);
            }
            areaCodeText.setText("+" + getDefaultCountryCode());
        } else {
            accountInput.setText("");
            phoneInput.setText("");
            passwordInput.setText("");
            deleteAccountIcon.setVisibility(View.INVISIBLE);
            accountPadding.setVisibility(View.INVISIBLE);
            deletePhoneIcon.setVisibility(View.INVISIBLE);
            phonePadding.setVisibility(View.INVISIBLE);
            areaCodeText.setText("+" + getDefaultCountryCode());
        }
        // The password clear icon is decided from the passwd argument itself, not from what was
        // placed in the field.
        if (TextUtils.isEmpty(passwd)) {
            deletePasswordIcon.setVisibility(View.INVISIBLE);
        } else {
            deletePasswordIcon.setVisibility(View.VISIBLE);
        }
        // The DAO is closed right after the read; the returned list is used on its own after that.
        UserInfoDao2 userDao = new UserInfoDao2(context);
        ArrayList<UserInfo> accountList = userDao.getUsersExcludingType4();
        userDao.close();

        phoneUsers = new ArrayList<>();
        accountUsers = new ArrayList<>();

        // For example, "13800001234" goes to phoneUsers, while "name@mail" and "abc" go to
        // accountUsers.
        for (UserInfo user : accountList) {
            if (getAccountType(user.getAccount()) == 1) {
                phoneUsers.add(user);
            } else {
                accountUsers.add(user);
            }
        }
        // Marks only the first saved user whose account equals the prefilled one, so the adapter
        // can highlight it. Because of the shared objects, the mark shows in whichever sublist
        // holds that user.
        if (account != null && !account.isEmpty()) {
            for (int i = 0; i < accountList.size(); i++) {
                final UserInfo userInfo = accountList.get(i);
                if (account.equals(userInfo.getAccount())) {
                    userInfo.setLoginSelect(true);
                    break;
                }
            }
        }
        // The adapter starts with the list for the current mode; the popups later swap its
        // contents with setAccounts.
        if (loginMode == PHONE_MODE) {
            accountAdapter = new AccountAdapter(context, phoneUsers);
        } else {
            accountAdapter = new AccountAdapter(context, accountUsers);
        }
        accountListView.setAdapter(accountAdapter);

        areaCodeLoader = new AreaListControl(context);
        // Country codes arrive asynchronously. Until a success result comes in, areaCodes and
        // areaCodeAdapter stay null and the country popup has no adapter.
        areaCodeLoader.loadAreaList(new ActionCallBack() {
            @Override
            public void onActionResult(int type, Object bean) {
                if (type == 1) {
                    areaCodes = (ArrayList<AreaListInfo>) bean;
                    for (AreaListInfo info : areaCodes) {
                        Logger.i(info.getCname() + ":" + info.getEname() + ":" + info.getAreanum());
                    }


                    areaCodeAdapter = new AreaCodeAdapter2(context, areaCodes);
                    countryListView.setAdapter(areaCodeAdapter);
                    areaCodeAdapter.setData(areaCodes);
                }

            }
        });
        addDataLoader = new AddDataControl(context);
        // The hint text is shown only when the load succeeds and carries a non-null carousel name;
        // any other outcome hides it.
        addDataLoader.loadAddData(new ActionCallBack() {
            @Override
            public void onActionResult(int type, Object bean) {
                if (type == 1) {
                    AddDataInfo addDataInfo = (AddDataInfo) bean;
                    if (addDataInfo != null && addDataInfo.getCarousel_name() != null) {
                        giftHintText.setText(addDataInfo.getCarousel_name());
                        giftHintText.setVisibility(View.VISIBLE);
                    } else {
                        giftHintText.setVisibility(View.GONE);
                    }
                } else {
                    giftHintText.setVisibility(View.GONE);
                }
            }
        });

        // Starts from the session's cached third-party list, so buttons can appear without waiting
        // on a network load.
        thirdLogins = new ArrayList<>();
        thirdLogins.addAll(UserSession.getThirdLoginList());
        if (thirdLogins.size() > 0) {
            showThirdLoginButtons(thirdLogins);
        }

    }

    /**
     * Looks up every widget by resource name through ReflectResource and then applies the initial
     * texts, filters and logo. The layout must already be inflated into rootView.
     */
    private void findViews() {
        logoImage = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_login_logo_iv");
        accountInput = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_loginaccount");
        phoneInput = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_loginaccount_as_phone");
        passwordInput = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_loginpassword");
        selectAccountIcon = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_btn_select");
        selectPhoneIcon = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_btn_select_as_phone");
        forgotPasswordText = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_tv_find_pwd");
        areaCodeText = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_user_quhao_as_phone");
        areaCodeIcon = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_user_quhao_icon_as_phone");
        loginTypeSwitch = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_tv_register_logintype");
        loginButton = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_login");
        telRegisterText = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_tv_register_tel");
        oneRegisterText = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_tv_register_one");
        phoneRegisterText = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_tv_register_phonenum");
        giftHintText = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_tv_hint_phonereg_gift");
        accountLayout = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_rl_login");
        phoneLayout = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_rl_login_as_phone");
        deleteAccountIcon = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_btn_delete_account");
        deletePhoneIcon = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_btn_delete_account_as_phone");
        deletePasswordIcon = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_btn_delete_passwd");
        autoLoginCheck = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_cb_login_auto");
        accountPadding = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_view_account_padding");
        phonePadding = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_view_account_padding_as_phone");
        passwordEyeIcon = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_iv_eye");

        // Both popups inflate the same layout separately, so the account list and the country list
        // are distinct list views that share one item-click handler.
        accountPopupView = ReflectResource.getInstance(context).getLayoutView("galroren_pop_options");
        accountListView = ReflectResource.getInstance(context).getWidgetView(accountPopupView, "galroren_acc_list");

        countryPopupView = ReflectResource.getInstance(context).getLayoutView("galroren_pop_options");
        countryListView = ReflectResource.getInstance(context).getWidgetView(countryPopupView, "galroren_acc_list");


        // Auto-login defaults to checked when no preference has been stored.
        autoLoginCheck.setChecked(PreferenceStore.getInstance(context).getBoolean(PreferenceStore.KEY_AUTO_LOGIN, true));
        accountInput.setHint(KvStore.getInstance().getStringOrResource(context, "galroren_layout_login_account_hint"));
        phoneInput.setHint(KvStore.getInstance().getStringOrResource(context, "galroren_layout_login_phone_hint"));
        passwordInput.setHint(KvStore.getInstance().getStringOrResource(context, "galroren_write_input_password_length"));
        // All three inputs get the no-space filter, so spaces are kept out as the user types;
        // doLogin also trims the text.
        ValidationUtil.applyNoSpaceFilter(accountInput);
        ValidationUtil.applyNoSpaceFilter(phoneInput);
        ValidationUtil.applyNoSpaceFilter(passwordInput);
        giftHintText.setTextColor(ReflectResource.getInstance(context).getColor("galroren_yellow_5d3218"));
        giftHintText.setVisibility(View.GONE);
        thirdLoginTypeLayout = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_layout_third_login_type");
        thirdLoginLayout = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_layout_third_login");
        otherLoginTitle = ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_tv_other_login_title");


        // The logo image depends on whether the default platform id equals the one stored in
        // DEEP_PLATID.
        if (HXContants.DEFAULT_PLATID.equals(HXContants.DEEP_PLATID)) {
            logoImage.setImageResource(ReflectResource.getInstance(context)
                    .getDrawableId("galroren_ic_logo_854"));
        } else {
            logoImage.setImageResource(ReflectResource.getInstance(context)
                    .getDrawableId("galroren_ic_logo_784"));
        }

        loginButton.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_login_confim_lable"));
        forgotPasswordText.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_login_forgot_lable"));
        oneRegisterText.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_login_reg_nomal_lable"));

    }


    /**
     * The switch label is set to the account-mode label. onClick compares against that label to
     * decide which way the next tap goes. All inputs are cleared, so nothing typed in one mode
     * carries over to the other.
     */
    private void switchToPhoneMode() {
        loginTypeSwitch.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_login_confim_lable_account"));
        loginMode = PHONE_MODE;
        accountLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.VISIBLE);
        accountInput.setText("");
        phoneInput.setText("");
        passwordInput.setText("");

    }

    /**
     * The account popup and the phone popup wrap the same content view, so they also share
     * accountListView and its adapter. Each popup loads its own list into that adapter before
     * showing.
     */
    private void showAccountPopup() {
        if (accountPopup == null) {
            accountPopup = new PopupWindow(accountPopupView, accountLayout.getWidth(), DensityUtil.dpToPx(context, 123.0F), true);
            accountPopup.setOutsideTouchable(true);
            Drawable backDrawable = ReflectResource.getInstance(context).getDrawable("galroren_background_transparent");
            accountPopup.setBackgroundDrawable(backDrawable);
            accountPopup.setFocusable(true);
        }


        // Selection flags are recomputed only when the field has text; with an empty field,
        // earlier flags are kept.
        String inputAccount = accountInput.getText().toString();
        if (!TextUtils.isEmpty(inputAccount)) {
            for (int k = 0; k < accountUsers.size(); k++) {
                final UserInfo userInfo = accountUsers.get(k);
                if (userInfo.getAccount().equals(inputAccount)) {
                    userInfo.setLoginSelect(true);
                } else {
                    userInfo.setLoginSelect(false);
                }

            }
        }

        // The list view's adapter is the accountAdapter set in setupLoginState, so both
        // setAccounts calls reach the same adapter and make it show accountUsers.
        AccountAdapter adapter = (AccountAdapter) accountListView.getAdapter();
        adapter.setAccounts(accountUsers);

        Animation animation = ReflectResource.getInstance(context).getAnim(context, "galroren_anim_pop_show");
        accountPopup.getContentView().setAnimation(animation);
        // Drops 8 px below the account row, using the width captured when the popup was first
        // built.
        accountPopup.showAsDropDown(accountLayout, 0, 8);

        accountAdapter.setAccounts(accountUsers);

    }

    /**
     * Shows the country-code list under the phone row. The list is empty until the async area-code
     * load has succeeded and installed an adapter.
     */
    private void showCountryCodePopup() {

        Logger.i("显示国家区号列表");
        if (countryCodePopup == null) {
            countryCodePopup = new PopupWindow(countryPopupView, phoneLayout.getWidth(), DensityUtil.dpToPx(context, 123.0F), true);
            countryCodePopup.setOutsideTouchable(true);
            Drawable backDrawable = ReflectResource.getInstance(context).getDrawable("galroren_background_transparent");
            countryCodePopup.setBackgroundDrawable(backDrawable);
            countryCodePopup.setFocusable(true);

        }
        // The adapter is null while the area-code load is pending or has failed, hence the null
        // check.
        AreaCodeAdapter2 adapter = (AreaCodeAdapter2) countryListView.getAdapter();
        if (adapter != null) {
            adapter.setData(areaCodes);
        }

        Animation animation = ReflectResource.getInstance(context).getAnim(context, "galroren_anim_pop_show");
        countryCodePopup.getContentView().setAnimation(animation);
        countryCodePopup.showAsDropDown(phoneLayout, 0, 8);

        if (areaCodeAdapter != null) {
            areaCodeAdapter.setData(areaCodes);
        }


    }

    /**
     * Built on accountPopupView, the same content view as the account popup, so the one list view
     * is refilled with phoneUsers here.
     */
    private void showPhonePopup() {
        if (phonePopup == null) {
            phonePopup = new PopupWindow(accountPopupView, phoneLayout.getWidth(), DensityUtil.dpToPx(context, 123.0F), true);
            phonePopup.setOutsideTouchable(true);
            Drawable backDrawable = ReflectResource.getInstance(context).getDrawable("galroren_background_transparent");
            phonePopup.setBackgroundDrawable(backDrawable);
            phonePopup.setFocusable(true);
        }

        String inputPhone = phoneInput.getText().toString();

        // Same rule as the account popup: the user equal to the typed number is flagged, the rest
        // are cleared, and nothing changes when the field is empty.
        if (!TextUtils.isEmpty(inputPhone)) {
            for (int k = 0; k < phoneUsers.size(); k++) {
                final UserInfo userInfo = phoneUsers.get(k);
                if (userInfo.getAccount().equals(inputPhone)) {
                    userInfo.setLoginSelect(true);
                } else {
                    userInfo.setLoginSelect(false);
                }

            }
        }

        AccountAdapter adapter = (AccountAdapter) accountListView.getAdapter();
        adapter.setAccounts(phoneUsers);

        Animation animation = ReflectResource.getInstance(context).getAnim(context, "galroren_anim_pop_show");
        phonePopup.getContentView().setAnimation(animation);
        phonePopup.showAsDropDown(phoneLayout, 0, 8);

        accountAdapter.setAccounts(phoneUsers);


    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling tells the registered login callback, if there is one, that login was
        // cancelled.
        super.onCancel(dialog);
        if (SdkCallbacks.getInstance().getLoginCallBack() != null) {
            SdkCallbacks.getInstance().getLoginCallBack().onLoginCancel();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saves the checkbox state at once, so findViews reads it back the next time the dialog
        // opens.
        PreferenceStore.getInstance(context).putBoolean(PreferenceStore.KEY_AUTO_LOGIN, isChecked);
    }

    @Override
    public void onClick(View view) {
        // Matches the clicked view's id against each known widget in turn; the first match wins.
        int id = view.getId();
        if (id == selectAccountIcon.getId()) {
            showAccountPopup();

        } else if (id == selectPhoneIcon.getId()) {
            showPhonePopup();
        } else if (id == forgotPasswordText.getId()) {
            // The forgot-password dialog is opened with a callback that does nothing with its
            // result.
            DialogManager2.getInstance().showShareDialog(context, 200, new ActionCallBack() {
                @Override
                public void onActionResult(int type, Object bean) {

                }
            });
        } else if (id == loginButton.getId()) {
            // doLogin validates the input and can return early, leaving the dialog open with a
            // toast.
            doLogin();
        } else if (id == telRegisterText.getId()) {
            //手机快速注册
            DialogManager2.getInstance().dismissLoginDialog();
            // The login dialog is dismissed before the next dialog is shown, so only one of them
            // is on screen.
            DialogManager2.getInstance().showVerifyCodeDialog(context, "", "");
        } else if (id == oneRegisterText.getId()) {
            DialogManager2.getInstance().dismissLoginDialog();
            DialogManager2.getInstance().showRegisterDialog(context);
        } else if (id == deleteAccountIcon.getId()) {
            // Clearing the account also clears every selection flag in accountUsers, so the popup
            // shows nothing highlighted next time.
            accountInput.setText("");
            for (int k = 0; k < accountUsers.size(); k++) {
                final UserInfo userInfo = accountUsers.get(k);
                userInfo.setLoginSelect(false);
            }
        } else if (id == deletePhoneIcon.getId()) {
            phoneInput.setText("");
            for (int k = 0; k < phoneUsers.size(); k++) {
                final UserInfo userInfo = phoneUsers.get(k);
                userInfo.setLoginSelect(false);
            }
        } else if (id == deletePasswordIcon.getId()) {
            passwordInput.setText("");
        } else if (id == phoneRegisterText.getId()) {
            DialogManager2.getInstance().dismissLoginDialog();
            DialogManager2.getInstance().showWaitDialog(context);
        } else if (id == loginTypeSwitch.getId()) {
            if (loginTypeSwitch.getText().toString().equals(KvStore.getInstance().getStringOrResource(context, "galroren_layout_login_confim_lable_account"))) {
                switchToAccountMode();
            } else if (loginTypeSwitch.getText().toString().equals(KvStore.getInstance().getStringOrResource(context, "galroren_layout_login_confim_lable_pahonenum"))) {
                switchToPhoneMode();
            }

        } else if (id == areaCodeText.getId() || id == areaCodeIcon.getId()) {
            showCountryCodePopup();
        } else if (id == passwordEyeIcon.getId()) {
            // Switches between masked and plain text and swaps the eye icon to match, keeping
            // passwordVisible in step with what is shown.
            if (passwordVisible) {
                passwordEyeIcon.setImageResource(ReflectResource.getInstance(context)
                        .getDrawableId("galroren_ic_eye_close"));
                passwordVisible = false;
                //设置密码为不可见的文本显示
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {//密码不可见
                //设置密码为可见的文本显示
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordEyeIcon.setImageResource(ReflectResource.getInstance(context)
                        .getDrawableId("galroren_ic_eye_open"));
                passwordVisible = true;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ReflectResource.getInstance(context).getLayoutView("galroren_dialog_login");
        findViews();
        setupLoginState();
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal, including from the back key, also tells DialogManager2 to drop the login
        // dialog.
        super.onDismiss(dialog);

        DialogManager2.getInstance().dismissLoginDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {
        TextView countryCodeName = ReflectResource.getInstance(context).getWidgetView(view, "galroren_accitem_item_country_name");
        if (countryCodeName != null) {

            // The position indexes areaCodes directly, so the adapter must be showing that same
            // list in the same order. Picking the entry with areanum "82" sets the text to "+82".
            final AreaListInfo countryCodeItem = areaCodes.get(position);
            areaCodeText.setText("+" + countryCodeItem.getAreanum());
            dismissCountryCodePopup();
        }

        TextView nameTxt = ReflectResource.getInstance(context).getWidgetView(view, "galroren_accitem_item_text");
        if (nameTxt != null) {

            // The phone popup shows phoneUsers and the account popup shows accountUsers, so the
            // position is read from the list that matches the current mode.
            if (loginMode == PHONE_MODE) {
                final UserInfo accItem = phoneUsers.get(position);
                phoneInput.setText(accItem.getAccount());
                // Same rule as the prefill: a saved password is filled only for accounts of two or
                // more characters.
                passwordInput.setText(accItem.getAccount() == null || accItem.getAccount().length() <= 1 ? "" : accItem.getPassword());
                // A saved user with no country code gets the language default, so a stale code
                // from an earlier pick is not left in place.
                if (accItem.getCountryCode() != null) {
                    areaCodeText.setText("+" + accItem.getCountryCode());
                } else {
                    areaCodeText.setText("+" + getDefaultCountryCode());
                }
            } else {
                final UserInfo user = accountUsers.get(position);
                accountInput.setText(user.getAccount());
                passwordInput.setText(user.getAccount() == null || user.getAccount().length() <= 1 ? "" : user.getPassword());
            }

            if (loginMode == PHONE_MODE) {
                dismissPhonePopup();
            } else {
                dismissAccountPopup();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set only by a successful third-party login, so this dialog closes once the
        // app comes back to it, and the flag is reset so it closes only once.
        if (returningFromThirdLogin) {
            DialogManager2.getInstance().dismissLoginDialog();
            returningFromThirdLogin = false;
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        if (loginMode == ACCOUNT_MODE) {
            if (accountInput.getText().toString().length() > 0) {
                deleteAccountIcon.setVisibility(View.VISIBLE);
                accountPadding.setVisibility(View.VISIBLE);
            } else {
                deleteAccountIcon.setVisibility(View.INVISIBLE);
                accountPadding.setVisibility(View.INVISIBLE);
            }
        } else if (loginMode == PHONE_MODE) {
            if (phoneInput.getText().toString().length() > 0) {
                deletePhoneIcon.setVisibility(View.VISIBLE);
                phonePadding.setVisibility(View.VISIBLE);
            } else {
                deletePhoneIcon.setVisibility(View.INVISIBLE);
                phonePadding.setVisibility(View.INVISIBLE);
            }
        }

        // The password clear icon tracks the password field in both modes.
        if (passwordInput.getText().toString().length() > 0) {
            deletePasswordIcon.setVisibility(View.VISIBLE);
        } else {
            deletePasswordIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    /**
     * The mirror of switchToPhoneMode: the label is set to the phone label and all inputs are
     * cleared.
     */
    private void switchToAccountMode() {
        loginTypeSwitch.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_login_confim_lable_pahonenum"));
        loginMode = ACCOUNT_MODE;
        phoneLayout.setVisibility(View.GONE);
        accountLayout.setVisibility(View.VISIBLE);

        accountInput.setText("");
        phoneInput.setText("");
        passwordInput.setText("");

    }

    /**
     * Plays the hide animation and dismisses the popup only when it ends, so the popup stays on
     * screen until the animation finishes. Calling this before the popup exists does nothing.
     */
    private void dismissAccountPopup() {
        if (accountPopup != null) {
            Animation animation = ReflectResource.getInstance(context).getAnim(context, "galroren_anim_pop_hide");
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    accountPopup.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            accountPopup.getContentView().startAnimation(animation);
        }
    }

    /**
     * Same hide-then-dismiss order as the account popup, applied to the country list.
     */
    private void dismissCountryCodePopup() {
        if (countryCodePopup != null) {
            Animation animation = ReflectResource.getInstance(context).getAnim(context, "galroren_anim_pop_hide");
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    countryCodePopup.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            countryCodePopup.getContentView().startAnimation(animation);
        }
    }

    /**
     * Same hide-then-dismiss order; this popup shares its content view with the account popup.
     */
    private void dismissPhonePopup() {
        if (phonePopup != null) {
            Animation animation = ReflectResource.getInstance(context).getAnim(context, "galroren_anim_pop_hide");
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    phonePopup.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            phonePopup.getContentView().startAnimation(animation);
        }
    }

    /**
     * Reads the identity field for the current mode and the password, trims both, and stops at the
     * first validation message by showing it as a toast. On success it disables the button, closes
     * the dialog and starts the login.
     */
    private void doLogin() {
        final String account;
        if (loginMode == PHONE_MODE) {
            account = phoneInput.getText().toString().trim();
        } else if (loginMode == ACCOUNT_MODE) {
            account = accountInput.getText().toString().trim();
        } else {
            account = "";
        }
        // A non-empty message means the account failed validation; an empty or null one lets the
        // flow continue.
        final String accountError = ValidationUtil.checkAccountMessage(account, context);
        ValidationUtil.checkUserNameError(context, account);
        if (!TextUtils.isEmpty(accountError)) {
            ToastUtil2.showBottomToast(accountError, context);
            return;
        }
        final String password = passwordInput.getText().toString().trim();
        final String passwordError = ValidationUtil.checkPasswordMessage(password, context);
        if (!TextUtils.isEmpty(passwordError)) {
            ToastUtil2.showBottomToast(passwordError, context);
            return;
        }
        // The button is disabled before the hand-off, so a second tap cannot start another login
        // from this dialog.
        loginButton.setEnabled(false);
        DialogManager2.getInstance().dismissLoginDialog();
        String phoneNum = null;
        // Only phone mode sends a country code, taken from the shown text without its plus sign:
        // "+82" becomes "82". Account mode passes null.
        if (loginMode == PHONE_MODE) {
            phoneNum = areaCodeText.getText().toString().replace("+", "");
        }

        DialogManager2.getInstance().loginWithAccount(context, 1, account, password, null, null, null, account, phoneNum);
    }

    /**
     * 获取默认的区号
     */
    private String getDefaultCountryCode() {
        // Only the exact language code "ko_KR" gets "82"; every other value, including "ko" alone,
        // gets "86".
        String languageCode = DeviceUtil2.getLanguageCode(context);
        if ("ko_KR".equals(languageCode)) {
            return "82";
        }
        return "86";
    }

    @Override
    public void bindListeners() {
        selectAccountIcon.setOnClickListener(this);
        selectPhoneIcon.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        telRegisterText.setOnClickListener(this);
        loginTypeSwitch.setOnClickListener(this);
        oneRegisterText.setOnClickListener(this);
        phoneRegisterText.setOnClickListener(this);
        accountListView.setOnItemClickListener(this);
        countryListView.setOnItemClickListener(this);

        deleteAccountIcon.setOnClickListener(this);
        deletePhoneIcon.setOnClickListener(this);
        areaCodeText.setOnClickListener(this);
        areaCodeIcon.setOnClickListener(this);
        deletePasswordIcon.setOnClickListener(this);
        autoLoginCheck.setOnCheckedChangeListener(this);
        accountInput.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        passwordEyeIcon.setOnClickListener(this);


    }

    @Override
    public void unbindListeners() {
        selectAccountIcon.setOnClickListener(null);
        selectPhoneIcon.setOnClickListener(null);
        forgotPasswordText.setOnClickListener(null);
        loginButton.setOnClickListener(null);
        telRegisterText.setOnClickListener(null);
        loginTypeSwitch.setOnClickListener(null);
        oneRegisterText.setOnClickListener(null);
        phoneRegisterText.setOnClickListener(null);
        accountListView.setOnItemClickListener(null);
        countryListView.setOnItemClickListener(null);

        deleteAccountIcon.setOnClickListener(null);
        deletePhoneIcon.setOnClickListener(null);
        areaCodeText.setOnClickListener(null);
        areaCodeIcon.setOnClickListener(null);
        deletePasswordIcon.setOnClickListener(null);
        autoLoginCheck.setOnCheckedChangeListener(null);
        accountInput.removeTextChangedListener(this);
        phoneInput.removeTextChangedListener(this);
        passwordInput.removeTextChangedListener(this);
        passwordEyeIcon.setOnClickListener(null);
    }

    private int getAccountType(String newTxt) {
        if (ValidationUtil.isDigits(newTxt) && newTxt.length() > 5) {
            return 1;
        } else if (newTxt.contains("@")) {
            return 2;
        }
        return 3;
    }


    /**
     * Starts the chosen third-party login. A failure shows the message as a short toast. On
     * success the flag is set before the next dialog opens, so that onResume closes this one.
     */
    private void startThirdLogin(ThirdLoginTypeEnum mThirdLoginTypeEnum) {
        ThirdLoginControl.getInstance().login(context, mThirdLoginTypeEnum,
                new IThirdLoginCallBack() {
                    @Override
                    public void onThirdLoginFail(int code, String failMsg) {
                        ToastUtil2.showBottomToastWithDuration(context, failMsg, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onThirdLoginSucess(ThirdLoginTypeEnum thirdLoginType,
                                                   String accountToken, String thirdLoginAccountSecret, String thirdLoginUid) {
                        returningFromThirdLogin = true;
                        DialogManager2.getInstance().showThirdLoginDialog(context, accountToken, thirdLoginAccountSecret, thirdLoginUid, countryCode, thirdLoginType);

                    }
                });
    }

    /**
     * Shows the third-party section and adds one equal-weight icon per entry. It only appends, so
     * each call adds more icons to whatever the layout already holds.
     */
    public void showThirdLoginButtons(ArrayList<ThirdLogin> mThirdlogins) {
        thirdLoginTypeLayout.setVisibility(View.VISIBLE);
        otherLoginTitle.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_login_other_title"));
        for (final ThirdLogin thirdLogin : mThirdlogins) {
            ImageView mImageView = new ImageView(context);
            // The login type is stored as the view id, which the click handler below reads back to
            // choose the provider.
            mImageView.setId(thirdLogin.getType());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
            mImageView.setLayoutParams(layoutParams);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i("onClick:" + v.getId());
                    // Types 1, 2 and 3 map to Google, Facebook and Twitter. Any other type,
                    // including unknown ones, falls through to Instagram.
                    switch (v.getId()) {
                        case 1:
                            startThirdLogin(ThirdLoginTypeEnum.GOOGLELOGIN);
                            break;
                        case 2:
                            startThirdLogin(ThirdLoginTypeEnum.FACEBOOKLOGIN);
                            break;
                        case 3:
                            startThirdLogin(ThirdLoginTypeEnum.TWITTERLOGIN);
                            break;
                        default:
                            startThirdLogin(ThirdLoginTypeEnum.INSTAGRAMLOGIN);
                            break;
                    }

                }

            });
            // The icon is loaded into the view from the entry's icon value before the view is
            // added to the row.
            ImageLoader2.loadImage(context, thirdLogin.getIcon(), mImageView);
            thirdLoginLayout.addView(mImageView);
        }

    }
}
