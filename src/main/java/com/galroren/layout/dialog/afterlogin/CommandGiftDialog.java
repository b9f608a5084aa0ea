/*
 * Collects a gift code typed into a text field and hands the trimmed text to a
 * SubmitCommandGiftListener. When the field is blank, a toast showing the field's hint text
 * appears instead. The close icon asks DialogManager to close the dialog. Submitting leaves the
 * dialog open, so closing after a submit is up to the listener's owner. One onClick method serves
 * both buttons by comparing view ids.
 */
package com.galroren.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseNothingDialog;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.widget.plugin.YLEditText;

public class CommandGiftDialog extends BaseNothingDialog implements View.OnClickListener {

    private View mContentView;
    private ImageView mIvClose;
    private YLEditText mEdCommandGift;
    private Button mBtCommandSubmit;
    private TextView mTitleTv;
    private SubmitCommandGiftListener commandGiftListener;

    public CommandGiftDialog(Context context, SubmitCommandGiftListener commandGiftListener) {
        super(context);
        // mContext is the inherited field; it is set again here to the same context that was
        // passed to super.
        mContext = context;
        this.commandGiftListener = commandGiftListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_command_gift");
        // The background is applied to the inflated root before it becomes the content view.
        mContentView.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_default"));
        setContentView(mContentView);
        initView();
        initListener();
    }

    private void initView() {
        mIvClose = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_iv_command_gift_close");
        // The layout must hold a YLEditText under this name; any other widget type makes this cast
        // throw.
        mEdCommandGift = (YLEditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_et_command_gift_code");
        mBtCommandSubmit = (Button) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_bt_command_gift_submit");
        mTitleTv = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_gift_bag_title_tv");
        mTitleTv.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_layout_gift_command_title_lable"));
        mEdCommandGift.setHint(KvStore.getInstance().getStringOrResource(getContext(),"galroren_layout_gift_command_et_lable"));
        mBtCommandSubmit.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_layout_gift_command_btn_lable"));
    }


    private void initListener() {
        mIvClose.setOnClickListener(this);
        mBtCommandSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch compares view ids, so the close icon and the submit button need distinct ids;
        // if they shared one, the close branch would always win.
        if (v.getId() == mIvClose.getId()) {
            DialogManager.getInstance().closeCommandGiftDialog();
        } else if (v.getId() == mBtCommandSubmit.getId()) {
            // Trimming means input made only of spaces counts as empty and is rejected, while "
            // AB12 " is submitted as "AB12".
            String commandCode = mEdCommandGift.getEditableText().toString().trim();
            if (TextUtils.isEmpty(commandCode)) {
                ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getContext(),"galroren_layout_gift_command_et_lable"), getContext());
                return;
            }
            // The listener is called without a null check, so it must be supplied to the
            // constructor; the dialog stays open after this call.
            commandGiftListener.getCommandGiftCode(commandCode);
        }
    }

    public interface SubmitCommandGiftListener {
        void getCommandGiftCode(String commandCode);
    }

}
