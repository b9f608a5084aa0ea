/*
 * Shows a two-button message box with a fixed title and a body that is either the caller's text
 * or, when that is empty, a stored default. The positive button runs the caller's listener, and
 * the negative button closes the box through DialogManager2. onCreate inflates the layout first;
 * initViews then looks up and fills the views, and bindListeners attaches the handlers.
 */
package com.galroren.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseNothingDialog2;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.util.KvStore;

/**
 * 
 *  消息弹出框
 * 
 */
public class MessageDialog extends BaseNothingDialog2 {
	private View rootView;
	private TextView positiveButton;
	private TextView negativeButton;
	private TextView titleText;
	private TextView messageText;
	/**
	 * Context kept here and used for every resource and text lookup.
	 */
	private Context context6;
	private String message;
	/**
	 * Caller's handler for the positive button; the dialog does not close itself on that press.
	 */
	private View.OnClickListener clickListener;

	public MessageDialog(Context context, String tip, View.OnClickListener click) {
		super(context);
		context6 = context;
		message = tip;
		clickListener = click;
	}

	// 绑定点击事件
	private void bindListeners() {
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing goes through DialogManager2 rather than dismiss().
				DialogManager2.getInstance().dismissConfirmTipDialog();
			}
		});
		// The listener is attached as given, so any closing on this press is up to the caller.
		positiveButton.setOnClickListener(clickListener);
	}

	private void initViews() {
		titleText = (TextView) ReflectResource.getInstance(context6)
				.getWidgetView(rootView, "galroren_nomal_title");
		messageText = (TextView) ReflectResource.getInstance(context6)
				.getWidgetView(rootView, "galroren_nomal_message");
		negativeButton = (TextView) ReflectResource.getInstance(context6)
				.getWidgetView(rootView, "galroren_nomal_negativeButton");
		positiveButton = (TextView) ReflectResource.getInstance(context6)
				.getWidgetView(rootView, "galroren_nomal_positiveButton");
		titleText.setText(KvStore.getInstance().getStringOrResource(context6,
				"galroren_java_dialog_pay_cancel_title"));

		// Both null and "" fall back to the stored default message.
		if (TextUtils.isEmpty(message)) {
			messageText.setText(KvStore.getInstance().getStringOrResource(
					context6, "galroren_java_dialog_pay_cancel_msg_wechat"));
		} else {
			messageText.setText(message);
		}
		positiveButton.setText(KvStore.getInstance().getStringOrResource(
				context6, "galroren_java_dialog_exit_ok_lable"));
		negativeButton.setText(KvStore.getInstance().getStringOrResource(
				context6, "galroren_java_dialog_exit_cancel_lable"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = ReflectResource.getInstance(context6).getLayoutView(
				"galroren_dialog_normal");
		// Content is set before initViews, and the lookups below search inside the inflated
		// rootView.
		setContentView(rootView);
		initViews();
		bindListeners();
	}
}
