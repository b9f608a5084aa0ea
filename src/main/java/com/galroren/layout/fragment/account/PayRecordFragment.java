/*
 * Shows the signed-in user's payment records as a paged, pull-to-refresh list. onCreateView builds
 * the views and adapter, wires the listeners and the reply callback, then starts a refresh.
 * onRefresh and onLoadMore both request page currentPage of pageSize rows through a new
 * GetPayRecordControl. One shared callback appends the returned rows to mRecordList, which the
 * adapter reads directly. currentPage, isLoadMore and the list view's load-more flag move
 * together: a refresh resets them, and each reply with data advances the page and turns loading
 * off once the loaded count reaches the reported total.
 */
package com.galroren.layout.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.adapter.PayRecordAdapter;
import com.galroren.layout.bean.PayRecord;
import com.galroren.layout.bean.PayRecordList;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.GetPayRecordControl;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.widget.refresh.OnRefreshListener;
import com.galroren.layout.widget.refresh.PullToRefreshLayout;
import com.galroren.layout.widget.refresh.PullableListView;
import com.galroren.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class PayRecordFragment extends Fragment  implements OnRefreshListener {

    private View mContentView;
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivRightIcon;
    private View vHeader;

    /** 当前页 */
    private int currentPage =1;
    /** 页大小 支付记录默认 30 pageSize */
    private int pageSize =30;
    /**
     * Gates onLoadMore and is kept in step with mListView.setCanLoadMore.
     */
    private boolean isLoadMore = true;

    private PullableListView mListView;

    /** 刷新控件 */
    private PullToRefreshLayout mBgaRefreshLayout;
    /**
     * Backing list shared with mRecordAdapter, so rows appear by changing this list and notifying
     * the adapter.
     */
    private ArrayList<PayRecord> mRecordList;
    /**
     * Holds only the latest request, so it can be cancelled before a newer one starts or when the
     * fragment is destroyed.
     */
    private GetPayRecordControl mGetRecordListControl;

    private ActionCallBack mGetRecordListCallBack;
    private PullableRelativeLayout mLayoutData;
    private PayRecordAdapter mRecordAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_fragment_account_pay_record");
        // The steps run in this order because initView fills the views that initListener and the
        // callback use, and the refresh starts only once the callback exists.
        initData();
        initView();
        initListener();
        initCallBack();
        mBgaRefreshLayout.autoRefresh();
        return mContentView;
    }

    private void initData(){
        currentPage =1;
        pageSize= 30;
        isLoadMore = true;
        mRecordList = new ArrayList<>();

        // Falls back to "USD" when no stored user info is found; the adapter keeps this currency
        // for its whole life.
        String currency = "USD";
        UserInfo mUserInfo = UserHelper.getUserinfoWithDao(getContext());
        if (mUserInfo != null){
            currency = mUserInfo.getCurrency();
        }
        mRecordAdapter = new PayRecordAdapter(mRecordList, getActivity(), currency);
    }

    private void initView(){
        mListView = (PullableListView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_payrecord_listview");
        mListView.setCanLoadMore(true);
        mListView.setAdapter(mRecordAdapter);

        mBgaRefreshLayout= (PullToRefreshLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_payrecord_yl_list_refresh");

        mLayoutData = (PullableRelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_payrecord_layout_content_refresh");
        vHeader = ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_payrecord_title_bar_float");
        ivBack = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(vHeader, "galroren_fragment_title_iv_back");
        tvTitle = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(vHeader, "galroren_fragment_title_tv_title");
        ivRightIcon = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(vHeader, "galroren_fragment_title_iv_right_icon");
        vHeader.setBackgroundDrawable(ReflectResource.getInstance(getActivity()).getDrawable("galroren_background_user_center_title"));
        ivBack.setImageDrawable(ReflectResource.getInstance(getActivity()).getDrawable("galroren_ic_back"));
        tvTitle.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_layout_account_record_lable"));
        ivRightIcon.setImageDrawable(ReflectResource.getInstance(getActivity()).getDrawable("galroren_ic_detail"));
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        ivRightIcon.setVisibility(View.GONE);

    }

    private void initListener(){
        mBgaRefreshLayout.setOnRefreshListener(this);

        // The cast assumes the host is UserCenter$TransPluginActivity; any other host throws
        // ClassCastException.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
            }
        });

    }

    private void initCallBack(){
        mGetRecordListCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // When the refresh layout reports state 2, the old rows are dropped only now, on
                // the reply, so they stay visible while the request runs.
                if (mBgaRefreshLayout.getState() == 2){
                    mRecordList.clear();
                }

                // Code 1 carries a PayRecordList or null; any other code carries a String message.
                if (actionCode == 1) {
                    // A null payload closes both refresh and load-more and shows the no-data view,
                    // without advancing the page.
                    if (data == null){
                        if (mBgaRefreshLayout.getState() == 2){
                            mBgaRefreshLayout.refreshFinish(0);
                        }
                        mBgaRefreshLayout.loadmoreFinish(0);
                        mLayoutData.showNoDataView();
                        return;
                    }

                    // The page advances on every non-null reply, even one that has no rows.
                    currentPage ++;

                    PayRecordList mPayRecordList = (PayRecordList) data;
                    ArrayList<PayRecord> list = mPayRecordList.getList();
                    if (list != null && list.size() > 0){
                        // Example with total 45 and pageSize 30: the first reply gives 0+30 < 45,
                        // so loading stays on; the second gives 30+15 >= 45, so loading is
                        // switched off before those rows are added.
                        if (mRecordList.size()+ list.size() >= mPayRecordList.getTotal()){
                            // 数据加完了
                            isLoadMore = false;
                            mListView.setCanLoadMore(false);
                        }

                        mRecordList.addAll(list);
                        ((PayRecordAdapter)mListView.getAdapter()).notifyDataSetChanged();
                    }else {
                        // 本次无新数据时, 按已加载数量判断是否加载完
                        if (mRecordList.size() >= mPayRecordList.getTotal()) {
                            isLoadMore = false;
                            mListView.setCanLoadMore(false);
                        }
                    }

                    // Both finish calls run so that whichever gesture started the request is
                    // closed.
                    if (mBgaRefreshLayout.getState() == 2) {
                        mBgaRefreshLayout.refreshFinish(0);
                    }
                    mBgaRefreshLayout.loadmoreFinish(0);

                    // With no records at all the no-data view shows, not an empty list.
                    if (mRecordList.isEmpty()) {
                        mLayoutData.showNoDataView();
                    } else {
                        mLayoutData.showDataView();
                    }


                } else {
                    // In state 2 the error message is passed to the layout and the data area
                    // switches to its error view; otherwise only the load-more is closed and the
                    // rows already shown stay.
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
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (!isAdded()){
            return;
        }

        // A refresh restarts from page 1 and re-enables loading, because its reply will clear the
        // old list.
        currentPage = 1;
        isLoadMore =true ;
        mListView.setCanLoadMore(true);

        // Cancels any request still running, so only one control is held at a time.
        if (mGetRecordListControl != null){
            mGetRecordListControl.cancelTask();
        }

        mGetRecordListControl = new GetPayRecordControl(getActivity());
        // Precondition: UserHelper.getUserInfo() must return a user, otherwise the getUserName
        // call throws.
        mGetRecordListControl.getPayRecordInfo(UserHelper.getUserInfo().getUserName(), currentPage, pageSize,mGetRecordListCallBack);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (!isAdded()){
            return;
        }

        // Once every row is loaded, further load-more gestures send no request.
        if (!isLoadMore){
            return;
        }

        if (mGetRecordListControl != null){
            mGetRecordListControl.cancelTask();
        }

        mGetRecordListControl = new GetPayRecordControl(getActivity());
        mGetRecordListControl.getPayRecordInfo(UserHelper.getUserInfo().getUserName(), currentPage, pageSize,mGetRecordListCallBack);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still running when the fragment is destroyed.
        if (mGetRecordListControl != null){
            mGetRecordListControl.cancelTask();
        }
    }

}
