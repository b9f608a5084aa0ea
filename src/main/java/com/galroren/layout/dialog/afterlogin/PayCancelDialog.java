/*
 * Asks the user to confirm cancelling a payment in a two-button dialog. The confirm button closes
 * the dialog through DialogManager and reports 1 to the callback; the other button only closes it.
 * Which message is shown depends on isWechatPay, read once in initView.
 */
package com.galroren.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseNothingDialog;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.KvStore;

/**
 * 充值中心取消支付弹窗
 */
public class PayCancelDialog extends BaseNothingDialog implements View.OnClickListener {

    private View contentView;
    /**
     * Read only in initView, so a change after onCreate has no effect on the text.
     */
    private boolean isWechatPay = false;
    private TextView tvTitle, tvMsg, tvOk, tvCancel;
    private ActionCallBack cancelCallBack;

    public PayCancelDialog(Context cxt, ActionCallBack cancelCallBack) {
        super(cxt);
        this.cancelCallBack = cancelCallBack;
        isWechatPay = false;
    }

    public PayCancelDialog(Context cxt, ActionCallBack cancelCallBack, boolean isWechatPay) {
        super(cxt);
        this.cancelCallBack = cancelCallBack;
        // This constructor switches initView to the wechat wording.
        this.isWechatPay = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_normal");
        initView();
        initListener();
        // The widgets are looked up inside contentView itself, so binding them before
        // setContentView works.
        this.setContentView(contentView);
    }

    private void initView() {
        tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_nomal_title");
        tvMsg = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_nomal_message");
        // tvOk is the view with the negativeButton id and tvCancel the one with the positiveButton
        // id; onClick goes by these fields, not by the ids' names.
        tvOk = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_nomal_negativeButton");
        tvCancel = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_nomal_positiveButton");

        // The two branches differ only in the message text; the title and button texts are the
        // same.
        if (isWechatPay) {
            tvTitle.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_pay_cancel_title"));
            tvMsg.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_pay_cancel_msg_wechat"));
            tvOk.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_pay_cancel_ok"));
            tvCancel.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_pay_cancel_cancel"));
        } else {
            tvTitle.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_pay_cancel_title"));
            tvMsg.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_pay_cancel_msg"));
            tvOk.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_pay_cancel_ok"));
            tvCancel.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_pay_cancel_cancel"));
        }
    }

    private void initListener() {
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == tvOk.getId()) {
            DialogManager.getInstance().closePayCancelDialog();
            // The callback may be null; the dialog still closes.
            if (this.cancelCallBack != null) {
                cancelCallBack.onActionResult(1, null);
            }
        } else if (id == tvCancel.getId()) {
            // Dismissing through this button reports nothing to the callback.
            DialogManager.getInstance().closePayCancelDialog();
        }
    }
}
