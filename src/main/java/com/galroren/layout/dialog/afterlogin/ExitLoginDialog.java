/*
 * Asks the user to confirm an action through a two-button dialog built on a shared generic layout.
 * The dialogType passed in picks one of two title and message pairs, while the button texts stay
 * the same. The cancel button asks DialogManager to close the dialog. The OK button runs the
 * caller's listener, so whatever confirming does, including closing, is up to the caller.
 */
package com.galroren.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseNothingDialog;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.KvStore;

public class ExitLoginDialog extends BaseNothingDialog {

    private View contentView;
    private TextView tvMsg, tvCancel, tvOk, tvTitle;
    /**
     * This field hides the base class's mContext, so inside this class mContext always refers to
     * the context given to this constructor.
     */
    private Context mContext;
    private int mDialogType;
    private View.OnClickListener clickListener;

    public ExitLoginDialog(Context context, int dialogType, View.OnClickListener clickListener) {
        super(context);
        mContext = context;
        mDialogType = dialogType;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_normal");
        setContentView(contentView);
        initView();
        initListener();
    }

    //dialog 初始
    private void initView() {
        tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_nomal_title");
        tvMsg = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_nomal_message");
        tvCancel = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_nomal_negativeButton");
        tvOk = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_nomal_positiveButton");

        // Only type 1 gets the floating-window texts; any other value, including 0 or a negative
        // number, falls through to the exit texts.
        if (mDialogType == 1) {
            tvTitle.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_dialog_float_title_lable"));
            tvMsg.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_dialog_float_msg_lable"));
        } else {
            tvTitle.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_write_friendly"));
            tvMsg.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_dialog_exit_msg_lable"));
        }
        tvOk.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_dialog_exit_ok_lable"));
        tvCancel.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_dialog_exit_cancel_lable"));
    }

    private void initListener() {

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().closeExitLoginDialog();
            }
        });
        // The caller's listener is attached unchanged. The dialog does not close itself on OK, and
        // a null listener leaves OK with no action.
        tvOk.setOnClickListener(clickListener);
    }

}
