/*
 * Shows a paged, pull-to-refresh list of issued rebate items for one role, server, gear and rebate
 * application, with each page fetched through GetRebateIssueListControl. onCreateView runs
 * initView, initData and initListener in order; initData reads the filters and starts the first
 * load through the refresh layout. onRefresh and onLoadMore both build a request from currentPage
 * and pageSize and send it with the shared mActionCallBack, which appends results, advances the
 * page and stops paging once the loaded size reaches the server's count. A refresh callback
 * registered with InCallBackManager restarts loading from the first page, and onDetach unregisters
 * it and cancels the pending request.
 */
package com.galroren.layout.fragment.welfarefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.adapter.FafangChengGAdapter;
import com.galroren.layout.base.BaseHorizontalFragment;
import com.galroren.layout.bean.welfare.RebateIssueItemBean;
import com.galroren.layout.bean.welfare.RebateIssueListInfo;
import com.galroren.layout.bean.welfare.RebateIssueListRequestBody;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.manager.InCallBackManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.welfare.GetRebateIssueListControl;
import com.galroren.layout.widget.refresh.MyOnRefreshListener;
import com.galroren.layout.widget.refresh.MyPullToRefreshLayout;
import com.galroren.layout.widget.refresh.PullableListView;
import com.galroren.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

/**
 * 具体发放列表页面
 */
public class FaFangChengGFragment extends BaseHorizontalFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MyOnRefreshListener {

    /**
     * The page the next request asks for: reset to 1 by each refresh and advanced only after a
     * successful response.
     */
    private int currentPage = 1; // 页码
    /**
     * Gates onLoadMore; cleared once the loaded items reach the count reported by the server, and
     * set again by onRefresh.
     */
    private boolean isLoadMore = true;
    /**
     * Set to 20 in initData before any request is built.
     */
    private int pageSize ;
    /**
     * Footer added to the list when paging ends and removed again when a refresh clears the data.
     */
    private View mNoMoreView; //没有更多界面
    private MyPullToRefreshLayout mBgaRefreshLayout;
    private PullableListView mListView; //listview list
    /**
     * Holds every loaded page in order and is passed whole to the adapter on each change; the
     * adapter is built with its own empty list.
     */
    private ArrayList<RebateIssueItemBean> mDataList; //list data
    private FafangChengGAdapter mAdapter; //list adapter
    private PullableRelativeLayout mLayoutData; //有数据，无数据，无服务布局容器
    private View mContentView; //content view
    private GetRebateIssueListControl mGetRebateIssueListControl; //list data request
    private ActionCallBack mActionCallBack; //list data callback
    private View mIvScrollToTop; //滑动回到顶端

    private int gearId; //档位id

    private String roleId; //角色id

    private String serverId; //区服id

