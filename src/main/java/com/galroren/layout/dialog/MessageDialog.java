/*
 * Shows a non-cancelable message box with a title, a scrollable body and a close label. The base
 * dialog loads the layout by name during creation. initDialog then fills the three views from the
 * constructor's title and message, falling back to a KvStore text, and attaches the caller's
 * listener to the close label.
 */
package com.galroren.layout.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.util.KvStore;

public class MessageDialog extends BaseNothingDialog2 {
    private String title;
    private String message;
    private Context context;
    private View.OnClickListener closeClickListener;

    public MessageDialog(Context context, String title, String message, View.OnClickListener onClickListener) {
        super(context);
        // Same value as the inherited mContext; all lookups in this class use this copy.
        this.context = context;
        this.title = title;
        this.message = message;
        this.closeClickListener = onClickListener;
    }

    @Override
    public void initDialog() {
        TextView tv_title = (TextView) ReflectResource.getInstance(context).getWidgetView(mContentView, "galroren_des_tv_title");
        TextView tv_msg = (TextView) ReflectResource.getInstance(context).getWidgetView(mContentView, "galroren_des_tv_msg");
        TextView tv_close = (TextView) ReflectResource.getInstance(context).getWidgetView(mContentView, "galroren_des_tv_close");
        // A null or empty title and a null or empty message both fall back to the same
        // "galroren_welfare_gift_hint" text.
        if (TextUtils.isEmpty(title)) {
            tv_title.setText(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_gift_hint"));
        } else {
            tv_title.setText(title);
        }
        if (TextUtils.isEmpty(message)) {
            tv_msg.setText(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_gift_hint"));
        } else {
            tv_msg.setText(message);
        }
        // The close label's text always comes from KvStore, whatever title and message were
        // passed.
        tv_close.setText(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_my"));
        //可以滚动
        tv_msg.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The base dialog is not cancelable, so this listener is the built-in way to close it, and
        // it must do the dismissing itself.
        tv_close.setOnClickListener(closeClickListener);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(context).getLayoutView("galroren_dialog_des");
    }
}
