/*
 * Collects a password for a phone number and area code given at construction, then submits a
 * registration with them. onCreate inflates the layout by resource name, then sets up the views,
 * the shared result callback and the click listeners, in that order. submit validates the trimmed
 * password and locks the submit button behind a progress message. It then starts one of two
 * register controllers, chosen by SwitchConstants.JUHE_SWITCH. The callback unlocks the button and
 * closes this dialog only on state 1, while dismiss cancels whichever controller that same switch
 * selects.
 */
package com.galroren.layout.dialog.account;

import android.content.Context;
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
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;
import com.galroren.layout.util.ValidationUtil;

//填写密码界面
public class PhoneDialog extends BaseNothingDialog2 implements View.OnClickListener{
    private ImageView backButton;
    private EditText passwordInput;
    private Button submitButton;
    private TextView titleText;
    /**
     * Held unchanged for every submit; the area code arrives from WaitDialog with its '+' already
     * removed.
     */
    private String phone;
    private String areaCode;

    //请求注册接口
    private ActionCallBack registerCallback;
    /**
     * For a given switch value, submit only ever assigns the matching field, so the other one
     * stays null.
     */
    private RegisterController juheTask;
    private RegisterController2 normalTask;
    private View rootView;

    public PhoneDialog(Context context, String phone,
                       String code) {
        super(context);
        this.phone = phone;
        this.areaCode = code;
    }

    //创建回调
    private void createCallback(){
        // Both controllers report to this one callback. Any state clears the progress message and
        // re-enables submit, so a failure lets the user retry. Only state 1 also closes this
        // dialog.
        registerCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object data) {
                DialogManager2.getInstance().dismissMessageDialog();
                submitButton.setEnabled(true);
                if (state == 1){
                    DialogManager2.getInstance().dismissPhoneDialog();

                }
            }
        };
    }

    private void bindListeners(){
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    //初始化视图
    private void initViews(){
        backButton = (ImageView) ReflectResource.getInstance(
                context).getWidgetView(rootView,"galroren_reset_iv_back");
        passwordInput = (EditText) ReflectResource.getInstance(
                context).getWidgetView(rootView,"galroren_reset_loginpassword2");
        submitButton = (Button) ReflectResource.getInstance(
                context).getWidgetView(rootView,"galroren_reset_login2");
        titleText = (TextView) ReflectResource.getInstance(
                context).getWidgetView(rootView,"galroren_phone_register_next_title_tv");

        passwordInput.setHint(KvStore.getInstance(
        ).getStringOrResource(this.context,"galroren_write_input_password_length"));
        submitButton.setText(KvStore.getInstance(
        ).getStringOrResource(this.context,"galroren_layout_reg_email_confim_lable"));
        titleText.setText(KvStore.getInstance(
        ).getStringOrResource(this.context,"galroren_layout_login_reg_phonenum_lable"));
    }

    @Override
    public void dismiss() {
        // The switch is read again here, so only the controller that submit would have used is
        // cancelled when the dialog closes.
        super.dismiss();
        if (SwitchConstants.JUHE_SWITCH){
            if (juheTask != null){
                juheTask.cancelTask();
            }
        }else {
            if (normalTask != null){
                normalTask.cancelTask();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Back leaves registration entirely: the dialog closes and the session falls back to an
        // automatic login.
        if (vId == backButton.getId()){
            DialogManager2.getInstance().dismissPhoneDialog();
            //自动登陆
            UserSession.autoLogin(context);
        }else if (vId == submitButton.getId()){
            submit();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are looked up by string name inside rootView. initViews needs rootView, and
        // bindListeners needs the widgets initViews assigns, so these calls must keep this order.
        rootView = ReflectResource.getInstance(context).getLayoutView("galroren_dialog_reg_by_phone_next");
        setContentView(rootView);

        initViews();
        createCallback();
        bindListeners();
    }

    private void submit(){
        // Trimming happens before validation, so surrounding spaces are neither checked nor sent.
        String password = passwordInput.getText().toString().trim();

        // A non-empty message means the password failed the check; it is toasted and no request is
        // made.
        String errorMsg = ValidationUtil.checkPasswordMessage(password,context);
        if (!TextUtils.isEmpty(errorMsg)){
            //提示用户密码不合法
            ToastUtil2.showBottomToast(errorMsg,
                    context);
            return;
        }

        // Stays disabled until registerCallback runs, which blocks duplicate submissions while a
        // request is pending.
        submitButton.setEnabled(false);
        DialogManager2.getInstance().showMessageDialog(context, KvStore.getInstance().getStringOrResource(context,
                "galroren_java_dialog_reg_ing"));

        if (SwitchConstants.JUHE_SWITCH){
            //聚合SDK的注册
            if (juheTask != null){
                // Any earlier request is cancelled before the field is replaced, so only one
                // register call is tracked at a time.
                juheTask.cancelTask();
            }

            juheTask = new RegisterController(context);
            // The fifth argument is the phone itself only when it is all digits, otherwise null.
            // For example, "5551234" is passed twice, while "555-1234" is passed once plus null.
            juheTask.register(phone,password,null,areaCode,
                    ValidationUtil.isDigits(phone) ? phone : null,true,registerCallback);
        }else {
            //普通的注册
            if (normalTask != null){
                normalTask.cancelTask();
            }

            normalTask = new RegisterController2(context);
            normalTask.register(phone, password, null, areaCode,
                    ValidationUtil.isDigits(phone) ? phone : null, true, registerCallback);
        }
    }
}
