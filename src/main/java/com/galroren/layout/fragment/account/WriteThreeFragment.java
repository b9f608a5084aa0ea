/*
 * Runs the final confirmation screen of the write-account flow, using the password handed over by
 * the previous screen. The commit button works only after the user has toggled the read button on,
 * and the agreement link opens a web page inside the same activity. A result of 1 from
 * WriteAccountControl sets isLogout and shows a WriteMarkedDiaLog with the returned token. The
 * session teardown does not happen in that callback but later in onStop, so isLogout is the state
 * shared between the two.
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
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.control.WriteAccountControl;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.dialog.afterlogin.WriteMarkedDiaLog;
import com.galroren.layout.fragment.welfarefragment.CommonWebFragment;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.manager.CallBackManager;
import com.galroren.layout.manager.ControlManager;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.manager.FloatWindowManager;
import com.galroren.layout.dialogs.ActivityStack;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.QPSharedPreferences;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;

public class WriteThreeFragment  extends Fragment implements View.OnClickListener {

    private TextView mTitleTv,mAffirmTipsTv,mAuthenticationTv,mClauseTv,mTipsTv;
    private View mContentView;
    private ImageView mIvBack;
    private RelativeLayout mRlayTitleBody;
    private TextView galroren_fra_btn,galroren_frg_consensus,galroren_frg_commit;
    /**
     * Mirrors the selected state of galroren_fra_btn; the commit branch refuses to proceed while
     * this is false.
     */
    private boolean isSelectBtn = false;
    /**
     * Comes from the "password" argument, which WriteTwoFragment fills with the value its verify
     * callback returned, not with the raw typed text.
     */
    private String password;
    /**
     * Set only in the success callback of writeAccount and read in onStop; nothing resets it, so
     * every later stop of this fragment repeats the teardown.
     */
    private boolean isLogout = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_fragment_write_three");
        // getArguments() must be non-null here or this throws; a missing "password" key leaves the
        // field null, and that null is then passed to writeAccount.
        password = getArguments().getString("password");
        initView();
        return this.mContentView;

    }

    /**
     * Widgets are found by resource name through ReflectResource rather than generated ids, so a
     * renamed layout entry shows up only at runtime as a null or a failed cast.
     */
    private void initView() {

        this.mIvBack = (ImageView)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_uppasswd_iv_account_main_uppassword_back");
        galroren_fra_btn = (TextView)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_fra_btn");
        galroren_frg_consensus = (TextView)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_frg_consensus");
        galroren_frg_commit = (TextView)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_frg_commit");
        this.mRlayTitleBody = (RelativeLayout)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_uppasswd_rlay_account_main_uppassword_titlebody");
        this.mTitleTv = (TextView)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_title_tv");
        this.mAffirmTipsTv = (TextView)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_affirm_tips_tv");
        this.mAuthenticationTv = (TextView)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_authentication_tips_tv");
        this.mClauseTv = (TextView)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_clause_tips_tv");
        mTipsTv = (TextView)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_write_tips_tv");
        this.mIvBack.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_back"));
        this.mRlayTitleBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_title"));
        this.mIvBack.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_ic_back"));

        mIvBack.setOnClickListener(this);
        galroren_fra_btn.setOnClickListener(this);
        galroren_frg_consensus.setOnClickListener(this);
        galroren_frg_commit.setOnClickListener(this);

        // Every visible label is looked up by key through KvStore at creation time, so the texts
        // do not change while the screen is open.
        mTitleTv.setText(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_write_account"));
        mTipsTv.setText(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_write_hint"));

        galroren_fra_btn.setText(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_write_read"));
        galroren_frg_consensus.setText(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_write_agreement"));
        galroren_frg_commit.setText(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_write_agree_account"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // The teardown order matters: polling is cancelled and the stored user info cleared before
        // the activities, dialogs and float views are closed, and the logout callback fires last,
        // after all that state is already gone.
        if (isLogout) {
            try {
                ControlManager.getInstance().cancelGetPushMessage();
                ControlManager.getInstance().cancelGetNoticeInfo();

                YLGame.setIsRequestFloatPermission(false);
                //置空YLGame当前登录用户
                UserHelper.setUserInfo(null);
                UserHelper.setDeepUserInfo(null);
                //退出全部activity
                ActivityStack.getInstance().finishAll();
                DialogManager.getInstance().closeAllDialog();
                FloatWindowManager.getInstance().releaseAllViews();
                // Resetting this flag to false happens after finishAll, so it still relies on
                // getContext() being available at that point.
                QPSharedPreferences.getInstance(getContext()).saveBooleanKey("isNoAutoLogin", false);

                //回调
                if (CallBackManager.getInstance().getLogoutAccountCallBack() != null) {
                    CallBackManager.getInstance().getLogoutAccountCallBack().onLogout();
                }
            }catch (Exception e){
                e.getMessage();
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Clicks are dispatched by comparing view ids, because all four clickable views share this
        // fragment as their listener.
        if(v.getId() == mIvBack.getId()){

            ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
        }else if (v.getId() == galroren_fra_btn.getId()){
            // Each click flips both the view's selected state and isSelectBtn, keeping the two in
            // step: off becomes on, on becomes off.
            if (isSelectBtn){
                galroren_fra_btn.setSelected(false);
                isSelectBtn = false;
            }else {
                galroren_fra_btn.setSelected(true);
                isSelectBtn = true;
            }
        }else if (v.getId() == galroren_frg_consensus.getId()){

            CommonWebFragment commonWebFragment = new CommonWebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", KvStore.getInstance().getStringOrResource(getActivity(),"galroren_write_account_deal"));
            // The URL joins the getUCApi() base, the page name and a user_lang query taken from
            // TelephoneUtil.getLanguage, so the page follows the device language.
            bundle.putString("url", HXContants.getUCApi() + "cancellationProtocol.html?user_lang=" + TelephoneUtil.getLanguage(getActivity()));
            bundle.putBoolean("is_show_close_btn", true);
            commonWebFragment.setArguments(bundle);
            ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentForword(commonWebFragment);
        }else if (v.getId() == galroren_frg_commit.getId()){

            // Without the toggle on, nothing is sent and only a toast asks the user to agree
            // first.
            if (isSelectBtn){
                WriteAccountControl writeAccountControl = new WriteAccountControl(getActivity());
                writeAccountControl.writeAccount(new ActionCallBack() {
                    @Override
                    public void onActionResult(int i, Object o) {
                        // The cast runs before the result code is checked, so o must be a String
                        // or null for every code, or it throws a ClassCastException.
                        String token = (String) o;
                        // Only code 1 is handled; any other code leaves the screen unchanged with
                        // no message.
                        if (i == 1) {
                            // Set before the dialog is shown, so that when this fragment later
                            // stops, onStop carries out the logout.
                            isLogout = true;
                            WriteMarkedDiaLog writeMarkedDiaLog =
                                    new WriteMarkedDiaLog(getActivity(),token);
                            writeMarkedDiaLog.show();

                        }
                    }
                },password);
            }else {
                ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_write_agree_negotiated"),getActivity());
            }
        }
    }


}
