/*
 * Paged gift container that supplies GiftHomeFragment as its first page and forwards the first
 * data load to mFirstFragment.
 */
package com.galroren.layout.fragment.gift;

import com.galroren.layout.base.BaseHViewPagerFragment;
import com.galroren.layout.base.BaseHorizontalFragment;

public class GiftMainFragment extends BaseHViewPagerFragment {

    @Override
    public BaseHorizontalFragment onCreateFirstFragment() {
        return new GiftHomeFragment();
    }

    @Override
    public void firstLoadData() {
        mFirstFragment.firstLoadData();
    }
}
