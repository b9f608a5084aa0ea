/*
 * Second step of the write-account flow: shows the user name it received and asks for the
 * password. The password is checked locally first, then sent to VerifyPasswordControl. On a result
 * of 1 it opens WriteThreeFragment through goForwordAndClose, passing on the user name and the
 * verify result.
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
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.VerifyPasswordControl;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil;

public class WriteTwoFragment extends Fragment implements View.OnClickListener{

    private TextView mTitleTv,mAffirmTipsTv,mAuthenticationTv,mClauseTv;
    private View mContentView;
    private ImageView mIvBack;
    private RelativeLayout mRlayTitleBody;
    private TextView galroren_frg_commit,galroren_write_account;
    private EditText galroren_write_password;

    /**
     * Read from the "userName" argument, shown in the account label and passed on to the next
     * step.
     */
    private String userName;
    /**
     * A new instance is created on each commit that passes the local checks, so repeated taps can
     * leave several verify requests in flight.
     */
    VerifyPasswordControl verifyPasswordControl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_fragment_write_two");
        // Arguments must be present, or this throws a NullPointerException; a missing key makes
        // the label end in "null".
        userName = getArguments().getString("userName");
        initView();
        initData();
        return this.mContentView;

    }

    private void initView() {
        this.mIvBack = (ImageView)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_uppasswd_iv_account_main_uppassword_back");

        this.mRlayTitleBody = (RelativeLayout)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_uppasswd_rlay_account_main_uppassword_titlebody");
        galroren_write_password = (EditText)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_write_password");
        galroren_write_account = (TextView)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_write_account");
        galroren_frg_commit = (TextView)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_frg_commit");
        this.mTitleTv = (TextView)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_title_tv");
        this.mAffirmTipsTv = (TextView)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_affirm_tips_tv");
        this.mAuthenticationTv = (TextView)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_authentication_tips_tv");
        this.mClauseTv = (TextView)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_clause_tips_tv");

        this.mIvBack.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_back"));
        this.mRlayTitleBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_title"));
        this.mIvBack.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_ic_back"));

        mIvBack.setOnClickListener(this);
        galroren_frg_commit.setOnClickListener(this);
    }

    private void initData() {

        // Builds the label as the localized text, a colon and the name, for example
        // "<text>:player01" when userName is "player01".
        galroren_write_account.setText(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_write_account") + ":" + userName);
        galroren_write_password.setHint(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_write_input_pass"));
        mTitleTv.setText(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_write_account"));
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == mIvBack.getId()){

            ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
        }else if (v.getId() ==galroren_frg_commit.getId() ){

            // The empty check runs before the length check, so an empty field gets its own message
            // rather than the too-short one.
            String password = galroren_write_password.getText().toString();
            if (TextUtils.isEmpty(password)){
                ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_write_input_password_length"),getActivity());
                return;
            }
            // Fewer than 6 characters is rejected locally without a request: "abc12" (5) stops
            // here, while "abc123" (6) goes on to verification.
            if (password.length() < 6){
                ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_write_input_password"),getActivity());
                return;
            }
            verifyPasswordControl = new VerifyPasswordControl(getContext());
            verifyPasswordControl.verifyPass(new ActionCallBack() {
                @Override
                public void onActionResult(int i, Object o) {
                    // Any code other than 1 is ignored here; for code 1, o must be non-null,
                    // because toString is called on it.
                    if (i == 1){
                        Fragment fragment = new WriteThreeFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("userName",userName);
                        // The next screen receives the object returned by the verify call,
                        // converted to a string, rather than the text typed into
                        // galroren_write_password.
                        bundle.putString("password",o.toString());
                        fragment.setArguments(bundle);
                        ((UserCenter$TransPluginActivity)getActivity()).goForwordAndClose(fragment);
                    }
                }
            }, password);

        }
    }
}
