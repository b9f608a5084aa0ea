/*
 * Shows a three-page ViewPager of CustomizeTitleListFragment pages, with a custom tab row and a
 * title bar with a back button. toPageCustomizeTitleMainList puts a gear id, role id and service
 * id into the arguments and pushes the fragment through the host activity. onCreateView loads the
 * layout by name and then runs initView, initData and initListener in that order, because the
 * later two use the views that initView binds. initData gives every child page the same three ids
 * plus its own status code. Tab clicks and page swipes keep exactly one tab highlighted, and every
 * resume jumps to the third page.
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
import com.galroren.layout.util.KvStore;
import com.galroren.layout.widget.floatview.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class CustomizeTitleMainListFragment extends BaseHorizontalFragment implements View.OnClickListener {
    /**
     * Each child page gets one of these codes under "KEY_FaFangZhuangTai". Page positions 0, 1 and
     * 2 map to codes 0, 1 and 3; no page uses code 2.
     */
    public static final int STATUS_0_DSH = 0; // 待审核
    public static final int STATUS_1_YSH = 1; // 已审核
    public static final int STATUS_3_YFF = 3; // 已发放

    private View mContentView;
    private LinearLayout mLlayTab1;
    private LinearLayout mLlayTab2;
    private LinearLayout mLlayTab3;
    private TextView mTvTabDSH;
    private TextView mTvTabYSH;
    private TextView mTvTabYFF;
    private ImageView mIvTabDSH;
    private ImageView mIvTabYSH;
    private ImageView mIvTabYFF;
    private ViewPager mViewPager;
    /**
     * Rebuilt on every initData call. List order is page order, so index 2 is the status-3 page.
     */
    List<Fragment> fragments;
    private TitleBarView galroren_tab_layout;

    /**
     * Read from the arguments in initData and passed unchanged to all three child pages.
     */
    int mGearId;        // 档位ID
    String mRoleId;     // 角色ID
    String mServiceId;  // 区服ID

    /**
     * The keys written here must match the ones read in initData. If a key is missing,
     * Bundle.getInt gives 0 and getString gives null.
     */
    public static void toPageCustomizeTitleMainList(UserCenter$TransPluginActivity activity, int gearId, String roleId, String serviceId) {
        CustomizeTitleMainListFragment customizeTitleMainListFragment = new CustomizeTitleMainListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_DangWeiID", gearId);
        bundle.putString("KEY_JueSeID", roleId);
        bundle.putString("KEY_QuFuID", serviceId);
        customizeTitleMainListFragment.setArguments(bundle);
        activity.goChildFragmentForword(customizeTitleMainListFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is looked up by resource name at runtime. Every view field stays null until
        // initView runs, so the three init calls below must keep this order.
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_fragment_title_mainlist_land");
        // 初始化
        initView();
        // 初始化数据
        initData();
        // 初始化点击事件
        initListener();
        return mContentView;
    }

    private void initView() {
        mViewPager = (ViewPager) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_viewpager");
        galroren_tab_layout = (TitleBarView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_tab_layout");
        mLlayTab1 = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_viewpage_tab_1");
        mLlayTab2 = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_viewpage_tab_2");
        mLlayTab3 = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_viewpage_tab_3");
        mTvTabDSH = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_tv_tab_dsh");
        mTvTabYSH = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_tv_tab_ysh");
        mTvTabYFF = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_tv_tab_yff");
        mIvTabDSH = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_iv_tab_dsh");
        mIvTabYSH = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_iv_tab_ysh");
        mIvTabYFF = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_iv_tab_yff");

        // Sets the starting highlight on the third tab, the same page onResume selects. It resets
        // all tabs first, then marks the active one with 0xffffcd18 text at 16sp and a visible
        // indicator.
        resetWeightParam();
        mTvTabYFF.setTextColor(0xffffcd18);
        mTvTabYFF.setTextSize(Dimension.SP, 16f);
        mIvTabYFF.setVisibility(View.VISIBLE);

        // 初始化属性值
        galroren_tab_layout.setHeadBarMsg(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_welfare_exchange_details_title"));
        mTvTabDSH.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_expense"));
        mTvTabYSH.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_checked"));
        mTvTabYFF.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_already"));
    }

    private void initData() {
        fragments = new ArrayList<>();

        // 初始化数据
        Bundle bundle = getArguments();
        mGearId = bundle.getInt("KEY_DangWeiID");
        mRoleId = bundle.getString("KEY_JueSeID");
        mServiceId = bundle.getString("KEY_QuFuID");

        // 初始化适配器
        FragmentNoStateViewPagerAdapter pagerAdapter = new FragmentNoStateViewPagerAdapter(getChildFragmentManager());

        // The three child pages differ only in their status code. The ids are copied into each
        // child's own Bundle.
        CustomizeTitleListFragment customizeTitleListFragment1 = new CustomizeTitleListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("KEY_FaFangZhuangTai", STATUS_0_DSH);
        bundle1.putInt("KEY_DangWeiID", mGearId);
        bundle1.putString("KEY_JueSeID", mRoleId);
        bundle1.putString("KEY_QuFuID", mServiceId);
        customizeTitleListFragment1.setArguments(bundle1);
        fragments.add(customizeTitleListFragment1);
        CustomizeTitleListFragment customizeTitleListFragment2 = new CustomizeTitleListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("KEY_FaFangZhuangTai", STATUS_1_YSH);
        bundle2.putInt("KEY_DangWeiID", mGearId);
        bundle2.putString("KEY_JueSeID", mRoleId);
        bundle2.putString("KEY_QuFuID", mServiceId);
        customizeTitleListFragment2.setArguments(bundle2);
        fragments.add(customizeTitleListFragment2);
        CustomizeTitleListFragment customizeTitleListFragment3 = new CustomizeTitleListFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("KEY_FaFangZhuangTai", STATUS_3_YFF);
        bundle3.putInt("KEY_DangWeiID", mGearId);
        bundle3.putString("KEY_JueSeID", mRoleId);
        bundle3.putString("KEY_QuFuID", mServiceId);
        customizeTitleListFragment3.setArguments(bundle3);
        fragments.add(customizeTitleListFragment3);

        // No page titles are supplied. The tab labels come from the TextViews set in initView
        // instead.
        pagerAdapter.setItems(fragments, new ArrayList<String>());
        // With three pages, a limit of 3 keeps every page attached. Switching tabs therefore never
        // destroys and rebuilds a child page.
        mViewPager.setOffscreenPageLimit(3);  //缓存多个
        // 绑定适配器
        mViewPager.setAdapter(pagerAdapter);
    }

    private void initListener() {
        mLlayTab1.setOnClickListener(this);
        mLlayTab2.setOnClickListener(this);
        mLlayTab3.setOnClickListener(this);

        // Clears the adapter's items before asking the host activity to go back one child
        // fragment.
        galroren_tab_layout.setbackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNoStateViewPagerAdapter adapter = (FragmentNoStateViewPagerAdapter) mViewPager.getAdapter();
                adapter.clearItem();
                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears all three tabs first, so only the selected one stays highlighted. For
                // example, swiping to position 1 sets every tab to 14sp gray with a hidden
                // indicator, then sets YSH to 16sp with its indicator shown.
                resetWeightParam();
                if (position == 0) {
                    mTvTabDSH.setTextColor(0xffffcd18);
                    mTvTabDSH.setTextSize(Dimension.SP, 16f);
                    mIvTabDSH.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    mTvTabYSH.setTextColor(0xffffcd18);
                    mTvTabYSH.setTextSize(Dimension.SP, 16f);
                    mIvTabYSH.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    mTvTabYFF.setTextColor(0xffffcd18);
                    mTvTabYFF.setTextSize(Dimension.SP, 16f);
                    mIvTabYFF.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 重置tab属性值
     */
    private void resetWeightParam() {
        // INVISIBLE, unlike GONE, keeps each indicator's space. The tab row's layout therefore
        // stays the same when the highlight moves.
        mIvTabDSH.setVisibility(View.INVISIBLE);
        mTvTabDSH.setTextColor(0xff333333);
        mTvTabDSH.setTextSize(Dimension.SP, 14f);
        mIvTabYSH.setVisibility(View.INVISIBLE);
        mTvTabYSH.setTextColor(0xff333333);
        mTvTabYSH.setTextSize(Dimension.SP, 14f);
        mIvTabYFF.setVisibility(View.INVISIBLE);
        mTvTabYFF.setTextColor(0xff333333);
        mTvTabYFF.setTextSize(Dimension.SP, 14f);
    }

    @Override
    public void onClick(View v) {
        // A click only changes the page. The highlight is updated later by onPageSelected, so
        // clicking a tab and swiping both run through the same styling code.
        int id = v.getId();
        if (id == mLlayTab1.getId()) {
            mViewPager.setCurrentItem(0);
        } else if (id == mLlayTab2.getId()) {
            mViewPager.setCurrentItem(1);
        } else if (id == mLlayTab3.getId()) {
            mViewPager.setCurrentItem(2);
        }
    }

    /**
     * Left empty; this fragment loads no data of its own.
     */
    @Override
    public void firstLoadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so coming back to this screen always shows
        // the third page. If the page actually changes, onPageSelected moves the highlight to
        // match.
        mViewPager.setCurrentItem(2);
    }

}
