/*
 * Shows a three-row choice dialog whose rows report 0, 1 or 2 to a ChoosePhotoFromCallBack and
 * then ask DialogManager to close it. onCreate looks up the layout, rows and labels by resource
 * name through ReflectResource and KvStore. show() starts an entry animation and sets full width
 * with a vertical offset. dismiss() plays an exit animation and only completes the real dismissal
 * when that animation ends. A separate probe reports whether the device camera can be opened and
 * configured.
 */
package com.galroren.layout.dialog.afterlogin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseNothingDialog;
import com.galroren.layout.callback.function.ChoosePhotoFromCallBack;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.KvStore;

public class ChoosePhotoFromDialog extends BaseNothingDialog {

    private View contentView;
    private LinearLayout tvPhoto;
    private LinearLayout tvPickPhoto;
    private LinearLayout tvClose;
    private TextView mTitleTv,mTakeTv,mAlbumTv,mCancelTv;
    private ChoosePhotoFromCallBack mChoosePhotoFromCallBack;

    public ChoosePhotoFromDialog(Context context, ChoosePhotoFromCallBack callBack) {
        super(context);
        mChoosePhotoFromCallBack = callBack;
        // The window feature has to be requested before any content is set, so it happens here in
        // the constructor, ahead of setContentView in onCreate; the transparent background leaves
        // only the layout's own drawable visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView is kept in a field because show() and dismiss() animate it, so both depend
        // on onCreate having run first.
        contentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_select_photo");
        setContentView(contentView);
        tvPhoto = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_photo_ll_camera");
        tvPickPhoto = (LinearLayout)  ReflectResource.getInstance(mContext).getWidgetView(contentView,"galroren_photo_ll_gallery");
        tvClose = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,"galroren_photo_ll_cancel");
        mTitleTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"galroren_photo_textView1");
        mTakeTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"galroren_photo_take_lable_tv");
        mAlbumTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"galroren_photo_album_lable_tv");
        mCancelTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"galroren_photo_cancel_lable_tv");
        // Each label is fetched from KvStore by key, so the visible texts can differ from the
        // resources packaged in the layout.
        mTitleTv.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_select_photo_title_lable"));
        mTakeTv.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_select_photo_take_lable"));
        mAlbumTv.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_select_photo_album_lable"));
        mCancelTv.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_dialog_exit_cancel_lable"));
        // All three rows share the same pressed-state background resource, so they react to
        // touches the same way.
        tvPhoto.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_personal_info_press"));
        tvPickPhoto.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_personal_info_press"));
        tvClose.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_personal_info_press"));
        tvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the click still closes the dialog; the choice is simply not
                // reported.
                if(mChoosePhotoFromCallBack != null){
                    // Code 0 stands for the camera row; the gallery row sends 1 and the cancel row
                    // sends 2. The callback runs before the close request, so the caller receives
                    // the choice while the dialog is still showing.
                    mChoosePhotoFromCallBack.onChooseResult(0);
                }
                DialogManager.getInstance().closeChoosePhotoFromDialog();
            }
        });

        tvPickPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mChoosePhotoFromCallBack != null){
                    mChoosePhotoFromCallBack.onChooseResult(1);
                }
                DialogManager.getInstance().closeChoosePhotoFromDialog();
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mChoosePhotoFromCallBack != null){
                    mChoosePhotoFromCallBack.onChooseResult(2);
                }
                DialogManager.getInstance().closeChoosePhotoFromDialog();
            }
        });

    }


    @Override
    public void show() {
        // super.show() must come first because on the first show it runs onCreate, which assigns
        // contentView; calling setAnimation earlier would hit a null field.
        super.show();
        contentView.setAnimation(ReflectResource.getInstance(mContext).getAnim(mContext,"galroren_anim_photo_dialog_in"));

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The y offset is the full display height in pixels, for example 1920 on a 1920-pixel-tall
        // screen, and it is combined with a full-width, content-height window.
        wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // onWindowAttributesChanged pushes the edited LayoutParams to the window; editing wl alone
        // would not update the layout.
        onWindowAttributesChanged(wl);
    }

    @Override
    public void dismiss() {
        // super.dismiss() is not called here. The dialog stays attached until the exit animation's
        // end callback runs.
        Animation animation =  ReflectResource.getInstance(mContext).getAnim(mContext,"galroren_anim_photo_dialog_out");
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The helper is needed because inside the anonymous listener a plain call would
                // resolve to this overridden dismiss() and start the animation again, instead of
                // reaching the base dismissal.
                superDismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        contentView.startAnimation(animation);

    }

    private void superDismiss(){
        super.dismiss();
    }

    /**
     * Returns true only if the default camera opens and accepts its own parameters back. If
     * Camera.open() finds no camera it returns null, so getParameters throws, and the catch turns
     * the result into false. The same happens on a permission failure or when the camera is busy.
     */
    public boolean cameraIsCanUse(){
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        }catch (Exception e){
            isCanUse = false;
        }

        // The camera is released whenever the open succeeded, even if setting parameters failed. A
        // failure during release is only logged and does not change the returned result.
        if(mCamera != null){
            try {
                mCamera.release();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return isCanUse;
    }

}
