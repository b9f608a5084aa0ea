/*
 * Keeps a stack of fragments inside a ViewPager built in code: mPages and the adapter hold the
 * stack, and the three navigation calls change it and move the pager. After goBack, removal of the
 * page waits for the scroll to settle, which mDeletePage and isDeleteing track. Two paths, the
 * adapter's finishUpdate and setUserVisibleHint, both try the first load, so whichever comes last
 * starts it.
 */
package com.galroren.layout.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galroren.layout.adapter.FragmentNoStateViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the user center: a horizontal stack of pages. The first page comes from
 * onCreateFirstFragment; goForword pushes a page, goBack pops the top one, and
 * goForwordAndClose replaces the top one. The pages are moved only through these calls, never by
 * a swipe. firstLoadData runs once, the first time the tab is shown after its first page has a
 * view.
 */
public abstract class BaseHViewPagerFragment extends BaseHorizontalFragment {

    /**
     * Kept across view rebuilds, so onCreateView reuses the same first page instance.
     */
    protected BaseHorizontalFragment mFirstFragment;

    private ViewPager mViewPager;
    private FragmentNoStateViewPagerAdapter mAdapter;
    private List<Fragment> mPages;
    /**
     * The page that goBack is scrolling away from; it is removed once the scroll settles.
     */
    private Fragment mDeletePage;
    private boolean isDeleteing = false;
    /**
     * Never reset, so firstLoadData runs once per fragment instance even when the view is rebuilt.
     */
    private boolean isFirstLoaded = false;

    /**
     * Called after the arguments are set, so the first page may take them over.
     */
    public abstract BaseHorizontalFragment onCreateFirstFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mFirstFragment == null) {
            mFirstFragment = onCreateFirstFragment();
        }
        // Both touch methods return false, so the pager neither takes nor consumes touches;
        // touches reach the pages and no swipe moves them.
        mViewPager = new ViewPager(getContext()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return false;
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return false;
            }
        };
        // The pager adapter adds its pages to the container by id.
        mViewPager.setId(View.generateViewId());
        mAdapter = new FragmentNoStateViewPagerAdapter(getChildFragmentManager()) {
            @Override
            public void finishUpdate(ViewGroup container) {
                super.finishUpdate(container);
                // The pages' views exist once an update has finished.
                checkFirstLoad();
            }
        };
        // A fresh list and adapter are made on every view creation, so a rebuilt view starts with
        // only the first page.
        mPages = new ArrayList<>();
        mPages.add(mFirstFragment);
        mAdapter.setItems(mPages, new ArrayList<String>());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Example: with the stack [A, B, C] showing C, goBack sets mDeletePage to C and
                // scrolls to B; on idle, C is removed, leaving [A, B].
                if (state == ViewPager.SCROLL_STATE_IDLE && mDeletePage != null) {
                    deletePage(mDeletePage);
                    mDeletePage = null;
                    isDeleteing = false;
                }
            }
        });
        return mViewPager;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The view may not exist yet; in that case finishUpdate retries once the pages are built.
        checkFirstLoad();
    }

    private void checkFirstLoad() {
        if (!isFirstLoaded && getUserVisibleHint() && mFirstFragment != null && mFirstFragment.getView() != null) {
            isFirstLoaded = true;
            firstLoadData();
        }
    }

    /**
     * Pushes a page on top and scrolls to it.
     */
    public void goForword(Fragment fragment) {
        mAdapter.addItem(fragment, null);
        // Animated scroll; no page is pending removal, so the settle listener does nothing here.
        mViewPager.setCurrentItem(mAdapter.getCount() - 1, true);
    }

    /**
     * Scrolls back to the page below the top one; the top page is removed when the scroll has
     * settled, and until then isDeleteing is true. On the first page it does nothing.
     */
    public void goBack() {
        if (mAdapter.getCount() <= 1) {
            return;
        }
        isDeleteing = true;
        mDeletePage = mAdapter.getItem(mAdapter.getCount() - 1);
        int target = mAdapter.getCount() - 2;
        // For example, with 3 pages the target is index 1; if the pager is already there, the top
        // page is removed at once.
        if (mViewPager.getCurrentItem() == target) {
            // Nothing to scroll, so no settle event will come.
            deletePage(mDeletePage);
            mDeletePage = null;
            isDeleteing = false;
        } else {
            mViewPager.setCurrentItem(target, true);
        }
    }

    /**
     * Replaces the top page with the given one (the top page is removed first, then the new one
     * takes its place). With only the first page present, the page is pushed instead.
     */
    public void goForwordAndClose(Fragment fragment) {
        if (mAdapter.getCount() > 1) {
            deletePage(mAdapter.getItem(mAdapter.getCount() - 1));
        }
        mAdapter.addItem(fragment, null);
        // Without animation: for example, [A, B] becomes [A] and then [A, C], with C shown
        // directly.
        mViewPager.setCurrentItem(mAdapter.getCount() - 1, false);
    }

    private void deletePage(Fragment page) {
        // The page leaves the child manager before the pager drops it, so the pager keeps no saved
        // state of it for its position; a page pushed later at that position would otherwise be
        // restored from the state of this one.
        getChildFragmentManager().beginTransaction().remove(page).commitNowAllowingStateLoss();
        mAdapter.delItem(page);
    }

    /**
     * True from a scrolling goBack until its page is removed on settle.
     */
    public boolean isDeleteing() {
        return isDeleteing;
    }
}
