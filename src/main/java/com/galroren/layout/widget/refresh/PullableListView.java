/*
 * A ListView that tells a pull-to-refresh container whether it is at its top or bottom edge, and
 * can turn changes of the first visible row into scroll-direction callbacks. canPullDown and
 * canPullUp read the current children and item count on each call, and setCanLoadMore can block
 * pulling up. addScrollChangeListener installs an internal OnScrollListener. That listener
 * compares each new first visible position with the one kept in mTempPosition and reports the
 * direction to a SimpleScrollListener.
 */
package com.galroren.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullableListView extends ListView implements Pullable
{
    private SimpleScrollListener simpleScrollListener;
    /**
     * When false, canPullUp returns false whatever the scroll position is; starts as true.
     */
    private boolean isCanLoadMore = true;
    /**
     * First visible position at the last reported change; onScroll compares each new first
     * position with it to tell the direction.
     */
    private int mTempPosition = 0;
    /**
     * Set from visibleItemCount by an onScroll at position 0 only while still 0, so it keeps the
     * first nonzero count seen there.
     */
    private int onePageShowItemNum =0;

    public PullableListView(Context context)
    {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setCanLoadMore(boolean canLoadMore){
        isCanLoadMore = canLoadMore;
    }

    @Override
    public boolean canPullDown()
    {
        // An empty adapter counts as being at the top, and returning here keeps getChildAt(0) from
        // being used when there are no rows.
        if (getCount() == 0)
        {
            return true;
        }
        else if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0)
        {
            // Reached when row 0 is showing and its top is at or below the list's top edge; a top
            // of -5 means it is partly scrolled off, so the result is false.
            return true;
        }
        else
            return false;
    }

    @Override
    public boolean canPullUp()
    {
        // The load-more switch is checked first, so a disabled list never reports that it can pull
        // up.
        if(!isCanLoadMore){
            return false;
        }
        // Child indices count from the first visible row, so the last adapter position maps to
        // child last minus first; with positions 10 to 14 of 15 items visible that is child 4, and
        // its bottom must be within the measured height.
        if (isCanLoadMore && getLastVisiblePosition() == (getCount() - 1) && getChildAt(getLastVisiblePosition()-getFirstVisiblePosition())!=null && getChildAt(getLastVisiblePosition()-getFirstVisiblePosition()).getBottom() <= getMeasuredHeight())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Holds one listener, so a second call replaces it; each call also installs a new
     * OnScrollListener, replacing any set earlier through setOnScrollListener.
     */
    public void addScrollChangeListener(SimpleScrollListener scrollChangeListener){
        this.simpleScrollListener = scrollChangeListener;
        addScrollListener();
    }

    private void addScrollListener(){
        this.setOnScrollListener(new AbsListView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState){
                switch (scrollState){
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:{
                        break;
                    }
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:{
                        break;
                    }
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    {
                        break;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                if (firstVisibleItem == 0 && onePageShowItemNum == 0) {
                    onePageShowItemNum = visibleItemCount;
                }
                // Nothing fires while the first visible position is unchanged, so scrolling within
                // one row gives no callback.
                if (mTempPosition != firstVisibleItem){
                    int itemOffSet = firstVisibleItem - mTempPosition;
                    // A growing position, such as 3 to 5, means later items came into view and is
                    // reported as scrollDown.
                    if (itemOffSet > 0){
                        mTempPosition = firstVisibleItem;
                        if(simpleScrollListener != null){
                            simpleScrollListener.scrollDown();
                        }
                    }else if (itemOffSet < 0){
                        mTempPosition = firstVisibleItem;
                        // Moving back to position 0, such as 2 to 0, reports scrollToFirstItem
                        // instead of scrollUp; 5 to 3 reports scrollUp.
                        if(firstVisibleItem==0){
                            if(simpleScrollListener != null){
                                simpleScrollListener.scrollToFirstItem();
                            }
                        }else{
                            if(simpleScrollListener != null){
                                simpleScrollListener.scrollUp();
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Gets direction changes from onScroll; each call comes after mTempPosition has been updated.
     */
    public interface SimpleScrollListener{

        void scrollUp();
        void scrollDown();

        void scrollToFirstItem();
    }

}
