/*
 * ExpandableListView subclass that unwraps a ProxyContextImpl before construction: each
 * constructor passes that context's getBaseContext() to ExpandableListView, and any other context
 * as is, together with the remaining arguments.
 */
package com.galroren.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.raldanor.resloader.ProxyContextImpl;

public class YLExpandableListView extends ExpandableListView {
    public YLExpandableListView(Context context) {
        // Repeated inline in each constructor because nothing may run before a super call; the
        // view and its getContext() then hold the base context rather than the wrapper.
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
    }

    public YLExpandableListView(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
    }

    public YLExpandableListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyle);
    }

    public YLExpandableListView(Context context, AttributeSet attrs,
            int defStyle, int defStyleRes) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyle,
                defStyleRes);
    }
}
