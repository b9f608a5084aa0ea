/*
 * Asks whether to give up a payment, using the shared two-button layout filled with pay-cancel
 * texts. The constructor used sets wechatPay, which only changes which message text is shown. The
 * dialog is its own click listener. The negative button closes it and reports code 1 to the
 * callback, while the positive button only closes it.
 */
package com.galroren.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseNothingDialog2;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.util.KvStore;

/**
 * 
 * 取消支付确认弹出框
 * 
 */
public class PayCancelDialog2 extends BaseNothingDialog2 implements View.OnClickListener {

	private View rootView;
	private TextView negativeButton;
	private TextView positiveButton;
	private TextView titleText;
	private TextView messageText;
	/**
	 * Chooses the message key in bindViews; the two-argument constructor leaves it false.
	 */
	private boolean wechatPay = false;
	private ActionCallBack callBack;

	public PayCancelDialog2(Context context, ActionCallBack callback) {
		super(context);
		this.callBack = callback;
		wechatPay = false;
	}

	public PayCancelDialog2(Context context, ActionCallBack callback,
			boolean WechatPay) {
		super(context);
		this.callBack = callback;
		// This overload sets wechatPay to true whatever boolean is passed.
		wechatPay = true;
	}

	private void bindListeners() {
		negativeButton.setOnClickListener(this);
		positiveButton.setOnClickListener(this);
	}

	private void bindViews() {
		titleText = (TextView) ReflectResource.getInstance(context)
				.getWidgetView(rootView, "galroren_nomal_title");
		messageText = (TextView) ReflectResource.getInstance(context)
				.getWidgetView(rootView, "galroren_nomal_message");
		negativeButton = (TextView) ReflectResource.getInstance(context)
				.getWidgetView(rootView, "galroren_nomal_negativeButton");
		positiveButton = (TextView) ReflectResource.getInstance(context)
				.getWidgetView(rootView, "galroren_nomal_positiveButton");
		// Both branches share the title and button texts and differ only in the message key.
		if (wechatPay) {
			titleText.setText(KvStore.getInstance().getStringOrResource(context,
					"galroren_java_dialog_pay_cancel_title"));
			messageText.setText(KvStore.getInstance().getStringOrResource(context,
					"galroren_java_dialog_pay_cancel_msg_wechat"));
			negativeButton.setText(KvStore.getInstance().getStringOrResource(context,
					"galroren_java_dialog_pay_cancel_ok"));
			positiveButton.setText(KvStore.getInstance().getStringOrResource(context,
					"galroren_java_dialog_pay_cancel_cancel"));
		} else {
			titleText.setText(KvStore.getInstance().getStringOrResource(context,
					"galroren_java_dialog_pay_cancel_title"));
			messageText.setText(KvStore.getInstance().getStringOrResource(context,
					"galroren_java_dialog_pay_cancel_msg"));
			negativeButton.setText(KvStore.getInstance().getStringOrResource(context,
					"galroren_java_dialog_pay_cancel_ok"));
			positiveButton.setText(KvStore.getInstance().getStringOrResource(context,
					"galroren_java_dialog_pay_cancel_cancel"));
		}
	}

	@Override
	public void onClick(View view) {
		// The buttons are told apart by view id.
		int id = view.getId();
		if (id == negativeButton.getId()) { //关闭窗口
			DialogManager2.getInstance().dismissActionDialog();
			// Copied to a local before the null check; a null callback just skips the report.
			ActionCallBack callBack2 = callBack;
			if (callBack2 !=null ) {
				// Code 1 with no data is reported only on this path.
				callBack2.onActionResult(1, null);
			}
		} else if (id == positiveButton.getId()) { //继续支付
			// This button only dismisses and sends nothing to the callback.
			DialogManager2.getInstance().dismissActionDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = ReflectResource.getInstance(context).getLayoutView("galroren_dialog_normal");
		// Views are found inside the inflated rootView, so binding works before setContentView is
		// called.
		bindViews();
		bindListeners();
		setContentView(rootView);
	}
}
