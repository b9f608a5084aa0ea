/*
 * Shows an agreement screen whose only interaction is a back button that returns the host
 * UserCenter$TransPluginActivity to its previous child screen. Its layout and widgets are looked
 * up by name, using the same title-bar widget ids as the password screen.
 */
package com.galroren.layout.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;

public class AgreementFragment extends Fragment implements View.OnClickListener{

    private View mContentView;
    private ImageView mIvBack;
    private RelativeLayout mRlayTitleBody;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_fragment_agreement");
        initView();
        return mContentView;
    }

    private void initView(){
        // These widget names carry the uppasswd prefix, so the agreement layout must define those
        // same ids for the lookups to succeed.
        mIvBack = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_uppasswd_iv_account_main_uppassword_back");
        mRlayTitleBody = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_uppasswd_rlay_account_main_uppassword_titlebody");
        mIvBack.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_back"));
        mRlayTitleBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_title"));
        mIvBack.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_ic_back"));

        // The listener is registered here because the back button is the only clickable view.
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The cast requires this fragment to be hosted by UserCenter$TransPluginActivity.
        if (view.getId() == mIvBack.getId()){
            ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
        }
    }
}
