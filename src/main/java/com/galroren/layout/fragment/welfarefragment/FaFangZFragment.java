/*
 * Shows a paged, pull-to-refresh list of rebate issue items for one role, server, gear and rebate
 * application, all read from the fragment arguments. onCreateView runs initView, initListener and
 * initData in that order; initListener must come before initData, because the adapter built there
 * captures mLingquListener and the first auto refresh needs mActionCallBack. Each refresh or
 * load-more builds a request from currentPage and pageSize and sends it through a new
 * GetRebateIssueListControl. The shared mActionCallBack appends each page to mDataList, advances
 * currentPage and decides when loading stops. Claiming an item fetches its activation codes,
 * copies them to the clipboard and fires the list refresh callbacks registered in
 * InCallBackManager.
 */
package com.galroren.layout.fragment.welfarefragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.galroren.layout.adapter.FafangZAdapter;
import com.galroren.layout.base.BaseHorizontalFragment;
import com.galroren.layout.bean.welfare.ActivationCodeListInfo;
import com.galroren.layout.bean.welfare.RebateIssueItemBean;
import com.galroren.layout.bean.welfare.RebateIssueListInfo;
import com.galroren.layout.bean.welfare.RebateIssueListRequestBody;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.manager.InCallBackManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.welfare.GetActivationCodeControl;
import com.galroren.layout.welfare.GetRebateIssueListControl;
import com.galroren.layout.widget.refresh.MyOnRefreshListener;
import com.galroren.layout.widget.refresh.MyPullToRefreshLayout;
import com.galroren.layout.widget.refresh.PullableListView;
import com.galroren.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

/**
 * 返利发放列表
 */
public class FaFangZFragment extends BaseHorizontalFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MyOnRefreshListener {
    private View mContentView;
    private PullableListView mListView;
    //顶部刷新控件
    private MyPullToRefreshLayout mBgaRefreshLayout;
    /**
     * Switches between the list, the no-data view and the error view, depending on each list
     * response.
     */
    private PullableRelativeLayout mLayoutData;
    private FafangZAdapter mAdapter;
    /**
     * Go-to-top button; it is shown after scrolling down and hidden again at the first item.
     */
    private View mIvScrollToTop;

    /**
     * Request currently in flight, or null when none is pending; the external refresh callback and
     * onDetach reset it to null.
     */
    private GetRebateIssueListControl mGetRebateIssueListControl;

    /**
     * Items gathered across all loaded pages; a refresh clears it, and the adapter is handed this
     * list after each non-empty page.
     */
    private ArrayList<RebateIssueItemBean> mDataList;

    //底部没有更多的footer
    private View mNoMoreView;

    /**
     * Next page to request; it starts at 1 and grows by one after each successful response, so a
     * failed page is requested again.
     */
    private int currentPage = 1;
    /**
     * Set to 20 in initData and sent with every request.
     */
    private int pageSize;

    //请求参数中的 角色信息
    private String roleId;
    private int gearId;
    private String serverId;
    private int rebateApplyId;

