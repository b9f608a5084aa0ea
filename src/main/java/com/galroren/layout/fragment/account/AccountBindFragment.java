/*
 * Lets the user bind an email to the account, or unbind the one already bound, by confirming a
 * code sent to that address. initData reads the stored user info and chooses the mode. onClick
 * validates the input, requests a code through GetCodeControl, and submits through
 * V2BindEmailControl, passing "0" to bind and "1" to unbind. bindPhoneCallback handles a
 * successful result. mBindType and mBindEmail are shared by these steps, and after a successful
 * unbind the form resets to bind mode so a new address can be entered.
 */
package com.galroren.layout.fragment.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.GetCodeControl;
import com.galroren.layout.control.V2BindEmailControl;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.manager.InCallBackManager;
import com.galroren.layout.util.CheckUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.widget.TimeTextView;

public class AccountBindFragment extends Fragment implements View.OnClickListener {
    public static final int BINDTYPE_BIND = 1;
    public static final int BINDTYPE_UNBIND = 2;
    /**
     * Holds BINDTYPE_BIND or BINDTYPE_UNBIND. initData sets it, and a successful unbind switches
     * it back to bind.
     */
    private int mBindType;
    private View mContentView;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RelativeLayout mRlayTitleBody;
    private RelativeLayout mRlayPhoneBody;
    private EditText mEtEmali;
    private RelativeLayout mRlayCodeBody;
    private EditText mEtCode;
    private TimeTextView mTtvGetCode;
    private TextView mTvCommit;
    /**
     * The address the code is sent to and the one submitted. It is the stored address in unbind
     * mode, and null in bind mode until the user requests a code or commits.
     */
    private String mBindEmail = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_fragment_account_bind");
        // initView must come first, since initListener and initData use the widgets it looks up.
        initView();
        initListener();
        initData();
        return mContentView;
    }

    private void initView() {
        mIvBack = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_acbind_iv_account_main_bind_back");
        mTvTitle = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_acbind_tv_account_main_bind_title");
        mRlayTitleBody = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_acbind_rlay_account_main_bind_titlebody");
        mRlayPhoneBody = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_acbind_rlay_account_main_bind_phonebody");
        mEtEmali = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_acbind_et_account_main_bind_email");
        mRlayCodeBody = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_acbind_rlay_account_main_bind_codebody");
        mEtCode = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_acbind_et_account_main_bind_code");
        mTtvGetCode = (TimeTextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_acbind_tylgameos_user_tv_account_main_bind_getcode");
        mTvCommit = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_acbind_tv_account_main_bind_commit");
        mIvBack.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_back"));
        mRlayTitleBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_title"));
        mTtvGetCode.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_login_button_nomal"));
        mTtvGetCode.setText(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_layout_find_getcode_lable"));
        mRlayPhoneBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
        mRlayCodeBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
        mTvCommit.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_login_button_nomal"));
        mIvBack.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_ic_back"));
        mEtEmali.setHint(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_layout_account_bind_email_hint"));
        mEtCode.setHint(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_layout_account_bind_code_hint"));

    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mTtvGetCode.setOnClickListener(this);

        // Only actionCode 1 is treated as success; any other code leaves the form untouched.
        bindPhoneCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                if (actionCode == 1) {
                    if (mBindType == BINDTYPE_BIND) {
                        if (InCallBackManager.getInstance().getmUpdateUserMsgCallback() != null) {
                            InCallBackManager.getInstance().getmUpdateUserMsgCallback().refreshView(null);
                        }
                        ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getContext(), "galroren_java_fragment_bind_success"), getActivity());
                        ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
                    } else if (mBindType == BINDTYPE_UNBIND) {
                        if (InCallBackManager.getInstance().getmUpdateUserMsgCallback() != null) {
                            InCallBackManager.getInstance().getmUpdateUserMsgCallback().refreshView(null);
                        }
                        mTvTitle.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_layout_account_email_lable"));
                        // Clearing mBindEmail here lets the next commit take whatever address is
                        // typed, through the blank check in onClick.
                        mBindType = BINDTYPE_BIND;
                        mBindEmail = null;
                        // Stops any running countdown so a code can be requested at once for the
                        // new address.
                        mTtvGetCode.stopRun();
                        mTtvGetCode.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_java_fragment_code"));
                        mEtEmali.setText("");
                        mEtCode.setText("");
                        mTvCommit.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_java_dialog_exit_ok_lable"));
                        ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getContext(), "galroren_java_fragment_unbind_success"), getActivity());
                    }
                    // Re-enables the email field, which initData locks in unbind mode.
                    mEtEmali.setEnabled(true);
                }
            }
        };
        // The code request's result is ignored; the countdown starts as soon as the request is
        // sent.
        mGetCodeCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {

            }
        };
    }

    private void initData() {
        UserInfo userInfo = UserHelper.getUserInfo();
        // A blank or whitespace-only stored email counts as unbound. A real address opens unbind
        // mode with the field showing it read-only.
        if (userInfo.getBindEmail() != null && userInfo.getBindEmail().trim().length() > 0) {
            mTvTitle.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_java_fragment_bind_change"));
            mBindType = BINDTYPE_UNBIND;
            mBindEmail = userInfo.getBindEmail();
            mEtEmali.setText(mBindEmail);
            mEtEmali.setEnabled(false);
            mTvCommit.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_layout_reg_email_next_lable"));
        } else {
            mTvTitle.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_layout_account_email_lable"));
            mBindType = BINDTYPE_BIND;
            mEtEmali.setText("");
            mBindEmail = null;
            mTvCommit.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_java_dialog_exit_ok_lable"));
        }
        // The code field is cleared in both modes.
        mEtCode.setText("");
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == mIvBack.getId()) {
            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
        } else if (vId == mTvCommit.getId()) {
            String phone = mEtEmali.getText().toString();
            // In unbind mode the field holds the locked stored address, so this swap applies only
            // when the typed text includes mFlag.
            if (phone.contains(mFlag)) {
                phone = mBindEmail;
            }
            if (!CheckUtil.checkEmailValid(phone)) {
                ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getContext(), "galroren_java_check_email_fail"), getActivity());
                return;
            }
            String code = mEtCode.getText().toString();
            // checkCodeVaild returns an error message for a bad code and an empty result for a
            // good one, so any text here is shown to the user and stops the submit.
            String tip = CheckUtil.checkCodeVaild(code, getContext());
            if (!TextUtils.isEmpty(tip)) {
                ToastUtil.showToast(tip, getActivity());
                return;
            }

            if (mBindEmail == null || mBindEmail.trim().length() == 0) {
                mBindEmail = phone;
            }
            // Created on the first submit and reused after that.
            if (bindEmailControl == null) {
                bindEmailControl = new V2BindEmailControl(getContext());
            }

            if (mBindType == BINDTYPE_BIND) {
                // The third argument selects the operation: "0" binds the address and "1" unbinds
                // it.
                bindEmailControl.bindEmail(mBindEmail, code, "0", bindPhoneCallback);
            } else if (mBindType == BINDTYPE_UNBIND) {
                bindEmailControl.bindEmail(mBindEmail, code, "1", bindPhoneCallback);
            }
        } else if (vId == mTtvGetCode.getId()) {
            String phone = mEtEmali.getText().toString();
            if (phone.contains(mFlag)) {
                phone = mBindEmail;
            }
            if (!CheckUtil.checkEmailValid(phone)) {
                ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getContext(), "galroren_java_check_email_fail"), getActivity());
                return;
            }
            // Get Code always overwrites mBindEmail, so a later commit uses the address this code
            // went to.
            mBindEmail = phone;
            if (mGetCodeControl == null) {
                mGetCodeControl = new GetCodeControl(getContext());
            }
            mGetCodeControl.getCode(mBindEmail, mGetCodeCallback);
            // The countdown starts without waiting for the request to succeed.
            mTtvGetCode.starRun();
        }
    }

    /**
     * Created on the first Get Code tap and reused for later requests.
     */
    private GetCodeControl mGetCodeControl;
    private ActionCallBack bindPhoneCallback;
    private V2BindEmailControl bindEmailControl;
    // 输入框内容含此标记时改用已保存的邮箱
    private String mFlag = "^_^";
    private ActionCallBack mGetCodeCallback;

}
