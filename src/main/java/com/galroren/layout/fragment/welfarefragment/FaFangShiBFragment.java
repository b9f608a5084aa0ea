/*
 * Shows a pull-to-refresh, paged list of rebate issue items for the role, gear, server and apply
 * id passed in the fragment arguments, and lets the user request issuance again. onCreateView
 * builds the views, reads the arguments and asks the refresh layout to auto-refresh. onRefresh and
 * onLoadMore each cancel any running GetRebateIssueListControl and start a new one, using a body
 * built from currentPage and pageSize. Every list response lands in the shared mActionCallBack,
 * which appends items, advances currentPage, decides when paging ends and toggles the empty, error
 * and confirm views. The resend button calls RebateIssueControl and refreshes the list when that
 * call reports success.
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
import com.raldanor.toast.ToastUtils;
import com.galroren.layout.adapter.FafangShiBAdapter;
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
import com.galroren.layout.welfare.RebateIssueControl;
import com.galroren.layout.widget.refresh.MyOnRefreshListener;
import com.galroren.layout.widget.refresh.MyPullToRefreshLayout;
import com.galroren.layout.widget.refresh.PullableListView;
import com.galroren.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class FaFangShiBFragment extends BaseHorizontalFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MyOnRefreshListener {

    private View mContentView;
    private PullableRelativeLayout mLayoutData;
    private MyPullToRefreshLayout mBgaRefreshLayout;
    private PullableListView mListView;

    private GetRebateIssueListControl mGetRebateIssueListControl;
    private FafangShiBAdapter mAdapter;
    /**
     * Page to request next: 1 after a refresh, and incremented by mActionCallBack on each
     * successful response, so after three successful pages it is 4.
     */
    private int currentPage = 1;
    private int pageSize;
    /**
     * Cleared once the loaded items reach the server's total count; onLoadMore does nothing while
     * it is false, and onRefresh sets it back to true.
     */
    private boolean isLoadMore = true;
    /**
     * Items accumulated across pages; this list is handed to the adapter on each notify, while the
     * list passed to the adapter's constructor stays empty.
     */
    private ArrayList<RebateIssueItemBean> mDataList;
    private View mIvScrollToTop;
    private ActionCallBack mActionCallBack;
    private View mNoMoreView;
    private TextView mTvAllFafang;
    private String roleId;
    private int gearId;
    private String serverId;

    /**
     * When above zero, the resend button identifies the request by this id instead of by gear and
     * server; it is also sent in every list request.
     */
    private int rebateApplyId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up by resource name at runtime. initView must run before initData,
        // which sets the adapter on mListView and uses mBgaRefreshLayout, and initListener relies
        // on the views that initView found.
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_fragment_fafang_child_list_land");
        initView();
        initData();
        initListener();
        return mContentView;
    }

    /**
     * Empty: the first load is started by the auto-refresh in initData rather than here.
     */
    @Override
    public void firstLoadData() {

    }

    private void initView() {
        mLayoutData = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_child_list_list_body");
        mListView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_child_list_list");
        mListView.setCanLoadMore(true);
        mBgaRefreshLayout = (MyPullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_child_list_apply_refresh_view_body");
        mListView.setOnItemClickListener(this);

        // The data container switches among data, no-data and error views; these calls set the
        // image and text for the last two.
        mLayoutData.setNoDataViewData("galroren_bg_welfare_fafang_nodata", KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_no"));
        mLayoutData.setErrorViewData("galroren_bg_errdata", KvStore.getInstance().getStringOrResource(getContext(), "galroren_load_fail"));
        // Footer inflated once; it is added to the list only when paging ends and removed again
        // when a refreshed response arrives.
        mNoMoreView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_view_bottom_nomore");
        TextView mNomoreTv = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mNoMoreView, "galroren_tv_nomore");
        mNomoreTv.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_bottom"));

        mIvScrollToTop = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_child_list_gotop");
        // Hidden until the list scrolls down; the scroll listener in initListener shows it and
        // hides it again at the first item.
        mIvScrollToTop.setVisibility(View.GONE);
        mTvAllFafang = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_child_list_confirm");
        mTvAllFafang.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_resend"));
    }

    private void initData() {
        currentPage = 1;
        pageSize = 20;
        isLoadMore = true;
        // The arguments must carry the role, gear, server and apply ids; all keys except the
        // apply-id key are shared with FafangDetailFragment.
        Bundle arg = getArguments();
        roleId = arg.getString(FafangDetailFragment.KEY_ROLE_ID);
        gearId = arg.getInt(FafangDetailFragment.KEY_GEAR_ID);
        serverId = arg.getString(FafangDetailFragment.KEY_SERVER_ID);
        rebateApplyId = arg.getInt("KEY_RebateApplyId");
        // The adapter reports a tapped item's gift through this callback, which opens a dialog
        // showing the bean's group name and relation string.
        mAdapter = new FafangShiBAdapter(new ArrayList<RebateIssueItemBean>(), getContext(), new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object actionResult) {
                RebateIssueItemBean mBean = (RebateIssueItemBean) actionResult;
                DialogManager.getInstance().showGiftDetailDialog(getContext(), mBean.getBelongPropGroupName(), mBean.getPropGroupRelStr());
            }
        });
        mDataList = new ArrayList<>();
        mListView.setAdapter(mAdapter);

        // Starts a load only when no request has been made yet, because the control is first
        // created in onRefresh.
        if (mGetRebateIssueListControl == null && mBgaRefreshLayout != null) {
            mBgaRefreshLayout.autoRefresh();
        }
    }

    private void initListener() {
        mIvScrollToTop.setOnClickListener(this);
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
        // Single handler for both refresh and load-more responses: actionCode 1 means success with
        // a RebateIssueListInfo, and any other code is a failure whose result is shown as a string
        // on refresh.
        mActionCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object actionResult) {
                // state 2: a pull-to-refresh is in progress
                if (mBgaRefreshLayout.getState() == 2) {
                    // A refreshed first page replaces the old items, so the list and the end
                    // footer are dropped before the new page is added, whether the request
                    // succeeded or not.
                    mDataList.clear();
                    mListView.removeFooterView(mNoMoreView);
                }
                if (actionCode == 1) {
                    currentPage++;
                    RebateIssueListInfo response = (RebateIssueListInfo) actionResult;
                    ArrayList<RebateIssueItemBean> rebateTitleInfoList = response.getList();
                    if (rebateTitleInfoList != null && rebateTitleInfoList.size() > 0) {
                        // Example with pageSize 20 and count 45: the first two pages give 0+20 and
                        // 20+20, both below 45, so paging continues; the third gives 40+5=45, so
                        // load-more stops and the footer appears.
                        if (mDataList.size() + rebateTitleInfoList.size() >= response.getCount()) {
                            // 说明已加载所有数据
                            isLoadMore = false;
                            mListView.setCanLoadMore(false);
                            mListView.addFooterView(mNoMoreView);
                        }
                        mDataList.addAll(rebateTitleInfoList);
                        mAdapter.notifyDataSetChanged(mDataList);
                    } else {
                        // An empty page ends paging only if the items already held cover the
                        // count; with a count of 0 the footer is skipped, so an empty list shows
                        // only the no-data view.
                        if (mDataList.size() >= response.getCount()) {
                            // 说明已加载所有数据
                            isLoadMore = false;
                            mListView.setCanLoadMore(false);
                            if (response.getCount() >= 1) {
                                mListView.addFooterView(mNoMoreView);
                            }
                        }
                    }
                    // The layout's state tells which spinner started the request, so only the
                    // matching one is finished.
                    if (mBgaRefreshLayout.getState() == 2) {
                        mBgaRefreshLayout.refreshFinish(0);
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(0);
                    }

                    // An empty result also hides whatever indicator the registered welfare
                    // callback controls, and a non-empty result shows it; the callback may be
                    // unset.
                    if (mDataList == null || mDataList.size() == 0) {
                        mLayoutData.showNoDataView();
                        if (InCallBackManager.getInstance().getmWelfareFafangSBPointVisibilityCallBack() != null) {
                            InCallBackManager.getInstance().getmWelfareFafangSBPointVisibilityCallBack().onShow(View.INVISIBLE);
                        }
                    } else {
                        mLayoutData.showDataView();
                        if (InCallBackManager.getInstance().getmWelfareFafangSBPointVisibilityCallBack() != null) {
                            InCallBackManager.getInstance().getmWelfareFafangSBPointVisibilityCallBack().onShow(View.VISIBLE);
                        }
                    }
                } else {
                    // A failed refresh shows the error view; a failed load-more keeps the loaded
                    // items and only stops the spinner. currentPage is not advanced in either
                    // case, so the next load-more asks for the same page again.
                    if (mBgaRefreshLayout.getState() == 2) {
                        mBgaRefreshLayout.refreshFinish(1, (String) actionResult);
                        mLayoutData.showErrDataView();
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(1);
                    }
                }
                // 加载第一页后回到顶部
                if (mDataList == null || mDataList.size() <= 0) {
                    // The confirm area is hidden whenever no items are held, including after a
                    // failed refresh, which cleared the list above.
                    if (mContentView != null) {
                        View mConfirmLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_child_list_confirm_layout");
                        mConfirmLayout.setVisibility(View.GONE);
                    }
                } else if (currentPage <= 2) {
                    mListView.smoothScrollToPosition(0);
                    if (mContentView != null) {
                        View mConfirmLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_child_list_confirm_layout");
                        mConfirmLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mContentView != null) {
                        View mConfirmLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_child_list_confirm_layout");
                        mConfirmLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        mTvAllFafang.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mTvAllFafang.getId()) {
            RebateIssueControl mRebateApplyControl = new RebateIssueControl(getContext());
            // With no positive apply id, the request is identified by gear and server; otherwise
            // it is identified by the apply id. Both paths reload the list on success and show the
            // failure result in a toast.
            if (rebateApplyId <= 0) {
                mRebateApplyControl.rebateApplyTitle(new ActionCallBack() {
                    @Override
                    public void onActionResult(int actionCode, Object actionResult) {
                        if (1 == actionCode) {
                            if (mBgaRefreshLayout != null) {
                                mBgaRefreshLayout.autoRefresh();
                            }
                        } else {
                            ToastUtils.show(actionResult);
                        }
                    }
                }, roleId, gearId, serverId);
            } else {
                mRebateApplyControl.rebateApplyTitle(new ActionCallBack() {
                    @Override
                    public void onActionResult(int actionCode, Object actionResult) {
                        if (1 == actionCode) {
                            if (mBgaRefreshLayout != null) {
                                mBgaRefreshLayout.autoRefresh();
                            }
                        } else {
                            ToastUtils.show(actionResult);
                        }
                    }
                }, roleId, rebateApplyId);
            }
        } else if (id == mIvScrollToTop.getId()) {
            mListView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh(MyPullToRefreshLayout refreshLayout) {
        // Resets paging and shows the data view before page 1 is requested; any running request is
        // cancelled and replaced by a new control.
        currentPage = 1;
        isLoadMore = true;
        mListView.setCanLoadMore(true);
        mLayoutData.showDataView();
        if (mGetRebateIssueListControl != null) {
            mGetRebateIssueListControl.cancelTask();
        }
        mGetRebateIssueListControl = new GetRebateIssueListControl(getContext());
        mGetRebateIssueListControl.getRebateTitleList(mActionCallBack, newRebateIssueListRequestBody());
    }

    @Override
    public void onLoadMore(MyPullToRefreshLayout refreshLayout) {
        // Ignored once every item has loaded; the page requested is the currentPage that the last
        // success advanced.
        if (isLoadMore) {
            if (mGetRebateIssueListControl != null) {
                mGetRebateIssueListControl.cancelTask();
            }
            mGetRebateIssueListControl = new GetRebateIssueListControl(getContext());
            mGetRebateIssueListControl.getRebateTitleList(mActionCallBack, newRebateIssueListRequestBody());
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the running request and clears the control; while it is null, a new initData
        // would start an auto-refresh again.
        if (mGetRebateIssueListControl != null) {
            mGetRebateIssueListControl.cancelTask();
            mGetRebateIssueListControl = null;
        }
    }

    /**
     * Built fresh for each request, reading currentPage and pageSize at call time; the issue
     * status is fixed at 2, and the account name comes from the stored user info.
     */
    private RebateIssueListRequestBody newRebateIssueListRequestBody() {
        RebateIssueListRequestBody mBody = new RebateIssueListRequestBody();
        mBody.setPlatId(HXContants.DEEP_PLATID);
        mBody.setOriginalGamePid(HXContants.PID);
        mBody.setPlayerAccount(UserHelper.getUserInfo().getUserName());
        mBody.setPageSize(pageSize);
        mBody.setCurrentPage(currentPage);
        mBody.setIssueStatus(2);
        mBody.setRoleId(roleId);
        mBody.setGearId(gearId);
        mBody.setServerId(serverId);
        mBody.setRebateApplyId(rebateApplyId);
        return mBody;
    }
}