    /**
     * Read from the arguments under a literal key, unlike the other three filters, which use the
     * FafangDetailFragment constants.
     */
    private int rebateApplyId;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first because initData and initListener use the widgets it looks up.
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_fragment_fafang_child_list_land");
        initView();
        initData(); //初始化数据
        initListener();
        return mContentView;
    }

    /**
     * 初始化ui
     */
    private void initView() {
        mLayoutData = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_child_list_list_body");
        mListView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_child_list_list");
        // Load-more starts enabled; the result handler turns it off on the last page.
        mListView.setCanLoadMore(true); //可以自动加载
        mBgaRefreshLayout = (MyPullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_child_list_apply_refresh_view_body");
        mListView.setOnItemClickListener(this);
        // Placeholders that mLayoutData switches to when a response has no items or a refresh
        // fails.
        mLayoutData.setNoDataViewData("galroren_bg_welfare_fafang_nodata", KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_no"));
        mLayoutData.setErrorViewData("galroren_bg_errdata", KvStore.getInstance().getStringOrResource(getContext(),"galroren_load_fail"));
        // Inflated on its own and kept detached until the list is exhausted.
        mNoMoreView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_view_bottom_nomore");
        TextView mNomoreTv = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mNoMoreView, "galroren_tv_nomore");
        mNomoreTv.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_bottom"));
        mIvScrollToTop = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_child_list_gotop");
        // Stays hidden until the user scrolls down.
        mIvScrollToTop.setVisibility(View.GONE);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //初始化数据参数
        currentPage = 1;
        pageSize=20;
        isLoadMore = true;
        // These filter values go into every request built by newRebateIssueListRequestBody.
        Bundle bundle = getArguments();
        roleId = bundle.getString(FafangDetailFragment.KEY_ROLE_ID);
        gearId = bundle.getInt(FafangDetailFragment.KEY_GEAR_ID);
        serverId = bundle.getString(FafangDetailFragment.KEY_SERVER_ID);
        rebateApplyId = bundle.getInt("KEY_RebateApplyId");
        //初始化adapter
        mAdapter = new FafangChengGAdapter(new ArrayList<RebateIssueItemBean>(), getContext(), new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                RebateIssueItemBean bean = (RebateIssueItemBean) data;
                DialogManager.getInstance().showGiftDetailDialog(getContext() ,bean.getBelongPropGroupName() ,bean.getPropGroupRelStr());
            }
        });
        mDataList =new ArrayList<>();
        mListView.setAdapter(mAdapter);

        // No request exists yet on first creation, so this starts the initial load through the
        // refresh layout's auto-refresh.
        if (mGetRebateIssueListControl == null && mBgaRefreshLayout!=null) {
            mBgaRefreshLayout.autoRefresh();
        }


    }

    /**
     * 初始化监听
     */
    private void initListener() {
        //点击回到顶部
        mIvScrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.smoothScrollToPosition(0);
            }
        });

        // Shows the back-to-top button on a downward scroll and hides it when the first item is
        // reached.
        mListView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {
            @Override
            public void scrollUp() {

            }

            @Override
            public void scrollDown() {
                mIvScrollToTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollToFirstItem() {
                mIvScrollToTop.setVisibility(View.GONE);
            }
        });


        mBgaRefreshLayout.setOnRefreshListener(this);

        // Shared handler for refresh and load-more results: actionCode 1 carries a
        // RebateIssueListInfo, and in the refresh branch any other code carries a message string.
        mActionCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object o) {
                // 状态2：正在下拉刷新
                if (mBgaRefreshLayout.getState() == 2) {
                    mDataList.clear();
                    mListView.removeFooterView(mNoMoreView);
                }

                if (actionCode == 1) {
                    // The page advances on every success, even when the returned page is empty.
                    currentPage = currentPage + 1;
                    RebateIssueListInfo response = (RebateIssueListInfo) o;
                    ArrayList<RebateIssueItemBean> dataList = response.getList();
                    if (dataList != null && dataList.size() > 0) {
                        // Example with count 45 and page size 20: pages one and two bring the list
                        // to 40, page three returns 5, 40 + 5 >= 45, so paging stops, the footer
                        // is added and currentPage becomes 4.
                        if (mDataList.size() + dataList.size() >= response.getCount()) {
                            isLoadMore = false;
                            mListView.setCanLoadMore(false);
                            mListView.addFooterView(mNoMoreView);
                        }
                        mDataList.addAll(dataList);
                        mAdapter.notifyDataSetChanged(mDataList);
                    } else {
                        // An empty page ends paging once the list already holds count items; the
                        // footer is added only when count is at least 1, so a result with no items
                        // shows just the no-data view.
                        if (mDataList.size() >= response.getCount()) {
                            isLoadMore = false;
                            mListView.setCanLoadMore(false);
                            if (response.getCount()>=1){
                                mListView.addFooterView(mNoMoreView);
                            }
                        }
                    }


                    // Finishes whichever animation started this request, using the same state
                    // check as the clearing step above.
                    if (mBgaRefreshLayout.getState() == 2) {
                        mBgaRefreshLayout.refreshFinish(0);
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(0);
                    }
                    if (mDataList == null || mDataList.size() == 0) {
                        mLayoutData.showNoDataView();
                    } else {
                        mLayoutData.showDataView();
                    }


                } else {
                    // A failed refresh shows the message and swaps in the error view; a failed
                    // load-more only closes the load-more indicator and keeps the items already
                    // shown.
                    if (mBgaRefreshLayout.getState() == 2) {
                        mBgaRefreshLayout.refreshFinish(1, (String) o);
                        mLayoutData.showErrDataView(); //显示失败view
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };
        //点击刷新 滑动最顶
        InCallBackManager.getInstance().setmRefreshFaFangChengGCallBack(new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                if (mListView == null || mBgaRefreshLayout == null || mBgaRefreshLayout == null) {
                    return;
                }

                if (mListView != null) {
                    mListView.smoothScrollToPosition(0);
                    mIvScrollToTop.setVisibility(View.GONE);
                }

                // Setting the field to null lets the autoRefresh check below pass.
                if (mGetRebateIssueListControl != null) {
                    mGetRebateIssueListControl.cancelTask();
                    mGetRebateIssueListControl = null;
                }

                // 状态2：正在刷新；状态4：正在加载更多
                if (mBgaRefreshLayout.getState() == 2) {
                    mBgaRefreshLayout.refreshFinish(0);
                } else if (mBgaRefreshLayout.getState() == 4) {
                    mBgaRefreshLayout.loadmoreFinish(0);
                }

                mDataList.clear();
                mListView.removeFooterView(mNoMoreView);

                if (mGetRebateIssueListControl == null && mBgaRefreshLayout != null) {
                    mBgaRefreshLayout.autoRefresh();
                }
            }
        });
    }


    /**
     * 页面点击监听
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * list点击监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh(MyPullToRefreshLayout pullToRefreshLayout) {
        // Paging state is reset before the request is built, so it asks for page 1 with load-more
        // enabled again.
        currentPage = 1;
        isLoadMore = true;
        mListView.setCanLoadMore(true);
        if (mLayoutData != null) {
            mLayoutData.showDataView();
        }
        // Any earlier request is cancelled before the field is replaced with a new control.
        if (mGetRebateIssueListControl != null) {
            mGetRebateIssueListControl.cancelTask();
        }
        mGetRebateIssueListControl = new GetRebateIssueListControl(getContext());
        mGetRebateIssueListControl.getRebateTitleList(mActionCallBack, newRebateIssueListRequestBody());
    }

    @Override
    public void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout) {
        // After the last page isLoadMore is false and load-more events are ignored.
        if (isLoadMore) {
            if (mGetRebateIssueListControl != null) {
                mGetRebateIssueListControl.cancelTask();
            }
            mGetRebateIssueListControl = new GetRebateIssueListControl(getContext());
            mGetRebateIssueListControl.getRebateTitleList(mActionCallBack, newRebateIssueListRequestBody());
        }
    }

    /**
     * 退出
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters the external refresh callback, which refers to this fragment's views, and
        // cancels any pending request.
        InCallBackManager.getInstance().setmRefreshFaFangChengGCallBack(null);
        if (mGetRebateIssueListControl != null) {
            mGetRebateIssueListControl.cancelTask();
            mGetRebateIssueListControl = null;
        }
    }

    /**
     * Builds a request from the platform constants, the current user's account name, the current
     * paging values, a fixed issue status of 1 and the filters read in initData.
     */
    private RebateIssueListRequestBody newRebateIssueListRequestBody() {
        RebateIssueListRequestBody requestBody = new RebateIssueListRequestBody();
        requestBody.setPlatId(HXContants.DEEP_PLATID);
        requestBody.setOriginalGamePid(HXContants.PID);
        requestBody.setPlayerAccount(UserHelper.getUserInfo().getUserName());
        requestBody.setPageSize(pageSize);
        requestBody.setCurrentPage(currentPage);
        requestBody.setIssueStatus(1);
        requestBody.setRoleId(roleId);
        requestBody.setGearId(gearId);
        requestBody.setServerId(serverId);
        requestBody.setRebateApplyId(rebateApplyId);
        return requestBody;
    }

    /**
     * Left empty; loading is started from initData instead.
     */
    @Override
    public void firstLoadData() {

    }
}
