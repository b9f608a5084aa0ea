/*
 * Pages through a mutable fragment list with FragmentStatePagerAdapter, and every change ends in
 * notifyDataSetChanged. Because getItemPosition always answers POSITION_NONE, each refresh treats
 * every current page as gone. destroyItem then decides which of them are really destroyed. Once
 * the list is empty, every page passed to destroyItem is destroyed.
 */
package com.galroren.layout.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentNoStateViewPagerAdapter extends FragmentStatePagerAdapter {

    private FragmentManager mFragmentManager;
    List<Fragment> fragments;
    private Fragment destoryFragment = null;

    public FragmentNoStateViewPagerAdapter(FragmentManager fm) {
        super(fm);
        this.mFragmentManager = fm;
        fragments = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and re-request every page on each refresh, so inserts and removals
        // anywhere in the list are picked up.
        return POSITION_NONE;
    }

    public void setItems(List<Fragment> fragments, List<String> mTitles) {
        this.fragments = fragments;
        notifyDataSetChanged();

    }

    public void setItems(List<Fragment> fragments, ArrayList<String> mTitles) {
        this.fragments = fragments;
        notifyDataSetChanged();

    }

    public void addItem(Fragment fragment, String title) {
        fragments.add(fragment);
        notifyDataSetChanged();

    }

    public void delItem(Fragment fragment) {
        // Recorded before removal so the coming destroyItem call lets this fragment through.
        destoryFragment = fragment;
        fragments.remove(fragment);
        notifyDataSetChanged();

    }

    public void clearItem() {
        fragments.clear();
        notifyDataSetChanged();

    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // while fragments remain, only the one removed through delItem is destroyed
        if(fragments != null && fragments.size() != 0){
            if(destoryFragment == null || !destoryFragment.equals(object)){
                return;
            }
        }
        super.destroyItem(container, position, object);
        // Cleared so later refreshes keep the remaining fragments.
        destoryFragment = null;

    }

}
