/*
 * A bottom-anchored dialog that offers camera, gallery or cancel for picking a photo. Each row
 * reports 0, 1 or 2 to the ChoosePhotoFromCallBack and then asks DialogManager2 to dismiss the
 * dialog. The constructor removes the title and makes the background transparent, onCreate builds
 * and labels the rows, and show() plays the enter animation and pins the window to the bottom at
 * full width. The overridden dismiss() plays the exit animation and closes the window only when it
 * ends. canUseCamera separately probes whether the default camera can be opened and configured.
 */
package com.galroren.layout.dialog.afterlogin;

import android.content.Context;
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
import com.galroren.layout.base.BaseNothingDialog2;
import com.galroren.layout.callback.function.ChoosePhotoFromCallBack;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.util.KvStore;

/**
 * @ClassName PhotoSelectDialog
 * @Description 选择头像方式
 */
public class PhotoSelectDialog extends BaseNothingDialog2 {
    private LinearLayout cameraLl;
    private LinearLayout galleryLl;
    private LinearLayout cancelLl;

    /**
     * May be null; each row still requests the dismiss in that case.
     */
    private ChoosePhotoFromCallBack chooseCallBack;
    //标题
    private TextView titleTv;
    //拍摄
    private TextView takeLableTv;
    //从相册选择
    private TextView albumLableTv;
    //取消
    private TextView cancelLableTv;
    /**
     * Created in onCreate and animated by show() and dismiss(), both of which rely on onCreate
     * having run.
     */
    private View contentView;

    public PhotoSelectDialog(Context context, ChoosePhotoFromCallBack callBack) {
        super(context);
        chooseCallBack = callBack;

        // requestWindowFeature must come before any content is set, which holds here because
        // onCreate runs later. Color 0 is fully transparent, so only the layout's own drawing
        // shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }


    /* (non-Javadoc)
     * @see android.app.Dialog#dismiss()
     */
    @Override
    public void dismiss() {
        // Does not close right away: it starts the exit animation and closes in onAnimationEnd.
        Animation animation = ReflectResource.getInstance(context).getAnim(context, "galroren_anim_photo_dialog_out");
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // dismissWindow calls super.dismiss(), because calling dismiss() here would
                // resolve to this override and restart the animation instead of closing.
                dismissWindow();
            }
        });
        contentView.startAnimation(animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(context).getLayoutView("galroren_dialog_select_photo");
        setContentView(contentView);

        cameraLl = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_photo_ll_camera");
        galleryLl = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_photo_ll_gallery");
        cancelLl = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_photo_ll_cancel");

        titleTv = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_photo_textView1");
        takeLableTv = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_photo_take_lable_tv");
        albumLableTv = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_photo_album_lable_tv");
        cancelLableTv = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_photo_cancel_lable_tv");

        titleTv.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_select_photo_title_lable"));
        takeLableTv.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_select_photo_take_lable"));
        albumLableTv.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_select_photo_album_lable"));
        cancelLableTv.setText(KvStore.getInstance().getStringOrResource(context, "galroren_java_dialog_exit_cancel_lable"));

        cameraLl.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_personal_info_press"));
        galleryLl.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_personal_info_press"));
        cancelLl.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_personal_info_press"));

        cameraLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 相机
                if (chooseCallBack != null) {
                    // Codes are 0 for camera, 1 for gallery and 2 for cancel; the callback runs
                    // before the dismiss request.
                    chooseCallBack.onChooseResult(0);
                }
                DialogManager2.getInstance().dismissChoosePhotoDialog();
            }
        });

        galleryLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 本地相册
                if (chooseCallBack != null) {
                    chooseCallBack.onChooseResult(1);
                }
                DialogManager2.getInstance().dismissChoosePhotoDialog();
            }
        });

        cancelLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 取消
                if (chooseCallBack != null) {
                    chooseCallBack.onChooseResult(2);
                }
                DialogManager2.getInstance().dismissChoosePhotoDialog();
            }
        });

    }

    /* (non-Javadoc)
     * @see android.app.Dialog#show()
     */
    @Override
    public void show() {
        // super.show() comes first because on the first show it runs onCreate, which creates
        // contentView.
        super.show();
        Animation animation = ReflectResource.getInstance(context).getAnim(context, "galroren_anim_photo_dialog_in");
        contentView.setAnimation(animation);

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;// 窗口贴底显示
        // A y equal to the screen height, with x 0 and full width, pushes the window to the bottom
        // edge. onWindowAttributesChanged then applies the changed attributes.
        wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(wl);
    }

    private void dismissWindow() {
        super.dismiss();
    }

    /**
     * Returns true only if Camera.open() and a get-then-set of its parameters both succeed. Any
     * exception, including the one from a null camera returned by open(), gives false. A camera
     * that was opened is released afterwards, and errors from release are ignored.
     */
    public boolean canUseCamera() {
        Camera camera = null;
        boolean result = true;
        try {
            camera = Camera.open();//打开摄像头
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);//测试能否操作摄像头
        } catch (Exception e) {
            result = false;
        }
        try {
            if (camera != null) {
                camera.release();//释放摄像头
            }
        } catch (Exception e) {
        }
        return result;
    }

}
