/*
 * Builds its whole view tree once in the constructor from a PickerOptions. The tree is a full-size
 * root that closes the picker on a tap, a clickable content container inside it, and the custom
 * layout inflated into that container, after which every WheelView in the layout is styled. show,
 * dismiss and isShowing each take one of two paths chosen by isDialog: the Dialog created in the
 * constructor, or adding and removing the root on the activity's content view, where dismiss waits
 * for the slide-out animation. setPicker and returnData work on the wheels in the order findWheels
 * collected them.
 */
package com.taltevia.pickwheellibrary.pickview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.taltevia.pickwheellibrary.pickview.configure.PickerOptions;
import com.taltevia.pickwheellibrary.pickview.utils.PickerViewAnimateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The options picker. Its custom layout is inflated into a content container; the layout's
 * WheelViews, in layout order, are the option columns (setPicker fills the first; columns without
 * data are hidden). As a dialog (isDialog) the container sits in a Dialog whose window the caller
 * may adjust through getDialog(); otherwise it is laid over the activity's content at the bottom,
 * sliding in and out. Touching outside the container closes it. returnData() reports the
 * positions to the OnOptionsSelectListener.
 */
public class OptionsPickerView<T> {

    private final PickerOptions mPickerOptions;
    private final Context mContext;
    private final ViewGroup mRootView;
    private final ViewGroup mContentContainer;
    /**
     * Filled once by findWheels in depth-first layout order; index 0 is the wheel setPicker fills
     * and the first position returnData reports.
     */
    private final List<WheelView> mWheels = new ArrayList<>();
    private Dialog mDialog;
    /**
     * Set while the slide-out animation runs so that repeated dismiss calls do not start it twice;
     * it is cleared once the root is removed.
     */
    private boolean mDismissing;

    public OptionsPickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
        mContext = pickerOptions.context;

        mRootView = new FrameLayout(mContext);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mContentContainer = new FrameLayout(mContext);
        // Clickable so that taps inside the content are consumed there and never reach the root's
        // listener, which would close the picker.
        mContentContainer.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, isDialog() ? Gravity.CENTER : Gravity.BOTTOM);
        mRootView.addView(mContentContainer, params);
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (isDialog()) {
            mRootView.setBackgroundColor(Color.TRANSPARENT);
            // createDialog needs only mRootView, so the dialog can be created before the layout is
            // inflated.
            createDialog();
        } else {
            // Outside dialog mode the root covers the activity content, so this background tints
            // everything behind the picker.
            mRootView.setBackgroundColor(0x60000000);
        }

        // With a root given, inflate attaches the layout to the container and returns the
        // container itself. customLayout and findWheels therefore receive the container, which
        // holds the layout.
        View layout = LayoutInflater.from(mContext).inflate(pickerOptions.layoutRes, mContentContainer);
        if (pickerOptions.customListener != null) {
            pickerOptions.customListener.customLayout(layout);
        }
        findWheels(layout);
        boolean[] cyclic = {pickerOptions.cyclic1, pickerOptions.cyclic2, pickerOptions.cyclic3};
        // Every wheel gets the same spacing and colors; wheels past the third get cyclic false.
        for (int i = 0; i < mWheels.size(); i++) {
            WheelView wheel = mWheels.get(i);
            wheel.setLineSpacingMultiplier(pickerOptions.lineSpacingMultiplier);
            wheel.setDividerColor(pickerOptions.dividerColor);
            wheel.setTextColorOut(pickerOptions.textColorOut);
            wheel.setTextColorCenter(pickerOptions.textColorCenter);
            wheel.setCyclic(i < cyclic.length && cyclic[i]);
        }
    }

    private void findWheels(View view) {
        // A WheelView is taken whole without searching inside it, while other groups are walked
        // child by child, which gives depth-first layout order.
        if (view instanceof WheelView) {
            mWheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findWheels(group.getChildAt(i));
            }
        }
    }

    private void createDialog() {
        mDialog = new Dialog(mContext);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(true);
        mDialog.setContentView(mRootView);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full width and wrapping height on a transparent window, so only the container is
            // visible.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private boolean isDialog() {
        return mPickerOptions.isDialog;
    }

    /** The Dialog the picker shows in; null unless isDialog. */
    public Dialog getDialog() {
        return mDialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return mContentContainer;
    }

    /** Fills the first wheel, one row per item, showing each item's toString(). */
    public void setPicker(List<T> optionsItems) {
        // Wheels after the first are emptied and hidden, so a single column shows even in a layout
        // with more wheels; returnData still reads their current item.
        for (int i = 0; i < mWheels.size(); i++) {
            WheelView wheel = mWheels.get(i);
            if (i == 0) {
                wheel.setItems(optionsItems);
                wheel.setVisibility(View.VISIBLE);
            } else {
                wheel.setItems(null);
                wheel.setVisibility(View.GONE);
            }
        }
    }

    public void show() {
        if (isDialog()) {
            // The dialog path does not check isShowing, so calling show again reruns the enter
            // animation.
            mDialog.show();
            mContentContainer.startAnimation(PickerViewAnimateUtil.getAnimationResource(mContext, Gravity.CENTER, true));
            return;
        }
        if (isShowing()) {
            return;
        }
        // Outside dialog mode the context must be an Activity; the root is added on top of
        // android.R.id.content and fills it.
        ViewGroup decorContent = ((Activity) mContext).findViewById(android.R.id.content);
        decorContent.addView(mRootView);
        mContentContainer.startAnimation(PickerViewAnimateUtil.getAnimationResource(mContext, Gravity.BOTTOM, true));
    }

    private boolean isShowing() {
        if (isDialog()) {
            return mDialog.isShowing();
        }
        return mRootView.getParent() != null;
    }

    public void dismiss() {
        if (isDialog()) {
            // Dialog dismissal is immediate and has no exit animation.
            mDialog.dismiss();
            return;
        }
        if (mDismissing || !isShowing()) {
            return;
        }
        mDismissing = true;
        Animation outAnim = PickerViewAnimateUtil.getAnimationResource(mContext, Gravity.BOTTOM, false);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted to run after the animation callback returns. mDismissing stays
                // true until then, so a show in the meantime sees the root still attached and
                // returns without doing anything.
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup parent = (ViewGroup) mRootView.getParent();
                        if (parent != null) {
                            parent.removeView(mRootView);
                        }
                        mDismissing = false;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContentContainer.startAnimation(outAnim);
    }

    /** Reports the wheels' positions to the OnOptionsSelectListener. */
    public void returnData() {
        int[] positions = new int[3];
        // Missing wheels leave their slot at 0, and wheels past the third are ignored.
        for (int i = 0; i < mWheels.size() && i < positions.length; i++) {
            positions[i] = mWheels.get(i).getCurrentItem();
        }
        // The listener is called without a null check, so the builder must have been given one.
        mPickerOptions.optionsSelectListener.onOptionsSelect(positions[0], positions[1], positions[2], null);
    }
}
