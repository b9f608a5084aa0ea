/*
 * Shows a tabbed pager of one gear's issue states. toFafangDetailFragment packs the ids and counts
 * and pushes the screen. onCreateView then runs initView, which finds the four tabs; initData,
 * where addPages fills fragments and sets mFirstTab before the adapter is attached; and
 * initListener. mFirstTab is the shared offset between pager positions and tab indexes, used by
 * selectTab, onPageSelected and onClick. The dot callbacks are registered on the InCallBackManager
 * singleton and are unset in onDestroyView.
 */
package com.galroren.layout.fragment.welfarefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.adapter.FragmentNoStateViewPagerAdapter;
import com.galroren.layout.base.BaseHorizontalFragment;
import com.galroren.layout.callback.PointVisibilityCallBack;
import com.galroren.layout.manager.InCallBackManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.widget.floatview.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Issue details of one welfare gear: a tabbed pager of its rewards by issue status, pending
 * (DFaFangFragment, only for the gears that have it), issuing (FaFangZFragment), issued
 * (FaFangChengGFragment) and failed (FaFangShiBFragment). Every page gets the same role, gear
 * and server ids. The issuing and failed tabs carry a red dot, first from the counts of the gear
 * row, then as their pages report.
 */
public class FafangDetailFragment extends BaseHorizontalFragment implements View.OnClickListener {
    /**
     * These public keys alias the shared BundleKeyConstants keys, so every page reads the keys
     * this screen writes.
     */
    public static final String KEY_ROLE_ID = BundleKeyConstants.KEY_JueSeID;
    public static final String KEY_GEAR_ID = BundleKeyConstants.KEY_DangWeiID;
    public static final String KEY_SERVER_ID = BundleKeyConstants.KEY_QuFuID;
    /**
     * These private keys pass only between toFafangDetailFragment and addPages; newPage never
     * copies them into a page's bundle.
     */
    private static final String KEY_ING_ISSUE_COUNT = "KEY_IngIssueCount";
    private static final String KEY_FAIL_ISSUE_COUNT = "KEY_FailIssueCount";
    private static final String KEY_SHOW_PENDING = "KEY_ShowPending";

    private View mContentView;
    private TitleBarView galroren_tab_layout;
    private ViewPager mViewPager;
    /**
     * Indexed by tab 0 to 3, matching the layout's 1-based ids _tab_1 to _tab_4.
     */
    private LinearLayout[] mLlayTabs = new LinearLayout[4];
    protected TextView[] mTvTabs = new TextView[4];
    private ImageView[] mIvTabs = new ImageView[4];
    protected ImageView mIvPointZ;
    protected ImageView mIvPointSB;
    /**
     * The pager's pages in order. It is package-visible so that a subclass's addPages can fill it,
     * and it is recreated on every onCreateView.
     */
    List<Fragment> fragments;

    /**
     * The first tab shown: 0 with the pending tab, 1 without it. Page i of the pager is tab
     * i + mFirstTab.
     */
    protected int mFirstTab;

    /**
     * The activity must be UserCenter$TransPluginActivity because the back handler casts to it.
     */
    public static void toFafangDetailFragment(UserCenter$TransPluginActivity activity, String roleId, int gearId, String serverId,
                                              int ingIssueCount, int failIssueCount, boolean showPending) {
        FafangDetailFragment fafangDetailFragment = new FafangDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ROLE_ID, roleId);
        bundle.putInt(KEY_GEAR_ID, gearId);
        bundle.putString(KEY_SERVER_ID, serverId);
        // The counts are only compared with zero, to set each dot's first visibility.
        bundle.putInt(KEY_ING_ISSUE_COUNT, ingIssueCount);
        bundle.putInt(KEY_FAIL_ISSUE_COUNT, failIssueCount);
        bundle.putBoolean(KEY_SHOW_PENDING, showPending);
        fafangDetailFragment.setArguments(bundle);
        activity.goChildFragmentForword(fafangDetailFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is looked up by name through ReflectResource, not through the inflater. The
        // order of the three calls matters: initData needs the views found by initView, and
        // initListener needs the adapter and tabs in place.
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_fragment_fafang_detail_land");
        initView();
        initData();
        initListener();
        return mContentView;
    }

