/*
 * Callback that reports a wheel's value change from the old value to the new one.
 */
package com.galroren.layout.widget.selecttimeutils;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);

}
