/*
 * Base for a title-less dialog with a transparent background that can be dismissed neither by back
 * nor by an outside touch, and that rejects a context equal to its application context. Each
 * show() dims what lies behind at half strength and makes the window focusable for input, with the
 * soft keyboard requested visible.
 */
package com.galroren.layout.base;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseNothingDialog2 extends AlertDialog {

    protected Context context;

    public BaseNothingDialog2(Context context) {
        super(context);

        if(context.getClass().equals("Application") || context.equals(context.getApplicationContext())){
            throw new IllegalArgumentException("BaseNothingDialog of Context can't be ApplicationContext!!!");
        }
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //将背景变透明
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        // The 0.5 dim only takes effect with FLAG_DIM_BEHIND, which is added next.
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

}
