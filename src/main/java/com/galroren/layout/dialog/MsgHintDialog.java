/*
 * A non-cancelable prompt with two exits: binding a phone, or going back, which ends the session.
 * initView fills all texts from KvStore. The back icon cancels push-message and notice requests in
 * ControlManager, clears both user records, finishes every Activity in ActivityStack, closes all
 * dialogs and floating views, stores isNoAutoLogin as false and closes this dialog. It then
 * notifies the logout callback and starts a fresh login, but only when a callback is registered.
 * The bind button swaps this dialog for the bind-phone dialog.
 */
package com.galroren.layout.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.manager.CallBackManager;
import com.galroren.layout.manager.ControlManager;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.manager.FloatWindowManager;
import com.galroren.layout.dialogs.ActivityStack;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.QPSharedPreferences;

public class MsgHintDialog extends com.galroren.layout.base.BaseNothingDialog implements View.OnClickListener {
    private View contentView;
    private ImageView mIvBack;
    private Button mBtnBindPhone;
    private TextView mTitleTv;
    private TextView mContent1Tv;
    private TextView mContent2Tv;

    public MsgHintDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated and set here rather than through getContentView. Views are found
        // before listeners are attached, since initListener uses the fields that initView fills.
        setContentView(contentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_msghint"));
        initView();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initListener();
        initData();
    }

    private void initView() {
        mIvBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_iv_back");
        mBtnBindPhone = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_sendPhoneCode");
        mTitleTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_msg_title_tv");
        mContent1Tv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_msg_content1_tv");
        mContent2Tv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_msg_content2_tv");


        mTitleTv.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_write_friendly"));
        mContent1Tv.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_hint_lable_a"));
        mContent2Tv.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_hint_lable_b"));
        mBtnBindPhone.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_account_bind_phone_lable"));
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mBtnBindPhone.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by comparing the clicked view's id with the ids of the two stored
        // views.
        int id = v.getId();
        if (id == mIvBack.getId()) {
            ControlManager.getInstance().cancelGetPushMessage();
            ControlManager.getInstance().cancelGetNoticeInfo();
            YLGame.setIsRequestFloatPermission(false);
            //清除用户信息
            UserHelper.setUserInfo(null);
            UserHelper.setDeepUserInfo(null);
            //清除界面
            ActivityStack.getInstance().finishAll();
            // closeAllDialog runs first, and this dialog is still closed by name below through
            // closeMsgHintDialog.
            DialogManager.getInstance().closeAllDialog();
            FloatWindowManager.getInstance().releaseAllViews();
            QPSharedPreferences.getInstance(mContext).saveBooleanKey("isNoAutoLogin", false);
            //返回
            DialogManager.getInstance().closeMsgHintDialog();
            //通知退出登录回调，并重新登录
            if (CallBackManager.getInstance().getLogoutAccountCallBack() != null) {
                // Only reached when a logout callback is registered; without one the session is
                // cleared and no new login starts.
                CallBackManager.getInstance().getLogoutAccountCallBack().onLogout();
                UserHelper.login(mContext);
            }

        } else if (id == mBtnBindPhone.getId()) {
            // This dialog is closed first, then the bind-phone dialog is opened with the same
            // context.
            DialogManager.getInstance().closeMsgHintDialog();
            //进入绑定手机界面
            DialogManager.getInstance().showBindPhoneDialog(mContext);
        }
    }
}
