/*
 * Shows a paged, expandable FAQ list with pull-to-refresh and load-more. Construction inflates the
 * layout, binds the adapter to the faqInfos list, finds the views, starts an automatic pull-down
 * refresh and registers this view as the refresh and retry listener. onRefresh and onLoadMore each
 * create a new GetFaqListControl, cancelling the previous one, and all results go to one shared
 * callback. That callback uses the refresh layout's state to decide whether to replace or append
 * items, and it updates the paging state in currentPage and isLoadMore.
 */
package com.galroren.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.adapter.FaqAdapter2;
import com.galroren.layout.bean.FaqInfo;
import com.galroren.layout.bean.FaqInfoList;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.GetFaqListControl;
import com.galroren.layout.manager.PointManager;
import com.galroren.layout.widget.refresh.FaqPullableLinearLayout;
import com.galroren.layout.widget.refresh.OnRefreshListener;
import com.galroren.layout.widget.refresh.PullToRefreshLayout;
import com.galroren.layout.widget.refresh.FaqPullableListView;

import java.util.ArrayList;

/**
 * faq内容统一
 */
public class FaqTableView extends LinearLayout implements OnRefreshListener, FaqPullableLinearLayout.onRetryListener {

    /**
     * The next page number to request; it is reset to 1 on refresh and advances by one after each
     * successful response.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private String queryType = "1";

    private FaqPullableLinearLayout mLayoutData;
    private FaqPullableListView listView;
    private ArrayList<FaqInfo> faqInfos;
    private FaqAdapter2 faqAdapter;
    private Context mContext;
    private PullToRefreshLayout mPullToRefreshLayout; // 下拉刷新
    /**
     * Turned off once the loaded items reach the server's total, so onLoadMore then sends no
     * further requests.
     */
    private boolean isLoadMore = true;
    private View contentView;
    private GetFaqListControl mGetFaqListControl;
    private ActionCallBack mGetFaqListCallBack;

    public FaqTableView(Context context) {
        this(context, null);
    }

    public FaqTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaqTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }


    public void setQueryType(String queryType){
        this.queryType = queryType;
    }

    private void init() {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_faq_viewpager");
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(contentView, layoutParams);
        initData();
        initView();
        initListener();
        initCallBack();
    }

    private void initData() {
        faqInfos = new ArrayList<>();
        faqAdapter = new FaqAdapter2(mContext);
        faqAdapter.setData(faqInfos);
    }

    private void initView() {
        mLayoutData = (FaqPullableLinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,"galroren_item_faq_viewpager_refresh");
        listView = (FaqPullableListView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"galroren_item_faq_viewpager_list");
        mPullToRefreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,"galroren_faq_home_list_refresh");

        listView.setAdapter(faqAdapter);
        listView.setGroupIndicator(ReflectResource.getInstance(mContext).getDrawable("galroren_background_expand_down"));// 设置分组指示器

        mPullToRefreshLayout.autoRefresh(); // 自动下拉
    }

    private void initListener() {
        mLayoutData.setRetryListener(this);
        mPullToRefreshLayout.setOnRefreshListener(this);

    }

    private void initCallBack() {
        mGetFaqListCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // State 2 is handled as a refresh in progress, so the old items are cleared and
                // the new page replaces them rather than being appended.
                if(mPullToRefreshLayout.getState() == 2) {
                    faqInfos.clear();
                }
                if (actionCode == 1) {
                    currentPage++;
                    FaqInfoList dataBean = (FaqInfoList) data;
                    ArrayList<FaqInfo> templist = dataBean.getList();
                    if (templist != null && templist.size() > 0) {
                        // The total comes from the server as a string and is parsed here; for
                        // example, a total of "25" with 20 items already held and 5 new ones gives
                        // 25 >= 25, so load-more is switched off.
                        if (faqInfos.size() + templist.size() >= Integer.parseInt(dataBean.getTotal())) {
                            isLoadMore = false;
                            listView.setCanLoadMore(false);
                        }
                        faqInfos.addAll(templist);
                        faqAdapter.notifyDataSetChanged();
                    } else {
                        // Even an empty page ends paging once the held items already reach the
                        // total.
                        if(faqInfos.size() >= Integer.parseInt(dataBean.getTotal())) {
                            isLoadMore = false;
                            listView.setCanLoadMore(false);
                        }
                    }
                    // A refresh finishes with result code 0 and also triggers the gift-point
                    // callback; a load-more only finishes the footer.
                    if (mPullToRefreshLayout.getState() == 2) {
                        mPullToRefreshLayout.refreshFinish(0);
                        PointManager.getInstance().callbackGiftPoint(false);
                    } else {
                        mPullToRefreshLayout.loadmoreFinish(0);
                    }

                    if((faqInfos == null || faqInfos.size() == 0)) {
                        mLayoutData.showNoDataView();
                    }else{
                        mLayoutData.showDataView();
                    }

                } else {
                    // A failed refresh shows the error message and the error view; a failed
                    // load-more keeps the existing items and only reports failure in the footer.
                    if (mPullToRefreshLayout.getState() == 2) {
                        mPullToRefreshLayout.refreshFinish(1,(String) data);
                        mLayoutData.showErrDataView();
                    } else {
                        mPullToRefreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The running request is cancelled when the view leaves the window, so no callback arrives
        // after detach.
        if (mGetFaqListControl != null){
            mGetFaqListControl.cancelTask();
            mGetFaqListControl = null;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh always restarts from page 1 and re-enables load-more before the new request is
        // sent.
        currentPage = 1;
        isLoadMore = true;
        listView.setCanLoadMore(true);
        mLayoutData.showDataView();
        if (mGetFaqListControl != null){
            mGetFaqListControl.cancelTask();
        }
        mGetFaqListControl = new GetFaqListControl(mContext);
        mGetFaqListControl.getFaqList(String.valueOf(currentPage),String.valueOf(pageSize),queryType,"1",mGetFaqListCallBack);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The request uses currentPage as already advanced by the previous success, so each
        // load-more asks for the next unseen page.
        if (isLoadMore) {
            if (mGetFaqListControl != null){
                mGetFaqListControl.cancelTask();
            }
            mGetFaqListControl = new GetFaqListControl(mContext);
            mGetFaqListControl.getFaqList(String.valueOf(currentPage),String.valueOf(pageSize),queryType, "1",mGetFaqListCallBack);
        }
    }

    @Override
    public void onReTry() {
        // Retry is a full refresh; onRefresh does not use its layout argument, so null is passed.
        onRefresh(null);
    }

}
