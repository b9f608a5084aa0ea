/*
 * Shows the user's pay vouchers in a pull-to-refresh list and lets them redeem a voucher code.
 * onCreateView builds the list and adapter, finds widgets by resource name, wires listeners and
 * callbacks, then calls autoRefresh. That refresh reaches onRefresh, which starts a
 * GetVouchersListControl request; its callback refills the shared mVoucherList and switches
 * mLayoutData between the data, empty and error views. Redeeming a code runs
 * ExchangeVoucherControl behind a loading dialog and refreshes the list on success, and starting
 * either request cancels the previous one of the same kind.
 */
package com.galroren.layout.fragment.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.adapter.ConvertVouchersAdapter;
import com.galroren.layout.bean.PayVoucher;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.ExchangeVoucherControl;
import com.galroren.layout.control.GetVouchersListControl;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.CheckUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.widget.plugin.YLEditText;
import com.galroren.layout.widget.refresh.OnRefreshListener;
import com.galroren.layout.widget.refresh.PullToRefreshLayout;
import com.galroren.layout.widget.refresh.PullableListView;
import com.galroren.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

/**
 * 优惠券页面
 */
public class VouchersFragment extends Fragment implements OnRefreshListener, View.OnClickListener {
    private View mContentView;
    //数据显示ListView
    private PullableListView mCusListView;
    //下拉刷新
    private PullToRefreshLayout mBgaRefreshLayout;
    //显示数据布局
    private PullableRelativeLayout mLayoutData;
    //数据适配器
    private ConvertVouchersAdapter mVouchersAdapter;
    //优惠券集合
    private ArrayList<PayVoucher> mVoucherList;
    //是否加载更多
    private boolean isLoadMore = true;
    //用户货币，默认为空
    private String currency = "";
    //获取优惠券列表Control
    private GetVouchersListControl mGetRecordListControl;
    //兑换优惠券Control
    private ExchangeVoucherControl mExchangeVoucherControl;

    /**
     * Widgets found in initView; the back, title and right icon views are looked up inside vHeader
     * rather than directly in mContentView.
     */
    private YLEditText etVouCode;
    private ImageView ivBack;
    private ImageView ivRightIcon;
    private TextView tvTitle;
    private TextView mCodeLabelTv;
    private TextView tvConvert;
    private View vHeader;


