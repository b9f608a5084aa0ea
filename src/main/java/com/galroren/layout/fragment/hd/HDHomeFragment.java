/*
 * Shows a paged list of HDInfo entries fetched by GetHDListControl, as one page of a horizontal
 * view pager. Nothing loads in onCreateView: the pager's firstLoadData starts a refresh, and pull
 * gestures then drive onRefresh and onLoadMore. Replies from both go to one callback, which uses
 * the refresh layout's state to tell a refresh from a load-more. It appends the rows and uses the
 * server's total to decide whether more pages remain. Tapping a row opens its H5 link in a
 * CommonWebFragment through the host activity.
 */
package com.galroren.layout.fragment.hd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.adapter.HDAdapter;
import com.galroren.layout.base.BaseHorizontalFragment;
import com.galroren.layout.bean.HDInfo;
import com.galroren.layout.bean.HDList;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.GetHDListControl;
import com.galroren.layout.fragment.welfarefragment.CommonWebFragment;
import com.galroren.layout.manager.PointManager;
import com.galroren.layout.widget.refresh.OnRefreshListener;
import com.galroren.layout.widget.refresh.PullToRefreshLayout;
import com.galroren.layout.widget.refresh.PullableListView;
import com.galroren.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class HDHomeFragment extends BaseHorizontalFragment implements OnRefreshListener, AdapterView.OnItemClickListener {
    private View mContentView;
    private PullableRelativeLayout mLayoutData;
    private PullToRefreshLayout mBgaRefreshLayout;
    private PullableListView mListView;

    private ArrayList<HDInfo> mHDList;
    private HDAdapter mHdAdapter;
    private ActionCallBack mGetHDListCallBack;
    /**
     * Null until the first request, so firstLoadData uses it to tell whether loading has begun.
     * Each new request cancels it and replaces it.
     */
    private GetHDListControl mGetHDListControl;
    private int currentPage = 1;
    private int pageSize = 30;
    private boolean isLoadMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_fragment_huodong_home");

        // initData runs before initView because initView attaches the adapter created there.
        initData();
        initView();
        initListener();
        initCallBack();
        return mContentView;
    }

    @Override
    public void firstLoadData() {
        // Loads only once: after any request has created a control, later calls do nothing. The
        // null check on the layout covers a call before onCreateView has run.
        if (mGetHDListControl == null) {
            if (mBgaRefreshLayout != null) {
                mBgaRefreshLayout.autoRefresh();
            }
        }
    }

    private void initData() {
        currentPage = 1;
        pageSize = 30;
        isLoadMore = true;
        mHDList = new ArrayList<HDInfo>();
        mHdAdapter = new HDAdapter(getActivity(), mHDList);
    }

    private void initView() {
        mListView = (PullableListView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_hdhome_lv_hd");
        mListView.setCanLoadMore(true);
        mListView.setSelector(ReflectResource.getInstance(getActivity()).getDrawable("galroren_sel_hd_item"));

        mLayoutData = (PullableRelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_hdhome_layout_content_refresh");
        mBgaRefreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_hdhome_yl_game_refresh");
        mListView.setAdapter(mHdAdapter);
        mListView.setOnItemClickListener(this);
    }

    private void initListener() {
        mBgaRefreshLayout.setOnRefreshListener(this);
    }

    private void initCallBack() {
        mGetHDListCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                /**是否是刷新*/
                if (mBgaRefreshLayout.getState() == 2) {
                    // On a refresh, the old rows are removed and the adapter is told at once,
                    // before the result is checked. So a failed refresh leaves an empty list.
                    mHDList.clear();
                    mHdAdapter.notifyDataSetChanged();
                }
                if (actionCode == 1) {
                    currentPage++;
                    // This reply carries its own total, and that total decides where paging ends.
                    HDList mHdList = (HDList) data;
                    ArrayList<HDInfo> list = mHdList.getData();
                    if (list != null && list.size() > 0) {
                        // Example with a total of 45 and pageSize 30: the first page gives 0 + 30
                        // >= 45, which is false, so load-more stays on. The second page gives 30 +
                        // 15 >= 45 and switches it off.
                        if (mHDList.size() + list.size() >= mHdList.getTotal()) {
                            isLoadMore = false;
                            mListView.setCanLoadMore(isLoadMore);
                        }
                        mHDList.addAll(list);
                        ((HDAdapter) mListView.getAdapter()).notifyDataSetChanged();
                    } else {
                        // An empty page ends paging only if the rows shown already reach the
                        // total. With 30 shown and a total of 45, load-more stays on.
                        if (mHDList.size() >= mHdList.getTotal()) {
                            isLoadMore = false;
                            mListView.setCanLoadMore(isLoadMore);
                        }
                    }

                    /**是否是刷新*/
                    if (mBgaRefreshLayout.getState() == 2) {
                        mBgaRefreshLayout.refreshFinish(0);
                        // Called only after a successful refresh, not after a load-more.
                        PointManager.getInstance().callbackHDPoint(false);
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(0);
                    }

                    if (mHDList == null || mHDList.size() == 0) {
                        mLayoutData.showNoDataView();
                    } else {
                        mLayoutData.showDataView();
                    }
                } else {
                    /**是否是刷新*/
                    if (mBgaRefreshLayout.getState() == 2) {
                        // On failure, data is the message text. A failed load-more keeps the rows
                        // shown and only reports the failure to the layout.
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
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request still held, if any, when the fragment is destroyed.
        if (mGetHDListControl != null) {
            mGetHDListControl.cancelTask();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (!isAdded()) {
            return;
        }
        // Restarts at page 1. The rows are cleared only when the reply comes back.
        currentPage = 1;
        isLoadMore = true;
        mListView.setCanLoadMore(true);
        mLayoutData.showDataView();
        if (mGetHDListControl != null) {
            mGetHDListControl.cancelTask();
        }
        mGetHDListControl = new GetHDListControl(getActivity());
        mGetHDListControl.getHDList(currentPage, pageSize, mGetHDListCallBack);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (!isAdded()) {
            return;
        }
        // currentPage was advanced by the last successful reply, so this fetches the next page.
        // Nothing is sent once the total has been reached.
        if (isLoadMore) {
            if (mGetHDListControl != null) {
                mGetHDListControl.cancelTask();
            }
            mGetHDListControl = new GetHDListControl(getActivity());
            mGetHDListControl.getHDList(currentPage, pageSize, mGetHDListCallBack);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mHDList directly, with no null check. The link is passed to
        // CommonWebFragment together with the flag that asks for a close button.
        String url = mHDList.get(position).getH5link();
        CommonWebFragment hdDetailFragment = new CommonWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CommonWebFragment.KEY_URL, url);
        bundle.putBoolean(CommonWebFragment.KEY_IS_SHOW_CLOSE_BTN, true);
        hdDetailFragment.setArguments(bundle);
        ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(hdDetailFragment);
    }
}
