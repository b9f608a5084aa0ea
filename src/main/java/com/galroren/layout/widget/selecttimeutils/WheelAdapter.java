/*
 * Text-based wheel data source giving the item count, item strings and longest item length.
 */
package com.galroren.layout.widget.selecttimeutils;

public interface WheelAdapter {

	public int getItemsCount();

	public String getItem(int position);

	public int getMaximumLength();

}
