/*
 * Shows a paged, pull-to-refresh list of customizable titles, filtered by values passed in the
 * fragment's arguments Bundle. onCreateView loads the layout by name, then runs initView, initData
 * and initListener in that order: initData needs the list view found by initView, and initListener
 * wires the refresh layout and the scroll-to-top button. Each refresh or load-more goes through
 * getListData, which replaces any pending request. The single ActionCallBack then merges the page
 * into mDataList, advances currentPage and switches between the data, empty and error views.
 * onDetach cancels the request still in flight.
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
import com.galroren.layout.adapter.CustomizeTitleAdapter;
import com.galroren.layout.base.BaseHorizontalFragment;
import com.galroren.layout.bean.welfare.CustomizeTitleItemInfo;
import com.galroren.layout.bean.welfare.CustomizeTitleListInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.welfare.GetCustomizeTitleListControl;
import com.galroren.layout.widget.refresh.MyOnRefreshListener;
import com.galroren.layout.widget.refresh.MyPullToRefreshLayout;
import com.galroren.layout.widget.refresh.PullableListView;
import com.galroren.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

/**
 * @Description: 福利中心-定制称号列表fragment
 */
public class CustomizeTitleListFragment extends BaseHorizontalFragment implements AdapterView.OnItemClickListener, MyOnRefreshListener, View.OnClickListener {

    //定制称号适配器
    CustomizeTitleAdapter mAdapter;
    /**
     * Root view of the fragment; the response callback returns early when it is null.
     */
    View mContentView;
    /**
     * currentPage is the 1-based page sent with the next request. It is reset to 1 on refresh and
     * raised after each successful response, so it becomes 2 once the first page of 20 arrives.
     */
    private int currentPage = 1, pageSize;
    /**
     * Gates onLoadMore; cleared once the loaded item count reaches the total the server reports.
     */
    private boolean isLoadMore = true;

