/*
 * Shows the user's own gifts in a pull-to-refresh list and pages them in from
 * V2GetMyGiftListControl. onCreateView builds the view, wires the listeners and the single result
 * callback, resets paging, and then starts a refresh at once. A refresh asks for page 1 and
 * load-more asks for currentPage. Both replies land in the same callback, which tells them apart
 * by the refresh layout's state, appends the page and decides whether load-more stays on. Tapping
 * a row opens GiftInfoFragment, and the back icon returns; both go through the host
 * UserCenter$TransPluginActivity.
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

import androidx.fragment.app.Fragment;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.adapter.MyGiftAdapter;
import com.galroren.layout.bean.GameGift;
import com.galroren.layout.bean.GameGiftList;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.V2GetMyGiftListControl;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.widget.refresh.OnRefreshListener;
import com.galroren.layout.widget.refresh.PullToRefreshLayout;
import com.galroren.layout.widget.refresh.PullableListView;
import com.galroren.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class GiftMyFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
            OnRefreshListener {
    private View mContentView;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RelativeLayout mRlayTitleBody;
    private PullToRefreshLayout mBgaRefreshLayout;
    private PullableListView mListView;
    private PullableRelativeLayout mLayoutData;
    private MyGiftAdapter mAdater;
    private List<GameGift> mDataList;
    /**
     * Only the latest request control is kept. Each refresh or load-more calls cancelTask on the
     * previous one before replacing it.
     */
    private V2GetMyGiftListControl getMyGiftListControl;
    /**
     * One callback serves both refresh and load-more replies. It is built in initListener and must
     * exist before onRefresh sends the first request.
     */
    private ActionCallBack getMyGiftListCallback;

    // 第一页1开始
    private int currentPage = 1;
    // 一页最多多少个
    private int pageSize = 120;
    // 是否可加载更多
    private boolean isLoadMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by resource name through ReflectResource, and the inflater is
        // not used. The list and adapter are created here because initView attaches the adapter.
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_fragment_gift_my");
        mDataList = new ArrayList<GameGift>();
        mAdater = new MyGiftAdapter(getContext(),mDataList);

        initView();
        initListener();
        // initData runs before autoRefresh, so the first request uses page 1 and a page size of
        // 30.
        initData();

        mBgaRefreshLayout.autoRefresh();
        return mContentView;
    }

    private void initView() {
        mLayoutData = (PullableRelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_mygift_layout_content_refresh");
        mListView = (PullableListView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_mygift_lv_gift_main_my_list");
        // Load-more is on from the start. The callback switches it off once the shown rows reach
        // the computed total.
        mListView.setCanLoadMore(true);
        mBgaRefreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_mygift_view_gift_main_my_pull");
        mListView.setAdapter(mAdater);
        mListView.setOnItemClickListener(this);

        mIvBack = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_mygift_iv_gift_main_my_back");
        mTvTitle = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_mygift_tv_gift_main_my_title");
        mRlayTitleBody = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_mygift_rlay_gift_main_my_titlebody");

        mListView.setSelector(ReflectResource.getInstance(getContext()).getDrawable("galroren_sel_hd_item"));
        mIvBack.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_back"));
        mRlayTitleBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_title"));
        mIvBack.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_ic_back"));
        mTvTitle.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_layout_gift_info_title_my_lable"));
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mBgaRefreshLayout.setOnRefreshListener(this);

        getMyGiftListCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                /**是否是刷新*/
                if (mBgaRefreshLayout.getState() == 2) {
                    // On a refresh (layout state 2) the old rows are dropped before the result
                    // code is checked. So a failed refresh also leaves the list empty and shows
                    // the error view.
                    mDataList.clear();
                }
                if (actionCode == 1) {
                    // The page counter advances only on success, so a failed load-more asks for
                    // the same page next time.
                    currentPage++;
                    GameGiftList dataBean = new GameGiftList();
                    // On success, data must be an ArrayList of GameGift, or this cast throws
                    // ClassCastException.
                    ArrayList<GameGift> list = (ArrayList<GameGift>) data;
                    dataBean.setData(list);
                    // The reply has no total: a full page may have more after it, so the total
                    // counts one more than what is shown then, and load-more stays on.
                    dataBean.setTotal(mDataList.size() + list.size() + (list.size() < pageSize ? 0 : 1));
                    ArrayList<GameGift> templist = dataBean.getData();
                    if (templist != null && templist.size() > 0) {
                        // Example with pageSize 30 and no rows shown: a reply of 30 gives a total
                        // of 31, and 30 >= 31 is false, so load-more stays on. A reply of 12 gives
                        // a total of 12, and 12 >= 12 switches it off.
                        if (mDataList.size() + templist.size() >= dataBean.getTotal()) {
                            isLoadMore = false;
                            mListView.setCanLoadMore(isLoadMore);
                        }
                        mDataList.addAll(templist);
                        mAdater.notifyDataSetChanged(mDataList);
                    } else {
                        // The total of an empty page is what is shown, so this always holds and
                        // an empty page also ends load-more.
                        if (mDataList.size() >= dataBean.getTotal()) {
                            isLoadMore = false;
                            mListView.setCanLoadMore(isLoadMore);
                        }
                    }
                    /**是否是刷新*/
                    if (mBgaRefreshLayout.getState() == 2) {
                        // 0 reports success to the layout. The failure branch passes 1, and for a
                        // refresh it also passes the message carried in data.
                        mBgaRefreshLayout.refreshFinish(0);
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(0);
                    }

                    // The empty view is chosen after the page is merged, so a refresh that returns
                    // no rows shows it.
                    if (mDataList == null || mDataList.size() == 0) {
                        mLayoutData.showNoDataView();
                    } else {
                        mLayoutData.showDataView();
                    }
                } else {
                    /**是否是刷新*/
                    if (mBgaRefreshLayout.getState() == 2) {
                        // On failure, data is cast to String as the message. Only a failed refresh
                        // switches to the error view; a failed load-more keeps the rows already
                        // shown.
                        mBgaRefreshLayout.refreshFinish(1, (String) data);
                        mLayoutData.showErrDataView();
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };
    }

    private void initData() {
        currentPage = 1;
        // Requests use 30 per page, which replaces the field's initial 120 before any request is
        // sent.
        pageSize = 30;
        isLoadMore = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back icon is handled. The host must be UserCenter$TransPluginActivity, or the
        // cast throws ClassCastException.
        if(id == mIvBack.getId()){
            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null entry at this position is skipped. Otherwise the gift's detail screen is pushed
        // onto the host activity's child-fragment stack.
        if(mDataList != null && mDataList.get(position) != null){
            GameGift gameGift = mDataList.get(position);
            GiftInfoFragment giftInfoFragment = new GiftInfoFragment(gameGift,2);
            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(giftInfoFragment);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Skips the request when the fragment is not attached, since building the control needs
        // getContext.
        if (!isAdded()) {
            return;
        }
        // A refresh restarts at page 1 and turns load-more back on. The rows themselves are
        // cleared only when the reply arrives.
        currentPage = 1;
        isLoadMore = true;
        mListView.setCanLoadMore(isLoadMore);
        mLayoutData.showDataView();
        if(getMyGiftListControl != null){
            getMyGiftListControl.cancelTask();
        }
        getMyGiftListControl = new V2GetMyGiftListControl(getContext());
        getMyGiftListControl.getMyGiftList(currentPage, pageSize, getMyGiftListCallback);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (!isAdded()) {
            return;
        }
        // Once the callback has turned load-more off, nothing is requested. Otherwise currentPage,
        // already advanced by the last successful reply, is the next page to fetch.
        if (isLoadMore) {
            if(getMyGiftListControl != null){
                getMyGiftListControl.cancelTask();
            }
            getMyGiftListControl = new V2GetMyGiftListControl(getContext());
            getMyGiftListControl.getMyGiftList(currentPage, pageSize, getMyGiftListCallback);
        }
    }
}
