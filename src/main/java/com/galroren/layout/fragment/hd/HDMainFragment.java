/*
 * Supplies an HDHomeFragment as the first page of a BaseHViewPagerFragment and passes its own
 * first-load call on to mFirstFragment.
 */
package com.galroren.layout.fragment.hd;

import com.galroren.layout.base.BaseHViewPagerFragment;
import com.galroren.layout.base.BaseHorizontalFragment;

public class HDMainFragment extends BaseHViewPagerFragment {

    @Override
    public void firstLoadData() {
        mFirstFragment.firstLoadData();
    }

    @Override
    public BaseHorizontalFragment onCreateFirstFragment() {
        return new HDHomeFragment();
    }
}
