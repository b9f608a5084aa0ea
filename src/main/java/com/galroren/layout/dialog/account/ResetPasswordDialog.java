/*
 * The password step of a code-based registration. The constructor receives an account and a
 * verification code, the dialog asks only for a password, and submit passes all three to register
 * on RegisterController or RegisterController2, chosen by SwitchConstants.JUHE_SWITCH, with two
 * nulls and the flag false. onCreate inflates the layout, finds the widgets, builds the callback
 * and binds the clicks. The back button and cancel both close the account-code dialog and reopen
 * the verify-code dialog with the same account and code. Any result closes the progress message, a
 * result of 1 also closes the account-code dialog, and detaching cancels the pending task.
 */
package com.galroren.layout.dialog.account;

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
import com.galroren.layout.base.BaseNothingDialog2;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.SwitchConstants;
import com.galroren.layout.control2.RegisterController;
import com.galroren.layout.control2.RegisterController2;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;
import com.galroren.layout.util.ValidationUtil;

public class ResetPasswordDialog extends BaseNothingDialog2 implements View.OnClickListener {
    private View layoutView;
    private ImageView backButton;
    private EditText passwordInput;
    private Button submitButton;
    /**
     * Only one of these is used, picked by JUHE_SWITCH; it holds the latest request so it can be
     * cancelled on resubmit or when the dialog detaches.
     */
    private RegisterController2 normalTask;
    private RegisterController juheTask;
    private ActionCallBack callback;
    /**
     * The account and code come from the previous step; they are sent with the password and passed
     * back if the user returns.
     */
    private String account;
    private String code;
    private TextView titleText;

    public ResetPasswordDialog(Context context, String account, String code) {
        super(context);
        this.context = context;
        this.account = account;
        this.code = code;
        this.setCancelable(true);
        // Registered in the constructor, so cancelling works from the first show, even before
        // onCreate binds the click listeners.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager2.getInstance().dismissAccountCodeDialog();
                DialogManager2.getInstance().showVerifyCodeDialog(ResetPasswordDialog.this.context, ResetPasswordDialog.this.account, ResetPasswordDialog.this.code);
            }
        });
    }

    private void initViews() {
        this.backButton = (ImageView) ReflectResource.getInstance(this.context).getWidgetView(this.layoutView, "galroren_reset_iv_back");
        this.passwordInput = (EditText) ReflectResource.getInstance(this.context).getWidgetView(this.layoutView, "galroren_reset_loginpassword2");
        this.submitButton = (Button) ReflectResource.getInstance(this.context).getWidgetView(this.layoutView, "galroren_reset_login2");
        this.titleText = (TextView) ReflectResource.getInstance(this.context).getWidgetView(this.layoutView, "galroren_email_register_next_title_tv");

        this.passwordInput.setHint(KvStore.getInstance().getStringOrResource(this.context, "galroren_write_input_password_length"));
        this.titleText.setText(KvStore.getInstance().getStringOrResource(this.context, "galroren_layout_login_reg_email_lable"));
        this.submitButton.setText(KvStore.getInstance().getStringOrResource(this.context, "galroren_layout_reg_email_confim_lable"));
        ValidationUtil.applyNoSpaceFilter(passwordInput);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == this.backButton.getId()) {
            DialogManager2.getInstance().dismissAccountCodeDialog();
            // Unlike the cancel path, the fields go through String.valueOf here, which turns a
            // null account or code into the text "null".
            DialogManager2.getInstance().showVerifyCodeDialog(this.context, String.valueOf(account), String.valueOf(code));
        } else if (vId == this.submitButton.getId()) {
            submit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.layoutView = ReflectResource.getInstance(this.context).getLayoutView("galroren_dialog_reg_set_pwd");
        this.setContentView(layoutView);
        initViews();
        createCallback();
        bindListeners();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the controller for the current switch value; if nothing was submitted, both
        // fields are null and nothing happens.
        if (SwitchConstants.JUHE_SWITCH){
            if (juheTask != null) {
                juheTask.cancelTask();
            }
        } else {
            if (normalTask != null) {
                normalTask.cancelTask();
            }
        }
    }

    /**
     * Only the password is checked here; the account and code are sent as received, and a failed
     * check shows its message as a toast and sends nothing.
     */
    private void submit() {
        String password = this.passwordInput.getText().toString().trim();
        String passwordMsg = ValidationUtil.checkPasswordMessage(password, this.context);
        if (!TextUtils.isEmpty(passwordMsg)) {
            ToastUtil2.showBottomToast(passwordMsg, this.context);
            return;
        }
        String msg = KvStore.getInstance().getStringOrResource(this.context, "galroren_java_dialog_reg_ing");
        DialogManager2.getInstance().showMessageDialog(this.context, (CharSequence) msg);
        // The earlier task is cancelled before it is replaced, so at most one tracked request is
        // live.
        if (SwitchConstants.JUHE_SWITCH){
            if (juheTask != null) {
                juheTask.cancelTask();
            }
            juheTask = new RegisterController(this.context);
            juheTask.register(account, password, code, null, null, false, callback);

        } else {
            if (normalTask != null) {
                normalTask.cancelTask();
            }
            normalTask = new RegisterController2(this.context);
            normalTask.register(account, password, code, null, null, false, callback);

        }

    }

    private void createCallback() {
        this.callback = new ActionCallBack() {
            @Override
            public void onActionResult(int what, Object data) {
                // The progress message is closed for every result; after a failure the password
                // form stays open so the user can retry.
                DialogManager2.getInstance().dismissMessageDialog();
                if (what == 1) {
                    DialogManager2.getInstance().dismissAccountCodeDialog();
                }
            }
        };
    }

    public void bindListeners() {
        this.backButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
    }

}
