/*
 * Shows a gift's title and a scrollable message with a close icon, using a base class that asks
 * for its content view and then calls initDialog. initDialog reads its widgets from the inherited
 * mContentView, so that view must already hold the layout from getContentView. Empty text falls
 * back to a fixed placeholder, and closing is left to the listener the caller supplies.
 */
package com.galroren.layout.dialog.afterlogin;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.dialog.BaseNothingDialog;

public class GiftDetailDialog extends BaseNothingDialog {
    private Context mContext;
    private String mTitle;
    private String msg;
    private View.OnClickListener mCloseClickListener;

    public GiftDetailDialog(Context context, String title, String msg,View.OnClickListener closeClickListener) {
        super(context);
        mContext = context;
        mTitle = title;
        this.msg = msg;
        mCloseClickListener = closeClickListener;
    }

    @Override
    public View getContentView() {
        // Each call looks up and returns a fresh view from the named layout resource.
        return ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_welfare_gift_detail");
    }

    @Override
    public void initDialog() {
        TextView tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"galroren_welfare_gift_detail_title_tv");
        TextView tvMsg = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"galroren_welfare_gift_detail_content_tv");
        ImageView mTvClsoe = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"galroren_welfare_gift_detail_clsoe_iv");
        // TextUtils.isEmpty treats null and "" alike, so either one shows the fixed placeholder
        // instead of a blank title.
        if (TextUtils.isEmpty(mTitle)){
            tvTitle.setText("提示");
        }else{
            tvTitle.setText(mTitle);
        }
        if (TextUtils.isEmpty(msg)){
            tvMsg.setText("提示");
        }else{
            tvMsg.setText(msg);
        }
        // The scrolling movement method lets a message longer than the view's visible area scroll
        // inside the TextView.
        tvMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
        // A null close listener leaves the icon with no click action, so the dialog can then only
        // be closed elsewhere.
        mTvClsoe.setOnClickListener(mCloseClickListener);

    }

}
