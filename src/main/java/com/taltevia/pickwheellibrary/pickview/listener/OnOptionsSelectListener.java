/*
 * Always receives three positions; the View argument passed by OptionsPickerView.returnData is
 * null.
 */
package com.taltevia.pickwheellibrary.pickview.listener;

import android.view.View;

/**
 * Receives the wheel positions when OptionsPickerView.returnData() is called (a wheel without data
 * reports 0).
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
