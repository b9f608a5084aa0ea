/*
 * Shows a quick-registration form prefilled with a generated account name and a random
 * six-character password, checks the input, and submits it through RegisterController or
 * RegisterController2, chosen by SwitchConstants.JUHE_SWITCH. onCreate inflates the layout, clears
 * the stored agreement flag, finds and fills the widgets, builds the shared result callback and
 * only then attaches listeners, because submit and the listeners read the fields the earlier steps
 * fill. While a request runs, the register button is disabled and a message dialog is shown, and
 * the callback undoes both. The back button and cancel dismiss the progress dialog and start
 * UserSession.autoLogin. Detaching from the window cancels the pending task.
 */
package com.galroren.layout.dialog.account;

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
import com.galroren.layout.base.BaseNothingDialog2;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.SwitchConstants;
import com.galroren.layout.control2.RegisterController;
import com.galroren.layout.control2.RegisterController2;
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.util.CommonUtil;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.RandomUtils2;
import com.galroren.layout.util.SpHelper;
import com.galroren.layout.util.ToastUtil2;
import com.galroren.layout.util.ValidationUtil;

import java.util.Date;

public class RegisterDialog extends BaseNothingDialog2 implements View.OnClickListener {
    private View layoutView;
    private ImageView backButton;
    private EditText accountInput;
    private EditText passwordInput;
    private CheckBox agreeCheckBox;
    private TextView agreementText;
    private Button registerButton;
    private TextView phoneRegisterLink;
    private TextView titleText;
    private ActionCallBack registerCallback;
    /**
     * Only one of these two task fields is used, picked by JUHE_SWITCH in the same way in submit
     * and onDetachedFromWindow. Each holds the latest request so it can be cancelled before a new
     * one starts or when the dialog detaches.
     */
    private RegisterController2 normalTask;
    private RegisterController juheTask;

    public RegisterDialog(Context context) {
        super(context);
        this.context = context;
        this.setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.layoutView = ReflectResource.getInstance(this.context).getLayoutView("galroren_dialog_regist_normal");
        this.setContentView(layoutView);
        // Reset on every create, so the checkbox listener reverts a user's tick unless something
        // sets this flag to true while the dialog is open.
        SpHelper.getInstance(this.context).putBoolean("argee_register_flag", false);
        // initViews ticks the checkbox before bindListeners attaches the change listener, so the
        // default tick is not reverted by the flag that was just cleared.
        initViews();
        createCallback();
        bindListeners();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels whichever controller submit created for the current switch value; if no request
        // was ever made, both fields are null and nothing happens.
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

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Leaving by the back button skips registration and falls back to auto-login, the same as
        // cancelling the dialog.
        if (vId == backButton.getId()) {
            DialogManager2.getInstance().dismissProgressDialog();
            UserSession.autoLogin(this.context);
        } else if (vId == agreementText.getId()) {
            // Opens server dialog type 1; a result of 1 ticks the box, but the change listener may
            // untick it again if the stored agreement flag is still false.
            DialogManager2.getInstance().showServerDialog(this.context, 1, new ActionCallBack() {
                @Override
                public void onActionResult(int what, Object data) {
                    if (what == 1) {
                        agreeCheckBox.setChecked(true);
                    }
                }
            });
        } else if (vId == registerButton.getId()) {
            submit();
        } else if (vId == phoneRegisterLink.getId()) {
            // The phone-registration link only swaps the progress dialog for the wait dialog
            // through DialogManager2.
            DialogManager2.getInstance().dismissProgressDialog();
            DialogManager2.getInstance().showWaitDialog(this.context);
        }
    }

    /**
     * Checks run in this order: agreement, account, password; the first failure shows its message
     * as a toast and returns before any request. The validators return an empty or null message
     * for valid input, which TextUtils.isEmpty treats the same.
     */
    private void submit() {
        if (!agreeCheckBox.isChecked()) {
            String tip1 = KvStore.getInstance().getStringOrResource(this.context, "galroren_java_dialog_reg_agreement");
            ToastUtil2.showBottomToast(tip1, this.context);
            return;
        }
        String account = accountInput.getText().toString().trim();
        String accountMsg = ValidationUtil.checkUserNameMessage(account, this.context);
        if (!TextUtils.isEmpty(accountMsg)) {
            ToastUtil2.showBottomToast(accountMsg, this.context);
            return;
        }

        String password = passwordInput.getText().toString().trim();
        String passwdMsg = ValidationUtil.checkPasswordMessage(password, this.context);
        if (!TextUtils.isEmpty(passwdMsg)) {
            ToastUtil2.showBottomToast(passwdMsg, this.context);
            return;
        }

        // Hides the keyboard so it does not cover the message dialog and toasts that follow.
        DeviceUtil2.hideSoftInput(this.context, registerButton);

        // Disabled so repeated taps cannot start overlapping requests; only registerCallback
        // enables it again.
        registerButton.setEnabled(false);
        String msg1 = KvStore.getInstance().getStringOrResource(this.context, "galroren_java_dialog_reg_ing");
        DialogManager2.getInstance().showMessageDialog(this.context, (CharSequence) msg1);

        // The earlier task is cancelled before the field is replaced, so at most one tracked
        // request is live. Both controllers receive the same arguments: an empty code, two nulls
        // and true.
        if(SwitchConstants.JUHE_SWITCH){
            if (juheTask != null){
                juheTask.cancelTask();
            }
            juheTask = new RegisterController(this.context);
            juheTask.register(account, password,"",null,null,true,registerCallback);
        } else {
            if (normalTask!= null){
                normalTask.cancelTask();
            }
            normalTask = new RegisterController2(this.context);
            normalTask.register(account, password,"",null,null,true,registerCallback);
        }
    }

