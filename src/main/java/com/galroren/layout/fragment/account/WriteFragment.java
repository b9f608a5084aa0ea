/*
 * Shows an account's avatar and name taken from the fragment arguments, and moves on to
 * WriteTwoFragment after a password check. onCreateView reads the arguments, then initView finds
 * the widgets, sets title texts and click listeners, and initData fills the avatar and name. The
 * back button pops the host activity's child fragment stack. The commit button runs
 * VerifyPasswordControl, and only result code 1 replaces this page with WriteTwoFragment, passing
 * userName along.
 */
package com.galroren.layout.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.base.GlideUtils;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.VerifyPasswordControl;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.widget.CircleImageView;

public class WriteFragment extends Fragment implements View.OnClickListener {
    private String avatarPicture;
    private String userName;
    private String userID;
    private RelativeLayout mRlayTitleBody;
    private TextView mTitleTv;
    private ImageView mIvBack;
    private CircleImageView galroren_frg_write_head;
    private TextView galroren_frg_write_name;
    private TextView galroren_frg_commit;
    private TextView mAffirmTipsTv;
    private TextView mAuthenticationTv;
    private TextView mClauseTv;
    private TextView mTipsTv;

    private View mContentView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_fragment_write");
        // getArguments must be non-null with these three keys set by the caller; a missing key
        // yields null, which flows into the name text and the image load.
        avatarPicture = getArguments().getString("avatarPicture");
        userName = getArguments().getString("userName");
        userID = getArguments().getString("userID");
        // initView must run before initData because initData writes into widgets that initView
        // looks up.
        initView();
        initData();
        return mContentView;
    }

    private void initData(){
        // The default head is set first as a placeholder; GlideUtils then loads avatarPicture into
        // the same view.
        galroren_frg_write_head.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_ic_account_main_default_head"));
        GlideUtils.showImageView(getActivity(), avatarPicture, galroren_frg_write_head);
        galroren_frg_write_name.setText(userName);
    }

    private void initView(){
        // The back button and title bar share ids with the password-change layout, so these names
        // must match that layout's widget names.
        mIvBack = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_uppasswd_iv_account_main_uppassword_back");
        mRlayTitleBody = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_uppasswd_rlay_account_main_uppassword_titlebody");
        galroren_frg_write_head = (CircleImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_frg_write_head");
        galroren_frg_commit = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_frg_commit");
        galroren_frg_write_name = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_frg_write_name");

        mTitleTv = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_title_tv");
        mAffirmTipsTv = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_affirm_tips_tv");
        mAuthenticationTv = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_authentication_tips_tv");
        mClauseTv = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_clause_tips_tv");
        mTipsTv = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_write_tips_tv");

        mIvBack.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_back"));
        mRlayTitleBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_title"));
        mIvBack.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_ic_back"));

        // Only the title, hint and continue button get text here, each from KvStore by key.
        mTitleTv.setText(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_write_account"));
        mTipsTv.setText(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_write_hint"));
        galroren_frg_commit.setText(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_write_continue"));


        // Only back and commit get click listeners; onClick matches the other views against these
        // two ids.
        mIvBack.setOnClickListener(this);
        galroren_frg_commit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mIvBack.getId()){ //返回
            ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
        }else if (v.getId() == galroren_frg_commit.getId()){ //验证密码后继续
            // A new VerifyPasswordControl is built for every tap; no earlier check is cancelled
            // first.
            VerifyPasswordControl verifyPasswordControl = new VerifyPasswordControl(getContext());
            verifyPasswordControl.verifyPass(new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object data) {
                    // Any result code other than 1 leaves the user on this page with no message.
                    if (actionCode == 1){
                        WriteTwoFragment ariteTwoFragment = new WriteTwoFragment();
                        Bundle bundle = new Bundle();
                        // Only userName is forwarded; avatarPicture and userID are not passed to
                        // WriteTwoFragment.
                        bundle.putString("userName", userName);
                        ariteTwoFragment.setArguments(bundle);
                        ((UserCenter$TransPluginActivity)getActivity()).goForwordAndClose(ariteTwoFragment);
                    }
                }
            },"");
        }
    }
}
