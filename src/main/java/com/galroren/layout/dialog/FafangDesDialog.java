/*
 * Shows a fixed legend with a title, four labels and a close text, all filled from KvStore strings
 * and none taken from the caller. The base class inflates the layout through getContentView, and
 * initDialog then finds each widget by its resource name in mContentView. Only the close text
 * reacts to clicks, passing them to the caller's listener. The base class makes the dialog
 * non-cancelable, so that listener has to dismiss it.
 */
package com.galroren.layout.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.util.KvStore;

public class FafangDesDialog extends BaseNothingDialog {

    private Context mContext;

    private View.OnClickListener mCloseClickListener;

    public FafangDesDialog(Context context, View.OnClickListener mCloseClickListener) {
        super(context);
        mContext = context;
        this.mCloseClickListener=mCloseClickListener;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_des_fafang");
    }

    @Override
    public void initDialog() {


        // Each lookup resolves a widget by name through ReflectResource and casts it to TextView,
        // so the layout must define these names as TextViews.
        TextView  mTvClsoe=(TextView)ReflectResource.getInstance(mContext).getWidgetView(mContentView,"galroren_des_tv_close");
        TextView  mTitleTv=(TextView)ReflectResource.getInstance(mContext).getWidgetView(mContentView,"galroren_des_tv_title");
        TextView  mDffTv=(TextView)ReflectResource.getInstance(mContext).getWidgetView(mContentView,"galroren_item_act_detail_and_fafang_status_num_dff");
        TextView  mFfzTv=(TextView)ReflectResource.getInstance(mContext).getWidgetView(mContentView,"galroren_item_act_detail_and_fafang_status_num_ffz");
        TextView  mFfcgTv=(TextView)ReflectResource.getInstance(mContext).getWidgetView(mContentView,"galroren_item_act_detail_and_fafang_status_num_ffcg");
        TextView  mFfsbTv=(TextView)ReflectResource.getInstance(mContext).getWidgetView(mContentView,"galroren_item_act_detail_and_fafang_status_num_ffsb");
        // The close text reads galroren_welfare_see, a different key from the one DesDialog uses
        // for its close text.
        mTvClsoe.setText(  KvStore.getInstance().getStringOrResource(mContext,"galroren_welfare_see")  );

        mTitleTv.setText(     KvStore.getInstance().getStringOrResource(mContext,"galroren_welfare_icon_explain")     );
        mDffTv.setText(     KvStore.getInstance().getStringOrResource(mContext,"galroren_welfare_pending")     );
        mFfzTv.setText(     KvStore.getInstance().getStringOrResource(mContext,"galroren_welfare_make")     );
        mFfcgTv.setText(     KvStore.getInstance().getStringOrResource(mContext,"galroren_welfare_make_loans")     );
        mFfsbTv.setText(     KvStore.getInstance().getStringOrResource(mContext,"galroren_welfare_make_failing")     );

        mTvClsoe.setOnClickListener(   mCloseClickListener);
    }


}
