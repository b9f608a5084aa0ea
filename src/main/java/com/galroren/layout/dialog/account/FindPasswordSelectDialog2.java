/*
 * Shows the chooser for password recovery methods: it fills its title and option labels from
 * KvStore, cannot be cancelled by the back key or an outside touch, and routes each choice through
 * DialogManager2. Every action first calls dismissCaptchaDialog. After that, back runs
 * UserSession.autoLogin, the phone option calls showPictureDialog and the email option calls
 * showProtocolDialog.
 */
package com.galroren.layout.dialog.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseNothingDialog2;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.database2.UserSession;

public class FindPasswordSelectDialog2 extends BaseNothingDialog2 implements View.OnClickListener {
    private ImageView backIcon;
    private View rootView;
    private TextView phoneText;
    private TextView emailText;
    private TextView accountText;
    private TextView methodText;

    public FindPasswordSelectDialog2(Context context) {
        super(context);
    }

    /**
     * One local string is reused for four lookups; this must run after findViews, since every
     * target view is null before that.
     */
    private void initTexts() {
        String findTitle;
        findTitle = KvStore.getInstance().getStringOrResource(context, "galroren_layout_title_findpassword_lable");
        accountText.setText(findTitle);
        findTitle = KvStore.getInstance().getStringOrResource(context, "galroren_layout_title_findpassword_a_lable");
        methodText.setText(findTitle);
        findTitle = KvStore.getInstance().getStringOrResource(context, "galroren_layout_title_findpassword_phone_lable");
        phoneText.setText(findTitle);
        findTitle = KvStore.getInstance().getStringOrResource(context, "galroren_layout_find_title_lable");
        emailText.setText(findTitle);
    }

    /**
     * Only back, phone and email are clickable; the account and method texts are plain labels.
     */
    private void bindListeners() {
        backIcon.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        emailText.setOnClickListener(this);
    }

    private void findViews() {
        backIcon = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_iv_back");
        phoneText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_find_password_phone");
        emailText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_find_password_email");
        accountText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_find_password_account_tv");
        methodText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_find_password_method_tv");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == backIcon.getId()) {
            DialogManager2.getInstance().dismissCaptchaDialog();
            UserSession.autoLogin(context);
        } else if (id == phoneText.getId()) {
            DialogManager2.getInstance().dismissCaptchaDialog();
            DialogManager2.getInstance().showPictureDialog(context);
        } else if (id == emailText.getId()) {
            DialogManager2.getInstance().dismissCaptchaDialog();
            DialogManager2.getInstance().showProtocolDialog(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ReflectResource.getInstance(context).getLayoutView("galroren_dialog_findpassword_select");
        setContentView(rootView);
        findViews();
        // With both cancel paths disabled, the back icon and the two options are the only ways to
        // leave this dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindListeners();
        // Texts are set last, after findViews has filled the view fields they write to.
        initTexts();
    }

}
