/*
 * Account-and-password registration dialog: it builds its view from named resources, prefills a
 * generated account and password, and on submit validates both fields and passes them to one of
 * two register controls, chosen by SwitchConstants.JUHE_SWITCH. onCreate runs initView before
 * initListener, because the listeners use the widgets and the default tick on the agreement box
 * must happen before its change listener exists. A single ActionCallBack closes the loading dialog
 * and re-enables the submit button on every result, and closes this dialog only on code 1. Back
 * and cancel both close it and go to UserHelper.login, while the phone link switches to the phone
 * registration dialog.
 */
package com.galroren.layout.dialog.beforelogin;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseNothingDialog;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.SwitchConstants;
import com.galroren.layout.control.RegisterControl;
import com.galroren.layout.control.SingleRegisterControl;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.CheckUtil;
import com.galroren.layout.util.CommonUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.QPSharedPreferences;
import com.galroren.layout.util.RandomUtils;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;

import java.util.Date;

public class RegByAccountDialog extends BaseNothingDialog implements View.OnClickListener {

	private ImageView imgBack;
	private EditText etAccount;
	private EditText etPasswd;
	private CheckBox cbAgree;
	private TextView tvAgreement;
	private Button btRegAndLogin;
	private TextView tvTipPhoneReg;
	private TextView mTitleTv;

	/**
	 * Only the control that matches JUHE_SWITCH is ever created. The field holds the most recent
	 * one so that a resubmit or a detach can cancel it.
	 */
	private RegisterControl mRegisterControl;
	private SingleRegisterControl mSingleRegisterControl;
	/**
	 * Built once in initCallBack and shared by every register call this dialog makes.
	 */
	private ActionCallBack regiserCallBack;

	private View contentView;

