/*
 * Shows a paged, pull-to-refresh list of service-name application records for one gear id, role id
 * and service id, which arrive as fragment arguments. The static opener packs those three values
 * into a Bundle and pushes the fragment onto the host activity's child stack. Pull-down and
 * load-more both go through getListData, which cancels any running request and starts a new
 * ServiceNameListControl request for currentPage. The shared mActionCallBack appends each result,
 * advances the page counter, decides whether more pages remain and switches between data, empty
 * and error views.
 */
package com.galroren.layout.fragment.welfarefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.adapter.ServiceNameApplyAdapter;
import com.galroren.layout.base.BaseHorizontalFragment;
import com.galroren.layout.bean.welfare.ServiceNameItemInfo;
import com.galroren.layout.bean.welfare.ServiceNameListInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.welfare.ServiceNameListControl;
import com.galroren.layout.widget.floatview.TitleBarView;
import com.galroren.layout.widget.refresh.MyOnRefreshListener;
import com.galroren.layout.widget.refresh.MyPullToRefreshLayout;
import com.galroren.layout.widget.refresh.PullableListView;
import com.galroren.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class ServiceNameApplyListFragment extends BaseHorizontalFragment implements AdapterView.OnItemClickListener, MyOnRefreshListener, View.OnClickListener {

    private View mContentView;
    private PullableRelativeLayout mLayoutData;
    private PullableListView mListView;
    private MyPullToRefreshLayout mBgaRefreshLayout;
    private ActionCallBack mActionCallBack;
    ArrayList<ServiceNameItemInfo> mDataList;
    ServiceNameApplyAdapter mAdapter;
    TitleBarView titleBarView;
    ServiceNameListControl serviceNameListControl;
    private String roleId, serviceId;
    private int gearId;
    private View mNoMoreView;
    ImageView mIvScrollToTop;
    /**
     * Next page to request, starting at 1: raised after each successful response and reset to 1 by
     * onRefresh.
     */
    private int currentPage = 1;
    private int pageSize = 20;// 分页加载
    /**
     * Cleared once the loaded row count reaches the total reported by the server; onLoadMore then
     * finishes without sending a request.
     */
    private boolean isLoadMore = true;// 是否上拉加载更多

    /**
     * The Bundle keys must match the ones read in initData.
     */
    public static void toPageServiceNameApplyList(UserCenter$TransPluginActivity activity, int gearId, String roleId, String serviceId) {
        ServiceNameApplyListFragment serviceNameApplyListFragment = new ServiceNameApplyListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_DangWeiID", gearId);
        bundle.putString("KEY_JueSeID", roleId);
        bundle.putString("KEY_QuFuID", serviceId);
        serviceNameApplyListFragment.setArguments(bundle);
        activity.goChildFragmentForword(serviceNameApplyListFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout and its widgets are looked up by resource name through ReflectResource, so
        // the three init calls below must run after this view exists.
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_fragment_service_name_apply_list_land");
        // Order matters: initData needs mListView from initView, and initListener needs the
        // refresh layout and scroll-to-top button found there.
        initView();
        initData();
        initListener();
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // serviceNameListControl stays null until the first getListData call, so the automatic
        // refresh runs only while no request has been made by this fragment instance.
        if (serviceNameListControl == null) {
            if (mBgaRefreshLayout != null) {
                mBgaRefreshLayout.autoRefresh();
            }
        }
    }


    /**
     * Left empty; the first load is started from onActivityCreated instead.
     */
    @Override
    public void firstLoadData() {

    }

    private void initView() {
        mLayoutData = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_rlay_list_body");
        mListView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_welfare_center_list");
        titleBarView = (TitleBarView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_temp001");
        // Load-more starts enabled; the callback turns it off once the reported total has been
        // reached.
        mListView.setCanLoadMore(true);
        mBgaRefreshLayout = (MyPullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_rlay_refresh_view_body");
        // 设置无数据无网络情况下的数据显示及刷新
        mLayoutData.setNoDataViewData("galroren_bg_welfare_center_nodata", KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_no"));
        mLayoutData.setErrorViewData("galroren_bg_errdata", KvStore.getInstance().getStringOrResource(getContext(), "galroren_load_fail"));
        // 设置没有更多的布局
        mNoMoreView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_view_bottom_nomore");
        TextView mNomoreTv = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mNoMoreView, "galroren_tv_nomore");
        mNomoreTv.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_bottom"));
        // 设置回到顶部按钮
        mIvScrollToTop = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_ic_scroll_to_top");
        // Hidden until the user scrolls down, see the scroll listener in initListener.
        mIvScrollToTop.setVisibility(View.GONE);
        //设置标题
        titleBarView.setHeadBarMsg(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_exchange_details_title"));
    }

    private void initData() {
        // mDataList outlives a recreated view, so the page counter is reset only when no list
        // exists yet.
        if (mDataList == null) {
            currentPage = 1;
        }
        pageSize = 20;// 分页加载
        isLoadMore = true;// 是否上拉加载更多
        // Arguments are expected to have been set by toPageServiceNameApplyList before the view is
        // created.
        getArguments();
        gearId = getArguments().getInt("KEY_DangWeiID");
        roleId = getArguments().getString("KEY_JueSeID");
        serviceId = getArguments().getString("KEY_QuFuID");
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // The adapter wraps this same list instance, so the callback's clear and addAll show up
        // after notifyDataSetChanged.
        mAdapter = new ServiceNameApplyAdapter(getContext(), mDataList);
        mListView.setAdapter(mAdapter);
    }

    private void initListener() {
        mListView.setOnItemClickListener(this);
        mBgaRefreshLayout.setOnRefreshListener(this);
        mIvScrollToTop.setOnClickListener(this);
        titleBarView.setbackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        mActionCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object resultValue) {
                // state 2: pull-to-refresh in progress
                if (mBgaRefreshLayout.getState() == 2) {
                    // A refresh replaces everything: old rows are dropped before page 1 is
                    // appended, and the footer is removed so it can be added again at the end.
                    mDataList.clear();
                    mAdapter.notifyDataSetChanged();
                    mListView.removeFooterView(mNoMoreView);
                }
                if (resultCode == 1) {
                    // Advanced on every success, even when the page comes back empty.
                    currentPage++;
                    ServiceNameListInfo response = (ServiceNameListInfo) resultValue;
                    ArrayList<ServiceNameItemInfo> data = response.getList();
                    if (data != null && data.size() > 0) {
                        // Example: 20 rows held, 15 received, count 35 gives 35 >= 35, so
                        // load-more stops and the footer is shown; with 20 more rows of a count of
                        // 50, 40 < 50 and paging goes on.
                        if (mDataList.size() + data.size() >= response.getCount()) {
                            isLoadMore = false;
                            mListView.setCanLoadMore(false);
                            mListView.addFooterView(mNoMoreView);
                        }
                        mDataList.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    } else if (mDataList.size() >= response.getCount()) {
                        isLoadMore = false;
                        if (response.getCount() >= 1) {
                            mListView.setCanLoadMore(false);
                        }
                    }
                    // Closes whichever operation triggered this request, refresh or load-more;
                    // code 0 marks success.
                    if (mBgaRefreshLayout.getState() == 2) {
                        mBgaRefreshLayout.refreshFinish(0);
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(0);
                    }
                    // After a refresh that returned no rows the list is empty here, so the no-data
                    // view replaces it.
                    if (mDataList == null || mDataList.size() == 0) {
                        if (mLayoutData != null) {
                            mLayoutData.showNoDataView(true);
                        }
                    } else {
                        if (mLayoutData != null) {
                            mLayoutData.showDataView();
                        }
                    }
                } else {
                    // On failure resultValue is read as a message string; only a failed refresh
                    // shows the error view, while a failed load-more keeps the rows already shown.
                    if (mBgaRefreshLayout.getState() == 2) {
                        mBgaRefreshLayout.refreshFinish(1, (String)resultValue);
                        if (mLayoutData != null) {
                            mLayoutData.showErrDataView(true);
                        }
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };
        mListView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {
            @Override
            public void scrollUp() {//上滑
            }

            @Override
            public void scrollDown() {//下滑
                // The scroll-to-top button appears on any downward scroll and hides again at the
                // first item.
                mIvScrollToTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollToFirstItem() {
                mIvScrollToTop.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void onRefresh(MyPullToRefreshLayout pullToRefreshLayout) {
        //请求数据
        currentPage = 1;
        // Paging is reset and load-more re-enabled before page 1 is requested, undoing any stop
        // set by the callback.
        isLoadMore = true;
        mListView.setCanLoadMore(true);
        getListData();
    }

    @Override
    public void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout) {
        if (isLoadMore) {
            getListData();
        } else {
            // No more pages: close the load-more indicator with success code 0 instead of
            // requesting.
            pullToRefreshLayout.loadmoreFinish(0);
        }
    }

    private void getListData() {
        if (serviceNameListControl != null) {
            // Each request gets a fresh control; the previous one is cancelled first so an older
            // response is not appended after a newer one.
            serviceNameListControl.cancelTask();
        }
        serviceNameListControl = new ServiceNameListControl(getContext());
        // The user name comes from UserHelper; the page size is fixed at 20 by initData.
        serviceNameListControl.getServiceNameList(roleId, UserHelper.getUserInfo().getUserName(), gearId, serviceId, pageSize, currentPage, mActionCallBack);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 回顶部
        if (id == mIvScrollToTop.getId()) {
            // The click handler only reacts to the scroll-to-top button.
            mListView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel any request still running, since the callback works on this fragment's views.
        if (serviceNameListControl != null) {
            serviceNameListControl.cancelTask();
        }
    }


}
