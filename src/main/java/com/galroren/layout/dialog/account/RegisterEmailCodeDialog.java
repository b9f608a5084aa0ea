/*
 * The email step of registration. It requests a verification code for the entered email, and after
 * checking the agreement, the email and the code format, it passes the email and code to
 * DialogManager2.showAccountCodeDialog. The constructor's email and code are written into the
 * inputs by initViews, so the dialog can open already filled. onCreateView inflates the layout,
 * finds and fills the widgets, and builds the callback that stops the code countdown when a
 * request fails. The back button and cancel close the verify-code dialog and start auto-login. The
 * normal-registration link switches to the register dialog, and onDestroy cancels any pending code
 * request.
 */
package com.galroren.layout.dialog.account;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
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
import com.galroren.layout.base.BaseDialog;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control2.GetCodeControl2;
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;
import com.galroren.layout.util.ValidationUtil;
import com.galroren.layout.widget.TimeTextView;

public class RegisterEmailCodeDialog extends BaseDialog implements View.OnClickListener {
    private View layoutView;
    private ImageView backButton;
    private EditText emailInput;
    private EditText codeInput;
    private TimeTextView getCodeButton;
    private CheckBox agreeCheckBox;
    private TextView agreementText;
    private Button nextButton;
    private TextView normalRegisterLink;
    /**
     * Holds the latest code request so that a new send or onDestroy can cancel it.
     */
    private GetCodeControl2 emailTask;
    private ActionCallBack callback;
    /**
     * The initial email and code are kept only to fill the inputs in initViews; later edits are
     * read from the EditTexts, not from these fields.
     */
    private String accountName;
    private String verifyCode;
    private TextView titleText;

    public RegisterEmailCodeDialog(Context context, String email, String code) {
        super(context);
        this.accountName = email;
        this.verifyCode = code;
    }

