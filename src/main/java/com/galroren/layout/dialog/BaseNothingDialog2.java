/*
 * Gives its subclasses a titleless, transparent, non-cancelable dialog whose content comes from
 * getContentView and whose widgets are wired in initDialog. The constructor stores the host
 * context and rejects one equal to its own application context. onCreate builds the view and then
 * calls initDialog, in that order. show displays the window only when a live Activity is
 * available, then applies dimming and keyboard settings to the window.
 */
package com.galroren.layout.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galroren.layout.main.YLGame;

public abstract class BaseNothingDialog2 extends Dialog {
    protected Context mContext;
    public View mContentView;

    public BaseNothingDialog2(Context context) {
        super(context);
        // A context equal to its own application context throws IllegalArgumentException, so
        // callers must pass an Activity-level context.
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("BaseNothingDialog of Context can't be ApplicationContext!!!");
        }
        this.mContext = context;
        // This must run before setContentView in onCreate, because a window feature cannot be
        // requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Neither back press nor outside touch closes these dialogs, so each subclass needs its
        // own close control.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // The stored context is tried first and YLGame.getContext() second, each needing to be an
        // unfinished Activity; if neither qualifies the dialog stays hidden, but the window
        // settings below are still applied.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            super.show();
        } else if (YLGame.getContext() instanceof Activity && !((Activity) YLGame.getContext()).isFinishing()) {
            super.show();
        }

        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;      // 透明度
            lp.dimAmount = 0.5f;  //黑暗度
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Clearing these flags lets views in the dialog take focus and raise the soft
            // keyboard, which the visible soft-input mode then requests.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from building the view or from initDialog is swallowed, so a subclass
        // failure leaves the dialog with whatever was set before it.
        try {
            // The view is stored in the field before initDialog, so subclasses can look up their
            // widgets in it.
            mContentView = getContentView();
            setContentView(mContentView);
            initViews();
            initDialog();
        } catch (Exception e) {
        }
    }

    private void initViews() {
        if (mContentView != null) {
        }
    }

    public Context getHostContext() {
        return mContext;
    }

    public abstract View getContentView();

    public abstract void initDialog();
}
