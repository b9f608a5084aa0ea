/*
 * Settings screen of the user center. It loads its layout, reads the avatar picture, user name and
 * user ID from the fragment arguments, and shows the SDK version plus two entries: one opens the
 * password page and one opens WriteFragment. Every click goes to onClick, which tells the back
 * button and the two entries apart by view ID. It then asks the host
 * UserCenter$TransPluginActivity to push or pop a child fragment. The three argument values are
 * only carried on, unchanged, into WriteFragment's arguments.
 */
package com.galroren.layout.fragment.account;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.KvStore;

/**
 * 设置页面
 */
public class SettingFragment extends Fragment implements View.OnClickListener {
    private View                mContentView;
    private RelativeLayout      mRlayTitleBody;
    private TextView            galroren_account_tv_account_main_server_num;  //当前版本信息
    private TextView galroren_account_tv_account_main_pasd;//账号密码区域
    private TextView galroren_account_tv_account_main_write;//WriteFragment 入口

    private TextView mVersionTv;


    private ImageView           mIvBack;

    private TextView            mTitleTv;
    /**
     * Kept only to be forwarded to WriteFragment; set from the arguments in onCreateView.
     */
    private String avatarPicture;
    private String userName;
    private String userID;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_fragment_setting");
         // Precondition: the fragment must be created with arguments, otherwise getArguments()
         // returns null and this throws; a missing key gives null.
         avatarPicture = getArguments().getString("avatarPicture");
         userName = getArguments().getString("userName");
         userID = getArguments().getString("userID");
        initView();
        return mContentView;
    }

    @Override
    public void onClick(View v) {
          // Views are told apart by ID, so the three clickable views need distinct IDs; a click on
          // any other view does nothing.
          if (v.getId() == galroren_account_tv_account_main_write.getId()){
              //进入 WriteFragment
              WriteFragment ariteFragment = new WriteFragment();
              // Passes on the same three keys, so WriteFragment receives the values this fragment
              // was given.
              Bundle bundle = new Bundle();
              bundle.putString("avatarPicture",avatarPicture);
              bundle.putString("userName",userName);
              bundle.putString("userID",userID);
              ariteFragment.setArguments(bundle);
              // Both entries cast the host, so this fragment works only inside
              // UserCenter$TransPluginActivity.
              UserCenter$TransPluginActivity mainAcitivity= (UserCenter$TransPluginActivity) getActivity();
              mainAcitivity.goChildFragmentForword(ariteFragment);
          }else if (v.getId()==galroren_account_tv_account_main_pasd.getId()){
              //修改密码
              AccountUpPasswordFragment accountUpPasswordFragment = new AccountUpPasswordFragment();
              // The password page is opened with no arguments.
              UserCenter$TransPluginActivity mainAcitivity= (UserCenter$TransPluginActivity) getActivity();
              mainAcitivity.goChildFragmentForword(accountUpPasswordFragment);
          }else if (v.getId()==mIvBack.getId()){
              ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
          }
    }

    private void initView(){
        mIvBack = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_uppasswd_iv_account_main_uppassword_back");
        galroren_account_tv_account_main_pasd = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_tv_account_main_pasd");
        galroren_account_tv_account_main_write = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_tv_account_main_write");
        galroren_account_tv_account_main_server_num = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_tv_account_main_server_num");
        mRlayTitleBody = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_uppasswd_rlay_account_main_uppassword_titlebody");
        mTitleTv = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_setting_title_tv");
        mVersionTv = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_tv_account_versions");

        mIvBack.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_back"));
        mRlayTitleBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_title"));
        mIvBack.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_ic_back"));

        Drawable drawable_r= ReflectResource.getInstance(getContext()).getDrawable("galroren_ic_more");
        // setCompoundDrawables draws with the drawable's own bounds, so these are first set to its
        // minimum size; the same drawable instance is shared by both entries.
        drawable_r.setBounds(0, 0, drawable_r.getMinimumWidth(), drawable_r.getMinimumHeight());
        galroren_account_tv_account_main_pasd.setCompoundDrawables(null, null, drawable_r, null);
        galroren_account_tv_account_main_write.setCompoundDrawables(null, null, drawable_r, null);
        // This row shows the value from YLGame.getSDKVersion(), while mVersionTv below only
        // receives the label text.
        galroren_account_tv_account_main_server_num.setText(YLGame.getSDKVersion());


        // Only these three views get this fragment as their click listener, matching the branches
        // in onClick.
        mIvBack.setOnClickListener(this);
        galroren_account_tv_account_main_pasd.setOnClickListener(this);
        galroren_account_tv_account_main_write.setOnClickListener(this);
        mTitleTv.setText(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_setting"));
        galroren_account_tv_account_main_pasd.setText(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_layout_account_passwd_lable"));
        galroren_account_tv_account_main_write.setText(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_write_account"));
        mVersionTv.setText(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_version"));

    }

}
