/*
 * Presents a two-button prompt that the user must answer, because onCreate makes it
 * non-cancellable. One button hands control back to the caller through the UserLoginClick callback
 * and then dismisses. The other dismisses and tears down session state: it stops push and notice
 * polling through ControlManager, clears the float-permission flag, finishes every activity in
 * ActivityStack, removes floating views, stores isNoAutoLogin, fires the registered logout
 * callback and closes the logining dialog. All texts are read from KvStore by key after the layout
 * is inflated.
 */
package com.galroren.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseNothingDialog;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.manager.CallBackManager;
import com.galroren.layout.manager.ControlManager;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.manager.FloatWindowManager;
import com.galroren.layout.dialogs.ActivityStack;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.QPSharedPreferences;

public class LoginWriteDiaLog extends BaseNothingDialog {

    private TextView galroren_dialog_write;

    private TextView galroren_dialog_login;

    private TextView mTitleTv;

    private View mContentView;

    private TextView mContentTv;


    /**
     * Supplied by the creator and invoked on every login-button click with no null check, so it
     * must not be null.
     */
    private UserLoginClick userLoginClick;

    public interface UserLoginClick {
        void loginClickListener();
    }


    public LoginWriteDiaLog(Context context, UserLoginClick userLoginClick) {
        super(context);

        this.userLoginClick = userLoginClick;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_write_verify");
        setContentView(mContentView);
        // With both set to false, only the two buttons can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        galroren_dialog_write = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_dialog_write");
        galroren_dialog_login = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_dialog_login");
        mTitleTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_title_tv");
        mContentTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_content_tv");

        mTitleTv.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_write_friendly"));
        mContentTv.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_write_friendly_title"));
        galroren_dialog_login.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_login_confim_lable"));
        galroren_dialog_write.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_write_continue"));

        galroren_dialog_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order of teardown: this dialog closes and background polling stops, then
                // activities and floating views are released before the logout is reported through
                // the callback.
                dismiss();
                ControlManager.getInstance().cancelGetPushMessage();
                ControlManager.getInstance().cancelGetNoticeInfo();
                YLGame.setIsRequestFloatPermission(false);
                ActivityStack.getInstance().finishAll();
                FloatWindowManager.getInstance().releaseAllViews();

                // Written before the logout callback runs, so a listener reading this preference
                // sees the new value.
                QPSharedPreferences.getInstance(LoginWriteDiaLog.this.getContext()).saveBooleanKey("isNoAutoLogin", false);
                // The logout callback is optional; when none is registered, the teardown still
                // completes and the logining dialog is still closed.
                if (CallBackManager.getInstance().getLogoutAccountCallBack() != null) {
                    CallBackManager.getInstance().getLogoutAccountCallBack().onLogout();
                }
                DialogManager.getInstance().closeLoginingDialog();
            }
        });

        galroren_dialog_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so it executes while this dialog is still
                // showing.
                userLoginClick.loginClickListener();
                dismiss();
            }
        });

    }

}
