/*
 * Pager host whose first page is an AccountHomeFragment built with this fragment's own arguments.
 * firstLoadData passes the initial load on to that page.
 */
package com.galroren.layout.fragment.account;

import android.os.Bundle;

import com.galroren.layout.base.BaseHViewPagerFragment;
import com.galroren.layout.base.BaseHorizontalFragment;

/**
 * 账号主页，首个Fragment为AccountHomeFragment
 */

public class AccountMainFragment extends BaseHViewPagerFragment {

    @Override
    public BaseHorizontalFragment onCreateFirstFragment() {
        Bundle arguments = getArguments();
        AccountHomeFragment firstFragment = new AccountHomeFragment();
        firstFragment.setArguments(arguments);
        return firstFragment;
    }

    @Override
    public void firstLoadData() {
        mFirstFragment.firstLoadData(); //第一次默认加载AccountHomeFragment
    }
}
