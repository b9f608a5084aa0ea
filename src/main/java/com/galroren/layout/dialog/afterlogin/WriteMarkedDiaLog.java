/*
 * A non-cancelable notice dialog that shows a title, a message built from the given content, and
 * one exit button that logs the user out. Tapping exit cancels push-message and notice fetching
 * and sets both user-info holders to null. It then finishes all activities, closes dialogs and
 * floating views, stores false for "isNoAutoLogin", and notifies the registered logout callback.
 */
package com.galroren.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseNothingDialog;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.manager.CallBackManager;
import com.galroren.layout.manager.ControlManager;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.manager.FloatWindowManager;
import com.galroren.layout.dialogs.ActivityStack;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.QPSharedPreferences;

public class WriteMarkedDiaLog extends BaseNothingDialog {

    private View mContentView;
    private TextView mTitleTv;
    /**
     * Inserted into the message template; when null or empty, the message view keeps its layout
     * text.
     */
    private String content;

    private TextView galroren_dialog_context;
    private TextView galroren_dialog_out;

    public WriteMarkedDiaLog(Context context,String content) {
        super(context);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_write");
        setContentView(mContentView);
        // Back presses and outside taps are both ignored, leaving the exit button as the dialog's
        // only control.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }


    private void initView(){
        galroren_dialog_out = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"galroren_dialog_out");
        galroren_dialog_context = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_dialog_context");
        mTitleTv = (TextView)ReflectResource.getInstance(mContext).getWidgetView(mContentView,"galroren_title_tv");
        mTitleTv.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_write_friendly"));
        galroren_dialog_out.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_account_exit_login_lable"));
        if (!TextUtils.isEmpty(content)){
            // The content fills the placeholder in the galroren_write_context template through
            // String.format.
            galroren_dialog_context.setText(String.format(KvStore.getInstance().getStringOrResource(getContext(), "galroren_write_context"), content));
        }
        galroren_dialog_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 停止获取消息
                ControlManager.getInstance().cancelGetPushMessage();
                // 停止获取公告
                ControlManager.getInstance().cancelGetNoticeInfo();
                // Background fetching is stopped first, then user state is dropped, and then
                // activities, dialogs and floating views are torn down before the auto-login flag
                // is written.
                YLGame.setIsRequestFloatPermission(false);
                UserHelper.setUserInfo(null);

                UserHelper.setDeepUserInfo(null);
                ActivityStack.getInstance().finishAll();
                DialogManager.getInstance().closeAllDialog();
                FloatWindowManager.getInstance().releaseAllViews();
                QPSharedPreferences.getInstance(getContext()).saveBooleanKey("isNoAutoLogin", false);
                // 注销回调
                if (CallBackManager.getInstance().getLogoutAccountCallBack() != null) {
                    CallBackManager.getInstance().getLogoutAccountCallBack().onLogout();

                }
            }
        });
    }


}
