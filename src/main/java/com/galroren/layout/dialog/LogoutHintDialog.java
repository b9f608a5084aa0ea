/*
 * Shows a non-cancelable notice with a back button and a bind-phone button. onCreate loads the
 * layout, then looks up and labels its views, then binds this dialog as their click handler. That
 * order matters, because the listeners are set on fields filled by the lookups. The back button
 * tears down the whole session and, if a logout callback is registered, reports it and starts
 * auto-login. The other button dismisses the update dialog and opens the hint dialog through
 * DialogManager2.
 */
package com.galroren.layout.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseDialog;
import com.galroren.layout.dialogs.ActivityStack;
import com.galroren.layout.dialogs.ControlCenter;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.dialogs.FloatViewManager;
import com.galroren.layout.dialogs.SdkCallbacks;
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.SpHelper;

public class LogoutHintDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    private ImageView backButton;
    private Button sendCodeButton;
    private TextView titleView;
    private TextView contentLine1View;
    private TextView contentLine2View;

    /**
     * Needs initViews to have run first; before that both button fields are null.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    private void initViews() {
        // Widgets are looked up by name in rootView, so onCreate must set rootView before this
        // runs.
        backButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_iv_back");
        sendCodeButton = (Button) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_sendPhoneCode");
        titleView = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_msg_title_tv");
        contentLine1View = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_msg_content1_tv");
        contentLine2View = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_msg_content2_tv");

        titleView.setText(KvStore.getInstance().getStringOrResource(context, "galroren_write_friendly"));
        contentLine1View.setText(KvStore.getInstance().getStringOrResource(context, "galroren_java_hint_lable_a"));
        contentLine2View.setText(KvStore.getInstance().getStringOrResource(context, "galroren_java_hint_lable_b"));
        sendCodeButton.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_account_bind_phone_lable"));
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by comparing the clicked view's id with each button's id.
        int id = v.getId();
        if (id == backButton.getId()) {
            // Teardown order: background tasks are cancelled first, then the float-permission flag
            // and both user session values are cleared. Next, activities are finished, dialogs and
            // float views removed, and the no-auto-login preference set to false.
            ControlCenter.getInstance().cancelReportTask();
            ControlCenter.getInstance().cancelAccountTask();
            YLGame.setIsRequestFloatPermission(false);
            UserSession.setCurrentUser(null);
            UserSession.setDeepUserInfo(null);
            ActivityStack.getInstance().finishAll();
            DialogManager2.getInstance().dismissAllDialogs();
            FloatViewManager.getInstance().removeAllFloatViews();
            SpHelper.getInstance(context).putBoolean("isNoAutoLogin", false);
            DialogManager2.getInstance().dismissUpdateDialog();
            //注销完成后,执行一个回调
            if (SdkCallbacks.getInstance().getLogoutAccountCallBack() != null) {
                SdkCallbacks.getInstance().getLogoutAccountCallBack().onLogout();
                UserSession.autoLogin(context);
            }
        } else if (id == sendCodeButton.getId()) {
            // Unlike the back path, this leaves the session and activities alone and only swaps
            // dialogs.
            DialogManager2.getInstance().dismissUpdateDialog();
            DialogManager2.getInstance().showHintDialog(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ReflectResource.getInstance(context).getLayoutView("galroren_dialog_msghint");
        setContentView(rootView);
        initViews();
        // Neither back press nor outside touch closes it, so the two buttons are the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindListeners();
        setupDefaults();
    }

    /**
     * Only hands the context to BaseDialog; views and listeners are built later in onCreate using
     * the inherited context.
     */
    public LogoutHintDialog(Context context) {
        super(context);
    }

    private void setupDefaults() {
    }
}