    //获取优惠券列表方法回调
    private ActionCallBack mGetVoucherListCallBack;
    //兑换优惠券方法回调
    private ActionCallBack exchangeVoucherCallBack;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is loaded by resource name through ReflectResource, so the inflater and
        // container arguments are not used.
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_fragment_vouchers");
        // Order matters: initData creates mVouchersAdapter before initView attaches it to the
        // list, and initView finds the views that initListener binds.
        initData();
        initView();
        initListener();
        // Callbacks are built before autoRefresh so the callback field read in onRefresh is
        // already set when the first request starts.
        initCallBack();
        mBgaRefreshLayout.autoRefresh();
        return mContentView;
    }

    /**
     * 初始化View
     */
    private void initView() {
        mCusListView = (PullableListView)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_fravoucher_listview");
        // Paging is turned off on the list, and onLoadMore only closes the footer.
        mCusListView.setCanLoadMore(false);
        mCusListView.setAdapter(mVouchersAdapter);
        mBgaRefreshLayout = (PullToRefreshLayout)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_fravoucher_yl_game_refresh");
        mLayoutData = (PullableRelativeLayout)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_fravoucher_layout_content_refresh");
        etVouCode = (YLEditText)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_fravoucher_et_vou_code");
        tvConvert = (TextView)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_fravoucher_tv_convert");
        vHeader = ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_fravoucher_title_bar_float");
        ivBack = (ImageView)ReflectResource.getInstance(getActivity()).getWidgetView(vHeader,"galroren_fragment_title_iv_back");
        tvTitle = (TextView)ReflectResource.getInstance(getActivity()).getWidgetView(vHeader,"galroren_fragment_title_tv_title");
        ivRightIcon = (ImageView)ReflectResource.getInstance(getActivity()).getWidgetView(vHeader,"galroren_fragment_title_iv_right_icon");
        mCodeLabelTv = (TextView)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_fravoucher_tv");
        // Hint and label texts come from KvStore by key, falling back to a resource of the same
        // name.
        etVouCode.setHint(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_layout_voucher_code_hint"));
        CheckUtil.inputFilterSpace(etVouCode);
        etVouCode.setBackgroundDrawable(ReflectResource.getInstance(getActivity()).getDrawable("galroren_background_edit_white"));
        vHeader.setBackgroundDrawable(ReflectResource.getInstance(getActivity()).getDrawable("galroren_background_user_center_title"));
        ivBack.setImageDrawable(ReflectResource.getInstance(getActivity()).getDrawable("galroren_ic_back"));
        tvTitle.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_layout_pay_voucher_lable"));
        mCodeLabelTv.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_layout_voucher_code_lable"));
        tvConvert.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_detail_exchange_title"));
        ivRightIcon.setImageDrawable(ReflectResource.getInstance(getActivity()).getDrawable("galroren_ic_detail"));
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        ivRightIcon.setVisibility(View.VISIBLE);
    }


    /**
     * 初始化数据适配器
     */
    private void initData() {
        // With isLoadMore false, onLoadMore does not call loadmoreFinish.
        isLoadMore = false;
        mVoucherList = new ArrayList<>();
        mVouchersAdapter = new ConvertVouchersAdapter(getActivity(),mVoucherList);
        // If no stored user is found, currency keeps its default empty string, and that value is
        // still sent with every list request.
        UserInfo mUserInfo = UserHelper.getUserinfoWithDao(getContext());
        if (mUserInfo != null) {
            currency = mUserInfo.getCurrency();
        }
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        mBgaRefreshLayout.setOnRefreshListener(this);
        ivBack.setOnClickListener(this);
        ivRightIcon.setOnClickListener(this);
        tvConvert.setOnClickListener(this);
    }


    /**
     * 初始化回调
     */
    private void initCallBack() {
        mGetVoucherListCallBack = new ActionCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void onActionResult(int actionCode, Object data) {
                // The list is cleared and redrawn before the result is checked, so a failed
                // request also leaves the list empty.
                mVoucherList.clear();
                mVouchersAdapter.notifyDataSetChanged();
                if (actionCode == 1){
                    // The cast is unchecked; a success code is expected to carry an ArrayList of
                    // PayVoucher or null.
                    ArrayList<PayVoucher> List = (ArrayList<PayVoucher>)data;
                    if(List !=null && List.size()>0){
                        mVoucherList.addAll(List);
                        ((ConvertVouchersAdapter)mCusListView .getAdapter()).notifyDataSetChanged();
                    }
                    // Both the refresh header and the load-more footer are closed with code 0 on
                    // success, whichever gesture started the request.
                    mBgaRefreshLayout.refreshFinish(0);
                    mBgaRefreshLayout.loadmoreFinish(0);
                    // A null or empty result shows the no-data view instead of the empty list.
                    if(List!=null && List.size() != 0){
                        mLayoutData.showDataView();
                    } else {
                        mLayoutData.showNoDataView();
                    }
                }else{
                    // When the layout's state equals 2, the failure closes the refresh with data
                    // cast to String as its message and shows the error view; in any other state
                    // only the footer is closed with code 1.
                    if(mBgaRefreshLayout.getState() == 2){
                        mBgaRefreshLayout.refreshFinish(1,(String)data);
                        mLayoutData.showErrDataView();
                    }else{
                        mBgaRefreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };
        exchangeVoucherCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // The loading dialog opened in onClick is closed for every result code; failures
                // show no further message.
                DialogManager.getInstance().closeLoadingDialog();
                if (actionCode == 1){
                    // After a successful exchange, the success toast is shown and autoRefresh
                    // reloads the list so the new voucher appears.
                    ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getContext(),"galroren_java_fragment_voucher_info_success"),getActivity());
                    //刷新优惠券列表
                    mBgaRefreshLayout.autoRefresh();
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // The three checks are separate ifs that compare view ids; each click matches at most one
        // of these views.
        int viewId = v.getId();
        if (viewId == ivBack.getId()){
            ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
        }
        if (viewId == ivRightIcon.getId()){
            // The description page is pushed onto the host activity's child fragment stack, so
            // back returns here.
            VouchersDescFragment vouchersDescFragment = new VouchersDescFragment();
            ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentForword(vouchersDescFragment);
        }
        if (viewId == tvConvert.getId()){
            //去兑换优惠券
            if (TextUtils.isEmpty(etVouCode.getEditableText().toString())){
                // An empty code shows the tip and returns before any dialog opens or request
                // starts.
                ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getContext(),"galroren_java_fragment_voucher_info_tip"),getActivity());
                return;
            }
            // The dialog stays open until exchangeVoucherCallBack runs or onDestroy closes it.
            DialogManager.getInstance().showLoadingDialog(getActivity(),KvStore.getInstance().getStringOrResource(getContext(),"galroren_java_fragment_voucher_info_ing"));
            // Any exchange still pending is cancelled, and a fresh control is built for each
            // click.
            if(mExchangeVoucherControl != null){
                mExchangeVoucherControl.cancelTask();
            }
            mExchangeVoucherControl = new ExchangeVoucherControl(getActivity());
            // The code is read from the field again at send time, after the emptiness check.
            mExchangeVoucherControl.exchangeVoucher(etVouCode.getEditableText().toString(), exchangeVoucherCallBack);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh may fire when the fragment is not attached; getActivity would then be unusable,
        // so the request is skipped.
        if (!isAdded()) {
            return;
        }
        isLoadMore = false;
        // The previous list request is cancelled so only the latest one is kept, and its callback
        // is the only one expected to repopulate the list.
        if(mGetRecordListControl != null){
            mGetRecordListControl.cancelTask();
        }
        mGetRecordListControl = new GetVouchersListControl(getActivity());
        // The user name comes from UserHelper.getUserInfo, which differs from the lookup initData
        // uses for currency; the first argument is always an empty string.
        mGetRecordListControl.getVoucherList("",UserHelper.getUserInfo().getUserName(),currency,mGetVoucherListCallBack);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (!isAdded()) {
            return;
        }
        // Because onRefresh and initData both set isLoadMore to false, this branch does not close
        // the footer.
        if (isLoadMore) {
            mBgaRefreshLayout.loadmoreFinish(0);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the pending list and exchange requests once the fragment is destroyed.
        super.onDestroy();
        if (mGetRecordListControl != null){
            mGetRecordListControl.cancelTask();
        }
        if (mExchangeVoucherControl != null){
            mExchangeVoucherControl.cancelTask();
            // The dialog is closed only when an exchange control exists, because onClick opens the
            // dialog right before creating one.
            DialogManager.getInstance().closeLoadingDialog();
        }
    }
}
