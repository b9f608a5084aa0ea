/*
 * Resets an account password with a code sent by email, and offers to dial a customer service
 * number. onCreateView loads the layout by name, then initViews binds the widgets and texts and
 * initCallbacks builds the two result handlers. addListeners sends clicks on the back icon,
 * get-code view, commit button and phone text to onClick. A code request starts the countdown on
 * getCodeView and runs GetCodeControl2. A reset checks all three fields, shows a progress dialog
 * and runs LoginControl2, then logs in with the new password on success; the phone text goes
 * through the runtime CALL_PHONE flow, which ends in onRequestPermissionsResult under request code
 * 1895.
 */
package com.galroren.layout.dialog.account;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseDialog;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control2.GetCodeControl2;
import com.galroren.layout.control2.LoginControl2;
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;
import com.galroren.layout.util.ValidationUtil;
import com.galroren.layout.widget.TimeTextView;

public class FindPasswordDialog extends BaseDialog implements View.OnClickListener{

    private View rootView;
    private ImageView backIcon;
    private EditText emailEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private TimeTextView getCodeView;
    private Button commitButton;
    private TextView servicePhoneText;
    /**
     * Set to true by the first permission request from this dialog instance. Once it is true and
     * the system offers no rationale, a later tap shows the settings prompt instead of asking
     * again.
     */
    private boolean isCallPhoneRequested;
    /**
     * Receives the outcome of the code request; initCallbacks builds it and sendEmailCode passes
     * it to GetCodeControl2.
     */
    private ActionCallBack sendCodeCallback;
    private TextView titleText;
    private TextView phoneLabelText;
    public FindPasswordDialog(Context context) {
        super(context);

    }



    /**
     * Receives the outcome of the reset request that submitReset starts.
     */
    private ActionCallBack resetCallback;

