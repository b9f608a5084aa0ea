/*
 * Lets the user reset a password by email inside a dialog fragment, then signs them in with the
 * new password. The layout is inflated and its widgets are looked up by resource name. Clicks are
 * routed by view id: one asks GetCodeControl to send a verification code and starts a countdown on
 * the button, and another validates the three fields and hands them to FindPwdControl. Both
 * controls report back through ActionCallBack fields built once in onCreateView. Tapping the
 * service number asks for CALL_PHONE when needed, then opens the dialer.
 */
package com.galroren.layout.dialog.beforelogin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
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

import androidx.core.content.ContextCompat;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseAnimationDialog;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.FindPwdControl;
import com.galroren.layout.control.GetCodeControl;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.CheckUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.widget.TimeTextView;

/**
 * The class is a fragment (it uses onCreateView, requestPermissions and startActivity) with only a
 * Context constructor, which Android lint flags under this rule.
 */
@SuppressLint("ValidFragment")
public class FindPwdDialog extends BaseAnimationDialog implements View.OnClickListener{

    /**
     * Inflated in onCreateView; initView finds every widget inside it, so it must be set before
     * initView runs.
     */
    private View contentView;

    private ImageView imgBack;

    private EditText etEmail;

    private EditText etCode;

    private EditText etPasswd;

    private TimeTextView btGetCode;

    private Button btSubmit;

    private TextView tvServicePhone;

    private GetCodeControl mGetCodeControl;

    private ActionCallBack getCodeCallBack;

    private ActionCallBack updataPasswdCallback;

    private FindPwdControl mUpdataPwdControl;

    private TextView mTitleTv;
    private TextView mPhoneLabelTv;

    /**
     * Per-instance flag telling whether this dialog has already shown the CALL_PHONE request; a
     * new dialog starts at false.
     */
    private boolean isCallPhoneRequested;
    public FindPwdDialog(Context context){
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is loaded by name through ReflectResource, then the views are wired, then the
        // callbacks are built. Both happen before the view is returned to the fragment.
        contentView = ReflectResource.getInstance(mContext)
                .getLayoutView("galroren_dialog_find_pwd_by_email");
        initView();
        initCallBack();
        return contentView;
    }

