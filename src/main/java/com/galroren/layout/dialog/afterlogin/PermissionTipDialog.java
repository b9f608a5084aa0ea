/*
 * Two-button prompt whose title, message and button labels come from KvStore strings, with the OK
 * action supplied by the caller. A message passed in is shown as is, while null or empty text
 * falls back to a stored default. Cancel only closes the dialog through DialogManager; OK runs
 * just the caller's listener, so closing on OK is left to that listener.
 */
package com.galroren.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseNothingDialog;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.KvStore;

/**
 * 功能描述 : 提示框
 */

public class PermissionTipDialog extends BaseNothingDialog {
    private final Context mContext;
    private View contentView;
    private TextView tvTitle;
    private TextView tvMsg;
    private TextView tvCancel;
    private TextView tvOk;
    private String msg;
    /**
     * Caller's OK handler, attached unchanged to the OK button.
     */
    private View.OnClickListener clickListener;

    public PermissionTipDialog(Context context, String msg, View.OnClickListener clickListener) {
        super(context);
        this.mContext = context;
        this.msg = msg;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout looked up by name at runtime; the four widget names read in initView must exist
        // in it.
        contentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_normal");
        setContentView(contentView);
        initView();
        initListener();
    }

    private void initView() {
        tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_nomal_title");
        tvMsg = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_nomal_message");
        tvCancel = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_nomal_negativeButton");
        tvOk = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_nomal_positiveButton");
        tvTitle.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_pay_cancel_title"));
        // TextUtils.isEmpty treats null and "" alike, so either shows the stored default message.
        if (TextUtils.isEmpty(msg)) {
            tvMsg.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_pay_cancel_msg_wechat"));
        } else {
            tvMsg.setText(msg);
        }
        tvOk.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_exit_ok_lable"));
        tvCancel.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_exit_cancel_lable"));
    }

    private void initListener() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().closePermissionTipDialog();
            }
        });
        tvOk.setOnClickListener(clickListener);
    }
}