    private void initView() {
        mViewPager = (ViewPager) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_viewpager");
        galroren_tab_layout = (TitleBarView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_tab_layout");
        for (int i = 0; i < 4; i++) {
            // Tab index i finds its views under the suffix i + 1.
            mLlayTabs[i] = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_detail_tab_" + (i + 1));
            mTvTabs[i] = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_detail_tv_tab_" + (i + 1));
            mIvTabs[i] = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_detail_iv_tab_" + (i + 1));
        }
        // Only the issuing tab (index 1) and the failed tab (index 3) have a dot view.
        mIvPointZ = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_detail_point_2");
        mIvPointSB = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_detail_point_4");

        galroren_tab_layout.setHeadBarMsg(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_exchange_details_title"));
        // Tab 0 is named in addPages, because its label differs between this screen and its
        // subclass.
        mTvTabs[1].setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_make"));
        mTvTabs[2].setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_make_loans"));
        mTvTabs[3].setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_make_failing"));
    }

    private void initData() {
        fragments = new ArrayList<>();
        addPages(getArguments());

        FragmentNoStateViewPagerAdapter pagerAdapter = new FragmentNoStateViewPagerAdapter(getChildFragmentManager());
        // The title list is empty; the tab bar is drawn from the screen's own views, not from
        // adapter titles.
        pagerAdapter.setItems(fragments, new ArrayList<String>());
        // Every page stays alive: the issuing page refreshes the issued one through a callback.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(pagerAdapter);
        // ViewPager does not fire onPageSelected for the first page when the adapter is set, so
        // tab mFirstTab, which is page 0, is highlighted here.
        selectTab(mFirstTab);
    }

    /** Adds the pages, names the first tab and shows the dots; sets mFirstTab. */
    protected void addPages(Bundle bundle) {
        // Example: with showPending false, mFirstTab is 1, tab 0 is gone, and the pager holds
        // three pages, where page 0 is the issuing tab 1.
        mTvTabs[0].setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_pending"));
        String roleId = bundle.getString(KEY_ROLE_ID);
        int gearId = bundle.getInt(KEY_GEAR_ID);
        String serverId = bundle.getString(KEY_SERVER_ID);
        boolean showPending = bundle.getBoolean(KEY_SHOW_PENDING);

        if (showPending) {
            mFirstTab = 0;
            fragments.add(newPage(new DFaFangFragment(), roleId, gearId, serverId));
        } else {
            mFirstTab = 1;
            // GONE, not INVISIBLE, so the other three tabs close up over the space it leaves.
            mLlayTabs[0].setVisibility(View.GONE);
        }
        fragments.add(newPage(new FaFangZFragment(), roleId, gearId, serverId));
        fragments.add(newPage(new FaFangChengGFragment(), roleId, gearId, serverId));
        fragments.add(newPage(new FaFangShiBFragment(), roleId, gearId, serverId));

        // Example: an issuing count of 2 shows the dot, and 0 hides it. INVISIBLE keeps its space,
        // so the tab text does not shift when the pages later change the dot.
        mIvPointZ.setVisibility(bundle.getInt(KEY_ING_ISSUE_COUNT) > 0 ? View.VISIBLE : View.INVISIBLE);
        mIvPointSB.setVisibility(bundle.getInt(KEY_FAIL_ISSUE_COUNT) > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Each page gets a fresh bundle holding only role, gear and server id, in the same keys the
     * screen uses.
     */
    private BaseHorizontalFragment newPage(BaseHorizontalFragment page, String roleId, int gearId, String serverId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ROLE_ID, roleId);
        bundle.putInt(KEY_GEAR_ID, gearId);
        bundle.putString(KEY_SERVER_ID, serverId);
        page.setArguments(bundle);
        return page;
    }

    private void initListener() {
        // All four tabs get the listener, including a hidden pending tab; onClick ignores any
        // index below mFirstTab.
        for (LinearLayout tab : mLlayTabs) {
            tab.setOnClickListener(this);
        }
        // The pages report whether they hold rows; the dots of their tabs follow.
        InCallBackManager.getInstance().setmWelfareFafangZPointVisibilityCallBack(new PointVisibilityCallBack() {
            @Override
            public void onShow(int visibility) {
                mIvPointZ.setVisibility(visibility);
            }
        });
        InCallBackManager.getInstance().setmWelfareFafangSBPointVisibilityCallBack(new PointVisibilityCallBack() {
            @Override
            public void onShow(int visibility) {
                mIvPointSB.setVisibility(visibility);
            }
        });

        galroren_tab_layout.setbackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNoStateViewPagerAdapter adapter = (FragmentNoStateViewPagerAdapter) mViewPager.getAdapter();
                // The adapter's pages are cleared before the activity pops this screen. The cast
                // needs the host to be UserCenter$TransPluginActivity.
                adapter.clearItem();
                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps a pager position to a tab index; without the pending tab, page 0 lights tab
                // 1.
                selectTab(position + mFirstTab);
            }
        });
    }

    /**
     * Highlights one tab and resets the others, in the colours and sizes of the other welfare
     * tab bars.
     */
    private void selectTab(int tab) {
        // An index outside 0 to 3 leaves every tab in the unselected style.
        for (int i = 0; i < 4; i++) {
            mIvTabs[i].setVisibility(i == tab ? View.VISIBLE : View.INVISIBLE);
            mTvTabs[i].setTextColor(i == tab ? 0xffffcd18 : 0xff333333);
            mTvTabs[i].setTextSize(Dimension.SP, i == tab ? 16f : 14f);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The loop starts at mFirstTab so that tab i maps to page i - mFirstTab and is never
        // negative. Example: tab 3 with mFirstTab 1 is page 2.
        for (int i = mFirstTab; i < 4; i++) {
            if (id == mLlayTabs[i].getId()) {
                mViewPager.setCurrentItem(i - mFirstTab);
            }
        }
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsetting both callbacks stops the singleton from calling into this destroyed view's
        // dots.
        InCallBackManager.getInstance().setmWelfareFafangZPointVisibilityCallBack(null);
        InCallBackManager.getInstance().setmWelfareFafangSBPointVisibilityCallBack(null);
    }
}
