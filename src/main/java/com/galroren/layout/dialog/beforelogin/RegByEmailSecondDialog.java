/*
 * Second step of email registration: it takes a password and sends it, together with the email and
 * code carried over from the first step, to the register control chosen by
 * SwitchConstants.JUHE_SWITCH. Back and cancel both close this dialog and reopen the first step
 * with the same email and code. The shared callback closes the loading dialog on every result, and
 * closes this dialog only on code 1, leaving it open for another try otherwise.
 */
package com.galroren.layout.dialog.beforelogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseNothingDialog;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.SwitchConstants;
import com.galroren.layout.control.RegisterControl;
import com.galroren.layout.control.SingleRegisterControl;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.CheckUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil;

@SuppressLint("ValidFragment")
public class RegByEmailSecondDialog extends BaseNothingDialog implements View.OnClickListener {

	private ImageView imgBack;
	private EditText etPasswd;
	private Button btCommit;
	private TextView mTitleTv;

	private RegisterControl mRegisterControl;
	private SingleRegisterControl mSingleRegisterControl;
	private ActionCallBack regiserCallBack;
	
	private View contentView;

	
	/**
	 * Carried over from the first dialog and never edited here. They go into the register call and
	 * are handed back when the user returns to step one.
	 */
	private String account;
	private String code;
	
	public RegByEmailSecondDialog(Context context, String account, String code) {
		super(context);
		mContext = context;
		this.account = account;
		this.code = code;
		this.setCancelable(true);
		
		// Attached in the constructor. Cancelling behaves like the back button and returns to step
		// one with the same values.
		this.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				DialogManager.getInstance().closeRegByEmailSecondDialog();
				DialogManager.getInstance().showRegByEmailFirstDialog(mContext, RegByEmailSecondDialog.this.account, RegByEmailSecondDialog.this.code);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// contentView must be set before initView, because every widget lookup searches inside it.
		contentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_reg_set_pwd");
		setContentView(contentView);
		
		initView();
		initCallBack();
		initListener();
	}
	
	private void initView() {
		imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_reset_iv_back");
		etPasswd = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_reset_loginpassword2");
		btCommit = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_reset_login2");

		mTitleTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_email_register_next_title_tv");
		
		etPasswd.setHint(KvStore.getInstance().getStringOrResource(mContext, "galroren_write_input_password_length"));

		mTitleTv.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_login_reg_email_lable"));
		btCommit.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_reg_email_confim_lable"));

		CheckUtil.inputFilterSpace(etPasswd);
	}

	public void initListener() {
		imgBack.setOnClickListener(this);
		btCommit.setOnClickListener(this);
	}

	private void initCallBack() {
		regiserCallBack = new ActionCallBack() {
			@Override
			public void onActionResult(int actionCode, Object data) {
				// No button is disabled on submit in this dialog, so the callback only needs to
				// clear the loading dialog. Only code 1 closes the dialog.
				DialogManager.getInstance().closeLoadingDialog();
				if (actionCode == 1) {
					DialogManager.getInstance().closeRegByEmailSecondDialog();
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == imgBack.getId()) {
			DialogManager.getInstance().closeRegByEmailSecondDialog();
			DialogManager.getInstance().showRegByEmailFirstDialog(mContext, String.valueOf(account), String.valueOf(code));
		} else if (id == btCommit.getId()) {
			doRegister();
		}
	}

	private void doRegister() {

		String passwd = etPasswd.getText().toString().trim();
		// The validator returns the message to show, empty when valid, so a non-empty result
		// blocks registration.
		String passwdToast = CheckUtil.checkPasswdVaild(passwd, mContext);

		if (!TextUtils.isEmpty(passwdToast)) {
			ToastUtil.showToast(passwdToast, mContext);
			return;
		}

		DialogManager.getInstance().showLoadingDialog(mContext,
				KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_reg_ing"));
		// Uses the same switch as onDetachedFromWindow, so the control that gets cancelled there
		// is the one created here.
		if (SwitchConstants.JUHE_SWITCH) {
			// Any earlier task is cancelled before the field is overwritten, because after that
			// the reference to it would be lost.
			if (mRegisterControl != null) {
				mRegisterControl.cancelTask();
			}
			mRegisterControl = new RegisterControl(mContext);
			// Sends the code collected in step one and false, where the account dialog sends an
			// empty code and true.
			mRegisterControl.register(account, passwd, code, null, null, false, regiserCallBack);
		} else {
			if (mSingleRegisterControl != null) {
				mSingleRegisterControl.cancelTask();
			}
			mSingleRegisterControl = new SingleRegisterControl(mContext);
			mSingleRegisterControl.register(account, passwd, code, null, null, false, regiserCallBack);
		}

	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only the field matching the switch can be set, because doRegister fills only that one.
		if (SwitchConstants.JUHE_SWITCH) {
			if (mRegisterControl != null) {
				mRegisterControl.cancelTask();
			}
		} else {
			if (mSingleRegisterControl != null) {
				mSingleRegisterControl.cancelTask();
			}
		}
	}

}
