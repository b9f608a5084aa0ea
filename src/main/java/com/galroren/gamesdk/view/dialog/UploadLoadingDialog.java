/*
 * Shows a loading indicator with a message and a frame animation during an upload. onCreate
 * inflates a layout looked up by name, then initView binds the views and sets the default text,
 * then initData starts the animation. Dismissing stops the animation and tells DialogManager2 to
 * dismiss its loading dialog.
 */
package com.galroren.gamesdk.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galroren.gamesdk.dialog.BaseNothingDialog2;
import com.galroren.gamesdk.manager.DialogManager2;
import com.galroren.gamesdk.storage.ResourceUtils;

public class UploadLoadingDialog extends BaseNothingDialog2 {
    private TextView mTvMsg;
    private ImageView mIvLoading;
    private AnimationDrawable mAnim;
    public UploadLoadingDialog(Context context) {
        super(context);
    }
    private View contentView;

    private void initData() {
        // The image's background must be an AnimationDrawable. initData runs after initView, so
        // mIvLoading is already bound.
        mAnim = (AnimationDrawable) mIvLoading.getBackground();
        mAnim.start();
    }

    private void initView() {
        int galroren_upload_loading_iv = mContext.getResources().getIdentifier("galroren_upload_loading_iv", "id", getContext().getPackageName());
        int galroren_upload_loading_tv = mContext.getResources().getIdentifier("galroren_upload_loading_tv", "id", getContext().getPackageName());

        mIvLoading = (ImageView) contentView.findViewById(galroren_upload_loading_iv);
        mTvMsg = (TextView) contentView.findViewById(galroren_upload_loading_tv);
        mTvMsg.setText(ResourceUtils.getStringResource(mContext, "galroren_layout_upload_loading"));

        // mAnim is checked for null here because a dismiss before onCreate finishes leaves it
        // unset.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mAnim != null)
                    mAnim.stop();
                DialogManager2.getInstance().dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int galroren_upload_loading_view = mContext.getResources().getIdentifier("galroren_upload_loading_view", "layout", getContext().getPackageName());
        contentView = LayoutInflater.from(getContext()).inflate(galroren_upload_loading_view, null);
        setContentView(contentView);

        initView();
        initData();
    }

    public void setMsg(String msg) {
        // A null message falls back to the default upload text. mTvMsg is bound only in onCreate,
        // so this works only after the dialog has been created.
        mTvMsg.setText(msg == null ? ResourceUtils.getStringResource(mContext, "galroren_layout_upload_loading") : msg);
    }
}
