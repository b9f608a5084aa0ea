/*
 * Shows a fixed, non-cancelable explanation of the distribution status labels. The layout is
 * loaded by name while the base dialog creates itself. initDialog then finds six text views in it,
 * fills each with a string looked up by key through KvStore, and hands the caller's listener to
 * the close label.
 */
package com.galroren.layout.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.util.KvStore;

public class DistributionStatusDialog extends BaseNothingDialog2 {
    /**
     * Holds the same context as the inherited mContext; every resource and string lookup in this
     * class goes through this copy.
     */
    private Context context;
    private View.OnClickListener closeClickListener;

    public DistributionStatusDialog(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.context = context;
        // The base dialog ignores back presses and outside touches, so this listener on the close
        // label is the dialog's only built-in way out, and dismissing it is up to the listener.
        this.closeClickListener = onClickListener;
    }

    @Override
    public void initDialog() {
        // All six views must exist in "galroren_dialog_des_fafang". If a lookup yields null, the
        // first setText on it throws, the base onCreate catches it, and the labels after it stay
        // unset.
        TextView tv_close = (TextView) ReflectResource.getInstance(context).getWidgetView(mContentView, "galroren_des_tv_close");
        TextView tv_title = (TextView) ReflectResource.getInstance(context).getWidgetView(mContentView, "galroren_des_tv_title");
        TextView item_act_detail_and_fafang_status_num_dff = (TextView) ReflectResource.getInstance(context).getWidgetView(mContentView, "galroren_item_act_detail_and_fafang_status_num_dff");
        TextView item_act_detail_and_fafang_status_num_ffz = (TextView) ReflectResource.getInstance(context).getWidgetView(mContentView, "galroren_item_act_detail_and_fafang_status_num_ffz");
        TextView item_act_detail_and_fafang_status_num_ffcg = (TextView) ReflectResource.getInstance(context).getWidgetView(mContentView, "galroren_item_act_detail_and_fafang_status_num_ffcg");
        TextView item_act_detail_and_fafang_status_num_ffsb = (TextView) ReflectResource.getInstance(context).getWidgetView(mContentView, "galroren_item_act_detail_and_fafang_status_num_ffsb");
        // Each label's text is fetched by key through KvStore.getStringOrResource with the
        // dialog's context, not taken from the layout.
        tv_close.setText(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_see"));
        tv_title.setText(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_icon_explain"));
        item_act_detail_and_fafang_status_num_dff.setText(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_pending"));
        item_act_detail_and_fafang_status_num_ffz.setText(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_make"));
        item_act_detail_and_fafang_status_num_ffcg.setText(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_make_loans"));
        item_act_detail_and_fafang_status_num_ffsb.setText(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_make_failing"));
        // The listener is attached after all the text is set, so a failure in any setText above
        // also leaves the close label without it.
        tv_close.setOnClickListener(closeClickListener);
    }

    @Override
    public View getContentView() {
        // Called once from the base onCreate; the returned view becomes mContentView before
        // initDialog runs.
        return ReflectResource.getInstance(context).getLayoutView("galroren_dialog_des_fafang");
    }
}
