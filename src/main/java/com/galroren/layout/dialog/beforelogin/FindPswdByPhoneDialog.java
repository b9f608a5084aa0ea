/*
 * Lets a user reset a password by phone: pick a country calling code from a dropdown list, enter
 * the number, request an SMS code, then submit the code and a new password. onCreate inflates the
 * layout, binds widgets, builds the two callbacks, attaches listeners and starts loading the
 * area-code list through GetAreaCodeControl. The code button starts the TimeTextView countdown and
 * sends a GetPhoneCodeControl request. The confirm button validates the fields and sends a
 * FindPwdByPhoneControl request. Each control field holds the latest request, which is cancelled
 * before a new one starts and again on dismiss.
 */
package com.galroren.layout.dialog.beforelogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.adapter.AreaCodeAdapter;
import com.galroren.layout.base.BaseNothingDialog;
import com.galroren.layout.bean.AreaListInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.FindPwdByPhoneControl;
import com.galroren.layout.control.GetAreaCodeControl;
import com.galroren.layout.control.GetPhoneCodeControl;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.CheckUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ScreenUtil;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.widget.TimeTextView;

import java.util.ArrayList;

/**
 * 根据手机号找回密码的dialog
 */
public class FindPswdByPhoneDialog extends BaseNothingDialog implements View.OnClickListener {


    private View contentView;
    private TextView mTvCountryCode;
    private ImageView mIvCountryCode;
    private LinearLayout mLlayPhone;
    private EditText mEtPhone;
    private ImageView mIvPhoneDel;
    private EditText mEtCode;
    private EditText mEtPassword;
    private TimeTextView mTtvGet;
    private TextView mTitleTv;
    private Button mBtnNext;
    private ImageView mIvBack;

    /**
     * Holds the most recent code request so a repeated tap or dismiss can cancel it; null until
     * the first request.
     */
    private GetPhoneCodeControl mGetPhoneCodeControl;
    private ActionCallBack mGetPhoneCodeCallback;

    /**
     * Same role for the password reset request, assigned in toNext.
     */
    private FindPwdByPhoneControl mFindPwdByPhoneControl;
    private ActionCallBack mFindPwdByPhoneCallback;

    private View listContentViewCountry;
    /**
     * Created lazily on the first open and reused after that; its content is
     * listContentViewCountry.
     */
    private PopupWindow popupWindow_country;// 国家区号弹窗

    private ListView accountListCountry;// 国家区号列表view

    private GetAreaCodeControl getGreaListControl;
    /**
     * Null until the area-code request returns 1; the adapter and the item click both read this
     * same list, so a row position indexes it directly.
     */
    private ArrayList<AreaListInfo> areaListInfos;
    private AreaCodeAdapter areaCodeAdapter;
    public FindPswdByPhoneDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_find_pwd_by_phone");

        setContentView(contentView);