    private void initView() {
        imgBack = ReflectResource.getInstance(mContext)
                .getWidgetView(contentView,"galroren_find_iv_back");
        etEmail = ReflectResource.getInstance(mContext)
                .getWidgetView(contentView,"galroren_find_et_find_passwd_email");
        etCode = ReflectResource.getInstance(mContext)
                .getWidgetView(contentView,"galroren_find_et_find_passwd_code");
        etPasswd = ReflectResource.getInstance(mContext)
                .getWidgetView(contentView,"galroren_find_et_find_passwd_passwd");
        btGetCode = ReflectResource.getInstance(mContext)
                .getWidgetView(contentView,"galroren_find_et_find_passwd_get_code");
        btSubmit = ReflectResource.getInstance(mContext)
                .getWidgetView(contentView,"galroren_find_et_find_passwd_commit");
        tvServicePhone = ReflectResource.getInstance(mContext)
                .getWidgetView(contentView,"galroren_find_tv_service_phone");
        mTitleTv= ReflectResource.getInstance(mContext)
                .getWidgetView(contentView,"galroren_find_title_tv");
        mPhoneLabelTv = ReflectResource.getInstance(mContext)
                .getWidgetView(contentView,"galroren_find_phone_label_tv");
        // Every hint and label is fetched by key from KvStore through getStringOrResource rather
        // than set in the layout.
        etEmail.setHint(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_find_email_hint"));
        etCode.setHint(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_find_code_hint"));
        etPasswd.setHint(KvStore.getInstance().getStringOrResource(mContext, "galroren_write_input_password_length"));
        mTitleTv.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_find_title_lable"));
        btGetCode.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_find_getcode_lable"));
        btSubmit.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_find_confim_lable"));
        mPhoneLabelTv.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_find_server_lable"));
        btGetCode.setBackgroundDrawable(ReflectResource.getInstance(mContext)
                .getDrawable("galroren_background_login_button_nomal"));
        // The server-supplied customer service number is shown when present. A null value falls
        // back to a text looked up by key, and that text is also what gets dialed later.
        String phoneNum = UserHelper.getServerTimeInfo().getCustomerServiceForPassword();
        tvServicePhone.setText(phoneNum != null ? phoneNum :
                KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_find_phonenumber_lable"));
    }

    /**
     * Attaches this dialog as the click handler of the four clickable views; removeListener
     * detaches the same four, and onClick tells them apart by id.
     */
    @Override
    public void initListener() {
        imgBack.setOnClickListener(this);
        btGetCode.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        tvServicePhone.setOnClickListener(this);
    }

    @Override
    public void removeListener() {
        imgBack.setOnClickListener(null);
        btGetCode.setOnClickListener(null);
        btSubmit.setOnClickListener(null);
        tvServicePhone.setOnClickListener(null);
    }

    private void initCallBack() {
        getCodeCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // Any result other than 1 stops the countdown that getCode started. On 1 the
                // countdown keeps running.
                if(actionCode != 1){
                    btGetCode.stopRun();
                }
            }
        };

        updataPasswdCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // The loading dialog opened in next() is closed on every result. A result other
                // than 1 does nothing further here, so the dialog stays open for another try.
                DialogManager.getInstance().closeLoadingDialog();
                if(actionCode == 1){
                    ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_dialog_reset_success"), mContext);
                    // The dialog is closed first; the login call then reads the email and password
                    // still held by the edit texts.
                    DialogManager.getInstance().closeFindPwdDialog();
                    //直接进行登录
                    UserHelper.login(mContext,
                            etEmail.getText().toString().trim(),
                            etPasswd.getText().toString().trim());
                }
            }
        };
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Going back closes this dialog and reopens the login flow, the same as onCancel.
        if(id == imgBack.getId()){
            DialogManager.getInstance().closeFindPwdDialog();
            UserHelper.login(mContext);
        }else if(id == btGetCode.getId()){
            getCode(etEmail.getText().toString());
        }else if(id == btSubmit.getId()){
            next();
        }else if(id == tvServicePhone.getId()){
            // Runtime permission checks apply only when the app targets API 23 or higher.
            // Otherwise the number is dialed straight away.
            if(mContext.getApplicationInfo().targetSdkVersion>=23
                    && ContextCompat.checkSelfPermission(mContext,Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                // This returns true only after an earlier denial without "don't ask again". On the
                // first request, or after a permanent denial, it is false, so the first request
                // from this dialog shows the system prompt and later ones lead to the settings tip.
                boolean isNeverHint = shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE);
                // Trace: first tap gives rationale false and flag false, so the request is shown.
                // After a plain denial the next tap has rationale true, so it is asked again.
                // After a permanent denial both are false and true respectively, so the tip dialog
                // is shown instead.
                if(isNeverHint || !isCallPhoneRequested){
                    isCallPhoneRequested = true;
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1895);
                }else{
                    // The tip dialog's button opens this app's details page in system settings. If
                    // no activity can handle that, a toast is shown.
                    DialogManager.getInstance().showPermissionTipDialogg(mContext, KvStore.getInstance().getStringOrResource(mContext,"galroren_java_adapter_link_phone"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.parse("package:" + mContext.getPackageName());
                                intent.setData(uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_adapter_link_toast"), mContext);
                            }
                        }
                    });
                }

            }else {
                try {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call. A missing dialer makes startActivity throw, and that case is shown
                    // as a toast.
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+tvServicePhone.getText().toString()));
                    startActivity(dialIntent);
                } catch (Exception e) {
                    ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_dialog_reset_no_phone"), mContext);
                }
            }
        }
    }

    private void getCode(String email) {
        // An invalid email only shows a toast. No request is made and the countdown does not
        // start.
        if(!CheckUtil.checkEmailValid(email)){
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_check_email"), mContext);
            return;
        }
        btGetCode.starRun();
        // The previous control gets cancelTask before it is replaced, so only the newest control
        // is kept in the field.
        if(mGetCodeControl!=null){
            mGetCodeControl.cancelTask();
        }
        mGetCodeControl = new GetCodeControl(mContext);
        mGetCodeControl.getCode(email,getCodeCallBack);
    }

    /**
     * Checks run in order (email, code, password) and stop at the first failure with its toast.
     * Only the password is trimmed before checking and sending.
     */
    private void next(){
        String email = etEmail.getText().toString();
        if(!CheckUtil.checkEmailValid(email)){
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_check_email"), mContext);
            return;
        }

        String code = etCode.getText().toString();
        // The code and password checks return a message. TextUtils.isEmpty treats both null and an
        // empty string as valid input.
        String codeToast = CheckUtil.checkCodeVaild(code, mContext);
        if(!TextUtils.isEmpty(codeToast)){
            ToastUtil.showToast(codeToast, mContext);
            return;
        }

        String passwd = etPasswd.getText().toString().trim();
        String passwdToast = CheckUtil.checkPasswdVaild(passwd, mContext);
        if(!TextUtils.isEmpty(passwdToast)){
            ToastUtil.showToast(passwdToast, mContext);
            return;
        }

        // Shown before the request starts and closed only in updataPasswdCallback.
        DialogManager.getInstance().showLoadingDialog(mContext, KvStore.getInstance().getStringOrResource(mContext,"galroren_java_dialog_reseting"));
        if(mUpdataPwdControl!=null){
            mUpdataPwdControl.cancelTask();
        }
        mUpdataPwdControl = new FindPwdControl(mContext);
        // The arguments go as email, password, code, which is not the order in which the fields
        // were read.
        mUpdataPwdControl.updataPasswd(email, passwd, code, updataPasswdCallback);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal tells DialogManager the dialog is closed. A cancel, handled below, also
        // reopens login.
        DialogManager.getInstance().closeFindPwdDialog();
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        DialogManager.getInstance().closeFindPwdDialog();
        UserHelper.login(mContext);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a code request that may still be running when the fragment is destroyed.
        if(mGetCodeControl!=null){
            mGetCodeControl.cancelTask();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1895 is the request code used in onClick. A result with any other code, or on a target
        // below API 23, is ignored here.
        if(requestCode==1895 && mContext.getApplicationInfo().targetSdkVersion>=23 ){
            boolean isCallPhonepermission = false;
            for(String permission : permissions){
                if(Manifest.permission.CALL_PHONE.equals(permission)){
                    isCallPhonepermission = true;
                    break;
                }
            }
            // Results that do not mention CALL_PHONE are left alone.
            if(!isCallPhonepermission){
                return;
            }
            // Only the first grant result is checked, together with the current permission state.
            // An empty result array counts as a refusal and shows the cancel toast.
            if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mContext,Manifest.permission.CALL_PHONE)==PackageManager.PERMISSION_GRANTED){
                try{
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+tvServicePhone.getText().toString()));
                    startActivity(dialIntent);
                }catch (Exception e) {
                    ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_dialog_reset_no_phone"), mContext);
                }
            }else{
                ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_dialog_reset_call_phone_cancel"), mContext);
            }
        }
    }
}
