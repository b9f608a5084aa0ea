/*
 * Shows a fixed-size, centered loading box with a hint line. onCreate loads the layout by name and
 * keeps its hint TextView. It also makes the dialog cancelable by back press but not by outside
 * touch. show resizes the window after it is displayed, and the message setters write into the
 * kept hint view.
 */
package com.galroren.layout.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseDialog;
import com.galroren.layout.util.DensityUtil;

public class LoadingDialog2 extends BaseDialog {
    private View loadingView;
    /**
     * Window size in dp, 260 by 80, turned into pixels for the context each time show runs.
     */
    private final int widthDp = 260;
    private final int heightDp = 80;
    private Context context7;
    private TextView hintView;

    public LoadingDialog2(Context context) {
        super(context);
        context7 = context;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingView = ReflectResource.getInstance(context7).getLayoutView("galroren_dialog_loading");
        setContentView(loadingView);
        initHintView();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    @Override public void show() {
        super.show();
        Window window = this.getWindow();
        //获得当前窗体的布局参数
        WindowManager.LayoutParams lp = window.getAttributes();
        // These are set after super.show, so every show resizes the window that already exists and
        // centers it.
        lp.width = DensityUtil.dpToPx(context7, widthDp);
        lp.height = DensityUtil.dpToPx(context7, heightDp);
        lp.gravity = Gravity.CENTER;
        //重新设置窗体大小
        window.setAttributes(lp);
    }

    //获取Dialog中的hint控件
    private void initHintView() {
        hintView = (TextView) ReflectResource.getInstance(context7).getWidgetView(loadingView, "galroren_loading_tv_hint");
    }

    /**
     * hintView is only set in onCreate, so both setters need the dialog to have been created, for
     * example by a prior show; before that hintView is null.
     */
    public void setMessageResId(int resid) {
        hintView.setText(resid);
    }

    @Override
    public void setMessage(CharSequence message) {
        hintView.setText(message);
    }

}
