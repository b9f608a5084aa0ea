/*
 * A base for the package's dialogs. The constructor rejects a context equal to its own application
 * context, drops the title bar, makes the window background transparent and blocks cancelling by
 * back key or outside touch. onCreate gets the subclass's view from getContentView, stores it in
 * mContentView and sets it, then calls initDialog, so subclasses look up widgets in mContentView
 * from initDialog. show attaches the window only while an Activity is alive, then dims what lies
 * behind at half strength and lets the window take focus with the soft keyboard requested.
 */
package com.galroren.layout.dialog;

import android.annotation.SuppressLint;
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

@SuppressLint("NewApi")
public abstract class BaseNothingDialog extends Dialog {
    /**
     * Kept for subclasses' resource lookups and for the Activity liveness check in show.
     */
    protected  Context mContext;
    public  View mContentView;

    public  Context getBaseContext() {
        return mContext;
    }

    public BaseNothingDialog(Context context) {
        super(context);
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("BaseNothingDialog of Context can't be ApplicationContext!!!");
        }
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(mContentView = getContentView() );
            initBaseView();
            initDialog();
        }catch(Exception ex){
          // Exceptions from either hook are printed and not rethrown, so a failing subclass still
          // leaves a dialog that can be shown.
          ex.printStackTrace();
        }
    }
   private  void initBaseView(){

    }

    @Override
    public void show() {
        // Showing a dialog for a finishing Activity fails on Android, so super.show() is reached
        // only while the Activity in mContext, or else the game's Activity, is still running.
        if (  (mContext instanceof Activity && !((Activity) mContext).isFinishing()) || (  YLGame.getContext()  instanceof Activity &&  !((Activity) YLGame.getContext()).isFinishing()   )) {
            super.show();
        }
        // Runs even when super.show() was skipped, so these attributes can be set on a dialog that
        // isn't showing.
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            lp.dimAmount = 0.5f;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public abstract View getContentView();

    public abstract void initDialog();


}