	public RegByAccountDialog(Context context) {
		super(context);
		// Set before onCreate, because every resource lookup and helper call below reads mContext.
		mContext = context;
		this.setCancelable(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_regist_normal");
		setContentView(contentView);
		// Clears the stored agreement flag each time the dialog is created. The checkbox listener
		// reads this flag to decide whether a user's tick is allowed to stay.
		QPSharedPreferences.getInstance(mContext).saveBooleanKey("argee_register_flag",
				false);

		// The order matters: the widgets must exist before the callback and the listeners refer to
		// them.
		initView();
		initCallBack();
		initListener();
	}

	private void initView() {
		imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_iv_back");
		etAccount = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_loginaccount2");
		etPasswd = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_loginpassword2");
		cbAgree = (CheckBox) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_cb_regist_normal");
		tvAgreement = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_tv_agreement_text");
		btRegAndLogin = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_login2");
		tvTipPhoneReg = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_tv_regist_phone");

		mTitleTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_register_title_tv");

		etAccount.setHint(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_reg_nomai_account_hint"));
		etPasswd.setHint(KvStore.getInstance().getStringOrResource(mContext, "galroren_write_input_password_length"));

		mTitleTv.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_login_reg_nomal_lable"));
		tvAgreement.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_reg_email_agreement_lable"));
		btRegAndLogin.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_reg_email_confim_lable"));

		CheckUtil.inputFilterSpace(etAccount);
		CheckUtil.inputFilterSpace(etPasswd);

		// The box is ticked here, before initListener attaches the change listener, so this
		// default tick skips the flag check.
		cbAgree.setChecked(true);

		//获取当前时间
		String phoe2 = CommonUtil.formatDateWithPattern(new Date(), "yyyyMMddHHmmss");
		//拼装当前时间
		String account2 = "" + CommonUtil.randomLetterOrDigit() + CommonUtil.randomLetterOrDigit()+ phoe2.substring(8, phoe2.length());
		//当前设置默认账号
		etAccount.setText(account2);
		//设置默认密码
		String passwordStr = RandomUtils.generateLowerString(6);
		// The date pattern yields 14 digits and substring(8) keeps the HHmmss part. At 14:03:27,
		// with random picks 'a' and '7', the account is a7140327. The password is whatever
		// generateLowerString(6) returns.
		etPasswd.setText(passwordStr);
	}

	public void initListener() {
		imgBack.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
		btRegAndLogin.setOnClickListener(this);
		tvTipPhoneReg.setOnClickListener(this);
		
		// Cancelling does the same as the back button: close this dialog and go back to login.
		this.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				DialogManager.getInstance().closeRegByAccountDialog();
				UserHelper.login(mContext);
			}
		});
		cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A tick made while the stored flag is false is undone. The toast is shown, and
				// setChecked(false) runs this listener again with isChecked false, so the loop
				// stops there.
				if (isChecked && !QPSharedPreferences.getInstance(mContext).loadBooleanKey("argee_register_flag", false)) {
					ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_reg_agreement"), mContext);
					cbAgree.setChecked(false);
				}
			}
		});
	}

	private void initCallBack() {
		regiserCallBack = new ActionCallBack() {
			@Override
			public void onActionResult(int actionCode, Object data) {
				// Runs on every result code, so the loading dialog is cleared and the button
				// becomes tappable again, even after a failure.
				DialogManager.getInstance().closeLoadingDialog();
				btRegAndLogin.setEnabled(true);
				// Only code 1 closes the dialog. Any other code leaves the form open so the user
				// can retry.
				if (actionCode == 1) {
					DialogManager.getInstance().closeRegByAccountDialog();
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == imgBack.getId()) {
			DialogManager.getInstance().closeRegByAccountDialog();
			UserHelper.login(mContext);
		} else if (id == tvAgreement.getId()) {
			DialogManager.getInstance().showAgreementDialog(mContext, 1,
					new ActionCallBack() {
				@Override
				public void onActionResult(int actionCode, Object data) {
					// Code 1 ticks the box, but the change listener still applies, so the tick
					// stays only if the stored flag is already true at that point.
					if (actionCode == 1) {
						cbAgree.setChecked(true);
					}
				}
			});
		} else if (id == btRegAndLogin.getId()) {
			doRegister();
		} else if (id == tvTipPhoneReg.getId()) {
			// This dialog is closed before the phone dialog is shown, so only one registration
			// dialog is open at a time.
			DialogManager.getInstance().closeRegByAccountDialog();
			DialogManager.getInstance().showRegByPhoneDialog(mContext);
		}
	}

	private void doRegister() {
		// The checks run in order: agreement, then account, then password. The first one that
		// fails shows its toast and stops the submit.
		if (!cbAgree.isChecked()) {
			ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_reg_agreement"), mContext);
			return;
		}

		String userAccount = etAccount.getText().toString().trim();
		// The validators return the message to show. It is empty when the input is valid, so any
		// non-empty result blocks registration.
		String toastAccount = CheckUtil.checkNomalAccountVaild(userAccount, mContext);

		if (!TextUtils.isEmpty(toastAccount)) {
			ToastUtil.showToast(toastAccount, mContext);
			return;
		}

		String passwd = etPasswd.getText().toString().trim();
		String passwdToast = CheckUtil.checkPasswdVaild(passwd, mContext);

		if (!TextUtils.isEmpty(passwdToast)) {
			ToastUtil.showToast(passwdToast, mContext);
			return;
		}

		TelephoneUtil.closeKeyBoard(mContext,btRegAndLogin);
		// The button stays disabled until regiserCallBack runs, so repeated taps cannot start
		// overlapping requests while one is pending.
		btRegAndLogin.setEnabled(false);
		DialogManager.getInstance().showLoadingDialog(mContext,
				KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_reg_ing"));
		if (SwitchConstants.JUHE_SWITCH) {
			// Any earlier task is cancelled before the field is overwritten, because after that
			// the reference to it would be lost.
			if (mRegisterControl != null)
				mRegisterControl.cancelTask();
			mRegisterControl = new RegisterControl(mContext);
			// An empty code and the true flag set this call apart from the email flow, which
			// passes the verification code and false.
			mRegisterControl.register(userAccount, passwd, "", null, null, true, regiserCallBack);
		} else {
			if (mSingleRegisterControl != null)
				mSingleRegisterControl.cancelTask();
			mSingleRegisterControl = new SingleRegisterControl(mContext);
			mSingleRegisterControl.register(userAccount, passwd, "", null, null, true, regiserCallBack);
		}

	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Checks the same switch as doRegister, which only ever fills the matching field.
		if (SwitchConstants.JUHE_SWITCH) {
			if (mRegisterControl != null)
				mRegisterControl.cancelTask();
		} else {
			if (mSingleRegisterControl != null)
				mSingleRegisterControl.cancelTask();
		}
	}

}
