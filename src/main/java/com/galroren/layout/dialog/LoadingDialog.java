/*
 * A small centered loading dialog that shows one hint line. The back key can dismiss it but a
 * touch outside can't. onCreate inflates the layout and finds the hint view, and show then sizes
 * the window.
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
import com.galroren.layout.util.ScreenUtil;

public class LoadingDialog extends com.galroren.layout.base.BaseNothingDialog {
    private View contentView;
    private TextView mTvHint;
    private final int DEFAULT_WIDTH = 260;
    private final int DEFAULT_HEIGHT = 80;
    private Context mContext;

    public LoadingDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mTvHint is set only here, so calling setMessage before the dialog is first created would
        // meet a null view.
        setContentView(contentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_loading"));
        initView();
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        mTvHint = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_loading_tv_hint");
    }


    @Override
    public void setMessage(CharSequence message) {
        mTvHint.setText(message);
    }

    public void setMessage(int resId) {
        mTvHint.setText(resId);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The 260 by 80 size is in dp, converted by ScreenUtil.dip2px so the box keeps its
        // physical size across screen densities.
        params.width = ScreenUtil.dip2px(mContext, DEFAULT_WIDTH);
        params.height = ScreenUtil.dip2px(mContext, DEFAULT_HEIGHT);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
