/*
 * Shows a paged, pull-to-refresh list of game gifts inside the user-center activity and opens a
 * gift's detail screen or the "my gift" screen from it. Views are found by resource name through
 * ReflectResource, and one ActionCallBack receives every page result from V2GetGiftListControl. A
 * refresh resets currentPage to 1 and asks for page one, while load-more asks for currentPage,
 * which the callback advances after each successful response. The refresh layout's state decides
 * whether a result replaces the list or is appended to it. Before each new request the previous
 * control is cancelled.
 */
package com.galroren.layout.fragment.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.adapter.MainGiftAdapter;
import com.galroren.layout.base.BaseHorizontalFragment;
import com.galroren.layout.bean.GameGift;
import com.galroren.layout.bean.GameGiftList;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.V2GetGiftListControl;
import com.galroren.layout.manager.PointManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.widget.refresh.OnRefreshListener;
import com.galroren.layout.widget.refresh.PullToRefreshLayout;
import com.galroren.layout.widget.refresh.PullableListView;
import com.galroren.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class GiftHomeFragment extends BaseHorizontalFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {

    private View mContentView;
    private ArrayList<GameGift> mDataList;
    private MainGiftAdapter mAdater;
    /**
     * currentPage is the next page to request; it starts at 1 and only the success branch of the
     * callback increments it.
     */
    private int currentPage = 1, pageSize = 30;

    /**
     * Stays null until the first request, so onCreateView and firstLoadData use it to tell whether
     * the initial auto refresh has already been started.
     */
    private V2GetGiftListControl getGiftListControl;


    private PullToRefreshLayout mBgaRefreshLayout;
    private PullableListView mListView;
    private PullableRelativeLayout mLayoutData;

    //公共使用View
    private ImageView mIvBack;
    private TextView mTvTitle,mTvMyGift;
    private RelativeLayout mRlayTitleBody;
    private ActionCallBack getGiftListCallback;

    //是否可以再加载下一页
    private boolean isLoadMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_fragment_gift");
        mDataList = new ArrayList<GameGift>();
        mAdater = new MainGiftAdapter(getContext(), mDataList);
        initView();
        initListener();
        initData();
        // The guard means a view re-created after loading has begun does not start a second
        // initial refresh.
        if (getGiftListControl == null && mBgaRefreshLayout != null) {
            mBgaRefreshLayout.autoRefresh();
        }
        return mContentView;
    }


    @Override
    public void firstLoadData() {
        if (getGiftListControl == null && mBgaRefreshLayout != null) {
            mBgaRefreshLayout.autoRefresh();
        }
    }
    private void initView() {

        mLayoutData = (PullableRelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_fragift_layout_content_refresh");
        mListView = (PullableListView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_fragift_lv_gift_main_list_list");
        // Load-more starts enabled; the callback disables it once the list reaches the
        // server-reported total.
        mListView.setCanLoadMore(true);
        mBgaRefreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_fragift_view_gift_main_list_pull");
        mListView.setAdapter(mAdater);
        mListView.setOnItemClickListener(this);

        mIvBack = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_fragift_iv_gift_main_list_back");
        mTvTitle = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_fragift_tv_gift_main_list_title");
        mTvMyGift=(TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_fragift_tv_gift_main_list_giftmy");
        mRlayTitleBody = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_fragift_rlay_gift_main_list_titlebody");

        mListView.setSelector(ReflectResource.getInstance(getContext()).getDrawable("galroren_sel_hd_item"));
        mIvBack.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_back"));
        mRlayTitleBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_title"));
        mIvBack.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_ic_back"));

        // The title comes from KvStore by key, with a resource of that name used as the
        // alternative.
        mTvTitle.setText(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_layout_gift_title_lable"));
    }

    private void initListener() {
        mTvMyGift.setOnClickListener(this);
        mBgaRefreshLayout.setOnRefreshListener(this);
        getGiftListCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {

                // 状态 2：正在下拉刷新
                if(mBgaRefreshLayout.getState() == 2){
                    // The list is cleared before the result is checked, so a failed refresh also
                    // leaves the list empty, and the error view is then shown.
                    mDataList.clear();
                }


                // Code 1 means success and data is a GameGiftList; any other code treats data as
                // an error message String.
                if(actionCode == 1) {
                    // The page advances even when the returned page is empty, so the next
                    // load-more asks for the following page.
                    currentPage++;
                    GameGiftList dataBean = (GameGiftList) data;
                    ArrayList<GameGift> templist = dataBean.getData();
                    if (templist != null && templist.size() > 0) {
                        // Example: 30 items shown, 25 returned, total 55, so 55 >= 55 and
                        // load-more is turned off; the 25 items are still appended below.
                        if(mDataList.size() + templist.size() >= dataBean.getTotal()){
                            isLoadMore = false;
                            mListView.setCanLoadMore(false);
                        }
                        mDataList.addAll(templist);
                        mAdater.notifyDataSetChanged(mDataList);
                    }else{
                        // With an empty page, loading stops only if the list already holds the
                        // total; otherwise load-more stays enabled.
                        if(mDataList.size() >= dataBean.getTotal()){
                            isLoadMore = false;
                            mListView.setCanLoadMore(false);
                        }
                    }


                    // Only a finished pull-down refresh reports the gift point to PointManager; a
                    // load-more just closes its footer.
                    if (mBgaRefreshLayout.getState() == 2) {
                        mBgaRefreshLayout.refreshFinish(0);
                        PointManager.getInstance().callbackGiftPoint(false);
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(0);
                    }



                    // An empty list after a success shows the no-data view instead of a blank
                    // list.
                    if (mDataList == null || mDataList.size() == 0) {
                        mLayoutData.showNoDataView();
                    }else{
                        mLayoutData.showDataView();
                    }

                }else{
                    if (mBgaRefreshLayout.getState() == 2) {
                        // On a failed refresh the message from data is passed to the refresh
                        // header and the error view replaces the content. A failed load-more only
                        // closes the footer and keeps the items already shown.
                        mBgaRefreshLayout.refreshFinish(1, (String) data);
                        mLayoutData.showErrDataView();
                    }else{
                        mBgaRefreshLayout.loadmoreFinish(1);
                    }
                }


            }
        };


    }

    /**
     * Resets only the paging fields; no request is made here.
     */
    private void initData() {
        currentPage = 1;
        pageSize = 30;
        isLoadMore = true;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Views are compared by id because they were looked up by name, not by generated id
        // constants.
        if (id == mTvMyGift.getId()) {
            GiftMyFragment giftMyFragment = new GiftMyFragment();
            ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentForword(giftMyFragment);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked row's gift is opened in GiftInfoFragment through the host activity, which
        // must be a UserCenter$TransPluginActivity for the cast to work.
        if (mDataList != null && mDataList.get(position) != null) {
            GameGift gameGift=mDataList.get(position);

            GiftInfoFragment giftInfoFragment = new GiftInfoFragment(gameGift,1);
            ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentForword(giftInfoFragment);



        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // getContext is needed to build the request, so refreshing is skipped while the fragment
        // is not attached.
        if(!isAdded()){
            return;
        }
        currentPage = 1;
        isLoadMore = true;
        mListView.setCanLoadMore(true);
        mLayoutData.showDataView();
        //取消未完成的请求，从第一页重新加载
        if (getGiftListControl != null) {
            getGiftListControl.cancelTask();
        }
        // A new control is built for every request instead of reusing the cancelled one.
        getGiftListControl = new V2GetGiftListControl(getContext());
        getGiftListControl.getGiftList(currentPage, pageSize, getGiftListCallback);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if(!isAdded()){
            return;
        }
        //还有更多数据时加载下一页
        if(isLoadMore){
            if (getGiftListControl != null) {
                getGiftListControl.cancelTask();
            }

            // This uses currentPage as advanced by the last success, so a failed load-more retries
            // the same page.
            getGiftListControl = new V2GetGiftListControl(getContext());
            getGiftListControl.getGiftList(currentPage, pageSize, getGiftListCallback);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request still pending when the fragment is destroyed is cancelled here.
        if (getGiftListControl != null) {
            getGiftListControl.cancelTask();
        }
    }
}
