/*
 * Opens the details of one points exchange. It reuses FafangDetailFragment's whole screen and
 * swaps only the pages. toExchangeRecordDetailFragment packs role, gear and apply id and pushes
 * the screen. The base onCreateView then reaches this addPages through initData. This override
 * never sets mFirstTab, so it stays 0: pager page i is tab i, and tab 0 is visible and holds the
 * exchange page.
 */
package com.galroren.layout.fragment.welfarefragment;

import android.os.Bundle;
import android.view.View;

import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.base.BaseHorizontalFragment;
import com.galroren.layout.util.KvStore;

/**
 * Details of one points exchange: a tabbed pager of the exchanged props (ExchangeFragment) and
 * of the exchange's rewards by issue status, issuing (FaFangZFragment), issued
 * (FaFangChengGFragment) and failed (FaFangShiBFragment). The status pages are keyed by the
 * exchange's apply id ("KEY_RebateApplyId") besides role and gear. The issuing and failed tabs
 * carry a red dot as their pages report. FafangDetailFragment's tabs with other pages.
 */
public class ExchangeRecordDetailFragment extends FafangDetailFragment {

    /**
     * The activity must be UserCenter$TransPluginActivity because the back handler casts to it.
     */
    public static void toExchangeRecordDetailFragment(UserCenter$TransPluginActivity activity, String roleId, int gearId, int rebateApplyId) {
        ExchangeRecordDetailFragment exchangeRecordDetailFragment = new ExchangeRecordDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FafangDetailFragment.KEY_ROLE_ID, roleId);
        bundle.putInt(FafangDetailFragment.KEY_GEAR_ID, gearId);
        // No server id or issue counts are put, so nothing here sets the dots; addPages hides them
        // instead.
        bundle.putInt(BundleKeyConstants.KEY_RebateApplyId, rebateApplyId);
        exchangeRecordDetailFragment.setArguments(bundle);
        activity.goChildFragmentForword(exchangeRecordDetailFragment);
    }

    /**
     * Replaces the base addPages entirely, so the pending page and the count-based dots are never
     * built here.
     */
    @Override
    protected void addPages(Bundle bundle) {
        mTvTabs[0].setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_detail_exchange_title"));
        // The dots stay hidden until the pages report rows.
        mIvPointZ.setVisibility(View.INVISIBLE);
        mIvPointSB.setVisibility(View.INVISIBLE);

        ExchangeFragment exchangeFragment = new ExchangeFragment();
        Bundle exchangeBundle = new Bundle();
        // The exchange page gets only the apply id, in a bundle of its own.
        exchangeBundle.putInt(BundleKeyConstants.KEY_RebateApplyId, bundle.getInt(BundleKeyConstants.KEY_RebateApplyId));
        exchangeFragment.setArguments(exchangeBundle);
        fragments.add(exchangeFragment);
        // The status pages read role, gear and apply id; they have no server id here.
        BaseHorizontalFragment[] pages = {new FaFangZFragment(), new FaFangChengGFragment(), new FaFangShiBFragment()};
        for (BaseHorizontalFragment page : pages) {
            // Each status page gets its own shallow copy of the screen's arguments, so role, gear
            // and apply id all reach it, and one page's bundle is not shared with the others.
            page.setArguments(new Bundle(bundle));
            fragments.add(page);
        }
    }
}
