/*
 * Second step of phone registration: takes the phone number and area code passed in by the
 * previous dialog, asks for a password and submits the registration. goReg checks the password,
 * disables the button, shows a loading dialog and starts either RegisterControl or
 * SingleRegisterControl, chosen by SwitchConstants.JUHE_SWITCH. regiserCallBack closes the loading
 * dialog, re-enables the button and, on result 1, closes this dialog. dismiss reads the same
 * switch to cancel the pending request of the matching control.
 */
package com.galroren.layout.dialog.beforelogin;

import android.content.Context;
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
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.CheckUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil;

/**
 * 手机号验证后，设置密码并注册的界面。
 */
public class RegByPhoneNextDialog extends BaseNothingDialog implements View.OnClickListener {
    private ImageView mIvBack;
    private EditText mEtPassword;
    private Button mBtnGo;
    private View contentView;
    private RegisterControl mRegisterControl;
    private ActionCallBack regiserCallBack;
    private SingleRegisterControl mSingleRegisterControl;
    private TextView mTitleTv;
    /**
     * The phone number that passed the code check in the previous dialog.
     */
    private String mPhone;
    /**
     * The area code without '+', taken from the previous dialog's codeFinally.
     */
    private String mAreaCode;

    public RegByPhoneNextDialog(Context context,String phone,String areaCode) {
        super(context);
        this.mPhone = phone;
        this.mAreaCode = areaCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //弹出窗体布局
        contentView = ReflectResource.getInstance(mContext)
                .getLayoutView("galroren_dialog_reg_by_phone_next");
        //设置布局
        setContentView(contentView);

        initView();
        initCallBack();
        initListener();
    }

    private void initView() {
        mIvBack = (ImageView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "galroren_reset_iv_back");
        mEtPassword = (EditText) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "galroren_reset_loginpassword2");
        mBtnGo = (Button) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "galroren_reset_login2");
        mTitleTv = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "galroren_phone_register_next_title_tv");

        mEtPassword.setHint(KvStore.getInstance().getStringOrResource(mContext,"galroren_write_input_password_length"));
        mBtnGo.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_reg_email_confim_lable"));
        mTitleTv.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_login_reg_phonenum_lable"));
    }

    private void initCallBack() {
        regiserCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                //关闭加载的dialog
                DialogManager.getInstance().closeLoadingDialog();
                mBtnGo.setEnabled(true);
                // On failure the dialog stays open with the button enabled, so the user can retry
                // with another password.
                if (actionCode == 1) {
                    //关闭本地界面
                    DialogManager.getInstance().closeRegByPhoneNextDialog();
                }

            }
        };
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mBtnGo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mIvBack.getId()) {
            //关闭本界面并返回登录
            DialogManager.getInstance().closeRegByPhoneNextDialog();
            // Going back closes this step and returns to login, not to the code step.
            UserHelper.login(mContext);
        } else if (v.getId() == mBtnGo.getId()) {
            //去注册
            goReg();
        }
    }

    /**
     * 注册
     */
    private void goReg() {
        //校验密码
        String passwd = mEtPassword.getText().toString().trim();
        // An empty message means the password is valid. Otherwise the message is shown as the
        // toast.
        String passwdToast = CheckUtil.checkPasswdVaild(passwd, mContext);
        if (!TextUtils.isEmpty(passwdToast)) {
            ToastUtil.showToast(passwdToast, mContext);
            return;
        }
        // Stays disabled until regiserCallBack runs, so repeated taps cannot start parallel
        // registrations.
        mBtnGo.setEnabled(false);
        //等待界面
        DialogManager.getInstance()
                .showLoadingDialog(mContext, KvStore.getInstance().getStringOrResource(mContext,"galroren_java_dialog_reg_ing"));

        //按聚合开关选择注册方式
        if (SwitchConstants.JUHE_SWITCH) {
            // An earlier request of the same control is cancelled before a new one reuses the
            // shared callback.
            if (mRegisterControl != null) {
                mRegisterControl.cancelTask();
            }
            mRegisterControl = new RegisterControl(mContext);
            // The phone goes first. The sixth argument gets the phone again only when
            // CheckUtil.checkIsNumber accepts it, otherwise null.
            mRegisterControl.register(mPhone, passwd, null, mAreaCode, CheckUtil.checkIsNumber(mPhone)?mPhone:null,true, regiserCallBack);
        } else {
            if (mSingleRegisterControl != null) {
                mSingleRegisterControl.cancelTask();
            }
            mSingleRegisterControl = new SingleRegisterControl(mContext);
            // Same arguments as the other branch, only the control type differs.
            mSingleRegisterControl.register(mPhone, passwd, null, mAreaCode, CheckUtil.checkIsNumber(mPhone)?mPhone:null,true, regiserCallBack);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The switch is read again here, so only the control that goReg could have created is
        // cancelled.
        if (SwitchConstants.JUHE_SWITCH) {
            if (mRegisterControl != null) {
                mRegisterControl.cancelTask();
            }
        }else {
            if (mSingleRegisterControl != null) {
                mSingleRegisterControl.cancelTask();
            }
        }
    }
}
