/*
 * Drives the first step of phone-number registration: the user picks a country calling code from a
 * popup list, requests an SMS code for the entered number, ticks the agreement box and submits the
 * code for checking. onCreate clears the stored agreement flag, builds the views, creates the two
 * result callbacks, wires the listeners and starts loading the area-code list, in that order,
 * because later steps use views and fields set by earlier ones. getCode and toNext each cancel
 * their previous control before starting a new one, and dismiss cancels both. After a successful
 * check, the phone number and the area code without '+' are kept in phoneFinally and codeFinally
 * and passed to the next dialog, which replaces this one.
 */
package com.galroren.layout.dialog.beforelogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.galroren.layout.base.BaseNothingDialog;
import com.galroren.layout.bean.AreaListInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.CheckPhoneCodeControl;
import com.galroren.layout.control.GetAreaCodeControl;
import com.galroren.layout.control.GetPhoneCodeControl;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.QPSharedPreferences;
import com.galroren.layout.util.ScreenUtil;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.widget.TimeTextView;

import java.util.ArrayList;

/**
 * 手机号号码注册
 */
public class RegByPhoneDialog extends BaseNothingDialog implements View.OnClickListener {

    //返回按钮
    private ImageView mIvBack;
    private TextView mTvCountryCode;
    private ImageView mIvCountryCode;
    private LinearLayout mLlayPhone;
    private EditText mEtPhone;
    private ImageView mIvPhoneDel;
    private EditText mEtCode;
    /**
     * Countdown view: getCode starts it before the request and mGetPhoneCodeCallback stops it when
     * the send fails.
     */
    private TimeTextView mTtvGet;
    private TextView mTvBook;
    /**
     * Can only stay ticked while the "argee_register_flag" preference is true, because of the
     * listener set in initListener.
     */
    private CheckBox mCbBook;
    private TextView mTvRegQuick;
    private Button mBtnNext;
    private View contentView;
    private TextView mTitleTv;

    /**
     * Receives the result of the send-code request. A non-1 result stops the countdown.
     */
    private ActionCallBack mGetPhoneCodeCallback;
    /**
     * Receives the result of the code check. Only result 1 moves on to the next dialog.
     */
    private ActionCallBack mCheckPhoneCodeCallback;
    private GetPhoneCodeControl mGetPhoneCodeControl;
    private CheckPhoneCodeControl mCheckPhoneCodeControl;

    /**
     * This list lives in listContentViewCountry, not in contentView, and is shown inside
     * popupWindow_country.
     */
    private ListView accountListCountry;
    //国家区号列表布局
    private View listContentViewCountry;
    /**
     * Created lazily the first time the list is opened, then reused with the size fixed at that
     * moment.
     */
    private PopupWindow popupWindow_country;
    private GetAreaCodeControl getGreaListControl;
    /**
     * Stays null until the area-code request returns result 1. The list rows index into it by
     * position.
     */
    private ArrayList<AreaListInfo> areaListInfos;
    private AreaCodeAdapter areaCodeAdapter;
    /**
     * Set in toNext just before the check request and read by mCheckPhoneCodeCallback when the
     * result arrives.
     */
    private String phoneFinally;
    /**
     * Holds the area code without '+', not the verification code.
     */
    private String codeFinally;

