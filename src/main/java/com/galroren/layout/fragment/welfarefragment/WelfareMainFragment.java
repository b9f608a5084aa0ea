/*
 * Hosts the welfare center list as the first page of a view-pager fragment and passes its
 * first-load call on to that page.
 */
package com.galroren.layout.fragment.welfarefragment;

import com.galroren.layout.base.BaseHViewPagerFragment;
import com.galroren.layout.base.BaseHorizontalFragment;

public class WelfareMainFragment extends BaseHViewPagerFragment {

    @Override
    public void firstLoadData() {
        mFirstFragment.firstLoadData();
    }

    @Override
    public BaseHorizontalFragment onCreateFirstFragment() {
        return new WelfareCenterFragment();
    }
}
