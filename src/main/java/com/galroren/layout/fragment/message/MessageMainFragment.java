/*
 * Hosts the message screens in a BaseHViewPagerFragment, creating a MessageHomeFragment as its
 * first page and passing first-load calls to it.
 */
package com.galroren.layout.fragment.message;

import android.os.Bundle;

import com.galroren.layout.base.BaseHViewPagerFragment;
import com.galroren.layout.base.BaseHorizontalFragment;

public class MessageMainFragment extends BaseHViewPagerFragment {
    /**
     * 初次加载后，第一个fragment执行调用接口
     */
    @Override
    public void firstLoadData() {
        mFirstFragment.firstLoadData();
    }

    /**
     * 初始化第一个fragment
     */
    @Override
    public BaseHorizontalFragment onCreateFirstFragment() {
        // Passes this fragment's own arguments, including any close-button flag, unchanged to the
        // home page.
        Bundle arguments = getArguments();
        MessageHomeFragment messageHomeFragment = new MessageHomeFragment();
        messageHomeFragment.setArguments(arguments);
        return messageHomeFragment;
    }


}
