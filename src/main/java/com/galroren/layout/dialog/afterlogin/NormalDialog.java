/*
 * Shows a two-button confirmation dialog whose title and message depend on dialogType. The
 * negative button always dismisses through DialogManager2.dismissCommonDialog. The positive button
 * runs whatever listener the caller passed, so the caller decides both the action and whether the
 * dialog closes. onCreate inflates the layout before initViews and bindButtons, since both need
 * the widgets.
 */
package com.galroren.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseNothingDialog2;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.util.KvStore;

public class NormalDialog extends BaseNothingDialog2 {
    private View rootView;
    /**
     * 1 selects the float title and message; every other value, 0 included, falls through to the
     * exit texts.
     */
    private int dialogType;
    private TextView titleText;
    private TextView messageText;
    private TextView negativeButton;
    private TextView positiveButton;
    private View.OnClickListener clickListener;
    /**
     * Holds the constructor's context, and every resource and text lookup in this class uses it.
     */
    private Context context2;

    public NormalDialog(Context context, int dialogType, View.OnClickListener clickListener) {
        super(context);
        context2 = context;
        this.dialogType = dialogType;
        this.clickListener = clickListener;
    }

    private void bindButtons() {
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager2.getInstance().dismissCommonDialog();
            }
        });
        // Passing a null listener leaves the positive button with no action.
        positiveButton.setOnClickListener(clickListener);
    }


    private void initViews() {
        titleText = (TextView) ReflectResource.getInstance(context2).getWidgetView(rootView, "galroren_nomal_title");
        messageText = (TextView) ReflectResource.getInstance(context2).getWidgetView(rootView, "galroren_nomal_message");
        negativeButton = (TextView) ReflectResource.getInstance(context2).getWidgetView(rootView, "galroren_nomal_negativeButton");
        positiveButton = (TextView) ReflectResource.getInstance(context2).getWidgetView(rootView, "galroren_nomal_positiveButton");

        if (dialogType == 1) {
            titleText.setText(KvStore.getInstance().getStringOrResource(context2, "galroren_java_dialog_float_title_lable"));
            messageText.setText(KvStore.getInstance().getStringOrResource(context2, "galroren_java_dialog_float_msg_lable"));
        } else {
            titleText.setText(KvStore.getInstance().getStringOrResource(context2, "galroren_write_friendly"));
            messageText.setText(KvStore.getInstance().getStringOrResource(context2, "galroren_java_dialog_exit_msg_lable"));
        }

        // The button labels are the same for both dialog types.
        positiveButton.setText(KvStore.getInstance().getStringOrResource(context2, "galroren_java_dialog_exit_ok_lable"));
        negativeButton.setText(KvStore.getInstance().getStringOrResource(context2, "galroren_java_dialog_exit_cancel_lable"));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ReflectResource.getInstance(context2).getLayoutView("galroren_dialog_normal");
        setContentView(rootView);
        initViews();
        bindButtons();
    }
}
