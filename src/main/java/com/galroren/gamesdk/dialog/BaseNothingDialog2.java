/*
 * Base dialog with no title, a transparent window background and no way to dismiss it by back or
 * outside touch. Each show call then dims what is behind it and makes the window focusable with
 * the soft keyboard visible.
 */
package com.galroren.gamesdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseNothingDialog2 extends AlertDialog {

    protected Context mContext;

    public BaseNothingDialog2(Context context) {

        super(context);

        // A context equal to its own application context is rejected, so callers must pass
        // something else, such as an Activity.
        if (context.getClass().equals("Application") || context
            .equals(context.getApplicationContext())) {
            throw new IllegalArgumentException(
                "BaseNothingDialog of Context can't be ApplicationContext!!!");
        }

        this.mContext = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        getWindow().setBackgroundDrawable(new ColorDrawable(0));//设置窗口背景为透明色
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();

        // These attributes are applied after super.show() on every call: the dialog stays fully
        // opaque and the content behind is dimmed to half.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1.0f;
        params.dimAmount = 0.5f;//设置阴影透明度

        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Clearing these two flags lets the dialog window take focus and input-method interaction,
        // which the visible-keyboard mode on the next step relies on.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

}
