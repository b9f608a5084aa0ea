/*
 * Displays a gift code in a cancellable dialog and lets the player copy it to the system
 * clipboard. onCreate inflates the layout by resource name. initView then looks up and styles the
 * widgets inside that view, initListener wires the copy button and initData fills in the code, so
 * each step depends on the one before it. Labels come from KvStore.getStringOrResource, and the
 * copy handler puts the same stored code on the clipboard and shows a confirmation toast.
 */
package com.galroren.layout.dialog.afterlogin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseNothingDialog;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil;

public class GiftGetDialog extends BaseNothingDialog implements View.OnClickListener {

    private View mContentView;

    private RelativeLayout mRlayCodeBody;

    private TextView mTvCode;

    private TextView mTvCopy;

    private TextView mTvTips;

    /**
     * Code passed in at construction, read both for display and for copying and never changed
     * afterwards.
     */
    private String mCode;

    public GiftGetDialog(Context context, String code) {

        super(context);
        mCode = code;
        // Both the back key and a touch outside close the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_gift_get");
        mContentView.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_default"));
        setContentView(mContentView);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        // Widgets are looked up by name inside mContentView, so this must run after onCreate has
        // inflated and set it.
        mRlayCodeBody = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_gift_rlay_gift_main_get_getbody");
        mTvCode = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_gift_et_gift_main_get_code");
        mTvCopy = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_gift_tv_gift_main_get_copy");
        mTvTips = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_gift_tips_tv");

        mRlayCodeBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
        mTvCopy.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_login_button_nomal"));

        mTvTips.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_layout_gift_lingqu_msg_lable"));
        mTvCopy.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_layout_item_gift_copy_lable"));
    }

    private void initListener() {
        mTvCopy.setOnClickListener(this);
    }

    private void initData() {
        // String concatenation shows a null code as the text "null" instead of throwing.
        mTvCode.setText(""+mCode);
    }


    @Override
    public void onClick(View v) {

        // Only the copy button registers this listener, and the id comparison limits copying to
        // clicks on it.
        if (v.getId() == mTvCopy.getId()) {
            ClipboardManager cmb = (ClipboardManager) this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("giftcode", mCode);
            // If the clipboard service is unavailable, nothing is copied and no toast is shown.
            if (cmb != null) {
                cmb.setPrimaryClip(clipData);
                ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_welfare_dialog_copy"),getContext());
            }
        }

    }
}
