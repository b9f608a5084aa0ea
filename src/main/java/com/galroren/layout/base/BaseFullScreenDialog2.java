/*
 * Base for a transparent, title-less, full-screen dialog that rejects a context equal to its
 * application context. It can be cancelled with back but not by a touch outside. Each show()
 * resizes the window to the screen size reported by ScreenUtils and removes the background dim. It
 * also makes the window focusable for text input and asks for the soft keyboard to be visible.
 */
package com.galroren.layout.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.galroren.layout.util.ScreenUtils;

public abstract class BaseFullScreenDialog2 extends AlertDialog {

    protected Context mContext;

    public BaseFullScreenDialog2(Context context) {
        super(context);

        if(context.getClass().equals("Application") || context.equals(context.getApplicationContext())){
            throw new IllegalArgumentException("BaseFullScreenDialog of Context can't be ApplicationContext!!!");
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //将背景变透明
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.mContext = context;

        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Unwraps ContextWrapper base contexts until an Activity is found. It returns null for a null
     * context or for a non-wrapper that is not an Activity.
     */
    private Activity findActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    @Override
    public void show() {
        super.show();
        // The attributes are changed after super.show(), so they apply to the window as it is
        // shown.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth(mContext);
        lp.height = ScreenUtils.getScreenHeight(mContext);
        lp.dimAmount = 0f;
        getWindow().setAttributes(lp);
        // An AlertDialog sets these flags when it has no text field; clearing them lets EditTexts
        // in the subclass layout take focus and raise the keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
