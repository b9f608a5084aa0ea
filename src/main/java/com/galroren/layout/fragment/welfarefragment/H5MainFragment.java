/*
 * ViewPager host whose first page is an H5PublicFragment that receives this fragment's own
 * arguments; first-load calls are passed on to that page.
 */
package com.galroren.layout.fragment.welfarefragment;

import android.os.Bundle;

import com.galroren.layout.base.BaseHViewPagerFragment;
import com.galroren.layout.base.BaseHorizontalFragment;

public class H5MainFragment extends BaseHViewPagerFragment {

    @Override
    public BaseHorizontalFragment onCreateFirstFragment() {
        Bundle bundle = getArguments();
        H5PublicFragment mH5MainZDYFragment = new H5PublicFragment();
        mH5MainZDYFragment.setArguments(bundle);
        return mH5MainZDYFragment;
    }

    @Override
    public void firstLoadData() {
        mFirstFragment.firstLoadData();
    }
}
