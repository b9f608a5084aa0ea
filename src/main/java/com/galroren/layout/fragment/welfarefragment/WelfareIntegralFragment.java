/*
 * Shows a pageable, searchable list of exchangeable items for one gear and role, lets the user
 * pick quantities and submits an exchange application paid for with points. toPageApplyWelfare
 * packs the arguments into a Bundle and initData reads them back. onActivityCreated then wires the
 * listeners and starts the first refresh, which goes through getListData to
 * SearchExchangeableControl and returns in mActionCallBack, where each page is merged into
 * mDataList. A broadcast carrying the selected total and item count updates the sum label and
 * enables or greys out the submit button. onClick gathers the selected rows into two JSON arrays
 * for SubmitExchangeApplyControl.
 */
package com.galroren.layout.fragment.welfarefragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.adapter.ExchangeableAdapter;
import com.galroren.layout.base.BaseHorizontalFragment;
import com.galroren.layout.bean.welfare.ExchangItemInfo;
import com.galroren.layout.bean.welfare.ExchangListInfo;
import com.galroren.layout.bean.welfare.FailPublicBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.CheckUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.welfare.SearchExchangeableControl;
import com.galroren.layout.welfare.SubmitExchangeApplyControl;
import com.galroren.layout.widget.floatview.TitleBarView;
import com.galroren.layout.widget.refresh.MyOnRefreshListener;
import com.galroren.layout.widget.refresh.MyPullToRefreshLayout;
import com.galroren.layout.widget.refresh.PullableListView;
import com.galroren.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosted by UserCenter$TransPluginActivity; the fragment is its own click listener for the submit
 * button and its own refresh listener for the pull layout.
 */