    private void createCallback() {
        registerCallback = new ActionCallBack() {

            @Override
            public void onActionResult(int what, Object data) {
                // Every result closes the "registering" message and re-enables the button, so a
                // failure leaves the form ready for another try; only a result of 1 also dismisses
                // the progress dialog.
                DialogManager2.getInstance().dismissMessageDialog();
                registerButton.setEnabled(true);
                if (what == 1) {
                    DialogManager2.getInstance().dismissProgressDialog();
                }
            }
        };
    }

    // 初始化各个视图控件
    private void initViews() {
        // Widgets are found by resource name through ReflectResource, and all visible texts come
        // from KvStore.getStringOrResource.
        this.backButton = (ImageView) ReflectResource.getInstance(this.context).getWidgetView(this.layoutView, "galroren_iv_back");
        this.accountInput = (EditText) ReflectResource.getInstance(this.context).getWidgetView(this.layoutView, "galroren_loginaccount2");
        this.passwordInput = (EditText) ReflectResource.getInstance(this.context).getWidgetView(this.layoutView, "galroren_loginpassword2");
        this.agreeCheckBox = (CheckBox) ReflectResource.getInstance(this.context).getWidgetView(this.layoutView, "galroren_cb_regist_normal");
        this.agreementText = (TextView) ReflectResource.getInstance(this.context).getWidgetView(this.layoutView, "galroren_tv_agreement_text");
        this.registerButton = (Button) ReflectResource.getInstance(this.context).getWidgetView(this.layoutView, "galroren_login2");
        this.phoneRegisterLink = (TextView) ReflectResource.getInstance(this.context).getWidgetView(this.layoutView, "galroren_tv_regist_phone");
        this.titleText = (TextView) ReflectResource.getInstance(this.context).getWidgetView(this.layoutView, "galroren_register_title_tv");

        this.accountInput.setHint(KvStore.getInstance().getStringOrResource(this.context, "galroren_layout_reg_nomai_account_hint"));
        this.passwordInput.setHint(KvStore.getInstance().getStringOrResource(this.context, "galroren_write_input_password_length"));
        this.titleText.setText(KvStore.getInstance().getStringOrResource(this.context, "galroren_layout_login_reg_nomal_lable"));
        this.agreementText.setText(KvStore.getInstance().getStringOrResource(this.context, "galroren_layout_reg_email_agreement_lable"));
        this.registerButton.setText(KvStore.getInstance().getStringOrResource(this.context, "galroren_layout_reg_email_confim_lable"));
        // Both fields get the no-space filter, and the fields are filled afterwards, so the
        // prefilled values also pass through it.
        ValidationUtil.applyNoSpaceFilter(accountInput);
        ValidationUtil.applyNoSpaceFilter(passwordInput);
        this.agreeCheckBox.setChecked(true);
        // Default account: two random characters followed by the HHmmss part of the current time
        String dateTimeStr = CommonUtil.formatDateWithPattern(new Date(), "yyyyMMddHHmmss");
        String rand = "" + CommonUtil.randomLetterOrDigit() + CommonUtil.randomLetterOrDigit();
        String timePart = dateTimeStr.substring(8, dateTimeStr.length());
        String name = rand + timePart;
        String account = name;
        accountInput.setText(String.valueOf(account));
        // The random password is shown in plain text in the input, so the user can read it or
        // replace it before submitting.
        String password = RandomUtils2.randomString(6);
        passwordInput.setText(password);
    }

    public void bindListeners() {
        this.backButton.setOnClickListener(this);
        this.agreementText.setOnClickListener(this);
        this.registerButton.setOnClickListener(this);
        this.phoneRegisterLink.setOnClickListener(this);

        // Cancelling with the back key or an outside touch behaves like the back button: the
        // progress dialog is dismissed and auto-login starts.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager2.getInstance().dismissProgressDialog();
                UserSession.autoLogin(RegisterDialog.this.context);
            }

        });
        this.agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A tick is allowed only when the stored agreement flag is true; otherwise the
                // user sees the agreement toast and the box is unticked. Unticking always passes.
                if (isChecked && !SpHelper.getInstance(context).getBoolean("argee_register_flag", false)) {
                    ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context, "galroren_java_dialog_reg_agreement"), context);
                    agreeCheckBox.setChecked(false);
                }
            }

        });
    }
}
