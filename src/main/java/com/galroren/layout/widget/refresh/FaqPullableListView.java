/*
 * Expandable list that reports whether it is scrolled to its top or bottom, letting a
 * pull-to-refresh container decide when pull-down refresh or pull-up load-more may start.
 */
package com.galroren.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 在这里使用户可以判断出当前List是否滑到了底部或顶部
 *
 *
 */
public class FaqPullableListView extends ExpandableListView implements Pullable {

    /**
     * When false, canPullUp returns false no matter where the list is scrolled.
     */
    private boolean isCanLoadMore = true;

    public FaqPullableListView(Context context) {
        super(context);
    }

    public FaqPullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaqPullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        isCanLoadMore = canLoadMore;
    }

    @Override
    public boolean canPullDown() {
        // An empty list always allows pull-down. Otherwise both checks must hold: position 0 is
        // visible and its row is not shifted above the top edge. For example, a top of -15 means
        // the row is partly scrolled off, giving false.
        if (getCount() == 0) {
            // 没有item的时候也可以下拉刷新
            return true;
        } else if (getFirstVisiblePosition() == 0
                && getChildAt(0).getTop() >= 0) {
            // 滑到ListView的顶部了
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean canPullUp() {
        if(!isCanLoadMore){
            return false;
        }
        // The child index is last minus first visible; rows 6 to 9 visible gives child 3. The null
        // check guards that lookup before the row's bottom is compared with the measured height.
        if (isCanLoadMore &&  (getLastVisiblePosition() == (getCount() - 1))
                && (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
                && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight())) {
            // 滑到底部了
            return true;
        } else {
            return false;
        }
    }
}
