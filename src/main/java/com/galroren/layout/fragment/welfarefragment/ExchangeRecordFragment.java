/*
 * Shows a player's exchange records in a pull-to-refresh list, loaded page by page for the gear id
 * and role id passed in the fragment arguments. toPageExchangeRecord packs those arguments and
 * pushes the fragment. onCreateView builds the view from named resources, then onActivityCreated
 * reads the arguments, wires the listeners and starts an automatic refresh. Pull-down refresh and
 * load-more both go through getExchangeRecordList. Its callback replaces or appends to mDataList,
 * advances currentPage and decides when the end of the data is reached. A receiver on the
 * application context starts a refresh on a welfare-center broadcast and is removed again in
 * onDetach.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.adapter.ExchangeRecordAdapter;
import com.galroren.layout.base.BaseHorizontalFragment;
import com.galroren.layout.bean.welfare.ExchangeRecordItemInfo;
import com.galroren.layout.bean.welfare.ExchangeRecordListInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.welfare.GetExchangeRecordListControl;
import com.galroren.layout.widget.floatview.TitleBarView;
import com.galroren.layout.widget.refresh.MyOnRefreshListener;
import com.galroren.layout.widget.refresh.MyPullToRefreshLayout;
import com.galroren.layout.widget.refresh.PullableListView;
import com.galroren.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class ExchangeRecordFragment extends BaseHorizontalFragment implements MyOnRefreshListener {

    TitleBarView galroren_temp001;
    private View mContentView;
    private MyPullToRefreshLayout mBgaRefreshLayout;
    private PullableRelativeLayout mLayoutData;
    private PullableListView mListView;
    private TextView mIntegralName;
    ImageView mIvScrollToTop;
    private View mNoMoreView;
    /**
     * One-based page number for the next request. It is reset to 1 on refresh and raised by one
     * after each successful response.
     */
    private int currentPage = 1;
    /**
     * Rows requested per call. The end of the data is detected from the server's total count, not
     * from a short page.
     */
    private int pageSize = 20;
    /**
     * Gates onLoadMore. It is cleared once the loaded rows reach the reported total.
     */
    private boolean isLoadMore = true;
    private boolean isLoadDataInPage = false;
    /**
     * Backing list shared with mAdapter. It is changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ExchangeRecordItemInfo> mDataList;
    private ExchangeRecordAdapter mAdapter;
    private int mGearId;
    private String mRoleId;
    private String mPointsName;
    private double mUserIntegralNum;

    private GetExchangeRecordListControl mGetExchangeRecordListControl;

    private WCenterBroadcastReceiver mWCenterBroadcastReceiver;

    private long onLineTimes = 0;


    /**
     * The keys written here must match the ones read in initData.
     */
    public static void toPageExchangeRecord(UserCenter$TransPluginActivity activity, int gearId, String roleId, String pointsName, double userIntegralNum) {
        ExchangeRecordFragment pluginActivity = new ExchangeRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_DangWeiID", gearId);
        bundle.putString("KEY_JueSeID", roleId);
        bundle.putString("KEY_PointsName", pointsName);
        bundle.putDouble("KEY_IntegralNum", userIntegralNum);
        pluginActivity.setArguments(bundle);
        activity.goChildFragmentForword(pluginActivity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout and every widget below are resolved by resource name through ReflectResource,
        // so these names must match the bundled layout.
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_fragment_exchange_record");
        initView();
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initListener();
        // Runs after initData and initListener, so the adapter, the request control and the
        // refresh listener already exist when the refresh starts.
        if (mBgaRefreshLayout != null) {
            mBgaRefreshLayout.autoRefresh();
        }
    }

    private void initView() {
        mBgaRefreshLayout = (MyPullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_rlay_refresh_view_body");
        mLayoutData = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_rlay_list_body");
        mListView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_exchange_record_list");
        mIntegralName = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_tv_user_integral_name");
        galroren_temp001 = (TitleBarView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_temp001");


        //使用自定义加载更多控件时一定要设置此属性
        mListView.setCanLoadMore(true);

        // The empty and error placeholders are set up front. The response callback later picks
        // between the data, no-data and error views.
        mLayoutData.setNoDataViewData("galroren_bg_welfare_fafang_nodata", KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_no"));
        mLayoutData.setErrorViewData("galroren_bg_errdata", KvStore.getInstance().getStringOrResource(getContext(), "galroren_load_fail"));

        // The "no more" footer is inflated once and reused. It is added when the last page arrives
        // and removed on the next refresh.
        mNoMoreView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_view_bottom_nomore");
        TextView mNomoreTv = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mNoMoreView, "galroren_tv_nomore");
        mNomoreTv.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_bottom"));
        mIvScrollToTop = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_ic_scroll_to_top");
        // Stays hidden until the list is scrolled down, as handled by the scroll listener in
        // initListener.
        mIvScrollToTop.setVisibility(View.GONE);

        // Back pops this child fragment. The cast assumes the host is
        // UserCenter$TransPluginActivity.
        galroren_temp001.setbackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

    }

    private void initData() {
        // Paging state is reset here as well as in onRefresh, so a re-created view starts from the
        // first page.
        currentPage = 1;
        isLoadMore = true;

        galroren_temp001.setHeadBarMsg(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_exchange_record_title"));
        Bundle bundle = getArguments();
        // getArguments must be non-null, so the fragment has to be created through
        // toPageExchangeRecord.
        mGearId = bundle.getInt("KEY_DangWeiID");
        mRoleId = bundle.getString("KEY_JueSeID");
        mPointsName = bundle.getString("KEY_PointsName");
        mUserIntegralNum = bundle.getDouble("KEY_IntegralNum");

        String pointName = KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_integral_label");
        String integralName = mPointsName;
        // For example, 12.5 points are shown as 12.50. String.format uses the default locale, so
        // the decimal separator can differ.
        String integralNum = String.format("%.2f", mUserIntegralNum);
        mIntegralName.setText(pointName + integralName + "：" + integralNum);

        // A fresh list and adapter are created each time initData runs. The callbacks reach the
        // data only through these fields.
        mDataList = new ArrayList<ExchangeRecordItemInfo>();
        mAdapter = new ExchangeRecordAdapter(getContext(), mDataList);
        mListView.setAdapter(mAdapter);



        // Any receiver left from an earlier initData call is unregistered first, so at most one
        // instance from this fragment stays registered.
        if (mWCenterBroadcastReceiver != null) {
            getContext().getApplicationContext().unregisterReceiver(mWCenterBroadcastReceiver);
            mWCenterBroadcastReceiver = null;
        }
        mWCenterBroadcastReceiver = new WCenterBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Listens for the action named after WelfareCenterFragment's receiver class, the same
        // string that onReceive checks.
        intentFilter.addAction(WelfareCenterFragment.WCenterBroadcastReceiver.class.getName());
        // From API 26 on, the overload taking a flag is used with RECEIVER_EXPORTED. Older
        // versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().getApplicationContext().registerReceiver(mWCenterBroadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            getContext().getApplicationContext().registerReceiver(mWCenterBroadcastReceiver, intentFilter);
        }

        // This runs only before any request control exists and when isLoadDataInPage is set. The
        // flag is cleared first, so this extra refresh happens at most once.
        if (mGetExchangeRecordListControl == null) {
            if (mBgaRefreshLayout != null && isLoadDataInPage) {
                isLoadDataInPage = false;
                mBgaRefreshLayout.autoRefresh();
            }
        }
        // Created before onActivityCreated calls autoRefresh. getExchangeRecordList uses this
        // control but never creates it.
        mGetExchangeRecordListControl = new GetExchangeRecordListControl(getContext());
    }

    private void initListener() {

        mIvScrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListView.smoothScrollToPosition(0);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Footer rows, such as the no-more view, have positions past the data list and are
                // ignored.
                if (position >= mDataList.size()) {
                    return;
                }
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    ExchangeRecordItemInfo info = mAdapter.getItem(position);  //可能出现索引超出边界情况
                    // Opens the detail page for the tapped record's change id, passing the same
                    // role and gear ids.
                    ExchangeRecordDetailFragment.toExchangeRecordDetailFragment((UserCenter$TransPluginActivity) getActivity(), mRoleId, mGearId, info.getChangeId());
                }
            }
        });

        // This fragment handles both pull-down refresh and load-more through the
        // MyOnRefreshListener methods.
        mBgaRefreshLayout.setOnRefreshListener(this);

        mListView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {
            @Override
            public void scrollUp() {

            }

            @Override
            public void scrollDown() {
                // Shown on any downward scroll and hidden again once the first item is reached, so
                // the button only appears away from the top.
                mIvScrollToTop.setVisibility(View.VISIBLE);
            }


            @Override
            public void scrollToFirstItem() {
                mIvScrollToTop.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Left empty, because loading starts from autoRefresh in onActivityCreated.
     */
    @Override
    public void firstLoadData() {

    }


    /**
     * 下拉刷新
     * @param pullToRefreshLayout
     */
    @Override
    public void onRefresh(MyPullToRefreshLayout pullToRefreshLayout) {

        //恢复参数
        currentPage = 1;
        // Re-enables the load-more that an earlier end-of-list response turned off.
        isLoadMore = true;
        mListView.setCanLoadMore(true);
        getExchangeRecordList();
    }


    /**
     * 加载更多
     * @param pullToRefreshLayout
     */
    @Override
    public void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout) {
        // Once the total is reached this does nothing, so the load-more gesture sends no request.
        if (isLoadMore) {
            getExchangeRecordList();
        }
    }


    private void getExchangeRecordList() {
        // No request is sent when no user is logged in.
        if (!YLGame.isLogin()) {
            return;
        }

        if (mGetExchangeRecordListControl != null) {
            // Cancels any earlier pending request, so the newest request is the one expected to
            // update the list.
            mGetExchangeRecordListControl.cancelTask();
        }
        // Requests page currentPage of pageSize rows for this gear and role. On success the
        // callback gets status 1 and an ExchangeRecordListInfo; otherwise it gets a message
        // string.
        mGetExchangeRecordListControl.getExchangeRecordLists(mGearId, mRoleId, pageSize, currentPage, new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object obj) {
                // 2: refreshing
                if (mBgaRefreshLayout.getState() == 2) {
                    // During a refresh the old rows and the footer are dropped before the results
                    // are applied, so a refresh replaces the list instead of appending to it.
                    mDataList.clear();
                    mAdapter.notifyDataSetChanged();
                    mListView.removeFooterView(mNoMoreView);
                }

                if (status == 1) {
                    // Advanced on every success, even when the returned page is empty.
                    currentPage++;
                    ExchangeRecordListInfo bean = (ExchangeRecordListInfo) obj;
                    ArrayList<ExchangeRecordItemInfo> list = bean.getList();
                    if (list != null && list.size() > 0) {
                        // Example with a total of 45 and pages of 20: the checks are 0+20 and then
                        // 20+20, both below 45. Then 40+5 reaches 45, so load-more stops and the
                        // footer is added; currentPage ends at 4.
                        if (mDataList.size() + list.size() >= bean.getCount()) {
                            isLoadMore = false;
                            mListView.setCanLoadMore(false);
                            mListView.addFooterView(mNoMoreView);
                        }
                        mDataList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else if (mDataList.size() >= bean.getCount()) {
                        isLoadMore = false;
                        if (bean.getCount() >= 1) {
                            mListView.setCanLoadMore(false);
                        }
                    }
                    // 刷新成功
                    if (mBgaRefreshLayout.getState() == 2) {
                        // Finishing with 0 reports success. Which finish method is called depends
                        // on whether a refresh or a load-more is in progress.
                        mBgaRefreshLayout.refreshFinish(0);
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(0);
                    }
                    // Chooses between the data view and the empty placeholder based on the list
                    // after the merge.
                    if (mDataList != null && (mDataList.size() != 0)) {
                        mLayoutData.showDataView();
                    } else {
                        mLayoutData.showNoDataView(true);
                    }
                } else {
                    // 刷新失败
                    if (mBgaRefreshLayout.getState() == 2) {
                        // A failed refresh shows the message and the error placeholder. A failed
                        // load-more keeps the rows already shown and only ends the loading state.
                        mBgaRefreshLayout.refreshFinish(1, (String) obj);
                        mLayoutData.showErrDataView(true);
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(1);
                    }
                }
            }
        });

    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels any pending request and unregisters the receiver. Because it was registered on
        // the application context, it would otherwise outlive the fragment.
        if (mGetExchangeRecordListControl != null) {
            mGetExchangeRecordListControl.cancelTask();
        }
        if (mWCenterBroadcastReceiver != null) {
            getContext().getApplicationContext().unregisterReceiver(mWCenterBroadcastReceiver);
            mWCenterBroadcastReceiver = null;
        }
    }


    /**
     * 全局广播接收者
     */
    public class WCenterBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Checks the action again even though the filter matches only this one, then starts a
            // refresh.
            if (WelfareCenterFragment.WCenterBroadcastReceiver.class.getName().equals(action)) {
                if (mBgaRefreshLayout != null) {
                    mBgaRefreshLayout.autoRefresh();
                }
            }

        }
    }


    /**
     * Starts a refresh when it receives an action equal to its own class name. It works like
     * WCenterBroadcastReceiver but with a different action.
     */
    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (RefreshReceiver.class.getName().equals(action)) {
                if (mBgaRefreshLayout != null) {
                    mBgaRefreshLayout.autoRefresh();
                }
            }

        }
    }



}
