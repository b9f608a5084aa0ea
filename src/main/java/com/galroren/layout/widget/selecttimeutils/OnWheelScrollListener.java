/*
 * Callback told when a wheel starts scrolling and when its scrolling stops.
 */
package com.galroren.layout.widget.selecttimeutils;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);

}
