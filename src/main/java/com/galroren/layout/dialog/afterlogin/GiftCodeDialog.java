/*
 * Shows a gift code in a dialog and copies it to the system clipboard when the copy button is
 * pressed. The code arrives through the constructor. onCreate inflates and styles the layout, then
 * runs initViews, bindClicks and showCode in that order, because the last two use widgets that
 * initViews looks up.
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
import com.galroren.layout.base.BaseNothingDialog2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;

public class GiftCodeDialog extends BaseNothingDialog2 implements View.OnClickListener {

    private View rootView;
    private TextView codeText;
    private TextView copyButton;
    private String giftCode;
    private RelativeLayout bodyLayout;
    private TextView tipsText;

    public GiftCodeDialog(Context context, String giftCode) {
        super(context);
        this.giftCode = giftCode;
        setCancelable(true);
        // Both the back key and a touch outside the window dismiss the dialog.
        setCanceledOnTouchOutside(true);
    }

    private void showCode() {
        // Appending an empty string makes a null code show as the text "null" instead of passing
        // null to setText.
        codeText.setText(giftCode + "");
    }

    private void bindClicks() {
        copyButton.setOnClickListener(this);
    }

    private void initViews() {
        bodyLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "galroren_gift_rlay_gift_main_get_getbody");
        codeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "galroren_gift_et_gift_main_get_code");
        copyButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "galroren_gift_tv_gift_main_get_copy");
        tipsText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "galroren_gift_tips_tv");

        bodyLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
        copyButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_login_button_nomal"));
        tipsText.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_layout_gift_lingqu_msg_lable"));
        copyButton.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_layout_item_gift_copy_lable"));
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == copyButton.getId()) {
            // If the clipboard service comes back null, nothing is copied and no toast appears.
            // The label "giftcode" only describes the clip, and the copied text is giftCode
            // itself.
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("giftcode", giftCode);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clipData);
                ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_dialog_copy"), getContext());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ReflectResource.getInstance(context).getLayoutView("galroren_dialog_gift_get");
        // The background is set on rootView before setContentView, and the layout has to exist
        // before initViews searches it.
        rootView.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_default"));
        setContentView(rootView);
        initViews();
        bindClicks();
        showCode();
    }
}
