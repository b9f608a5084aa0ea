/*
 * Shows a real-name verification screen with a name field and an identity-number field, prefilled
 * from the stored user record when a number is already bound. onCreateView gets the root view,
 * initView binds and styles the widgets, initListener wires clicks and the result callback, and
 * initDat then fills the fields. initDat must run after initView because it writes to the bound
 * EditTexts. The stored number is displayed masked with a marker, and onClick swaps the full
 * stored number back in while that marker is present. On submit the name and number are validated
 * and sent through V2VerifyControl; success refreshes any registered user-info view and returns to
 * the previous child screen.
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
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.V2VerifyControl;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.manager.InCallBackManager;
import com.galroren.layout.util.CheckUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil;

public class AccountVerifyFragment extends Fragment implements View.OnClickListener{
    private View mContentView;
    private ImageView mIvBack;
    private RelativeLayout mRlayTitleBody;
    private RelativeLayout mRlayNameBody;
    private EditText mEtName;
    private RelativeLayout mRlayNumBody;
    private EditText mEtNum;
    private TextView mTvCommit;
    private V2VerifyControl verifyControl;
    private ActionCallBack verifyCallback;

    /**
     * Holds the full stored identity number once initDat has prefilled the fields; otherwise it
     * stays null.
     */
    private String mBindCard = null;
    /**
     * Marker placed between the kept head and tail of the stored number; its presence in the field
     * tells onClick to submit mBindCard instead of the visible text.
     */
    private String mFlag="(๑˙ー˙๑)";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_fragment_account_verify");
        initView();
        initListener();
        initDat();
        return mContentView;
    }

    private void initView(){
        mIvBack = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_verify_iv_account_main_verify_back");
        mRlayTitleBody = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_verify_rlay_account_main_verify_titlebody");
        mRlayNameBody = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_verify_rlay_account_main_verify_namebody");
        mRlayNumBody = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_verify_rlay_account_main_verify_numbody");
        mEtName = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_verify_et_account_main_verify_name");
        mEtNum = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_verify_et_account_main_verify_num");
        mTvCommit = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_verify_tv_account_main_verify_commit");
        //资源
        mEtName.setHint(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_layout_account_verify_name_hint"));
        mEtNum.setHint(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_layout_account_verify_idcard_hint"));


        mIvBack.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_back"));
        mRlayTitleBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_title"));
        mRlayNameBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
        mRlayNumBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
        mTvCommit.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_login_button_nomal"));
        mIvBack.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_ic_back"));
    }

    private void initListener(){
        mIvBack.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);

        verifyCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int errCode, Object object) {
                // An error code of 1 means success; any other code treats object as the message
                // string.
                if (errCode == 1) {
                    // The refresh callback is optional, hence the null check; refreshView is
                    // passed null.
                    if (InCallBackManager.getInstance().getmUpdateUserMsgCallback()!=null){
                        InCallBackManager.getInstance().getmUpdateUserMsgCallback().refreshView(null);
                    }
                    ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getContext(),"galroren_java_fragment_verify_success"),getActivity());
                    ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
                }else {
                    String errMsg = (String) object;
                    ToastUtil.showToast(errMsg,getActivity());
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == mIvBack.getId()){
            ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
        }else if (view.getId() == mTvCommit.getId()){
            String name = mEtName.getText().toString();
            String num = mEtNum.getText().toString();
            // If the masked text is still in the field, or was edited while keeping the marker,
            // the full stored number replaces it, so the stored value is submitted rather than the
            // masked text.
            if (num.contains(mFlag)){
                num = mBindCard;
            }
            // The name is checked before the number, so only the name message appears when both
            // are invalid.
            if (!CheckUtil.isValidRealName(name)){
                ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getContext(),"galroren_java_fragment_verify_name"),getActivity());
                return;
            }
            if (!CheckUtil.isIDCard2(num)){
                ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getContext(),"galroren_java_fragment_verify_idcard"),getActivity());
                return;
            }

            // A new control is built for each submit and sends the name and the number, which may
            // be the restored full value, reporting back through verifyCallback.
            verifyControl = new V2VerifyControl(getContext());
            verifyControl.changePasdv2(verifyCallback,name,num);
        }
    }

    private void initDat(){
        // Prefill happens only when verification data exists and its number has more than 15
        // characters, so the six-character head and four-character tail taken below stay in range
        // and never overlap.
        UserInfo userInfo = UserHelper.getUserInfo();
        if (userInfo.getVerifiedData()!=null && userInfo.getVerifiedData().getIdentityCard().length() > 15){
            mEtName.setText(userInfo.getVerifiedData().getRealName());
            mBindCard = userInfo.getVerifiedData().getIdentityCard();
            // For an 18-character number the field shows characters 0 to 5, then the marker, then
            // characters 14 to 17, hiding the middle eight; the real name is shown unmasked.
            mEtNum.setText(mBindCard.substring(0,6)+mFlag+mBindCard.substring(mBindCard.length()-4,mBindCard.length()));
        }
    }
}
