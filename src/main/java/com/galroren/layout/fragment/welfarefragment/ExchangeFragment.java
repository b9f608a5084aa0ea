/*
 * Shows a paged, pull-to-refresh list of exchange record details for one rebate application id.
 * onCreateView builds the screen by calling initView, initData and initListener in that order:
 * initData needs mListView from initView, and initListener wires the refresh listener and
 * mActionCallBack onto those views. Refresh and load-more both ask GetExchangeRecordDetailList for
 * page currentPage of size pageSize. Each response goes to mActionCallBack, which appends items,
 * advances the page, and switches between the footer, empty, error and data views.
 */
package com.galroren.layout.fragment.welfarefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.adapter.ExchangeDtailAdapter;
import com.galroren.layout.base.BaseHorizontalFragment;
import com.galroren.layout.bean.welfare.ExchangeRecordDetailItemInfo;
import com.galroren.layout.bean.welfare.ExchangeRecordDetailListInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.welfare.GetExchangeRecordDetailList;
import com.galroren.layout.widget.refresh.MyOnRefreshListener;
import com.galroren.layout.widget.refresh.MyPullToRefreshLayout;
import com.galroren.layout.widget.refresh.PullableListView;
import com.galroren.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class ExchangeFragment extends BaseHorizontalFragment implements View.OnClickListener, MyOnRefreshListener {

	/*---------------------------- variable ------------------------------*/
	private View mContentView;
	/**
	 * Sent with every page request; initData reads it from the fragment arguments under
	 * "KEY_RebateApplyId".
	 */
	private int rebateApplyId;
	private int pageSize;
	/**
	 * One-based number of the next page to request. onRefresh and initData reset it to 1, and each
	 * successful response increments it.
	 */
	private int currentPage = 1;
	/**
	 * Goes false once the loaded items reach the server's total count; onLoadMore then sends no
	 * request.
	 */
	private boolean isLoadMore = true;
	private PullableRelativeLayout mLayoutData;
	private MyPullToRefreshLayout mBgaRefreshLayout;
	private PullableListView mListView;
	private ArrayList<ExchangeRecordDetailItemInfo> mDataList;
	private GetExchangeRecordDetailList mGetExchangeRecordDetailList;
	private ExchangeDtailAdapter mAdapter;
	private ActionCallBack mActionCallBack;
	/**
	 * Footer added to the list once every item has been loaded.
	 */
	private View mNoMoreView;
	private View mIvScrollToTop;

	/*---------------------------- interface ------------------------------*/

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Layouts and widgets are looked up by resource name through ReflectResource.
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
		mBgaRefreshLayout = (MyPullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_child_list_apply_refresh_view_body");
		mLayoutData.setNoDataViewData("galroren_bg_welfare_fafang_nodata", KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_no"));
		mLayoutData.setErrorViewData("galroren_bg_errdata", KvStore.getInstance().getStringOrResource(getContext(), "galroren_load_fail"));
		mNoMoreView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_view_bottom_nomore");
		TextView mNomoreTv = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mNoMoreView, "galroren_tv_nomore");
		mNomoreTv.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_bottom"));
		mIvScrollToTop = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_fafang_child_list_gotop");
		mIvScrollToTop.setVisibility(View.GONE);
	}

	private void initData() {
		currentPage = 1;
		pageSize = 20;
		isLoadMore = true;
		rebateApplyId = getArguments().getInt("KEY_RebateApplyId");
		mDataList = new ArrayList<>();
		// Clicking a row passes its ExchangeRecordDetailItemInfo here, and the gift detail dialog
		// shows its group name and relation string.
		mAdapter = new ExchangeDtailAdapter(mDataList, getContext(), new ActionCallBack() {
			@Override
			public void onActionResult(int actionCode, Object data) {
				ExchangeRecordDetailItemInfo itemInfo = (ExchangeRecordDetailItemInfo) data;
				DialogManager.getInstance().showGiftDetailDialog(getContext(), itemInfo.getBelongPropGroupName(), itemInfo.getPropGroupRelStr());
			}
		});
		mListView.setAdapter(mAdapter);
		mGetExchangeRecordDetailList = new GetExchangeRecordDetailList(getContext());
		if (null != mBgaRefreshLayout) {
			// Starts the first load without a user gesture.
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
		// The scroll-to-top button appears after scrolling down and hides again at the first item.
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
			public void onActionResult(int actionCode, Object data) {
				// State 2 marks a pull-to-refresh, which is why refreshFinish is used for it
				// below. Clearing the list here makes a refresh replace the rows instead of
				// appending, and this also happens when the request fails.
				if (mBgaRefreshLayout.getState() == 2) {
					mDataList.clear();
					mListView.removeFooterView(mNoMoreView);
				}
				if (actionCode == 1) {
					currentPage++;
					ExchangeRecordDetailListInfo response = (ExchangeRecordDetailListInfo) data;
					ArrayList<ExchangeRecordDetailItemInfo> dataList = response.getList();
					if (dataList != null && dataList.size() > 0) {
						// Example with count 45 and pageSize 20: pages give 20, then 40; the third
						// page adds 5, so 40 + 5 >= 45 stops further loading and adds the footer.
						if(mDataList.size() + dataList.size() >= response.getCount()){
							isLoadMore = false;
							mListView.setCanLoadMore(false);
							mListView.addFooterView(mNoMoreView);
						}
						mDataList.addAll(dataList);
						mAdapter.notifyDataSetChanged();
					} else {
						// An empty page still ends paging when the list already holds the whole
						// count. The footer is skipped when count is 0, so that case shows only
						// the no-data view.
						if(mDataList.size() >= response.getCount()){
							isLoadMore = false;
							mListView.setCanLoadMore(false);
							if(response.getCount() >= 1)
								mListView.addFooterView(mNoMoreView);
						}
					}
					// Ends whichever gesture started this request, refresh or load-more.
					if (mBgaRefreshLayout.getState() == 2)
						mBgaRefreshLayout.refreshFinish(0);
					else
						mBgaRefreshLayout.loadmoreFinish(0);
					if (null == mDataList || mDataList.size() == 0) {
						mLayoutData.showNoDataView();
					} else {
						mLayoutData.showDataView();
					}
				} else {
					// On failure, a refresh shows the message passed in data and the error view. A
					// failed load-more only stops its indicator and keeps the rows and the page
					// number, so the same page is asked for again.
					if (mBgaRefreshLayout.getState() == 2) {
						mBgaRefreshLayout.refreshFinish(1, (String)data);
						mLayoutData.showErrDataView();
					} else
						mBgaRefreshLayout.loadmoreFinish(1);
				}
			}
		};
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void firstLoadData() {
	}

	@Override
	public void onRefresh(MyPullToRefreshLayout pullToRefreshLayout) {
		// A refresh restarts paging from page 1 and re-enables load-more before the request goes
		// out.
		currentPage = 1;
		isLoadMore = true;
		mListView.setCanLoadMore(true);
		mLayoutData.showDataView();
		if (null != mGetExchangeRecordDetailList) {
			// cancelTask is called before every new request, both here and in onLoadMore.
			mGetExchangeRecordDetailList.cancelTask();
			mGetExchangeRecordDetailList.getExchangeRecordDetailList(rebateApplyId, pageSize, currentPage, mActionCallBack);
		}
	}

	@Override
	public void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout) {
		if (isLoadMore == true) {
			if (null != mGetExchangeRecordDetailList) {
				mGetExchangeRecordDetailList.cancelTask();
				mGetExchangeRecordDetailList.getExchangeRecordDetailList(rebateApplyId, pageSize, currentPage, mActionCallBack);
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (null != mGetExchangeRecordDetailList) {
			mGetExchangeRecordDetailList.cancelTask();
			// Once this is null, onRefresh and onLoadMore skip their requests through their null
			// checks.
			mGetExchangeRecordDetailList = null;
		}
	}

}