    /**
     * Must run before any click reaches sendEmailCode or submitReset, because both pass these
     * callbacks to their tasks; onCreateView calls it right after initViews.
     */
    private void initCallbacks() {
        sendCodeCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int action, Object message) {
                // A result of 1 counts as success and leaves the countdown running; any other
                // value stops the countdown that sendEmailCode started.
                if(action!=1) {
                    getCodeView.stopRun();
                }
            }
        };

        resetCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int action, Object message) {
                // Runs for every outcome and closes the progress dialog that submitReset opened
                // before the request.
                DialogManager2.getInstance().dismissMessageDialog();
                // Only on success does this show a toast, close the protocol dialog and log in; on
                // failure the dialog and its fields stay as they are.
                if(action == 1) {
                    ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context,"galroren_java_dialog_reset_success"),context);
                    DialogManager2.getInstance().dismissProtocolDialog();
                    // The fields are read again here, trimmed, when the result arrives, so the
                    // login uses whatever the boxes hold at that moment.
                    UserSession.login(context,emailEdit.getText().toString().trim(),passwordEdit.getText().toString().trim());
                }
            }
        };
    }
    /**
     * Each widget is found in rootView by its resource name, so rootView must already be set, as
     * onCreateView ensures. Every visible text is fetched by key through
     * KvStore.getStringOrResource.
     */
    private void initViews() {
        backIcon = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_find_iv_back");
        emailEdit = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_find_et_find_passwd_email");
        codeEdit = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_find_et_find_passwd_code");
        passwordEdit = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_find_et_find_passwd_passwd");
        getCodeView = (TimeTextView) ReflectResource.getInstance(context).getWidgetView(rootView,"galroren_find_et_find_passwd_get_code");
        commitButton = (Button) ReflectResource.getInstance(context).getWidgetView(rootView,"galroren_find_et_find_passwd_commit");
        servicePhoneText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView,"galroren_find_tv_service_phone");
        titleText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView,"galroren_find_title_tv");
        phoneLabelText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView,"galroren_find_phone_label_tv");


        emailEdit.setHint(KvStore.getInstance().getStringOrResource(context,"galroren_layout_find_email_hint"));
        codeEdit.setHint(KvStore.getInstance().getStringOrResource(context,"galroren_layout_find_code_hint"));
        passwordEdit.setHint(KvStore.getInstance().getStringOrResource(context,"galroren_write_input_password_length"));
        titleText.setText(KvStore.getInstance().getStringOrResource(context,"galroren_layout_find_title_lable"));
        getCodeView.setText(KvStore.getInstance().getStringOrResource(context,"galroren_layout_find_getcode_lable"));
        commitButton.setText(KvStore.getInstance().getStringOrResource(context,"galroren_layout_find_confim_lable"));
        phoneLabelText.setText(KvStore.getInstance().getStringOrResource(context,"galroren_layout_find_server_lable"));

        getCodeView.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("galroren_background_login_button_nomal"));


        // Fall back to the bundled service number when the server sent none
        String servicePhone = UserSession.getServerTimeInfo().getCustomerServiceForPassword();
        // Only null triggers the fallback. An empty string from the server is shown as it is, and
        // the dial intents would then carry a bare "tel:" URI.
        if(servicePhone==null) {
            servicePhone = KvStore.getInstance().getStringOrResource(context,"galroren_layout_find_phonenumber_lable");
        }
        // The dial intents read this text, so the number dialled is always the one shown here.
        servicePhoneText.setText(servicePhone);
    }

    /**
     * The checks run in order: email, code, password. The first failure shows its message in a
     * toast and returns, so the user sees one problem at a time and no request goes out. The email
     * is checked and sent as typed, while the password is trimmed first; for example, "  abc123 "
     * is checked and sent as "abc123".
     */
    private void submitReset() {
        String email = emailEdit.getText().toString();

        if (!ValidationUtil.isValidEmail(email)) {
            ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context,"galroren_java_check_email"),context);
            return;
        }

        String code = codeEdit.getText().toString();
        // The validator returns an error text, where null or empty means the code passed;
        // TextUtils.isEmpty covers both cases.
        String codeErrorMsg = ValidationUtil.checkFindCodeMessage(code, context);
        if (!TextUtils.isEmpty(codeErrorMsg)) {
            ToastUtil2.showBottomToast(codeErrorMsg, context);
            return;
        }

        String passwordEdt = passwordEdit.getText().toString().trim();
        String passwordErrorMsg = ValidationUtil.checkPasswordMessage(passwordEdt, context);
        if (!TextUtils.isEmpty(passwordErrorMsg)) {
            ToastUtil2.showBottomToast(passwordErrorMsg, context);
            return;
        }
        

        // Shown before the request starts; resetCallback dismisses it whatever the result.
        DialogManager2.getInstance().showMessageDialog(context,KvStore.getInstance().getStringOrResource(context,"galroren_java_dialog_reseting"));


        // Any earlier reset request is cancelled before a new LoginControl2 takes its place in
        // resetTask.
        if (resetTask != null) {
            resetTask.cancelTask();
        }
        resetTask = new LoginControl2(context);
        // The code is sent with the email and the new password, and the result comes back to
        // resetCallback.
        resetTask.login(email, passwordEdt, code, resetCallback);
    }

    /**
     * Undoes addListeners for the same four views.
     */
    @Override
    public void removeListeners() {
        backIcon.setOnClickListener(null);
        getCodeView.setOnClickListener(null);
        commitButton.setOnClickListener(null);
        servicePhoneText.setOnClickListener(null);
    }

    /**
     * Cancelling ends the same way as tapping the back icon: the protocol dialog closes and
     * UserSession.autoLogin runs.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        DialogManager2.getInstance().dismissProtocolDialog();
        UserSession.autoLogin(context);
    }

    /**
     * Views are told apart by id, so the four views need distinct ids in the layout.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==backIcon.getId()) {
            DialogManager2.getInstance().dismissProtocolDialog();
            UserSession.autoLogin(context);
        }else if(v.getId() == getCodeView.getId()) {
            sendEmailCode(emailEdit.getText().toString());
        }else if (v.getId() == commitButton.getId()) {
            submitReset();

        }else if (v.getId() == servicePhoneText.getId()) {
            // Dialling goes straight ahead when the device runs below Android 6.0 or the app
            // targets below it, because permissions are then granted at install time. CALL_PHONE
            // is checked at runtime only when both are 6.0 or above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // This returns false both before the first request and after the user
                        // chose not to be asked again, so the first request from this dialog shows
                        // the system prompt and later ones lead to the settings page.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE) || !isCallPhoneRequested) {
                            isCallPhoneRequested = true;
                            // 1895 is the request code that onRequestPermissionsResult matches;
                            // the grant result arrives there, not here.
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1895);
                        } else {
                            // Let the user grant the call permission on the app's settings page
                            DialogManager2.getInstance().showPermissionDialog(context,KvStore.getInstance().getStringOrResource(context,"galroren_java_adapter_link_phone"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // The "package:" URI opens the settings page of this app
                                        // rather than the general app list.
                                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                                        FindPasswordDialog.this.startActivity(intent);

                                    } catch (Exception ex) {
                                        // Shown when starting the settings screen throws, for
                                        // example when no activity handles the intent.
                                        ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context,"galroren_java_adapter_link_toast"),context);
                                    }

                                }
                            });

                        }


                    }else {
                        // With CALL_PHONE granted, ACTION_DIAL opens the dialer with the number
                        // filled in. A failure, such as having no dialer app, is caught and shown
                        // as a toast.
                        try {
                            startActivity(new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + servicePhoneText.getText().toString())));
                        } catch (Exception e) {
                            ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context,"galroren_java_dialog_reset_no_phone"),context);
                        }
                    }
                }else {
                    // When the target is below 6.0, no runtime check is needed, so this dials at
                    // once with the same fallback toast.
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + servicePhoneText.getText().toString())));
                    } catch (Exception e) {
                        ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context,"galroren_java_dialog_reset_no_phone"),context);
                    }
                }
            }else {
                // Devices below 6.0 take the same direct path.
                try {
                    startActivity(new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + servicePhoneText.getText().toString())));
                } catch (Exception e) {
                    ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context,"galroren_java_dialog_reset_no_phone"),context);
                }
            }
        }
    }

    /**
     * The layout is loaded by resource name through ReflectResource, so the inflater and container
     * go unused. rootView is kept so initViews can look up widgets in it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = ReflectResource.getInstance(context).getLayoutView("galroren_dialog_find_pwd_by_email");

        initViews();
        initCallbacks();
        return rootView;
    }

    /**
     * Holds the latest code request; each get-code tap replaces it and onDestroy cancels it.
     */
    private GetCodeControl2 sendCodeTask;
    /**
     * Cancels a code request that is still in flight when the dialog is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sendCodeTask != null) {
            sendCodeTask.cancelTask();
        }
    }

    /**
     * Every dismissal, not only a cancel, also closes the protocol dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        DialogManager2.getInstance().dismissProtocolDialog();
    }

    /**
     * All four views share this dialog as their listener, and onClick sorts them by id.
     */
    @Override
    public void addListeners() {
        backIcon.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        servicePhoneText.setOnClickListener(this);
    }

    /**
     * Holds the latest reset request; each call to submitReset replaces it.
     */
    private LoginControl2 resetTask;
    /**
     * Reacts only to request code 1895, and only on 6.0 or above with a 6.0 or higher target,
     * matching the case where onClick asks. The call goes ahead only if CALL_PHONE is among the
     * permissions, the first grant result is granted and a fresh check agrees. An empty result
     * array, as from an interrupted request, counts as a denial and shows the cancel toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 1895) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(context.getApplicationInfo().targetSdkVersion>=Build.VERSION_CODES.M) {
                    boolean resultFlag = false;
                    for(String one :permissions) {
                        if(Manifest.permission.CALL_PHONE.equals(one)) {
                            resultFlag = true;
                            break;
                        }
                    }

                    // If the result covers other permissions only, nothing is shown.
                    if(!resultFlag) {
                        return;
                    }
                    // Only index 0 is read, which fits because onClick asks for CALL_PHONE alone.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if(ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            try {
                                startActivity(new Intent(Intent.ACTION_DIAL,
                                        Uri.parse("tel:" + servicePhoneText.getText().toString())));
                            } catch (Exception e) {
                               ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context,"galroren_java_dialog_reset_no_phone"),context);
                            }
                        }else {
                            ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context,"galroren_java_dialog_reset_call_phone_cancel"),context);
                        }
                    } else {
                        ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context,"galroren_java_dialog_reset_call_phone_cancel"),context);
                    }
                }
            }

        }
    }

    /**
     * An invalid address shows a toast and returns before the countdown starts. Otherwise the
     * countdown starts at once, before the request is sent, and sendCodeCallback stops it if
     * sending fails. Any earlier request is cancelled first, so only the newest task is kept.
     */
    private void sendEmailCode(String email) {
        if (!ValidationUtil.isValidEmail(email)) {
            ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context,"galroren_java_check_email"),context);
            return;
        }
        getCodeView.starRun();
        if (sendCodeTask != null) {
            sendCodeTask.cancelTask();
        }
        sendCodeTask = new GetCodeControl2(context);
        sendCodeTask.sendCode(email, sendCodeCallback);
    }


}
