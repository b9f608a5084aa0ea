/*
 * Shows a pull-to-refresh, paged list of rebate issue items for one role, server and gear, which
 * the arguments supply. onCreateView finds the views, reads the arguments, attaches the adapter,
 * asks the refresh layout to auto refresh, and then wires the listeners. onRefresh and onLoadMore
 * each cancel any running GetRebateIssueListControl and start a new one with a request built from
 * currentPage and pageSize. All results come back through mActionCallBack, which uses the refresh
 * layout's state to decide whether the reply replaces or extends mDataList.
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
import com.galroren.layout.adapter.DfafangAdapter;
import com.galroren.layout.base.BaseHorizontalFragment;
import com.galroren.layout.bean.welfare.RebateIssueItemBean;
import com.galroren.layout.bean.welfare.RebateIssueListInfo;
import com.galroren.layout.bean.welfare.RebateIssueListRequestBody;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.welfare.GetRebateIssueListControl;
import com.galroren.layout.widget.refresh.MyOnRefreshListener;
import com.galroren.layout.widget.refresh.MyPullToRefreshLayout;
import com.galroren.layout.widget.refresh.PullableListView;
import com.galroren.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class DFaFangFragment extends BaseHorizontalFragment implements AdapterView.OnItemClickListener, MyOnRefreshListener {

    private View mContentView;

    private ArrayList<RebateIssueItemBean> mDataList;
    private DfafangAdapter mAdapter;
    private PullableRelativeLayout mLayoutData;
    private PullableListView mListView;
    private View mNoMoreView;

    private View mIvScrollToTop;
    private MyPullToRefreshLayout mBgaRefreshLayout;
    private ActionCallBack mActionCallBack;
    private GetRebateIssueListControl mGetRebateIssueListControl;
    /**
     * One-based page number sent with each request; it is advanced only after a successful reply,
     * so a failed load-more asks for the same page again.
     */
    private int currentPage = 1;
    /**
     * Becomes false once the rows held reach the server's total count; onLoadMore then does
     * nothing until onRefresh sets it back to true.
     */
    private boolean isLoadMore = true;
    private int pageSize;

    private String roleId;
    private int gearId;
    private String serverId;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first, because initData and initListener both use the views it looks
        // up.
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_fragment_fafang_child_list_land");
        initView();
        initData();
        initListener();
        return mContentView;
    }

    private void initView() {
        mLayoutData = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_child_list_list_body");
        mListView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_child_list_list");
        mListView.setCanLoadMore(true);
        mBgaRefreshLayout = (MyPullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView ,"galroren_fafang_child_list_apply_refresh_view_body");
        mListView.setOnItemClickListener(this);

        // The callback switches this layout between these no-data and error views and the list.
        mLayoutData.setNoDataViewData("galroren_bg_welfare_fafang_nodata", KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_no"));
        mLayoutData.setErrorViewData("galroren_bg_errdata", KvStore.getInstance().getStringOrResource(getContext(),"galroren_load_fail"));

        // Inflated on its own rather than found in mContentView, because it is added as a list
        // footer only once every row has been loaded.
        mNoMoreView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_view_bottom_nomore");
        TextView mNomoreTv = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mNoMoreView ,"galroren_tv_nomore");
        mNomoreTv.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_bottom"));
        mIvScrollToTop = ReflectResource.getInstance(getContext()).getWidgetView(mContentView ,"galroren_fafang_child_list_gotop");
        // Stays hidden until the list is scrolled down; the scroll listener in initListener shows
        // and hides it.
        mIvScrollToTop.setVisibility(View.GONE);
    }

    @Override
    public void firstLoadData() {

    }

    private void initData() {
        currentPage = 1;
        pageSize = 20;
        isLoadMore = true;
        // A null arguments bundle would throw a NullPointerException on the getString call below,
        // so the fragment must be created with the three FafangDetailFragment keys.
        Bundle bundle = getArguments();
        roleId =  bundle.getString(FafangDetailFragment.KEY_ROLE_ID);
        gearId =  bundle.getInt(FafangDetailFragment.KEY_GEAR_ID);
        serverId  =bundle.getString(FafangDetailFragment.KEY_SERVER_ID);
        // The adapter starts empty and gets rows through notifyDataSetChanged(mDataList). Its
        // action callback casts the row data to RebateIssueItemBean and opens the gift detail
        // dialog for it.
        mAdapter = new DfafangAdapter(new ArrayList<>(), getContext(), new ActionCallBack() {
            @Override
            public void onActionResult(final int actionCode, Object data) {
                RebateIssueItemBean bean = (RebateIssueItemBean)data;
                DialogManager.getInstance().showGiftDetailDialog(getContext(), bean.getBelongPropGroupName(),bean.getPropGroupRelStr());
            }
        });
        mDataList = new ArrayList<>();
        mListView.setAdapter(mAdapter);
        // mGetRebateIssueListControl is null until the first request starts and again after
        // onDetach, so the auto refresh only happens when no request object exists.
        if (mGetRebateIssueListControl == null && mBgaRefreshLayout != null) {
            mBgaRefreshLayout.autoRefresh();
        }
    }

    private void initListener() {

        mIvScrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.smoothScrollToPosition(0);
            }
        });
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
        mActionCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(final int actionCode, Object data) {
                // This state is handled as a refresh: the old rows and the footer are dropped
                // before the new first page arrives. In any other state the reply is treated as a
                // load-more and appended.
                if (mBgaRefreshLayout.getState() == 2) {
                    mDataList.clear();
                    mListView.removeFooterView(mNoMoreView);
                }
                if (actionCode == 1) {
                    currentPage++;
                    RebateIssueListInfo response = (RebateIssueListInfo) data;
                    ArrayList<RebateIssueItemBean> dataList = response.getList();
                    if (dataList != null && dataList.size() > 0) {
                        // Example: the count is 45 and the page size is 20. After two pages 40
                        // rows are held, and page 3 brings 5 more. Since 40 + 5 >= 45, paging
                        // stops and the footer is added. currentPage becomes 4 but is not
                        // requested.
                        if (mDataList.size() + dataList.size() >= response.getCount()) {
                            isLoadMore = false;
                            mListView.setCanLoadMore(false);
                            mListView.addFooterView(mNoMoreView);
                        }
                        mDataList.addAll(dataList);
                        mAdapter.notifyDataSetChanged(mDataList);
                    } else {
                        // For an empty page, paging stops only if the rows already held cover the
                        // count. The footer is skipped when the count is 0, so an empty result
                        // shows only the no-data view.
                        if (mDataList.size() >= response.getCount()) {
                            isLoadMore = false;
                            mListView.setCanLoadMore(false);
                            if (response.getCount() >= 1) {
                                mListView.addFooterView(mNoMoreView);
                            }
                        }
                    }
                    // Ends whichever gesture is in progress with code 0 (success), which matches
                    // the state check at the top of the callback.
                    if (mBgaRefreshLayout.getState() == 2) {
                        mBgaRefreshLayout.refreshFinish(0);
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(0);
                    }
                    if (mDataList == null || mDataList.size() == 0){
                        mLayoutData.showNoDataView();
                    } else {
                        mLayoutData.showDataView();
                    }
                } else {
                    // On failure, data is cast to a String message. During a refresh the error
                    // view replaces the list; during a load-more the rows already shown stay.
                    if (mBgaRefreshLayout.getState() == 2) {
                        mBgaRefreshLayout.refreshFinish(1, (String) data);
                        mLayoutData.showErrDataView();
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
    }

    @Override
    public void onRefresh(final MyPullToRefreshLayout pullToRefreshLayout) {
        // Resets paging and re-enables load-more. The old rows stay in mDataList until the reply
        // arrives and the refresh branch of the callback clears them.
        currentPage = 1;
        isLoadMore = true;
        mListView.setCanLoadMore(true);
        mLayoutData.showDataView();
        // Cancels any running control before replacing it, so only one request object is kept and
        // can later be cancelled in onDetach.
        if (mGetRebateIssueListControl != null) {
            mGetRebateIssueListControl.cancelTask();
        }
        mGetRebateIssueListControl = new GetRebateIssueListControl(getContext());
        mGetRebateIssueListControl.getRebateTitleList(mActionCallBack,newRebateIssueListRequestBody());
    }

    @Override
    public void onLoadMore(final MyPullToRefreshLayout pullToRefreshLayout) {
        if (isLoadMore) {
            if (mGetRebateIssueListControl != null) {
                mGetRebateIssueListControl.cancelTask();
            }
            mGetRebateIssueListControl = new GetRebateIssueListControl(getContext());
            mGetRebateIssueListControl.getRebateTitleList(mActionCallBack,newRebateIssueListRequestBody());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling here stops the request started by this fragment. Nulling the field lets a
        // later initData trigger the auto refresh again.
        if (mGetRebateIssueListControl != null) {
            mGetRebateIssueListControl.cancelTask();
            mGetRebateIssueListControl = null;
        }
    }

    /**
     * Builds the request from the current paging fields and the role, gear and server arguments,
     * with the issue status fixed at 0. UserHelper.getUserInfo() must return a user, or reading
     * the account name fails.
     */
    private RebateIssueListRequestBody newRebateIssueListRequestBody(){
        RebateIssueListRequestBody requestBody = new RebateIssueListRequestBody();
        requestBody.setPlatId(HXContants.DEEP_PLATID);
        requestBody.setOriginalGamePid(HXContants.PID);
        requestBody.setPlayerAccount(UserHelper.getUserInfo().getUserName());
        requestBody.setPageSize(pageSize);
        requestBody.setCurrentPage(currentPage);
        requestBody.setIssueStatus(0);
        requestBody.setRoleId(roleId);
        requestBody.setGearId(gearId);
        requestBody.setServerId(serverId);
        return requestBody;
    }
}