public class WelfareIntegralFragment
        extends BaseHorizontalFragment
        implements View.OnClickListener, MyOnRefreshListener {

    /**
     * Title bar looked up by the id name galroren_temp001; its back button pops this fragment.
     */
    TitleBarView galroren_temp001;

    /**
     * Total cost from the latest money-change broadcast, sent as the amount in the submit request;
     * it stays 0.0 until a broadcast arrives.
     */
    private double moneyMaxValue;
    private MyPullToRefreshLayout mBgaRefreshLayout;
    private PullableListView mListView;
    private PullableRelativeLayout mLayoutData;
    private EditText mEtSearch;
    private ExchangeableAdapter mAdapter;
    private ArrayList<ExchangItemInfo> mDataList;
    private View mContentView;
    /**
     * Next page to request, starting at 1; reset to 1 on refresh or a new search, and advanced
     * only after a successful response.
     */
    private int currentPage = 1;
    private int pageSize;
    /**
     * Set by a keyboard search so the next response first clears the old rows, the same way a
     * refresh does.
     */
    private boolean isSearch;
    /**
     * Becomes false once the loaded rows reach the server's total count; onLoadMore then sends no
     * request.
     */
    private boolean isLoadMore = true;
    private SearchExchangeableControl mSearchExchangeableControl;
    private View mNoMoreView;
    private ActionCallBack mActionCallBack;
    private TextView mTvHint,mTvMoneySum,mTvSubmit;

    private int mGearId;
    private String mRoleId;
    private String mPointsName;
    /**
     * Points balance passed in the arguments; a selection whose total exceeds it cannot be
     * submitted.
     */
    private double mUserIntegralNum;
    private int mAccountId;

    private SubmitExchangeApplyControl submitExchangeApplyControl;
    private MoneyChangeBroadcastReceiver broadcastReceiver;


    /**
     * Creates the fragment with its arguments and pushes it as a child fragment of the given
     * activity; the bundle keys must match those read in initData.
     */
    public static void toPageApplyWelfare(UserCenter$TransPluginActivity mActivity, int gearId, String roleId,String pointsName,double userIntegralNum, int accountId) {
        WelfareIntegralFragment fragment = new WelfareIntegralFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_DangWeiID", gearId);
        bundle.putString("KEY_JueSeID", roleId);
        bundle.putString("KEY_PointsName", pointsName);
        bundle.putDouble("KEY_IntegralNum", userIntegralNum);
        bundle.putInt("KEY_AccountId", accountId);
        fragment.setArguments(bundle);
        mActivity.goChildFragmentForword(fragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is resolved by name through ReflectResource, and every widget in initView is
        // looked up inside this view, so it must be set before initView runs.
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_fragment_welfare_integral");
        initView();
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();//初始化一些参数
        initListener();

        // The first load goes through the refresh layout so its indicator is used; onRefresh and
        // getListData depend on the search control from initData and on mActionCallBack from
        // initListener, both set up above.
        if (mBgaRefreshLayout != null) {//首次直接刷新
            mBgaRefreshLayout.autoRefresh();
        }
    }

    /**
     * Left empty; loading starts from onActivityCreated instead.
     */
    @Override
    public void firstLoadData() {

    }


    private void initView() {
        //数据布局
        mLayoutData = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_rlay_list_body");
        //列表
        mListView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_lv_listview");
        // Load-more starts enabled; mActionCallBack turns it off once all rows are loaded and back
        // on after a refresh or search.
        mListView.setCanLoadMore(true);
        // 上下拉
        mBgaRefreshLayout = (MyPullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_rlay_refresh_view_body");
        // Placeholder images and texts for the empty and error states that mActionCallBack
        // switches to.
        mLayoutData.setNoDataViewData("galroren_bg_welfare_fafang_nodata", KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_no"));
        mLayoutData.setErrorViewData("galroren_bg_errdata", KvStore.getInstance().getStringOrResource(getContext(),"galroren_load_fail"));
        //头部控件
        galroren_temp001 = (TitleBarView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_temp001");

        mTvHint = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_tv_apply_hint");

        mTvMoneySum = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_tv_sum_money");
        mTvSubmit = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_tv_apply_submit");
        //搜索
        mEtSearch = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_et_search");
        //底部到底
        mNoMoreView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_view_bottom_nomore");
        // The "no more" footer is inflated once, then added to or removed from the list as the end
        // is reached or the list is cleared.
        TextView mNomoreTv = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mNoMoreView, "galroren_tv_nomore");
        mNomoreTv.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_bottom"));

        // Casts the host to UserCenter$TransPluginActivity, so the fragment must be shown inside
        // that activity.
        galroren_temp001.setbackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
            }

        });
        mEtSearch.setHint(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_integral_search"));
        galroren_temp001.setHeadBarMsg(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_apply"));
        CheckUtil.inputFilterSpace(mEtSearch);


        mTvMoneySum.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_make_money"));
        // Submit starts disabled with the grey style; a money-change broadcast with a valid
        // selection enables it, and the submit callback re-enables it.
        mTvSubmit.setEnabled(false);
        mTvSubmit.setTextColor(0xff999999);
        mTvSubmit.setBackground(ReflectResource.getInstance(getContext()).getDrawable("galroren_bg_color_eeeeee_radius_18dp"));
    }

    private void initData() {
        //数据默认值
        currentPage = 1;
        // Rows requested per page.
        pageSize = 20;
        isLoadMore = true;



        //礼包列表接口需要的参数
        Bundle bundle = getArguments();
        // getArguments is used without a null check, so the fragment must be built through
        // toPageApplyWelfare or given an equivalent bundle; missing int and double keys read as 0.
        mGearId = bundle.getInt("KEY_DangWeiID");
        mRoleId = bundle.getString("KEY_JueSeID");

        mPointsName = bundle.getString("KEY_PointsName");
        mUserIntegralNum = bundle.getDouble("KEY_IntegralNum");
        mAccountId = bundle.getInt("KEY_AccountId");

        // The localized template receives the points name, and the balance is shown with two
        // decimals after a full-width colon, e.g. 12.5 becomes "12.50".
        String pointsName = String.format(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_integral_num"),mPointsName);

        String ss = String.format("%.2f", mUserIntegralNum);
        mTvHint.setText(pointsName + "：" + ss);

        //数据源
        if (mDataList == null) {
            // Created only once; later calls to initData keep the existing list.
            mDataList = new ArrayList<>();
        }



        //列表适配器
        mAdapter = new ExchangeableAdapter(  getContext(),mDataList, new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                //礼包详情
                ExchangItemInfo info = (ExchangItemInfo) data;
               DialogManager.getInstance().showGiftDetailDialog(getContext(),info.getPropName(),info.getPropGroupRelStr());
            }
        });
        mListView.setAdapter(mAdapter);

        // getListData reuses this control and cancels its running task before each new request.
        mSearchExchangeableControl = new SearchExchangeableControl(getContext());
    }

    private void initListener() {
        //listview 下拉刷新和上滑加载更多
        mBgaRefreshLayout.setOnRefreshListener(this);
        //提交审核
        mTvSubmit.setOnClickListener(this);

        //请求回调
        mActionCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                if (mBgaRefreshLayout.getState() == 2 || isSearch) {
                    mDataList.clear();
                    mAdapter.notifyDataSetChanged();
                    //清空底部
                    mListView.removeFooterView(mNoMoreView);
                    isSearch = false;
                    isLoadMore = true;
                    mListView.setCanLoadMore(true);
                }
                // The page counter moves forward only here, so a failed request asks for the same
                // page on the next gesture.
                if (actionCode == 1) {
                    currentPage++;
                    ExchangListInfo exchangListInfo = (ExchangListInfo) data;
                    ArrayList<ExchangItemInfo> list = exchangListInfo.getList();
                    if (list != null && list.size() > 0) {
                        // Example: count 45 with 40 rows loaded and a page of 5 arriving gives 40
                        // + 5 >= 45, so load-more is switched off and the footer added before the
                        // rows are appended.
                        if (mDataList.size() + list.size() >= exchangListInfo.getCount()) {
                            isLoadMore = false;
                            mListView.setCanLoadMore(false);
                            mListView.addFooterView(mNoMoreView);
                        }
                        mDataList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page stops load-more when the loaded rows already cover the
                        // count. The list is locked against further pulls only when the count is
                        // at least 1.
                        if (mDataList.size() >= exchangListInfo.getCount()) {
                            isLoadMore = false;
                            if (exchangListInfo.getCount() >= 1) {
                                //禁止上滑
                                mListView.setCanLoadMore(false);
                            }
                        }
                    }
                    // Closes whichever indicator started the request: the refresh indicator in
                    // state 2, otherwise the load-more indicator.
                    if (mBgaRefreshLayout.getState() == 2) {
                        mBgaRefreshLayout.refreshFinish(0);
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(0);
                    }
                    // An empty list shows the no-data view; otherwise the list is shown.
                    if (mDataList == null || mDataList.size() == 0) {
                        mLayoutData.showNoDataView(false);
                    } else {
                        mLayoutData.showDataView();
                    }
                } else {
                    // A failed refresh shows the message carried in data, cast to String, plus the
                    // error view. A failed load-more only closes its indicator and keeps the rows
                    // already loaded.
                    if (mBgaRefreshLayout.getState() == 2) {
                        mBgaRefreshLayout.refreshFinish(1,(String) data);
                        mLayoutData.showErrDataView(true);
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };

        //软键盘发送/完成键或回车键，请求数据
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME send or done action, or a hardware Enter key-down; anything else
                // returns false so the editor handles it.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    String searchKey = mEtSearch.getText().toString().trim();

                    // The page and search flag are reset before the empty check. An empty key
                    // shows a tip and returns false without a request, but isSearch stays set, so
                    // the next response still clears the list.
                    currentPage = 1;
                    isSearch = true;
                    TelephoneUtil.closeKeyBoard(getContext(), mEtSearch);
                    if (TextUtils.isEmpty(searchKey)) {
                        ToastUtils.show(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_integral_search_tips"));
                        return false;
                    }
                    getListData(searchKey);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 请求列表数据
     */
    private void getListData(final String propName) {
        // Stops the previous request on the control before the next one starts.
        if (mSearchExchangeableControl != null) {
            mSearchExchangeableControl.cancelTask();
        }
        // Sends the current page; because currentPage only grows in mActionCallBack on success,
        // successive load-mores ask for pages 1, 2, 3 and so on.
        mSearchExchangeableControl.searchExchangeableInfo(mActionCallBack, propName, mRoleId, mGearId, pageSize, currentPage);
    }


    @Override
    public void onResume() {
        super.onResume();

        // One receiver instance is reused across resumes. It listens for the action equal to its
        // own class name, with extras "select_money_num" and "select_exchange_num".
        if (broadcastReceiver == null) {
            broadcastReceiver = new MoneyChangeBroadcastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MoneyChangeBroadcastReceiver.class.getName());
        // From SDK 26 the receiver is registered with RECEIVER_NOT_EXPORTED, which limits it to
        // broadcasts sent from this app.
        if (Build.VERSION.SDK_INT >= 26) {
            getContext().registerReceiver(broadcastReceiver, intentFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Counterpart of the registration in onResume; the receiver object is kept so the next
        // resume can register it again.
        if (broadcastReceiver != null) {
            getContext().unregisterReceiver(broadcastReceiver);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the submit button is handled here.
        if (id == mTvSubmit.getId()){
            JSONArray propList = new JSONArray();
            JSONArray propGroupList = new JSONArray();


            try{
                ArrayList<ExchangItemInfo> mDatas = mAdapter.getDataList();
                // Each row with a positive selected count becomes one JSON object. Gift groups go
                // into propGroupList with rebatePropGroupId, single props go into propList with
                // rebatePropInfoId, and rows with count 0 are skipped.
                for (ExchangItemInfo bean : mDatas) {
                    if (bean.getSelectNum() > 0) {
                        if (bean.isPropGroupFlag()) {
                            //礼包

                            JSONObject JSONObject = new JSONObject();

                            JSONObject.put("rebateSetPropRelationId", bean.getId());
                            JSONObject.put("exchangeNum", bean.getSelectNum());
                            JSONObject.put("rebatePropGroupId", bean.getRebatePropGroupId());
                            propGroupList.put(JSONObject);

                        } else if (!bean.isPropGroupFlag()) {
                            //道具

                            JSONObject JSONObject = new JSONObject();

                            JSONObject.put("rebateSetPropRelationId", bean.getId());
                            JSONObject.put("exchangeNum", bean.getSelectNum());
                            JSONObject.put("rebatePropInfoId", bean.getRebatePropInfoId());
                            propList.put(JSONObject);
                        }
                    }
                }
            }catch (JSONException e){
                // On a JSONException the trace is printed and the arrays built so far are still
                // submitted.
                e.printStackTrace();
            }

            // An existing control has its running submission cancelled before it is reused; on the
            // first submit a new control is created.
            if (submitExchangeApplyControl != null) {
                submitExchangeApplyControl.cancelTask();
            } else {
                submitExchangeApplyControl = new SubmitExchangeApplyControl(getContext());
            }
            // Disabled while the request runs so repeated taps send nothing; the callback
            // re-enables it for every result code.
            mTvSubmit.setEnabled(false);
            submitExchangeApplyControl.submitExchangeApply(mGearId, moneyMaxValue, mRoleId, mAccountId,propList,propGroupList, new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object data) {
                    // actionCode 1 broadcasts on the action of WelfareDetailFragment's refresh
                    // receiver through the application context, then leaves this page.
                    if (actionCode == 1) {
                        //成功，发送通知
                        Intent intent = new Intent();
                        intent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                        getContext().getApplicationContext().sendBroadcast(intent);

                        ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
                    } else if (actionCode == 2) {
                        // For actionCode 2 the data is a FailPublicBean. Code "1" shows the
                        // message, broadcasts a refresh with continue_return = "100" and leaves.
                        // Code "2" does the same without the extra. Any other code only shows the
                        // message and stays, and a null bean only re-enables the button.
                        FailPublicBean bean = (FailPublicBean) data;
                        if (bean != null && "1".equals(bean.getCode())) {
                            ToastUtils.show( bean.getMsg());
                            Intent intent = new Intent();
                            intent.putExtra("continue_return", "100");
                            intent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                            getContext().getApplicationContext().sendBroadcast(intent);

                            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
                        } else if (bean != null && "2".equals(bean.getCode())) {
                            ToastUtils.show( bean.getMsg());
                            Intent intent = new Intent();
                            intent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                            getContext().getApplicationContext().sendBroadcast(intent);

                            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
                        } else if(bean != null) {
                            ToastUtils.show( bean.getMsg());

                        }
                    }
                    // Runs for every result, including after goChildFragmentBack.
                    mTvSubmit.setEnabled(true);
                }
            });
        }
    }


    @Override
    public void onRefresh(MyPullToRefreshLayout refreshLayout) {
        // A refresh restarts at page 1 and keeps the current search text as its filter. Clearing
        // the old rows is left to the state check in mActionCallBack, so isSearch is reset here.
        currentPage = 1;
        isLoadMore = true;
        isSearch = false;

        if (mEtSearch != null) {
            String searchKey = mEtSearch.getText().toString().trim();

            getListData(searchKey);
        } else {
            getListData("");
        }

    }

    @Override
    public void onLoadMore(MyPullToRefreshLayout refreshLayout) {
        // Once the last page has been reached, further load-more gestures send no request and
        // only close the load-more indicator.
        if (isLoadMore) {
            //上滑加载更多
            getListData(mEtSearch.getText().toString().trim());
        } else {
            refreshLayout.loadmoreFinish(0);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any pending list request and submission held by the two controls.
        super.onDestroy();
        if (mSearchExchangeableControl != null) {
            mSearchExchangeableControl.cancelTask();
        }
        if (submitExchangeApplyControl != null) {
            submitExchangeApplyControl.cancelTask();
        }
    }

    /**
     * Parses "select_money_num" as a double, which throws if the extra is missing or not numeric,
     * stores it in moneyMaxValue and shows it after the "jointly" label. Submit is enabled only
     * when at least one item is selected and the total lies between 0 and the balance.
     */
    public class MoneyChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (MoneyChangeBroadcastReceiver.class.getName().equals(action)) {
                String moneySum = intent.getStringExtra("select_money_num");
                int exchangeNum = intent.getIntExtra("select_exchange_num",0);

                double dd = Double.parseDouble(moneySum);
                moneyMaxValue = dd;
                mTvMoneySum.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_jointly") + moneySum);

                // Example with balance 100: "80" with 2 items enables submit; "120" shows the
                // over-balance text and stays disabled; "80" with 0 items shows the submit text
                // but stays disabled.
                if (exchangeNum > 0&&dd>=0.00&&dd <= mUserIntegralNum){
                    mTvSubmit.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_submit"));
                    mTvSubmit.setEnabled(true);
                    mTvSubmit.setTextColor(0xffffffff);
                    mTvSubmit.setBackground(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_blue_radius_50dp"));
                }else {
                    if (dd > mUserIntegralNum){
                        mTvSubmit.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_beyond_moy"));
                        mTvSubmit.setEnabled(false);
                        mTvSubmit.setTextColor(0xff999999);
                        mTvSubmit.setBackground(ReflectResource.getInstance(getContext()).getDrawable("galroren_bg_color_eeeeee_radius_18dp"));
                    }else {
                        mTvSubmit.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_submit"));
                        mTvSubmit.setEnabled(false);
                        mTvSubmit.setTextColor(0xff999999);
                        mTvSubmit.setBackground(ReflectResource.getInstance(getContext()).getDrawable("galroren_bg_color_eeeeee_radius_18dp"));
                    }
                }
            }
        }
    }

    /**
     * Applies the same parsing and button rules as MoneyChangeBroadcastReceiver, but matches the
     * action named after its own class.
     */
    public class ExchangeMoneyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ExchangeMoneyBroadcastReceiver.class.getName().equals(action)) {
                String moneySum = intent.getStringExtra("select_money_num");
                int exchangeNum = intent.getIntExtra("select_exchange_num",0);
                double doubleMoney = Double.parseDouble(moneySum);
                moneyMaxValue = doubleMoney;
                mTvMoneySum.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_jointly") + moneySum);



                // Same rule as the other receiver: a positive item count and a total from 0 up to
                // the balance enable submit. A total above the balance shows the over-balance
                // text, and any other case stays disabled with the submit text.
                if (exchangeNum > 0&&doubleMoney>=0.00&&doubleMoney <= mUserIntegralNum){
                    mTvSubmit.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_submit"));
                    mTvSubmit.setEnabled(true);
                    mTvSubmit.setTextColor(0xffffffff);
                    mTvSubmit.setBackground(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_blue_radius_50dp"));
                }else {
                    if (doubleMoney > mUserIntegralNum){
                        mTvSubmit.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_beyond_moy"));
                        mTvSubmit.setEnabled(false);
                        mTvSubmit.setTextColor(0xff999999);
                        mTvSubmit.setBackground(ReflectResource.getInstance(getContext()).getDrawable("galroren_bg_color_eeeeee_radius_18dp"));
                    }else {
                        mTvSubmit.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_submit"));
                        mTvSubmit.setEnabled(false);
                        mTvSubmit.setTextColor(0xff999999);
                        mTvSubmit.setBackground(ReflectResource.getInstance(getContext()).getDrawable("galroren_bg_color_eeeeee_radius_18dp"));
                    }
                }

            }
        }
    }

}
