/*
 * TableRow subclass exposing just the two basic constructors, each forwarding straight to
 * TableRow, so cell layout is unchanged.
 */
package com.galroren.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableRow;

public class YLTableRow extends TableRow {
    public YLTableRow(Context context) {
        super(context);
    }

    public YLTableRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