        initView();
        initCallBack();
        initListener();
        getAreaCodeList();

    }

    private void initView() {

        mIvBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_iv_back");
        mTvCountryCode = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_user_quhao_as_phone");
        mIvCountryCode = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_user_quhao_icon_as_phone");
        mLlayPhone = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_rl_login_as_phone");
        mEtPhone = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_loginaccount_as_phone");
        mIvPhoneDel = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_btn_delete_account_as_phone");
        mEtCode = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_et_phone_code");
        mTtvGet = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_getPhoneCode");
        mTtvGet.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_background_login_button_nomal"));
        mTtvGet.setText( KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_find_getcode_lable"));
        mEtPassword = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_loginpassword");
        mTitleTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_find_password_phone_title_tv");
        mBtnNext = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_sendPhoneCode");

        mEtPhone.setHint( KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_login_phone_hint"));
        mEtCode.setHint( KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_hint_input_phone_code"));
        mEtPassword.setHint( KvStore.getInstance().getStringOrResource(mContext,"galroren_write_input_password_length"));
        mTitleTv.setText( KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_title_findpassword_phone_a_lable"));
        mBtnNext.setText( KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_find_confim_lable"));
        // The popup content is inflated here once, apart from the dialog layout, so the ListView
        // exists for the item listener and the adapter before the popup itself is ever built.
        listContentViewCountry = ReflectResource.getInstance(mContext).getLayoutView("galroren_pop_options");
        accountListCountry = (ListView) ReflectResource.getInstance(mContext).getWidgetView(listContentViewCountry, "galroren_acc_list");

    }

    private void initCallBack() {

        mGetPhoneCodeCallback = new ActionCallBack() {

            @Override
            public void onActionResult(int actionCode, Object data) {
                // 获取失败时停止倒计时
                if (actionCode != 1) {
                    // getCode starts the countdown before sending, so any result other than 1 must
                    // stop it here to let the user ask again; on 1 the countdown keeps running.
                    mTtvGet.stopRun();
                }
            }
        };

        mFindPwdByPhoneCallback = new ActionCallBack() {

            @Override
            public void onActionResult(int actionCode, Object data) {
                // Only 1 counts as success: a toast, then closing this dialog, then
                // UserHelper.login. Any other code leaves the dialog open with the entered values
                // so the user can retry.
                if (actionCode == 1) {
                    ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_dialog_reset_success"),mContext);
                    DialogManager.getInstance().closeFindPswdByPhoneDialog();
                    UserHelper.login(mContext);
                }
            }
        };

    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvCountryCode.setOnClickListener(this);
        mIvCountryCode.setOnClickListener(this);
        mIvPhoneDel.setOnClickListener(this);
        mTtvGet.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);

        accountListCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes from the ListView whose adapter wraps areaListInfos, so it
                // indexes that list; the "+" added here is stripped again in getCode and toNext.
                AreaListInfo areaListInfo = areaListInfos.get(position);
                mTvCountryCode.setText("+" + areaListInfo.getAreanum());
                closePopupWindowCountry();
            }
        });

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == mIvBack.getId()) {
            DialogManager.getInstance().closeFindPswdByPhoneDialog();
            UserHelper.login(mContext);
        } else if (id == mTvCountryCode.getId() || id == mIvCountryCode.getId()) {
            showPopupWindowCountryCode();
        } else if (id == mIvPhoneDel.getId()) { // 清除手机号
            mEtPhone.setText("");
        } else if (id == mTtvGet.getId()) { // 获取短信验证码
            getCode();
        } else if (id == mBtnNext.getId()) { // 确定
            toNext();
        }
    }

    /**
     * Called once from onCreate. On result 1 the list is logged, wrapped in a new AreaCodeAdapter
     * and set on the popup's ListView. On any other result areaListInfos stays null and the popup
     * opens with no adapter.
     */
    private void getAreaCodeList() {
        getGreaListControl = new GetAreaCodeControl(mContext);
        getGreaListControl.getAreaCodeList(new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                if (actionCode == 1) {
                    areaListInfos = (ArrayList<AreaListInfo>) data;
                    for (AreaListInfo areaListInfo : areaListInfos) {
                        Logger.i(areaListInfo.getCname() + ":" + areaListInfo.getEname() + ":" + areaListInfo.getAreanum());
                    }
                    areaCodeAdapter = new AreaCodeAdapter(mContext, areaListInfos);
                    accountListCountry.setAdapter(areaCodeAdapter);
                    areaCodeAdapter.notifyDataSetChanged(areaListInfos);
                }
            }
        });
    }

    /**
     * 通过手机找回密码
     */
    private void toNext() {

        // Checks run in the order phone, code, area code, password; the first failure shows its
        // toast and returns. Phone and code are only tested for emptiness here.
        String phone = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_hint_phone_error"),mContext);
            return;
        }
        String code = mEtCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_hint_code_error"),mContext);
            return;
        }
        String areaCode = mTvCountryCode.getText().toString();
        if (TextUtils.isEmpty(areaCode)) {
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_hint_areacode_error"),mContext);
            return;
        } else {
            // Strips the display prefix, e.g. "+86" becomes "86"; replace removes every "+" in the
            // text, not just the leading one.
            if (areaCode.startsWith("+")) {
                areaCode = areaCode.replace("+", "");
            }
        }
        String password = mEtPassword.getText().toString();
        // checkPasswdVaild returns a message to show; a null or empty result means the password
        // passed.
        String passwdToast = CheckUtil.checkPasswdVaild(password, mContext);
        if (!TextUtils.isEmpty(passwdToast)) {
            ToastUtil.showToast(passwdToast, mContext);
            return;
        }

        // Any earlier reset request is cancelled and replaced, so only the latest submit is held
        // by the field and reached by dismiss.
        if (mFindPwdByPhoneControl != null) {
            mFindPwdByPhoneControl.cancelTask();
        }
        mFindPwdByPhoneControl = new FindPwdByPhoneControl(mContext);
        mFindPwdByPhoneControl.updataPasswd(phone, code, areaCode, password, mFindPwdByPhoneCallback);

    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Unlike toNext, this needs only phone and area code, checked in that order; code and
        // password are not read.
        String phone = mEtPhone.getText().toString();
        String areaCode = mTvCountryCode.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_hint_phone_error"),mContext);
            return;
        }
        if (TextUtils.isEmpty(areaCode)) {
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_hint_areacode_error"),mContext);
            return;
        } else {
            if (areaCode.startsWith("+")) {
                areaCode = areaCode.replace("+", "");
            }
        }

        if (mGetPhoneCodeControl != null) {
            mGetPhoneCodeControl.cancelTask();
        }

        // The countdown starts before the request is sent; mGetPhoneCodeCallback stops it again
        // when the result is not 1.
        mTtvGet.starRun();

        mGetPhoneCodeControl = new GetPhoneCodeControl(mContext);
        mGetPhoneCodeControl.getPhoneCode(phone, areaCode, mGetPhoneCodeCallback);

    }

    @Override
    public void dismiss() {
        // super.dismiss runs first, then both held requests are cancelled through cancelTask; a
        // null field means that request was never started.
        super.dismiss();
        if (mGetPhoneCodeControl != null) {
            mGetPhoneCodeControl.cancelTask();
        }
        if (mFindPwdByPhoneControl != null) {
            mFindPwdByPhoneControl.cancelTask();
        }
    }

    /**
     * 显示国家区号弹窗
     */
    private void showPopupWindowCountryCode() {
        Logger.i("显示国家区号列表");
        // Built on the first open only, so its width is the phone row's width at that moment and
        // never updates; the height is 123 dp converted to pixels. Focusable plus
        // outside-touchable lets a tap outside close it.
        if (popupWindow_country == null) {
            popupWindow_country = new PopupWindow(listContentViewCountry,
                    mLlayPhone.getWidth() , ScreenUtil.dip2px(mContext, 123.0F), true);
            popupWindow_country.setOutsideTouchable(true);
            popupWindow_country.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_background_transparent"));
            popupWindow_country.setFocusable(true);
        }
        AreaCodeAdapter adap = (AreaCodeAdapter) accountListCountry.getAdapter();
        // This refresh and the one after showing both pass the current list again; each is skipped
        // while the area codes have not loaded.
        if (adap != null) {
            adap.notifyDataSetChanged(areaListInfos);
        }
        popupWindow_country.getContentView().setAnimation(ReflectResource.getInstance(mContext).getAnim(mContext, "galroren_anim_pop_show"));
        // Anchored below the phone row and shifted 8 pixels down.
        popupWindow_country.showAsDropDown(mLlayPhone, 0, 8);
        if (null != areaCodeAdapter) {
            areaCodeAdapter.notifyDataSetChanged(areaListInfos);
        }
    }

    /**
     * 关闭国家区号弹窗
     */
    private void closePopupWindowCountry() {
        // Does nothing if the popup was never opened. Otherwise the hide animation plays first and
        // onAnimationEnd dismisses the popup, so it stays on screen until the animation finishes.
        if (popupWindow_country != null) {
            Animation pop_hide_anim = ReflectResource.getInstance(mContext).getAnim(mContext, "galroren_anim_pop_hide");
            pop_hide_anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    popupWindow_country.dismiss();

                }
            });
            popupWindow_country.getContentView().startAnimation(pop_hide_anim);
        }
    }
}