    /**
     * An invalid email shows a toast and returns before the countdown starts, so the button stays
     * available.
     */
    private void sendCode() {
        String emailStr = this.emailInput.getText().toString().trim();
        if (!ValidationUtil.isValidEmail(emailStr)) {
            ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context, "galroren_java_check_email"), this.context);
            return;
        }
        // The countdown starts before the request is sent; the callback stops it when the result
        // is not 1, so after a failure the user can ask for a new code at once.
        this.getCodeButton.starRun();
        // Cancels the earlier request, so only the newest one reports to the shared callback.
        if (this.emailTask != null) {
            this.emailTask.cancelTask();
        }
        this.emailTask = new GetCodeControl2(this.context);
        this.emailTask.sendCode(emailStr, this.callback);
    }


    private void createCallback() {
        this.callback = new ActionCallBack() {

            @Override
            public void onActionResult(int what, Object data) {
                // A result of 1 leaves the countdown running, so another send is held off until it
                // ends; any other value stops it.
                if (what != 1) {
                    getCodeButton.stopRun();
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from ReflectResource by name, and the inflater and container are not
        // used; initViews needs layoutView set first.
        this.layoutView = ReflectResource.getInstance(this.context).getLayoutView("galroren_dialog_reg_email_code");
        initViews();
        createCallback();
        return layoutView;
    }

    /**
     * No request is made here. The email is only checked for validity and the code is only
     * format-checked by checkFindCodeMessage, with toasts for the first failure, before both are
     * handed to the next dialog.
     */
    private void verifyAndRegister() {
        if (!agreeCheckBox.isChecked()) {
            String tip1 = KvStore.getInstance().getStringOrResource(context, "galroren_java_dialog_reg_agreement");
            ToastUtil2.showBottomToast(tip1, this.context);
            return;
        }
        if (!ValidationUtil.isValidEmail(this.emailInput.getText().toString().trim())) {
            ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(this.context, "galroren_java_check_email"), this.context);
            return;
        }
        String code = this.codeInput.getText().toString().trim();
        String codeMsg1 = ValidationUtil.checkFindCodeMessage(code, this.context);
        if (!TextUtils.isEmpty(codeMsg1)) {
            ToastUtil2.showBottomToast(codeMsg1, this.context);
            return;
        }

        // The email is read and trimmed again because the earlier check did not keep it; the
        // verify-code dialog is dismissed before the account-code dialog is opened with the email
        // and code.
        String email = emailInput.getText().toString().trim();
        DialogManager2.getInstance().dismissVerifyCodeDialog();
        DialogManager2.getInstance().showAccountCodeDialog(this.context, email, code);
    }

    @Override
    public void bindListeners() {
        agreementText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        normalRegisterLink.setOnClickListener(this);

    }

    @Override
    public void unbindListeners() {
        backButton.setOnClickListener(null);
        agreementText.setOnClickListener(null);
        getCodeButton.setOnClickListener(null);
        nextButton.setOnClickListener(null);
        normalRegisterLink.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == this.backButton.getId()) {
            DialogManager2.getInstance().dismissVerifyCodeDialog();
            UserSession.autoLogin(this.context);
        } else if (v.getId() == this.agreementText.getId()) {
            // The result of the server dialog is ignored here, so reading the agreement does not
            // tick the checkbox.
            DialogManager2.getInstance().showServerDialog(this.context, 1, new ActionCallBack() {

                @Override
                public void onActionResult(int what, Object data) {

                }
            });

        } else if (v.getId() == this.getCodeButton.getId()) {
            sendCode();
        } else if (v.getId() == this.nextButton.getId()) {
            verifyAndRegister();
        } else if (v.getId() == this.normalRegisterLink.getId()) {
            // Switches to the normal registration form by closing the verify-code dialog first.
            DialogManager2.getInstance().dismissVerifyCodeDialog();
            DialogManager2.getInstance().showRegisterDialog(this.context);
        }
    }

    @Override
    public void onCancel(DialogInterface dInterface) {
        // Cancelling behaves like the back button: the verify-code dialog is closed and auto-login
        // starts.
        DialogManager2.getInstance().dismissVerifyCodeDialog();
        UserSession.autoLogin(this.context);
    }

    @Override
    public void onDismiss(DialogInterface dInterface) {
        super.onDismiss(dInterface);
        // Every dismissal, not only a cancel, also goes through dismissVerifyCodeDialog.
        DialogManager2.getInstance().dismissVerifyCodeDialog();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a code request still running when the dialog is destroyed; if none was sent, the
        // field is null and this is skipped.
        if (emailTask != null) {
            emailTask.cancelTask();
        }
    }

    private void initViews() {
        this.backButton = (ImageView) ReflectResource.getInstance(this.context).getWidgetView(this.layoutView, "galroren_iv_back");
        this.emailInput = (EditText) ReflectResource.getInstance(this.context).getWidgetView(this.layoutView, "galroren_et_label_email");
        this.codeInput = (EditText) ReflectResource.getInstance(this.context).getWidgetView(this.layoutView, "galroren_et_phone_code");
        this.getCodeButton = (TimeTextView) ReflectResource.getInstance(this.context).getWidgetView(this.layoutView, "galroren_getPhoneCode");
        this.agreeCheckBox = (CheckBox) ReflectResource.getInstance(this.context).getWidgetView(this.layoutView, "galroren_cb_regist_phone");
        this.agreementText = (TextView) ReflectResource.getInstance(this.context).getWidgetView(this.layoutView, "galroren_tv_agreement_text");
        this.nextButton = (Button) ReflectResource.getInstance(this.context).getWidgetView(this.layoutView, "galroren_sendPhoneCode");
        this.normalRegisterLink = (TextView) ReflectResource.getInstance(this.context).getWidgetView(this.layoutView, "galroren_tv_regist_normal");
        this.titleText = (TextView) ReflectResource.getInstance(this.context).getWidgetView(this.layoutView, "galroren_email_register_title_tv");

        // The get-code button uses the normal login-button drawable as its background, looked up
        // by name.
        Drawable codeBackgroud = ReflectResource.getInstance(context).getDrawable("galroren_background_login_button_nomal");

        this.getCodeButton.setBackgroundDrawable(codeBackgroud);


        this.getCodeButton.setText(KvStore.getInstance().getStringOrResource(this.context, "galroren_layout_find_getcode_lable"));
        this.titleText.setText(KvStore.getInstance().getStringOrResource(this.context, "galroren_layout_login_reg_email_lable"));
        this.agreementText.setText(KvStore.getInstance().getStringOrResource(this.context, "galroren_layout_reg_email_agreement_lable"));
        this.nextButton.setText(KvStore.getInstance().getStringOrResource(this.context, "galroren_layout_reg_email_next_lable"));
        this.normalRegisterLink.setText(KvStore.getInstance().getStringOrResource(this.context, "galroren_layout_login_reg_nomal_lable"));

        // The no-space filter is applied before the constructor's values are written, so those
        // values are filtered as well.
        ValidationUtil.applyNoSpaceFilter(emailInput);
        ValidationUtil.applyNoSpaceFilter(codeInput);

        this.emailInput.setHint(KvStore.getInstance().getStringOrResource(this.context, "galroren_layout_find_email_hint"));
        this.codeInput.setHint(KvStore.getInstance().getStringOrResource(this.context, "galroren_layout_find_code_hint"));
        // Prefills the inputs with the email and code passed to the constructor.
        this.emailInput.setText(this.accountName);
        this.codeInput.setText(this.verifyCode);
    }
}
