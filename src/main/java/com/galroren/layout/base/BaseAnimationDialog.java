/*
 * Ties a dialog fragment's life cycle to the activity passed in: that context is kept, used to add
 * the fragment and checked for finishing before any show. Listener setup and teardown follow the
 * content view, so subclasses never touch a view that does not exist.
 */
package com.galroren.layout.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the before-login dialogs that are shown as fragments of the game activity (LoginDialog,
 * RegByEmailFirstDialog, FindPwdDialog). The subclass builds its content in onCreateView; its
 * listeners are set once that view exists and cleared when it goes. DialogManager shows and
 * closes it through customShow and customDismiss.
 */
public abstract class BaseAnimationDialog extends DialogFragment {

    /**
     * Must be an Activity for customShow to do anything; any other context leaves the dialog
     * unshown.
     */
    protected Context mContext;

    public BaseAnimationDialog(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme for the style, and STYLE_NO_TITLE drops the title area.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The layouts draw their own background, so the window itself is transparent. Back
        // cancels the dialog (onCancel), a touch outside does not.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListener();
    }

    @Override
    public void onDestroyView() {
        // Runs before super so subclasses can still reach their views while unhooking them.
        removeListener();
        super.onDestroyView();
    }

    /**
     * Adds the dialog to the fragment manager of the activity it was created with. Nothing is
     * shown when that activity is finishing.
     */
    public void customShow() {
        // The tag is the class's simple name, so two instances of one subclass share a tag.
        // commitAllowingStateLoss avoids an exception after the state is saved, but the add is
        // then lost on restore.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            ((Activity) mContext).getFragmentManager().beginTransaction()
                    .add(this, getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Safe to call again from onDismiss (DialogManager's close runs from there): a dismissed
     * dialog is not dismissed twice, and one that was never shown has nothing to dismiss.
     */
    public void customDismiss() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    public abstract void initListener();

    public abstract void removeListener();
}
