/*
 * Shows a chooser dialog that cannot be cancelled, with a back icon and two option labels, as a
 * branch point before login. onCreate inflates the layout by resource name, looks up the widgets,
 * registers this instance as their click listener and fills their texts from KvStore. Each click
 * first closes this dialog through DialogManager. It then either calls UserHelper.login or opens
 * the phone-based dialog or the one from showFindPwdDialog.
 */
package com.galroren.layout.dialog.beforelogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseNothingDialog;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.KvStore;

public class FindPasswordSelectDialog extends BaseNothingDialog implements View.OnClickListener{

    private View contentView;

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvMethod;
    private TextView mTvSelectPhone;
    private TextView mTvSelectEmail;

    public FindPasswordSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_findpassword_select");
        setContentView(contentView);
        initView();
        // The back key and outside taps do nothing, so the three clickable views handled in
        // onClick are the only way out of this dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Listeners are attached only after initView has filled the fields, because initListener
        // dereferences them.
        initListener();
        initData();
    }

    private void initView(){
        mIvBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"galroren_iv_back");
        mTvSelectPhone = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"galroren_find_password_phone");
        mTvSelectEmail = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"galroren_find_password_email");
        mTvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"galroren_find_password_account_tv");
        mTvMethod = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"galroren_find_password_method_tv");
    }

    private void initListener(){
        mIvBack.setOnClickListener(this);
        mTvSelectPhone.setOnClickListener(this);
        mTvSelectEmail.setOnClickListener(this);
    }

    private void initData(){
        // Each label is fetched by key through KvStore.getStringOrResource.
        mTvTitle.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_title_findpassword_lable"));
        mTvMethod.setText( KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_title_findpassword_a_lable"));
        mTvSelectPhone.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_title_findpassword_phone_lable"));
        mTvSelectEmail.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_find_title_lable"));
    }

    @Override
    public void onClick(View v) {
        // Branches match on ids read from the fields, so they rely on the three views having
        // distinct ids; every branch closes this dialog before the next step runs.
        int id = v.getId();
        if(id == mIvBack.getId()){
            DialogManager.getInstance().closeFindPasswordSelectDialog();
            UserHelper.login(mContext);
        }else if(id == mTvSelectPhone.getId()){
            DialogManager.getInstance().closeFindPasswordSelectDialog();
            DialogManager.getInstance().showFindPswdByPhoneDialog(mContext);
        }else if(id == mTvSelectEmail.getId()){
            DialogManager.getInstance().closeFindPasswordSelectDialog();
            DialogManager.getInstance().showFindPwdDialog(mContext);
        }
    }
}
