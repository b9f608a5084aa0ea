/*
 * Mutable settings bag with public fields. The builder writes them and the picker view reads them,
 * mostly in its constructor. The colors and the row spacing have defaults, while the rest start as
 * null, zero or false.
 */
package com.taltevia.pickwheellibrary.pickview.configure;

import android.content.Context;

import com.taltevia.pickwheellibrary.pickview.listener.CustomListener;
import com.taltevia.pickwheellibrary.pickview.listener.OnOptionsSelectListener;

/**
 * What OptionsPickerBuilder collects for the OptionsPickerView it builds.
 */
public class PickerOptions {

    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    /**
     * Has no usable default and must be set through setLayoutRes before build, because the view
     * inflates it.
     */
    public int layoutRes;
    public CustomListener customListener;
    public boolean isDialog;
    public String textContentTitle;
    public float lineSpacingMultiplier = 1.6f;
    public int dividerColor = 0xFFD5D5D5;
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
    public boolean cyclic1;
    public boolean cyclic2;
    public boolean cyclic3;
}
