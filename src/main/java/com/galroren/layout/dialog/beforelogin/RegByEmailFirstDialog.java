/*
 * First step of email registration: it collects an email and a verification code, requests the
 * code through GetCodeControl, and on Next passes both to the second dialog once they pass
 * validation. onCreateView builds the view from named resources and prefills it with the account
 * and code given to the constructor, which lets the second step reopen this one with its earlier
 * input. Listeners are attached and removed through the initListener and removeListener overrides
 * of BaseAnimationDialog. Back and cancel go to UserHelper.login, and the normal-registration link
 * switches to the account dialog.
 */
package com.galroren.layout.dialog.beforelogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseAnimationDialog;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.GetCodeControl;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.CheckUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.widget.TimeTextView;

@SuppressLint("ValidFragment")
public class RegByEmailFirstDialog extends BaseAnimationDialog implements View.OnClickListener {

	private ImageView imgBack;
	private EditText etEmail;
	private EditText etCode;
	/**
	 * A countdown button: getCode starts it for a valid email, and getCodeCallBack stops it when
	 * the request does not return 1.
	 */
	private TimeTextView btGetCode;
	private CheckBox cbAgree;
	private TextView tvAgreement;
	private Button btNext;
	private TextView tvTipRegNormal;
	private TextView mTitleTv;

	/**
	 * Holds at most one pending code request. It is cancelled when replaced and again in
	 * onDestroy.
	 */
	private GetCodeControl mGetCodeControl;
	private ActionCallBack getCodeCallBack;
	
	private View contentView;
	
	/**
	 * Prefill values from the caller. The second dialog passes back what it received, so the form
	 * reopens already filled in.
	 */
	private String account;
	private String code;
	
	public RegByEmailFirstDialog(Context context, String account, String code) {
		super(context);
		this.account = account;
		this.code = code;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// contentView must be set before initView, because every widget lookup searches inside it.
		contentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_reg_email_code");

		initView();
		initCallBack();
		
		return contentView;
	}

	private void initView() {
		imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_iv_back");
		etEmail = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_et_label_email");
		etCode = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_et_phone_code");
		btGetCode = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_getPhoneCode");
		cbAgree = (CheckBox) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_cb_regist_phone");
		tvAgreement = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_tv_agreement_text");
		btNext = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_sendPhoneCode");
		tvTipRegNormal = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_tv_regist_normal");

		mTitleTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_email_register_title_tv");

		btGetCode.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_background_login_button_nomal"));
		btGetCode.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_find_getcode_lable"));

		mTitleTv.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_login_reg_email_lable"));
		tvAgreement.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_reg_email_agreement_lable"));
		btNext.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_reg_email_next_lable"));
		tvTipRegNormal.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_login_reg_nomal_lable"));

		CheckUtil.inputFilterSpace(etEmail);
		CheckUtil.inputFilterSpace(etCode);

		etEmail.setHint(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_find_email_hint"));
		etCode.setHint(KvStore.getInstance().getStringOrResource( mContext, "galroren_layout_find_code_hint"));
		
		etEmail.setText(account);
		etCode.setText(code);
	}

	@Override
	public void initListener(){

			tvAgreement.setOnClickListener(this);
			imgBack.setOnClickListener(this);
			btGetCode.setOnClickListener(this);
			btNext.setOnClickListener(this);
			tvTipRegNormal.setOnClickListener(this);
			
	}
	
	@Override
	public void removeListener(){
		// Mirrors initListener, so this dialog stops being the click handler of each of its
		// widgets.
		imgBack.setOnClickListener(null);
		tvAgreement.setOnClickListener(null);
		btGetCode.setOnClickListener(null);
		btNext.setOnClickListener(null);
		tvTipRegNormal.setOnClickListener(null);
	}


	private void initCallBack() {
		getCodeCallBack = new ActionCallBack() {
			@Override
			public void onActionResult(int actionCode, Object data) {
				// Any result other than 1 stops the countdown started in getCode, so the user can
				// request a new code at once. On code 1 the countdown keeps running.
				if (actionCode != 1) {
					btGetCode.stopRun();
				}
			}
		};
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == imgBack.getId()) {
			DialogManager.getInstance().closeRegByEmailFirstDialog();
			UserHelper.login(mContext);
		} else if (id == tvAgreement.getId()) {
			// The result is ignored here. Unlike in the account dialog, accepting the agreement
			// does not tick cbAgree.
			DialogManager.getInstance().showAgreementDialog(mContext, 1,
					new ActionCallBack() {
						@Override
						public void onActionResult(int actionCode, Object data) {
						}
					});
		} else if (id == btGetCode.getId()) {
			getCode();
		} else if (id == btNext.getId()) {
			next();
		} else if (id == tvTipRegNormal.getId()) {
			DialogManager.getInstance().closeRegByEmailFirstDialog();
			DialogManager.getInstance().showRegByAccountDialog(mContext);
		}
	}


	private void getCode() {
		String email = etEmail.getText().toString().trim();

        // The email is checked before starRun, so an invalid address neither starts the countdown
        // nor sends a request.
        if (!CheckUtil.checkEmailValid(email)) {
        	ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_check_email"), mContext);
			return;
		}

		btGetCode.starRun();

		// Cancels any earlier request before replacing the field, so its reference is not lost
		// while it is still running.
		if (mGetCodeControl != null) {
			mGetCodeControl.cancelTask();
		}
		mGetCodeControl = new GetCodeControl(mContext);
		mGetCodeControl.getCode(email, getCodeCallBack);
	}

	private void next() {
		// The checks run in order: agreement, then email, then code. The first one that fails
		// shows its toast and stops.
		if (!cbAgree.isChecked()) {
			ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_reg_agreement"), mContext);
			return;
		}
		String email = etEmail.getText().toString().trim();

        if (!CheckUtil.checkEmailValid(email)) {
        	ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_check_email"), mContext);
			return;
		}

		String code = etCode.getText().toString().trim();

		// The code is only checked for format here. The second dialog sends it to the server with
		// the register request.
		String codeToast = CheckUtil.checkCodeVaild(code, mContext);
		if (!TextUtils.isEmpty(codeToast)) {
			ToastUtil.showToast(codeToast, mContext);
			return;
		}

		String account = etEmail.getText().toString().trim();
		// The trimmed email becomes the account. This dialog closes before the second step opens.
		DialogManager.getInstance().closeRegByEmailFirstDialog();
		DialogManager.getInstance().showRegByEmailSecondDialog(mContext, account, code);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Reports every dismissal to DialogManager, not just the ones this class starts itself.
		DialogManager.getInstance().closeRegByEmailFirstDialog();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling does the same as the back button: close this dialog and go back to login.
		DialogManager.getInstance().closeRegByEmailFirstDialog();
		UserHelper.login(mContext);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a code request that is still pending once the dialog is destroyed.
		if (mGetCodeControl != null) {
			mGetCodeControl.cancelTask();
		}
	}

}
