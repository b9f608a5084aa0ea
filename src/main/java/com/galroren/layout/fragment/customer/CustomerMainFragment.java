/*
 * Customer-service tab whose first horizontal page is the FAQ page: onCreateFirstFragment builds
 * that page, and firstLoadData passes the first load straight on to mFirstFragment.
 */
package com.galroren.layout.fragment.customer;

import android.os.Bundle;

import com.galroren.layout.base.BaseHViewPagerFragment;
import com.galroren.layout.base.BaseHorizontalFragment;
import com.galroren.layout.fragment.account.CustomerFaqFragment;

/**
 * 客服主页，首个Fragment为CustomerFaqFragment
 */
public class CustomerMainFragment extends BaseHViewPagerFragment {

    @Override
    public BaseHorizontalFragment onCreateFirstFragment() {
        // The tab's arguments (KEY_URL, DOT_TAG) are handed on to the FAQ page.
        Bundle arguments = getArguments();
        CustomerFaqFragment firstFragment = new CustomerFaqFragment();
        // The same Bundle object is handed on, not a copy, so the FAQ page sees exactly what the
        // tab received, or null if the tab had none.
        firstFragment.setArguments(arguments);
        return firstFragment;
    }

    @Override
    public void firstLoadData() {
        mFirstFragment.firstLoadData();
    }
}