    //定制称号列表数据
    ArrayList<CustomizeTitleItemInfo> mDataList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout and its widgets are looked up by resource name through ReflectResource, not
        // by generated ids.
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_fragment_title_list_land");
        initView();
        //初始化数据
        initData();
        //初始化监听
        initListener();

        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load automatically only while no request control exists, meaning no
        // request has been made yet.
        if (getCustomizeTitleListControl == null) {
            if(mBgaRefreshLayout!=null){
                mBgaRefreshLayout.autoRefresh();
            }
        }
    }

    private PullableListView mListView;
    private MyPullToRefreshLayout mBgaRefreshLayout;  //列表数据刷新view
    private View mNoMoreView;

    // 显示信息
    private PullableRelativeLayout mLayoutData;


    private void initView() {

        //列表数据
        mLayoutData = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_rlay_list_body");
        //称号列表
        mListView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_welfare_center_list");
        // Load-more starts enabled; the callback turns it off when the list is complete.
        mListView.setCanLoadMore(true);

        //刷新外层
        mBgaRefreshLayout = (MyPullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_rlay_refresh_view_body");

        //无数据
        mLayoutData.setNoDataViewData("galroren_bg_welfare_fafang_nodata", KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_no"));
        //错误显示
        mLayoutData.setErrorViewData("galroren_bg_errdata", KvStore.getInstance().getStringOrResource(getContext(), "galroren_load_fail"));

        //没有更多数据显示
        mNoMoreView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_view_bottom_nomore");
        TextView mNomoreTv = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mNoMoreView, "galroren_tv_nomore");
        mNomoreTv.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_bottom"));

        //回到顶部
        mIvScrollToTop = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_ic_scroll_to_top");
        // Hidden until the user scrolls down; see the scroll listener in initListener.
        mIvScrollToTop.setVisibility(View.GONE);
    }

    //发放状态类型
    int mStatusType;
    //档位ID
    int mGearId;
    //角色ID
    String mRoleId;
    //区服ID
    String mServiceId;

    /**
     * 初始化数据
     */
    private void initData() {
        //获取传入的参数
        Bundle mBundle = getArguments();
        // The fragment must be created with an arguments Bundle; absent int keys read as 0 and
        // absent string keys as null.
        mStatusType = mBundle.getInt("KEY_FaFangZhuangTai");
        mGearId = mBundle.getInt("KEY_DangWeiID");
        mRoleId = mBundle.getString("KEY_JueSeID");
        mServiceId = mBundle.getString("KEY_QuFuID");

        //记录页码状态初始化为第一页
        currentPage = 1;
        //每页20条数据
        pageSize = 20;
        //标记是否可以加载更多
        isLoadMore = true;

        //列表数据
        if (mDataList == null) {
            // Created once, so a rebuilt view keeps the earlier items under a new adapter.
            mDataList = new ArrayList<>();
        }
        //称号适配器
        mAdapter = new CustomizeTitleAdapter(getContext(), mDataList);

        //列表设置适配器
        mListView.setAdapter(mAdapter);
    }


    /**
     * Handles both refresh and load-more responses; it tells them apart from the refresh layout's
     * state.
     */
    private ActionCallBack mActionCallBack;

    /**
     * 初始化监听
     */
    private void initListener() {

        //列表item点击事件
        mListView.setOnItemClickListener(this);

        //设置监听控件，发生刷新和加载更多后，请求数据
        mBgaRefreshLayout.setOnRefreshListener(this);

        //回到顶部
        mIvScrollToTop.setOnClickListener(this);

        mActionCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {

                if (mContentView == null) {
                    return;
                }

                // State 2 is the branch the code pairs with refreshFinish. Old items and the
                // no-more footer are dropped here, so a refreshed first page replaces the list
                // instead of appending to it.
                if (mBgaRefreshLayout.getState() == 2) {
                    mDataList.clear();
                    mListView.removeFooterView(mNoMoreView);
                }

                if (resultCode == 1) {
                    // The page advances on any successful response, even one with no items.
                    currentPage = currentPage + 1;

                    //获取列表数据成功
                    CustomizeTitleListInfo response = (CustomizeTitleListInfo) data;
                    //列表数据
                    ArrayList<CustomizeTitleItemInfo> mData = response.getList();

                    // Example: count is 45, 40 items are loaded and the page brings 5. Since 40 +
                    // 5 >= 45, load-more is switched off and the footer is added before the items
                    // are appended.
                    if (mData != null && mData.size() > 0) {
                        //判断加载更多后最终的数目是否等于总的条数
                        if (mDataList.size() + mData.size() >= response.getCount()) {
                            //禁止加载更多
                            isLoadMore = false;
                            mListView.setCanLoadMore(false);
                            //到底了,添加底部
                            mListView.addFooterView(mNoMoreView);
                        }
                        //追加数据并刷新列表
                        mDataList.addAll(mData);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page ends paging once the loaded items cover the count. The
                        // list view's load-more is locked only when count is at least 1, but
                        // isLoadMore alone still blocks further requests.
                        if (mDataList.size() >= response.getCount()) {
                            isLoadMore = false;
                            if (response.getCount() >= 1) {
                                mListView.setCanLoadMore(false);
                            }
                        }
                    }

                    // 刷新/加载更多完毕
                    if (mBgaRefreshLayout.getState() == 2) {
                        // Code 0 is passed after a successful response.
                        mBgaRefreshLayout.refreshFinish(0);
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(0);
                    }

                    // The empty view is chosen only after merging, so an empty refresh shows the
                    // no-data image.
                    if (mDataList == null || mDataList.size() == 0) {
                        mLayoutData.showNoDataView(true);
                    } else {
                        mLayoutData.showDataView();
                    }

                } else {
                    // 刷新/加载更多完毕
                    if (mBgaRefreshLayout.getState() == 2) {
                        // On failure, data is cast to String as the message. Only a failed refresh
                        // shows the error view; a failed load-more keeps the items already shown.
                        mBgaRefreshLayout.refreshFinish(1, (String) data);
                        mLayoutData.showErrDataView(true);
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };


        //监听手指按下的移动位置
        mListView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {
            @Override
            public void scrollUp() {
            }

            @Override
            public void scrollDown() {
                // Shown on a downward scroll and hidden again when the first item is reached.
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
        // A refresh resets paging and re-enables load-more before requesting page 1.
        currentPage = 1;
        isLoadMore = true;
        mListView.setCanLoadMore(true);
        getListData();
    }

    @Override
    public void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout) {
        // Once the end is reached, load-more triggers no request.
        if (isLoadMore) {
            getListData();
        }
    }


    @Override
    public void firstLoadData() {

    }

    GetCustomizeTitleListControl getCustomizeTitleListControl;

    /**
     * 请求列表数据
     */
    private void getListData() {
        //请求网络
        if (getCustomizeTitleListControl != null) {
            // Cancels the previous request so that two responses cannot both merge into mDataList.
            getCustomizeTitleListControl.cancelTask();
        }
        getCustomizeTitleListControl = new GetCustomizeTitleListControl(getContext());

        // Sends the filters, the current user's name, and the page size and number; the result
        // arrives in mActionCallBack.
        getCustomizeTitleListControl.getTitleList(mStatusType, mGearId, mRoleId, UserHelper.getUserInfo().getUserName(), mServiceId, pageSize, currentPage, mActionCallBack);

    }


    ImageView mIvScrollToTop;  //回到顶部

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Matched by id; clicking the button scrolls the list back to the top.
        if (id == mIvScrollToTop.getId()) {
            mListView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cancels the pending request so that its callback does not act on views after the
        // fragment detaches.
        if (getCustomizeTitleListControl != null) {
            getCustomizeTitleListControl.cancelTask();
        }
    }

}
