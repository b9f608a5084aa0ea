/*
 * Shows a paged, pull-to-refresh list of welfare items for the logged-in user and opens a detail
 * page when an item is tapped. onCreateView inflates the layout and then calls initView, initData
 * and initListener in that order. The order matters because each step uses widgets bound by the
 * step before. Every fetch goes through getWelfareList, whose callback appends the page to the
 * shared list, advances the page number and decides when no pages remain. A broadcast whose action
 * is the receiver's class name triggers an automatic refresh until onDetach unregisters the
 * receiver.
 */
package com.galroren.layout.fragment.welfarefragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.adapter.WelfareCenterAdapter;
import com.galroren.layout.base.BaseHorizontalFragment;
import com.galroren.layout.bean.WelfareCenterBean;
import com.galroren.layout.bean.WelfareCenterControl;
import com.galroren.layout.bean.WelfareCenterItemBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.widget.floatview.TitleBarView;
import com.galroren.layout.widget.refresh.MyOnRefreshListener;
import com.galroren.layout.widget.refresh.MyPullToRefreshLayout;
import com.galroren.layout.widget.refresh.PullableListView;
import com.galroren.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class WelfareCenterFragment extends BaseHorizontalFragment implements MyOnRefreshListener {

    private View mContentView;
    private PullableListView mListView;

    private WelfareCenterAdapter mAdapter;
    private PullableRelativeLayout mLayoutData;
    private MyPullToRefreshLayout mBgaRefreshLayout;
    private WelfareCenterControl mWelfareCenterControl;

    TitleBarView titleBarView;

    private ArrayList<WelfareCenterItemBean> mDataList;

    /**
     * 1-based number of the next page to request; it is reset to 1 on refresh and incremented
     * after each successful response.
     */
    private int currentPage = 1;
    private int pageSize = 20;

    /**
     * Becomes false once the loaded items reach the server's reported total, after which pull-up
     * no longer fetches.
     */
    private boolean isLoadMore = true;
    /**
     * Footer added to the list when everything is loaded, and removed again when a refreshed
     * response arrives.
     */
    private View mNoMoreView;
    /**
     * Set when firstLoadData runs before the refresh layout is bound; initData clears it once the
     * layout exists and no request control has been created yet.
     */
    private boolean isLoadDataInPage = false;

    ImageView mIvScrollToTop;

    private WCenterBroadcastReceiver mWCenterBroadcastReceiver;
    /**
     * Wall-clock time in milliseconds, recorded each time firstLoadData runs.
     */
    private long onLineTimes = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_fragment_welfare_center_land");

        initView();

        initData();

        initListener();

        return mContentView;
    }

    @Override
    public void firstLoadData() {
        onLineTimes = System.currentTimeMillis();
        if(mWelfareCenterControl == null && mBgaRefreshLayout != null) {

        } else {
            // A null refresh layout means onCreateView has not bound the widgets yet, so only the
            // request to load is remembered.
            if (mBgaRefreshLayout == null) {
                isLoadDataInPage = true;
            }
        }
    }

    private void initView() {
        mLayoutData = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_rlay_list_body");
        titleBarView = (TitleBarView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_temp001");
        titleBarView.setHeadBarMsg(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_centre"));

        mListView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_welfare_center_list");
        mListView.setCanLoadMore(true);

        mLayoutData.setNoDataViewData("galroren_bg_welfare_center_nodata", KvStore.getInstance().getStringOrResource(getContext(), "galroren_layout_view_nodata_lable"));

        mLayoutData.setErrorViewData("galroren_bg_errdata", KvStore.getInstance().getStringOrResource(getContext(), "galroren_layout_view_errdata_lable"));

        mBgaRefreshLayout = (MyPullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_rlay_refresh_view_body");

        // Inflated on its own, not taken from the content view, so it can be added and removed as
        // a list footer.
        mNoMoreView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_view_bottom_nomore");
        TextView mNomoreTv = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mNoMoreView, "galroren_tv_nomore");
        mNomoreTv.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_bottom"));

        mIvScrollToTop = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_ic_scroll_to_top");
        // Hidden until the list is scrolled down; the scroll listener in initListener toggles it.
        mIvScrollToTop.setVisibility(View.GONE);
    }

    private void initData() {
        // The adapter is built on this same ArrayList, so later addAll and clear calls on
        // mDataList change what it shows once it is notified.
        currentPage = 1;
        isLoadMore = true;
        mDataList = new ArrayList<WelfareCenterItemBean>();
        mAdapter = new WelfareCenterAdapter(mDataList, getContext());
        mListView.setAdapter(mAdapter);

        // The receiver is registered on the application context, which outlives this fragment, so
        // any earlier one is dropped first to avoid two live registrations.
        if (null != mWCenterBroadcastReceiver) {
            getContext().getApplicationContext().unregisterReceiver(mWCenterBroadcastReceiver);
            mWCenterBroadcastReceiver = null;
        }

        mWCenterBroadcastReceiver = new WCenterBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WCenterBroadcastReceiver.class.getName());

        // From Android 8.0 the overload with flags is used and marks the receiver exported, so
        // broadcasts with this action from other apps are delivered as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().getApplicationContext().registerReceiver(mWCenterBroadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        }  else {
            getContext().getApplicationContext().registerReceiver(mWCenterBroadcastReceiver, intentFilter);
        }

        if(mWelfareCenterControl == null && mBgaRefreshLayout != null && isLoadDataInPage) {
            isLoadDataInPage = false;
        }

        // Requests page one right away; getWelfareList returns without a request when no user is
        // logged in.
        getWelfareList();
    }

    private void initListener() {
        mIvScrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.smoothScrollToPosition(0);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows at or past the data size, such as the no-more footer, have no item behind
                // them.
                if (position >= mDataList.size()) {
                    return;
                }
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    WelfareCenterItemBean itemBean = (WelfareCenterItemBean) mAdapter.getItem(position);
                    // The host activity must be a UserCenter$TransPluginActivity, or this cast
                    // throws.
                    WelfareDetailFragment.toWelfareDetailFragment((UserCenter$TransPluginActivity)getActivity(), itemBean.getActiveId(),itemBean.getActiveType());
                }
            }
        });

        mBgaRefreshLayout.setOnRefreshListener(this);
        mListView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {
            @Override
            public void scrollUp() {

            }

            @Override
            public void scrollDown() {
                // The jump-to-top button appears once the user scrolls down and hides again on
                // reaching the first row.
                mIvScrollToTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollToFirstItem() {
                mIvScrollToTop.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRefresh(MyPullToRefreshLayout pullToRefreshLayout) {
        // Paging restarts from page one; the response callback clears the old rows because the
        // layout is then in its refreshing state.
        currentPage = 1;
        isLoadMore = true;
        mListView.setCanLoadMore(true);
        getWelfareList();
    }

    @Override
    public void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout) {
        // Once every item reported by the server is loaded, isLoadMore is false and pull-up only
        // dismisses the load-more indicator.
        if (isLoadMore) {
            getWelfareList();
        } else {
            pullToRefreshLayout.loadmoreFinish(0);
        }
    }

    private void getWelfareList() {
        // When logged out nothing is requested, and no callback runs to finish the refresh or
        // load-more indicator.
        if (!YLGame.isLogin()) {
            return;
        }

        if (mWelfareCenterControl != null) {
            // Only one request is kept: the previous one is cancelled before a new control is
            // created.
            mWelfareCenterControl.cancelTask();
        }

        mWelfareCenterControl = new WelfareCenterControl(getContext());
        mWelfareCenterControl.getWelfareCenterMsg(new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // state 2: a pull-to-refresh is in progress
                if (mBgaRefreshLayout.getState() == 2) {
                    // Rows are cleared on failure as well as on success, so a failed refresh
                    // leaves an empty list under the error view.
                    mDataList.clear();
                    mAdapter.notifyDataSetChanged();
                    mListView.removeFooterView(mNoMoreView);
                }
                if (actionCode == 1) {
                    // Incremented on any success, even when the page comes back empty.
                    currentPage ++;
                    WelfareCenterBean response = (WelfareCenterBean) data;
                    ArrayList<WelfareCenterItemBean> dataList = response.getList();
                    if (dataList != null && dataList.size() > 0) {
                        // With a total of 45 and a page size of 20, pages bring 20 (0+20<45), 20
                        // (20+20=40<45) and then 5 (40+5>=45). That last page ends paging and adds
                        // the footer, and currentPage ends at 4.
                        if (mDataList.size() + dataList.size() >= response.getCount()) {
                            isLoadMore = false;
                            mListView.setCanLoadMore(false);
                            mListView.addFooterView(mNoMoreView);
                        }
                        mDataList.addAll(dataList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page ends paging once the loaded count reaches the total. When
                        // the total is 0, the list's own load-more stays on, and pull-up then only
                        // dismisses the indicator.
                        if (mDataList.size() >= response.getCount()) {
                            isLoadMore = false;
                            if (response.getCount() >= 1) {
                                mListView.setCanLoadMore(false);
                            }
                        }
                    }

                    // The same state-2 check picks which indicator to close with success code 0.
                    if (mBgaRefreshLayout.getState() == 2) {
                        mBgaRefreshLayout.refreshFinish(0);
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(0);
                    }
                    if (mDataList == null || mDataList.size() == 0) {
                        mLayoutData.showNoDataView(true);
                    } else {
                        mLayoutData.showDataView();
                    }

                    if (mDataList.size() > 0) {
                        WelfareCenterItemBean one = mDataList.get(0);
                        // The first item's apply flag shows or hides the red marker keyed "5" on
                        // the host activity. getActivity() is checked because it is null once the
                        // fragment is detached.
                        if (one.getApplyFlag() == 1 && getActivity() != null) {
                            ((UserCenter$TransPluginActivity)getActivity()).setRedIvIsVisibility("5", View.VISIBLE);
                        } else if(getActivity() != null){
                            ((UserCenter$TransPluginActivity)getActivity()).setRedIvIsVisibility("5", View.GONE);
                        }
                    }
                } else {
                    if (mBgaRefreshLayout.getState() == 2) {
                        // On failure, data is cast to String as the message. A failed refresh also
                        // shows the error view, while a failed load-more only closes its indicator
                        // and keeps the rows.
                        mBgaRefreshLayout.refreshFinish(1, (String)data);
                        mLayoutData.showErrDataView(true);
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(1);
                    }
                }
            }
        }, UserHelper.getUserInfo().getUserName(), pageSize, currentPage);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the pending request and unregisters from the application context, matching the
        // registration in initData.
        if (mWelfareCenterControl != null) {
            mWelfareCenterControl.cancelTask();
        }
        if (mWCenterBroadcastReceiver != null) {
            getContext().getApplicationContext().unregisterReceiver(mWCenterBroadcastReceiver);
            mWCenterBroadcastReceiver = null;
        }
    }

    public class WelfareReloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WelfareReloadReceiver.class.getName().equals(action)) {
                MyPullToRefreshLayout layout = mBgaRefreshLayout;
            }
        }
    }

    /**
     * Reacts only to the action equal to its own class name, as registered in initData, and starts
     * the refresh layout's automatic refresh.
     */
    public class WCenterBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WCenterBroadcastReceiver.class.getName().equals(action)) {
                mBgaRefreshLayout.autoRefresh();
            }
        }
    }
}
