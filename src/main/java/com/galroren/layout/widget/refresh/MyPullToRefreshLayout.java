/*
 * Keeps its own MyOnRefreshListener and overrides both notify hooks of PullToRefreshLayout to call
 * it with this layout. Refreshes and loads started by pulling or by autoRefresh reach this
 * listener. A listener set through the inherited setOnRefreshListener(OnRefreshListener) is no
 * longer called, since both hooks are replaced.
 */
package com.galroren.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PullToRefreshLayout of the welfare screens, whose listener type is MyOnRefreshListener. Pulling,
 * states and results work as in PullToRefreshLayout.
 */
public class MyPullToRefreshLayout extends PullToRefreshLayout {

    private MyOnRefreshListener mMyListener;

    public MyPullToRefreshLayout(Context context) {
        super(context);
    }

    public MyPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(MyOnRefreshListener listener) {
        mMyListener = listener;
    }

    @Override
    protected void notifyRefresh() {
        // Without a listener the layout still enters the refreshing state and stays there until
        // refreshFinish is called.
        if (mMyListener != null) {
            mMyListener.onRefresh(this);
        }
    }

    @Override
    protected void notifyLoadMore() {
        if (mMyListener != null) {
            mMyListener.onLoadMore(this);
        }
    }
}
