/*
 * AlertDialog base with no title and a transparent background that cannot be cancelled by the back
 * key or an outside touch. When shown, it dims the content behind it to half strength, lets the
 * dialog take input focus, and asks for the soft keyboard.
 */
package com.galroren.layout.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * @ClassName:BaseNothingDialog
 * @Description 无标题、透明背景的对话框基类
 */
@SuppressLint("NewApi")
public abstract class BaseNothingDialog extends AlertDialog {

    protected Context mContext;

    public BaseNothingDialog(Context context) {
        super(context);
        // A context equal to its own application context is rejected with
        // IllegalArgumentException.
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("BaseNothingDialog of Context can't be ApplicationContext!!!");
        }
        mContext = context;
        // The title feature must be removed before any content is set on the dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // Attributes and flags are changed after super.show(), once the window exists. Clearing
        // the two focus flags lets the dialog and its input method take focus.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
