/*
 * Shows a non-cancellable dialog with a message and a single exit-login button. When the caller
 * passes text, it is formatted into a localized template. Pressing the button ends the session: it
 * stops the ControlCenter tasks, clears the stored user, closes every activity, dialog and
 * floating view, and writes the auto-login preference. It then tells the host app through the
 * optional logout callback. onCreate must inflate rootView before initViews runs, because every
 * widget lookup searches that view.
 */
package com.galroren.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseNothingDialog2;
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.dialogs.ActivityStack;
import com.galroren.layout.dialogs.ControlCenter;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.dialogs.FloatViewManager;
import com.galroren.layout.dialogs.SdkCallbacks;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.SpHelper;

public class ExitLoginDialog2 extends BaseNothingDialog2 {

    private View rootView;
    private TextView exitButton;
    private TextView contentText;
    private String message;
    private TextView titleView;

    /**
     * content may be null or empty; initViews then leaves the content text as the layout defines
     * it.
     */
    public ExitLoginDialog2(Context context,String content) {
        super(context);
        this.message = content;
    }

    private void initViews() {
        exitButton = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_dialog_out");
        contentText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_dialog_context");
        titleView = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_title_tv");
        titleView.setText(KvStore.getInstance().getStringOrResource(context,"galroren_write_friendly"));
        exitButton.setText(KvStore.getInstance().getStringOrResource(context,"galroren_layout_account_exit_login_lable"));
        // The template holds a format placeholder that receives message; with no message the
        // format step is skipped entirely.
        if(!TextUtils.isEmpty(message)){
            contentText.setText(String.format(KvStore.getInstance().getStringOrResource(getContext(),"galroren_write_context"), message));
        }
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Background tasks are cancelled and the user is cleared before any screen is
                // closed, so the host's logout callback at the end runs after all of this teardown
                // has finished.
                ControlCenter.getInstance().cancelReportTask();
                ControlCenter.getInstance().cancelAccountTask();
                YLGame.setIsRequestFloatPermission(false);
                UserSession.setCurrentUser(null);
                UserSession.setDeepUserInfo(null);
                ActivityStack.getInstance().finishAll();
                DialogManager2.getInstance().dismissAllDialogs();
                FloatViewManager.getInstance().removeAllFloatViews();
                SpHelper.getInstance(getContext()).putBoolean("isNoAutoLogin", false);
                // The callback is optional; if none is registered, logout still completes without
                // notifying anyone.
                if (SdkCallbacks.getInstance().getLogoutAccountCallBack()!=null){
                    SdkCallbacks.getInstance().getLogoutAccountCallBack().onLogout();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ReflectResource.getInstance(context).getLayoutView("galroren_dialog_write");
        setContentView(rootView);
        // Neither the back key nor an outside touch closes the dialog, so the exit button is the
        // only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }
}
