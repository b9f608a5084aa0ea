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
 * Details of one points exchange: a tabbed pager of the exchanged props (ExchangeFragment) and
 * of the exchange's rewards by issue status, issuing (FaFangZFragment), issued
 * (FaFangChengGFragment) and failed (FaFangShiBFragment). The status pages are keyed by the
 * exchange's apply id ("KEY_RebateApplyId") besides role and gear. The issuing and failed tabs
 * carry a red dot as their pages report. Same layout as FafangDetailFragment.
 */
public class ExchangeRecordDetailFragment extends BaseHorizontalFragment implements View.OnClickListener {

    private View mContentView;
    private TitleBarView galroren_tab_layout;
    private ViewPager mViewPager;
    private LinearLayout[] mLlayTabs = new LinearLayout[4];
    private TextView[] mTvTabs = new TextView[4];
    private ImageView[] mIvTabs = new ImageView[4];
    private ImageView mIvPointZ;
    private ImageView mIvPointSB;
    List<Fragment> fragments;

    /**
     * The activity must be UserCenter$TransPluginActivity because the back handler casts to it.
     */
    public static void toExchangeRecordDetailFragment(UserCenter$TransPluginActivity activity, String roleId, int gearId, int rebateApplyId) {
        ExchangeRecordDetailFragment exchangeRecordDetailFragment = new ExchangeRecordDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FafangDetailFragment.KEY_ROLE_ID, roleId);
        bundle.putInt(FafangDetailFragment.KEY_GEAR_ID, gearId);
        bundle.putInt(BundleKeyConstants.KEY_RebateApplyId, rebateApplyId);
        exchangeRecordDetailFragment.setArguments(bundle);
        activity.goChildFragmentForword(exchangeRecordDetailFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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
            mLlayTabs[i] = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_detail_tab_" + (i + 1));
            mTvTabs[i] = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_detail_tv_tab_" + (i + 1));
            mIvTabs[i] = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_detail_iv_tab_" + (i + 1));
        }
        mIvPointZ = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_detail_point_2");
        mIvPointSB = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_detail_point_4");
        // The dots stay hidden until the pages report rows.
        mIvPointZ.setVisibility(View.INVISIBLE);
        mIvPointSB.setVisibility(View.INVISIBLE);

        galroren_tab_layout.setHeadBarMsg(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_exchange_details_title"));
        mTvTabs[0].setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_detail_exchange_title"));
        mTvTabs[1].setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_make"));
        mTvTabs[2].setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_make_loans"));
        mTvTabs[3].setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_make_failing"));
    }

    private void initData() {
        fragments = new ArrayList<>();
        Bundle bundle = getArguments();

        ExchangeFragment exchangeFragment = new ExchangeFragment();
        Bundle exchangeBundle = new Bundle();
        exchangeBundle.putInt(BundleKeyConstants.KEY_RebateApplyId, bundle.getInt(BundleKeyConstants.KEY_RebateApplyId));
        exchangeFragment.setArguments(exchangeBundle);
        fragments.add(exchangeFragment);
        // The status pages read role, gear and apply id; they have no server id here.
        BaseHorizontalFragment[] pages = {new FaFangZFragment(), new FaFangChengGFragment(), new FaFangShiBFragment()};
        for (BaseHorizontalFragment page : pages) {
            page.setArguments(new Bundle(bundle));
            fragments.add(page);
        }

        FragmentNoStateViewPagerAdapter pagerAdapter = new FragmentNoStateViewPagerAdapter(getChildFragmentManager());
        pagerAdapter.setItems(fragments, new ArrayList<String>());
        // Every page stays alive: the issuing page refreshes the issued one through a callback.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(pagerAdapter);
        selectTab(0);
    }

    private void initListener() {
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
                adapter.clearItem();
                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    /**
     * Highlights one tab and resets the others, in the colours and sizes of the other welfare
     * tab bars.
     */
    private void selectTab(int tab) {
        for (int i = 0; i < 4; i++) {
            mIvTabs[i].setVisibility(i == tab ? View.VISIBLE : View.INVISIBLE);
            mTvTabs[i].setTextColor(i == tab ? 0xffffcd18 : 0xff333333);
            mTvTabs[i].setTextSize(Dimension.SP, i == tab ? 16f : 14f);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        for (int i = 0; i < 4; i++) {
            if (id == mLlayTabs[i].getId()) {
                mViewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InCallBackManager.getInstance().setmWelfareFafangZPointVisibilityCallBack(null);
        InCallBackManager.getInstance().setmWelfareFafangSBPointVisibilityCallBack(null);
    }
}
