/*
 * A bottom sheet for choosing a photo from the album, taking one, or cancelling, with every
 * outcome reported through the caller's SelectPhoto. The base class inflates the layout via
 * getContentView and calls initDialog, which fills texts from KvStore and wires the three buttons.
 * onStart then pins the window to the lower left at five sixths of the screen width. Album and
 * system-camera picks go to SelectFileUtil, whose callback forwards the result and closes the
 * sheet through DialogManager. When the system camera is off, the take-photo button reports
 * TO_CUSTOM_CAMERA as the path so the caller can open its own camera.
 */
package com.galroren.layout.dialog;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.selectfile.SelectFileCallback;
import com.raldanor.selectfile.SelectFileUtil;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.FileUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ScreenUtil;

import java.io.File;

/**
 * @describe 照片选择和拍照
 */

public class SelectBottomSheetDialog extends BaseNothingDialog {

    /**
     * May be null; every use checks it first.
     */
    private final SelectPhoto mSelectPhoto;
    /**
     * Sent as filePath with a null Uri when the system camera is off, so callers must test for
     * this value before treating filePath as a file.
     */
    public static final String TO_CUSTOM_CAMERA = "to_custom_camera";
    /**
     * True unless the four-argument constructor sets it otherwise.
     */
    private boolean mIsSystemCamera = true;
    private final boolean isCrop;

    public SelectBottomSheetDialog(Context context, boolean isCrop, SelectPhoto selectPhoto) {
        super(context);
        this.isCrop = isCrop;
        mSelectPhoto = selectPhoto;
    }

    public SelectBottomSheetDialog(Context context, boolean isCrop, SelectPhoto selectPhoto, boolean isSystemCamera) {
        super(context);
        this.isCrop = isCrop;
        mSelectPhoto = selectPhoto;
        mIsSystemCamera = isSystemCamera;
    }

    /**
     * Uses no cropping and the system camera.
     */
    public SelectBottomSheetDialog(Context context, SelectPhoto SelectPhoto) {
        this(context, false, SelectPhoto);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_select");
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.START | Gravity.BOTTOM;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Integer arithmetic multiplies first: a 1000-pixel-wide screen gives 5000 / 6 = 833,
            // where dividing first would give 166 * 5 = 830.
            lp.width = ScreenUtil.getScreenWidth(mContext) * 5 / 6;
            window.setAttributes(lp);
        }
    }

    @Override
    public void initDialog() {
        TextView photos = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_photos");
        TextView photograph = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_photograph");
        TextView cancel = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_cancel");
        TextView mTitleTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_picture_dialog_title_tv");

        mTitleTv.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_select_photo_title_lable"));
        photos.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_select_photo_album_lable"));
        photograph.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_select_photo_take_lable"));
        cancel.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_exit_cancel_lable"));
        initListener(photos, photograph, cancel);
    }

    private void initListener(TextView photos, TextView photograph, TextView cancel) {
        photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhoto();
            }
        });
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsSystemCamera) {
                    openCamera();
                } else {
                    // With no callback this branch does nothing and the sheet stays open.
                    if (mSelectPhoto != null) {
                        mSelectPhoto.succeed(TO_CUSTOM_CAMERA, null);
                        DialogManager.getInstance().closeSelectBottomSheetDialog();
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the sheet even when no callback is set.
                if (mSelectPhoto != null) {
                    mSelectPhoto.cancel();
                }
                DialogManager.getInstance().closeSelectBottomSheetDialog();
            }
        });

    }

    private void openCamera() {
        // The file name is the current time in milliseconds, so captures made in different
        // milliseconds get different names within the photo directory.
        File file = new File(FileUtil.getPhotoPath(mContext), System.currentTimeMillis() + ".jpg");
        // The context must be an Activity, since SelectFileUtil is built from one and the cast
        // fails otherwise.
        new SelectFileUtil((Activity) mContext)
                .setCrop(isCrop)
                .openCamera(file)
                .setSelectPhoto(new SelectFileCallback() {
                    @Override
                    public void succeed(String path, Uri uri) {
                        if (mSelectPhoto != null) {
                            mSelectPhoto.succeed(path, uri);
                        }
                        // The sheet closes only after the callback has received the result.
                        DialogManager.getInstance().closeSelectBottomSheetDialog();

                    }

                    @Override
                    public void failure(int code, String msg) {
                        if (mSelectPhoto != null) {
                            mSelectPhoto.failure(code, msg);
                        }
                        DialogManager.getInstance().closeSelectBottomSheetDialog();
                    }
                });
    }

    private void openPhoto() {
        // Named the same way as in openCamera; the file and isCrop go to SelectFileUtil, whose
        // callbacks mirror openCamera's.
        File file = new File(FileUtil.getPhotoPath(mContext), System.currentTimeMillis() + ".jpg");

        new SelectFileUtil((Activity) mContext)
                .setCrop(isCrop)
                .openPhoto(file)
                .setSelectPhoto(new SelectFileCallback() {
                    @Override
                    public void succeed(String path, Uri uri) {
                        if (mSelectPhoto != null) {
                            mSelectPhoto.succeed(path, uri);
                        }
                        DialogManager.getInstance().closeSelectBottomSheetDialog();
                    }

                    @Override
                    public void failure(int code, String msg) {
                        if (mSelectPhoto != null) {
                            mSelectPhoto.failure(code, msg);
                        }
                        DialogManager.getInstance().closeSelectBottomSheetDialog();
                    }
                });


    }

    /**
     * succeed carries a path and Uri, or TO_CUSTOM_CAMERA with a null Uri. failure passes on
     * SelectFileUtil's code and message. cancel follows the cancel button.
     */
    public interface SelectPhoto {
        void succeed(String filePath, Uri uri);

        void failure(int code, String msg);

        void cancel();
    }
}
