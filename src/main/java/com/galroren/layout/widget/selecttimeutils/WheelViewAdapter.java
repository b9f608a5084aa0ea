/*
 * View-based wheel data source. It supplies row views that can reuse a convertView, a view for
 * empty slots, and observer registration so a wheel can follow data changes.
 */
package com.galroren.layout.widget.selecttimeutils;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	 public int getItemsCount();
	 public View getItem(int index, View convertView, ViewGroup parent);
     public View getEmptyItem(View convertView, ViewGroup parent);
     public void registerDataSetObserver(DataSetObserver observer);
     public void unregisterDataSetObserver(DataSetObserver observer);
}