    /**
     * Becomes false once the loaded items reach the server's total count; onLoadMore then sends no
     * more requests.
     */
    private boolean isLoadMore = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initListener must run before initData: the adapter built in initData takes
        // mLingquListener, which would otherwise still be null.
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_fragment_fafang_child_list_land");
        initView();
        initListener();
        initData();
        return mContentView;
    }

    private void initView() {
        mLayoutData = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_child_list_list_body");
        mListView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_child_list_list");
        //init data ,一开始就可以有更多
        mListView.setCanLoadMore(true);
        mBgaRefreshLayout = (MyPullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_child_list_apply_refresh_view_body");
        mListView.setOnItemClickListener(this);
        // Text and image for the empty state and the load-failure state, shown later by the list
        // callback.
        mLayoutData.setNoDataViewData("galroren_bg_welfare_fafang_nodata", KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_no"));
        mLayoutData.setErrorViewData("galroren_bg_errdata", KvStore.getInstance().getStringOrResource(getContext(), "galroren_load_fail"));
        //底部nomore
        mNoMoreView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_view_bottom_nomore");
        TextView mNomoreTv = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mNoMoreView, "galroren_tv_nomore");
        mNomoreTv.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_bottom"));
        //到顶部跳转
        mIvScrollToTop = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_child_list_gotop");
        // Hidden at first because the list opens at its top.
        mIvScrollToTop.setVisibility(View.GONE);
    }

    private void initData() {
        currentPage = 1;
        pageSize = 20;
        isLoadMore = true;

        Bundle bundle = getArguments();
        // The fragment must be created with an arguments bundle, because these reads assume it is
        // present; a missing int key reads as 0.
        roleId = bundle.getString(FafangDetailFragment.KEY_ROLE_ID);
        gearId = bundle.getInt(FafangDetailFragment.KEY_GEAR_ID);
        serverId = bundle.getString(FafangDetailFragment.KEY_SERVER_ID);
        rebateApplyId =  bundle.getInt("KEY_RebateApplyId");


        // The adapter starts empty and receives mDataList on each load; its second callback shows
        // the gift detail dialog for the tapped item.
        mAdapter = new FafangZAdapter(new ArrayList<RebateIssueItemBean>(), getContext(), mLingquListener,
                new ActionCallBack() {
                    @Override
                    public void onActionResult(int actionCode, Object data) {
                        RebateIssueItemBean bean= (RebateIssueItemBean) data;
                        DialogManager.getInstance().showGiftDetailDialog(getContext(), bean.getBelongPropGroupName(),
                                bean.getPropGroupRelStr());
                    }
                });
        mDataList = new ArrayList<>();
        mListView.setAdapter(mAdapter);
        //如果当前没有在显示的话，手动刷新
        if (mGetRebateIssueListControl == null && mBgaRefreshLayout != null) {
            mBgaRefreshLayout.autoRefresh();
        }
    }

    private void initListener() {
        //监听top按钮
        mIvScrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.smoothScrollToPosition(0);
            }
        });
        // Only toggles the go-to-top button; scrolling up leaves it as it is.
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
                //上滚到顶部
                mIvScrollToTop.setVisibility(View.GONE);
            }
        });
        //swipe refresh
        mBgaRefreshLayout.setOnRefreshListener(this);
        //领取监听
        mLingquListener = new FafangZAdapter.LingquListener() {
            @Override
            public void lingqu(final RebateIssueItemBean rebateIssueItemBean) {
                // The loading dialog stays open until the activation-code callback closes it,
                // whether the request succeeded or failed.
                DialogManager.getInstance().showLoadingDialog(getActivity(), KvStore.getInstance().getStringOrResource(getActivity(), "galroren_welfare_get_activation_code_tips"));
                GetActivationCodeControl gratifyCodeControl = new GetActivationCodeControl(getContext());
                gratifyCodeControl.getActivationCode(rebateIssueItemBean.getIssueId(), new ActionCallBack() {
                    @Override
                    public void onActionResult(int actionCode, Object data) {
                        DialogManager.getInstance().closeLoadingDialog();
                        // Code 1 is handled as success with an ActivationCodeListInfo payload; any
                        // other code carries a String message that is shown as a toast.
                        if (actionCode == 1) {
                            ActivationCodeListInfo activationCodeListInfo = (ActivationCodeListInfo) data;
                            String activationCode = "";
                            if (activationCodeListInfo == null || activationCodeListInfo.getList() == null
                                    || activationCodeListInfo.getList().length == 0) {
                                // With no codes the placeholder text itself is copied and shown.
                                activationCode = "激活码为空";
                            } else {
                                String activation = "";
                                // Joins the codes with a one-character separator and then drops
                                // the final one; for ["A","B"] the loop builds "A、B、" and the
                                // substring gives "A、B".
                                for (int i = 0; i < activationCodeListInfo.getList().length; i++) {
                                    activation += activationCodeListInfo.getList()[i] + "、";
                                }
                                activationCode = activation.substring(0, activation.length() - 1);
                            }
                            //获取剪贴板管理器：
                            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            // 创建普通字符型ClipData
                            ClipData mClipData = ClipData.newPlainText("Label", activationCode);
                            // If the clipboard service is unavailable, the loading dialog has
                            // already closed and no code dialog appears.
                            if (cm != null) {
                                cm.setPrimaryClip(mClipData);
                                DialogManager.getInstance().showActivationCodeDialog(getActivity(), KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_key") + "\n" + activationCode, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Closing the dialog refreshes this list and the sibling
                                        // list through their registered callbacks, so the claimed
                                        // item's new state is loaded.
                                        DialogManager.getInstance().closeActivationCodeDialog();
                                        //拿到数据，刷新外部列表
                                        if (InCallBackManager.getInstance().getmRefreshFaFangZCallBack() != null) {
                                            InCallBackManager.getInstance().getmRefreshFaFangZCallBack().onActionResult(1, null);
                                        }
                                        //拿到数据，刷新外部列表
                                        if (InCallBackManager.getInstance().getmRefreshFaFangChengGCallBack() != null) {
                                            InCallBackManager.getInstance().getmRefreshFaFangChengGCallBack().onActionResult(1, null);
                                        }
                                    }
                                });
                            }
                        } else {
                            String message = (String) data;
                            ToastUtils.show(message);
                        }
                    }
                });
            }
        };
        //列表请求回调
        mActionCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                //refresh stop
                if (mBgaRefreshLayout.getState() == 2) {
                    //清空数据
                    mDataList.clear();
                    // A refresh drops the old rows and footer before checking the result, so a
                    // failed refresh leaves the list empty under the error view.
                    mListView.removeFooterView(mNoMoreView);
                }
                if (actionCode == 1) {
                    currentPage++;
                    RebateIssueListInfo response = (RebateIssueListInfo) data;
                    ArrayList<RebateIssueItemBean> dataList = response.getList();
                    if (dataList != null && dataList.size() > 0) {
                        // Stops paging once loaded plus new items reach the total; with 20 per
                        // page and a total of 45: 0+20 and 20+20 are below 45, and 40+5=45 turns
                        // loading off and adds the footer.
                        if ((mDataList.size() + dataList.size()) >= response.getCount()) {
                            //mDataList.size() + dataList.size() 这样看下一次列表的数量会不会超过总数，会的话，下次停止加载
                            isLoadMore = false;
                            mListView.setCanLoadMore(false);
                            mListView.addFooterView(mNoMoreView);
                        }
                        mDataList.addAll(dataList);
                        mAdapter.notifyDataSetChanged(mDataList);
                    } else {
                        //没有了
                        if (mDataList.size() >= response.getCount()) {
                            isLoadMore = false;
                            mListView.setCanLoadMore(false);
                            //总数为0时，不显示底部footer
                            if (response.getCount() >= 1) {
                                mListView.addFooterView(mNoMoreView);
                            }
                        }
                    }
                    //refresh stop
                    if (mBgaRefreshLayout.getState() == 2) {
                        // 结束刷新
                        mBgaRefreshLayout.refreshFinish(0);
                    } else {
                        // 加载完毕之后调用此方法
                        mBgaRefreshLayout.loadmoreFinish(0);
                    }
                    //数据为没有时，显示无数据
                    if (mDataList == null || mDataList.size() == 0) {
                        // The indicator callback hides the red point when nothing is pending and
                        // shows it otherwise.
                        mLayoutData.showNoDataView();
                        if (InCallBackManager.getInstance().getmWelfareFafangZPointVisibilityCallBack() != null) {
                            InCallBackManager.getInstance().getmWelfareFafangZPointVisibilityCallBack().onShow(View.INVISIBLE);
                        }
                    } else {
                        mLayoutData.showDataView();
                        if (InCallBackManager.getInstance().getmWelfareFafangZPointVisibilityCallBack() != null) {
                            InCallBackManager.getInstance().getmWelfareFafangZPointVisibilityCallBack().onShow(View.VISIBLE);
                        }
                    }
                } else {
                    //刷新状态
                    if (mBgaRefreshLayout.getState() == 2) {
                        //fail from page =1
                        mBgaRefreshLayout.refreshFinish(1, (String) data);
                        // A failed refresh passes the message to the layout and shows the error
                        // view; a failed load-more only ends the loading state and keeps the rows.
                        mLayoutData.showErrDataView();
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };
        //外部刷新
        InCallBackManager.getInstance().setmRefreshFaFangZCallBack(new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                if (mListView == null || mBgaRefreshLayout == null || mBgaRefreshLayout == null) {
                    return;
                }
                if (mListView != null) {
                    mListView.smoothScrollToPosition(0);
                    mIvScrollToTop.setVisibility(View.GONE);
                }
                if (mGetRebateIssueListControl != null) {
                    mGetRebateIssueListControl.cancelTask();
                    // Reset to null so the check below lets the new refresh start.
                    mGetRebateIssueListControl = null;
                }
                //refresh stop
                if (mBgaRefreshLayout.getState() == 2) {
                    mBgaRefreshLayout.refreshFinish(0);
                } else if (mBgaRefreshLayout.getState() == 4) {
                    mBgaRefreshLayout.loadmoreFinish(0);
                }
                //清空数据
                mDataList.clear();
                mListView.removeFooterView(mNoMoreView);
                if (mGetRebateIssueListControl == null && mBgaRefreshLayout != null) {
                    mBgaRefreshLayout.autoRefresh();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void firstLoadData() {
    }

    /**
     * Set in initListener and passed to the adapter in initData, which is why that order is
     * required.
     */
    private FafangZAdapter.LingquListener mLingquListener;
    //账单列表回调
    private ActionCallBack mActionCallBack;


    @Override
    public void onRefresh(MyPullToRefreshLayout pullToRefreshLayout) {
        // Resets paging so the refresh asks for page 1 and allows load-more again, even if an
        // earlier refresh had turned it off.
        currentPage = 1;
        isLoadMore = true;
        mListView.setCanLoadMore(true);
        if (mGetRebateIssueListControl != null) {
            // An older request is cancelled before a new one replaces it, so only one control is
            // tracked at a time.
            mGetRebateIssueListControl.cancelTask();
        }
        mGetRebateIssueListControl = new GetRebateIssueListControl(getContext());
        mGetRebateIssueListControl.getRebateTitleList(mActionCallBack, newRebateIssueListRequestBody());
    }

    @Override
    public void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout) {
        // After the last page isLoadMore is false, and further load-more gestures send nothing.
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
        // Unregisters the external refresh callback, so dialogs on other screens no longer drive
        // this detached fragment, and cancels the pending request.
        InCallBackManager.getInstance().setmRefreshFaFangZCallBack(null);
        if (mGetRebateIssueListControl != null) {
            mGetRebateIssueListControl.cancelTask();
            mGetRebateIssueListControl = null;
        }
    }


    //请求参数
    private RebateIssueListRequestBody newRebateIssueListRequestBody() {
        // Reads currentPage and pageSize when it is called, so each request reflects the paging
        // state at that moment; the issue status filter is fixed at 3.
        RebateIssueListRequestBody mRequestBody = new RebateIssueListRequestBody();
        mRequestBody.setPlatId(HXContants.DEEP_PLATID);
        mRequestBody.setOriginalGamePid(HXContants.PID);
        mRequestBody.setPlayerAccount(UserHelper.getUserInfo().getUserName());
        mRequestBody.setPageSize(pageSize);
        mRequestBody.setCurrentPage(currentPage);
        mRequestBody.setIssueStatus(3);
        mRequestBody.setRoleId(roleId);
        mRequestBody.setGearId(gearId);
        mRequestBody.setServerId(serverId);
        mRequestBody.setRebateApplyId(rebateApplyId);
        return mRequestBody;
    }
}
