/*
 * Shows a change-password screen with fields for the current password, a new password and its
 * confirmation, all laid out and styled from resources looked up by name. onCreateView gets the
 * root view, then initView binds and styles the widgets, and initListener wires clicks and builds
 * the result callback. That order matters because the listeners and callback use widgets bound
 * first. Tapping commit validates the three fields, locks the button, shows a loading dialog and
 * passes both passwords to V2ChangePasdControl, whose callback unlocks the UI and either returns
 * to the previous child screen or shows the error.
 */
package com.galroren.layout.fragment.account;

import android.os.Bundle;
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
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.V2ChangePasdControl;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.CheckUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil;

public class AccountUpPasswordFragment extends Fragment implements View.OnClickListener{

    /**
     * Created anew on each submit that passes validation; it is only used right after creation in
     * onClick.
     */
    private V2ChangePasdControl mChangePasdControl;
    private View mContentView;
    private ImageView mIvBack;
    private RelativeLayout mRlayTitleBody;
    private RelativeLayout mRlayOldPasswordBody;
    private EditText mEtOldPassword;
    private RelativeLayout mRlayNewPasswordBody;
    private EditText mEtNewPassword;
    private RelativeLayout mRlayNew2PasswordBody;
    private EditText mEtNew2Password;
    private TextView mTvCommit;
    private TextView mTitleTv;
    /**
     * Built once in initListener and reused for every change request, so it must exist before the
     * first commit click.
     */
    private ActionCallBack mChangePasdCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is obtained from ReflectResource by name, so the inflater and container
        // arguments go unused.
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_fragment_account_uppassword");
        initView();
        initListener();
        initDat();
        return mContentView;
    }

    private void initView(){
        // Each widget is found by resource name within mContentView and cast to its expected
        // class, so these names must match the layout's ids and widget types.
        mIvBack = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_uppasswd_iv_account_main_uppassword_back");
        mRlayTitleBody = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_uppasswd_rlay_account_main_uppassword_titlebody");
        mRlayOldPasswordBody = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_uppasswd_rlay_account_main_uppassword_oldpasswordbody");
        mEtOldPassword = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_uppasswd_et_account_main_uppassword_oldpassword");
        mRlayNewPasswordBody = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_uppasswd_rlay_account_main_uppassword_newpasswordbody");
        mEtNewPassword = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_uppasswd_et_account_main_uppassword_newpassword");
        mRlayNew2PasswordBody = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_uppasswd_rlay_account_main_uppassword_new2passwordbody");
        mEtNew2Password = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_uppasswd_et_account_main_uppassword_new2password");
        mTvCommit = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_uppasswd_tv_account_main_uppassword_commit");
        mTitleTv = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_title_tv");

        //资源
        mEtOldPassword.setHint(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_layout_account_reset_passwd_hint"));
        mEtNewPassword.setHint(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_layout_account_reset_passwd_new_hint"));
        mEtNew2Password.setHint(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_layout_account_reset_passwd_twice_hint"));
        mTitleTv.setText(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_layout_account_reset_title_lable"));
        mTvCommit.setText(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_layout_account_reset_confim_lable"));

        mIvBack.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_back"));
        mRlayTitleBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_title"));
        // The three input rows use the same drawable name, and each row requests its own drawable
        // from ReflectResource.
        mRlayOldPasswordBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
        mRlayNewPasswordBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
        mRlayNew2PasswordBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
        mTvCommit.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_login_button_nomal"));
        mIvBack.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_ic_back"));
    }

    private void initListener(){
        mIvBack.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);

        mChangePasdCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int errCode, Object object) {
                // Runs on both outcomes: the button is re-enabled and the loading dialog closed
                // before branching, which undoes the lock taken in onClick so the user can retry
                // after a failure.
                mTvCommit.setEnabled(true);
                DialogManager.getInstance().closeLoadingDialog();
                // An error code of 1 is the only success case; any other code treats object as the
                // message to show.
                if (errCode == 1) {
                    // On success the host activity is cast to UserCenter$TransPluginActivity to go
                    // back, so this fragment must be hosted by that activity.
                    ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getContext(),"galroren_java_dialog_reset_success"),getActivity());
                    ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
                }else {
                    // The cast expects the payload to be a String, or null, whenever errCode is
                    // not 1.
                    String errMsg = (String) object;
                    ToastUtil.showToast(errMsg,getActivity());
                }
            }
        };
    }

    private void initDat(){

    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by comparing view ids, and the back button is tested first.
        if (v.getId() == mIvBack.getId()){
            ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
        }else if (v.getId() == mTvCommit.getId()){
            // Field text is read as typed, without trimming, so spaces reach both the checks and
            // the request.
            String oldPassword = mEtOldPassword.getText().toString();
            String newPassword = mEtNewPassword.getText().toString();
            String new2Password = mEtNew2Password.getText().toString();

            CheckUtil.checkUserNameValid(getActivity(),oldPassword);
            /**
             * 先检验密码格式是否合法
             */
            String checkInfo1 = CheckUtil.checkPasswdVaild(oldPassword,getContext());
            // Each check returns null when the value passes and a message otherwise; all three run
            // before any result is reported.
            String checkInfo2 = CheckUtil.checkPasswdVaild(newPassword,getContext());
            // The two-argument form checks the confirmation against the new password.
            String checkInfo3 = CheckUtil.checkPasswdVaild(newPassword,new2Password,getContext());

            // Only the first failing message is shown; for example, an invalid current password
            // stops here even if the confirmation also differs.
            if (checkInfo1!=null){
                ToastUtil.showToast(checkInfo1,getActivity());
                return;
            }

            if (checkInfo2!=null){
                ToastUtil.showToast(checkInfo2,getActivity());
                return;
            }

            if (checkInfo3!=null){
                ToastUtil.showToast(checkInfo3,getActivity());
                return;
            }

            // Disabling commit blocks repeat submissions while the request runs; only the callback
            // re-enables it.
            mTvCommit.setEnabled(false);
            DialogManager.getInstance().showLoadingDialog(getContext(), KvStore.getInstance().getStringOrResource(getContext(),"galroren_java_fragment_edit_user_ing"));
            // A new control is built for each submit and given the shared callback with the
            // current and new passwords; the confirmation is not sent.
            mChangePasdControl = new V2ChangePasdControl(getContext());
            mChangePasdControl.changePasdv2(mChangePasdCallback,oldPassword,newPassword);
        }
    }
}