    public RegByPhoneDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //弹出窗体布局
        contentView = ReflectResource.getInstance(mContext)
                .getLayoutView("galroren_dialog_reg_by_phone");
        //设置布局
        setContentView(contentView);
        //重置协议同意标记
        QPSharedPreferences.getInstance(mContext)
                .saveBooleanKey("argee_register_flag", false);
        initView();
        initCallBack();
        initListener();
        getAreaCodeList();//获取区号信息
    }

    private void initView() {
        mIvBack = (ImageView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "galroren_iv_back");
        mTvCountryCode = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "galroren_user_quhao_as_phone");
        mIvCountryCode = (ImageView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "galroren_user_quhao_icon_as_phone");
        mLlayPhone = (LinearLayout) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "galroren_rl_login_as_phone");
        mEtPhone = (EditText) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "galroren_loginaccount_as_phone");
        mIvPhoneDel = (ImageView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "galroren_btn_delete_account_as_phone");
        mEtCode = (EditText) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "galroren_et_phone_code");
        mTtvGet = (TimeTextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "galroren_getPhoneCode");
        mTtvGet.setBackgroundDrawable(
                ReflectResource.getInstance(mContext).getDrawable("galroren_background_login_button_nomal"));
        // The label comes from KvStore, with the resource string as fallback, like the other texts
        // set below.
        mTtvGet.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_find_getcode_lable"));
        mCbBook = (CheckBox) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "galroren_cb_regist_phone");
        mTvBook = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "galroren_tv_agreement_text");
        mTvRegQuick = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "galroren_tv_regist_normal");
        mTitleTv = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView,"galroren_phone_register_title_tv");
        mBtnNext = (Button) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "galroren_sendPhoneCode");

        mEtPhone.setHint(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_login_phone_hint"));
        mEtCode.setHint(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_hint_input_phone_code"));
        mTitleTv.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_login_reg_phonenum_lable"));
        mTvBook.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_reg_email_agreement_lable"));
        mTvRegQuick.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_login_reg_nomal_lable"));
        mBtnNext.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_reg_email_next_lable"));

        //默认不勾选
        mCbBook.setChecked(false);
        //初始化国家区号布局
        listContentViewCountry = ReflectResource.getInstance(mContext)
                .getLayoutView("galroren_pop_options");
        accountListCountry = (ListView) ReflectResource.getInstance(mContext)
                .getWidgetView(listContentViewCountry, "galroren_acc_list");
        //设置默认区号
        String defaultCode = "+86";
        String currLanguage = TelephoneUtil.getLanguage(mContext);
        //如果是韩语，则使用+82
        String koreanLanguage = "ko_KR";
        // Only the exact string "ko_KR" switches the default. Any other value, including "ko" or
        // null, keeps +86.
        if (koreanLanguage.equals(currLanguage)) {
            defaultCode = "+82";
        }
        mTvCountryCode.setText(defaultCode);

    }

    private void initCallBack() {
        //发送手机验证码
        mGetPhoneCodeCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                //发送失败了，把按钮显示出来
                if (actionCode != 1) {
                    // A success leaves the countdown running, so the user cannot request again
                    // until it ends.
                    mTtvGet.stopRun();
                }
            }
        };

        //校验手机验证码
        mCheckPhoneCodeCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // Re-enabled for every result because toNext disabled it before sending. A failed
                // check just lets the user retry.
                mBtnNext.setEnabled(true);
                if (actionCode == 1) {
                    //注册下一步及设置密码页面
                    DialogManager.getInstance().closeRegByPhoneDialog();
                    // codeFinally carries the area code. For example, "+82" becomes "82".
                    DialogManager.getInstance().showRegByPhoneNextDialog(mContext,phoneFinally,codeFinally);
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
        mTvBook.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mTvRegQuick.setOnClickListener(this);
        accountListCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built from this same list, so row i maps to entry i. Clicks can
                // only arrive after the list has loaded.
                AreaListInfo areaListInfo = areaListInfos.get(position);
                // The '+' is added back for display. For example, areanum 82 shows as "+82", and
                // toNext strips it again.
                mTvCountryCode.setText("+" + areaListInfo.getAreanum());
                //隐藏区号布局
                closePopupWindowCountry();
            }
        });

        //未阅读协议时不允许勾选
        mCbBook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking is never blocked. Only a tick is checked against the flag.
                if (isChecked) {
                    if (!QPSharedPreferences.getInstance(mContext)
                            .loadBooleanKey("argee_register_flag", false)) {
                        ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_dialog_reg_agreement"),
                                mContext);
                        // Unticking here fires this listener again with isChecked false, which
                        // does nothing, so there is no loop.
                        mCbBook.setChecked(false);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view id, tried in order, and the first match wins.
        if (v.getId() == mIvBack.getId()) {
            //退出手机注册
            DialogManager.getInstance().closeRegByPhoneDialog();
            // Leaving registration closes this dialog and returns to the login flow.
            UserHelper.login(mContext);
        } else if (v.getId() == mTvCountryCode.getId() || v.getId() == mIvCountryCode.getId()) {
            //区号选择
            showPopupWindowCountryCode();
        } else if (v.getId() == mIvPhoneDel.getId()) {
            //清空手机号输入
            mEtPhone.setText("");
        } else if (v.getId() == mTtvGet.getId()) {
            //获取验证码
            //带入手机号
            getCode();
        } else if (v.getId() == mTvBook.getId()) {
            // The agreement dialog is opened in mode 1. If it reports 1, the box is ticked, but
            // the checkbox listener still reverts the tick unless the stored flag is true by then.
            DialogManager.getInstance().showAgreementDialog(mContext, 1,
                    new ActionCallBack() {
                        @Override
                        public void onActionResult(int actionCode, Object data) {
                            if (actionCode == 1) {
                                mCbBook.setChecked(true);
                            }
                        }
                    });
        } else if (v.getId() == mBtnNext.getId()) {
            //去下一步
            toNext();
        } else if (v.getId() == mTvRegQuick.getId()) {
            //快速注册
            DialogManager.getInstance().closeRegByPhoneDialog();
            // Switches to account-based registration in place of this dialog.
            DialogManager.getInstance().showRegByAccountDialog(mContext);
        }
    }

    /**
     * 获取区号信息
     */
    private void getAreaCodeList() {
        // Runs once from onCreate. Until it succeeds, areaListInfos and areaCodeAdapter stay null
        // and the popup list is empty.
        getGreaListControl = new GetAreaCodeControl(mContext);
        getGreaListControl.getAreaCodeList(new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                if (actionCode == 1) {
                    // The data is cast without a check, so a successful result must carry an
                    // ArrayList of AreaListInfo.
                    areaListInfos = (ArrayList<AreaListInfo>) data;
                    for (AreaListInfo areaListInfo : areaListInfos) {
                        Logger.i(areaListInfo.getCname() + ":" + areaListInfo.getEname() + ":" + areaListInfo.getAreanum());
                    }
                    //初始化显示国家与区号数据
                    areaCodeAdapter = new AreaCodeAdapter(mContext, areaListInfos);
                    // The adapter is attached only here. Before this, showPopupWindowCountryCode
                    // finds a null adapter and skips the refresh.
                    accountListCountry.setAdapter(areaCodeAdapter);
                    areaCodeAdapter.notifyDataSetChanged(areaListInfos);
                }
            }
        });

    }

    /**
     * 校验验证码，成功后进入设置密码页面
     */
    private void toNext() {
        //判断是否勾选
        if (!mCbBook.isChecked()) {
            // The order of checks is agreement, phone, code, then area code. The first failure
            // shows its toast and returns with the button still enabled.
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_dialog_reg_agreement"), mContext);
            return;
        }
        String phone = mEtPhone.getText().toString();
        String code = mEtCode.getText().toString();
        String areaCode = mTvCountryCode.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_hint_phone_error"), mContext);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_hint_code_error"), mContext);
            return;
        }
        if (TextUtils.isEmpty(areaCode)) {
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_hint_areacode_error"), mContext);
            return;
        }
        // Disabled only after every check passes. mCheckPhoneCodeCallback is the only place that
        // enables it again.
        mBtnNext.setEnabled(false);
        //去掉区号前面的+号
        if (areaCode.startsWith("+")) {
            // replace removes every '+', not only the leading one. For example, "+86" becomes
            // "86".
            areaCode = areaCode.replace("+", "");
        }

        //临时保存最终的手机号与区号信息
        phoneFinally = phone;
        codeFinally = areaCode;
        //校验手机验证码
        if (mCheckPhoneCodeControl != null) {
            // Cancelling the earlier control keeps a stale check result from reaching the shared
            // callback.
            mCheckPhoneCodeControl.cancelTask();
        }
        // A new control is made for each check, and the field keeps it so dismiss can cancel it.
        mCheckPhoneCodeControl = new CheckPhoneCodeControl(mContext);
        mCheckPhoneCodeControl.checkPhoneCode(phone, code, areaCode, mCheckPhoneCodeCallback);
    }

    /**
     * 获取验证码,
     * 带入手机号
     */
    private void getCode() {
        String phone = mEtPhone.getText().toString();
        // Here code holds the area code from the label, not the SMS code. This path does not
        // require the agreement box.
        String code = mTvCountryCode.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_hint_phone_error"), mContext);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_hint_areacode_error"), mContext);
            return;
        }
        //去掉+区号
        if (code.startsWith("+")) {
            code = code.replace("+", "");
        }

        //取消上一次请求
        if (mGetPhoneCodeControl != null) {
            // Cancelling the previous control keeps an old send result from stopping the new
            // countdown.
            mGetPhoneCodeControl.cancelTask();
        }
        //在去获取验证码同时就隐藏获取验证码布局
        mTtvGet.starRun();
        //去获取验证码
        mGetPhoneCodeControl = new GetPhoneCodeControl(mContext);
        // The area code is sent without '+'. For example, "+82" is sent as "82".
        mGetPhoneCodeControl.getPhoneCode(phone, code, mGetPhoneCodeCallback);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Pending send and check requests are cancelled after the dialog closes, so their
        // callbacks do not act on a closed dialog.
        if (mGetPhoneCodeControl != null) {
            mGetPhoneCodeControl.cancelTask();
        }

        if (mCheckPhoneCodeControl != null) {
            mCheckPhoneCodeControl.cancelTask();
        }
    }


    private void showPopupWindowCountryCode() {
        Logger.i("显示国家区号列表");
        if (popupWindow_country == null) {
            // Height is a fixed 123 dp converted to pixels. Width matches the phone row as
            // measured at the first open.
            int height = ScreenUtil.dip2px(mContext, 123);
            // The last argument makes the popup focusable, so it takes input while shown.
            popupWindow_country = new PopupWindow(listContentViewCountry, mLlayPhone.getWidth(), height, true);
            // Outside touches together with a background drawable let a tap outside the popup
            // close it.
            popupWindow_country.setOutsideTouchable(true);
            popupWindow_country.setBackgroundDrawable(
                    ReflectResource.getInstance(mContext).getDrawable("galroren_background_transparent"));
            popupWindow_country.setFocusable(true);
        }
        //刷新列表数据
        AreaCodeAdapter adap = (AreaCodeAdapter) accountListCountry.getAdapter();
        if (adap != null) {
            adap.notifyDataSetChanged(areaListInfos);
        }
        //播放动画
        popupWindow_country.getContentView().setAnimation(
                ReflectResource.getInstance(mContext).getAnim(mContext, "galroren_anim_pop_show"));
        // Anchored below the phone row and shifted 8 px down.
        popupWindow_country.showAsDropDown(mLlayPhone, 0, 8);
        //通知刷新
        if (areaCodeAdapter != null) {
            areaCodeAdapter.notifyDataSetChanged(areaListInfos);

        }

    }

    /**
     * Does nothing if the popup was never opened. Otherwise it plays the hide animation and
     * dismisses only when the animation ends.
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
                    // Dismissing here, and not right after startAnimation, lets the hide animation
                    // play in full.
                    popupWindow_country.dismiss();

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            popupWindow_country.getContentView().startAnimation(animation);
        }
    }


}
