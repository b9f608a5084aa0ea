/*
 * Shows the welfare items a user can apply for under one gear and role, checks the selected total
 * against a cap sent by the server, and submits the selection. toPageApplyWelfare packs the gear
 * and role ids into the arguments, and initData reads them back. onCreateView builds the views
 * through initView. onActivityCreated then wires the listeners and, if no list request exists yet,
 * starts a pull-to-refresh, whose onRefresh sends the request. The list control answers through
 * mActionCallBack, which fills mDataList, updates the cap hint and closes the refresh or load-more
 * gesture. A broadcast carrying the selected total enables or disables the submit button. Pressing
 * it sends the chosen items and, on the handled outcomes, broadcasts a refresh and leaves the
 * page.
 */
package com.galroren.layout.fragment.welfarefragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.adapter.ApplyWelfareAdapter;
import com.galroren.layout.base.BaseHorizontalFragment;
import com.galroren.layout.bean.welfare.ApplyWelfareDayNumInfo;
import com.galroren.layout.bean.welfare.ApplyWelfareItemInfo;
import com.galroren.layout.bean.welfare.ApplyWelfareMaxValueInfo;
import com.galroren.layout.bean.welfare.FailPublicBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.welfare.ApplyWelfareListControl;
import com.galroren.layout.welfare.SubmitApplyWelfareControl;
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
 * description：申请福利页面
 */
public class ApplyWelfareFragment extends BaseHorizontalFragment implements AdapterView.OnItemClickListener, MyOnRefreshListener, View.OnClickListener {

    private View mContentView;
    private MyPullToRefreshLayout mBgaRefreshLayout;
    private PullableListView mListView;
    private PullableRelativeLayout mLayoutData;
    // 当前页数
    private int currentPage = 1;
    // 每页数量
    private int pageSize;
    /**
     * Gates onLoadMore. It is cleared once a successful response leaves rows in mDataList, so
     * later load-more pulls send no request until onRefresh sets it back to true.
     */
    private boolean isLoadMore = true;
    /**
     * Footer built in initView but attached only after rows arrive. The refresh branch of
     * mActionCallBack removes it before reloading, so it is not added twice.
     */
    private View mNoMoreView;
    private TextView mTvHint;
    private TextView mTvMoneySum;
    private TextView mTvSubmit;
    /**
     * Cap taken from the last successful response. It stays 0.0 until then, so any positive total
     * counts as over the cap and the submit button stays disabled.
     */
    private double moneyMaxValue;

    /**
     * Holds the latest list request. Because the field outlives the view, a non-null value also
     * stops onActivityCreated from auto-refreshing again when the view is rebuilt.
     */
    ApplyWelfareListControl mApplyWelfareListControl;
    /**
     * Shared with the adapter. It mixes day header rows, which carry only a day number string,
     * with item rows whose day number string is null.
     */
    private ArrayList<ApplyWelfareItemInfo> mDataList;
    private ApplyWelfareAdapter mAdapter;
    private int mGearId;
    private String mRoleId;

    private ActionCallBack mActionCallBack;
    private MoneyChangeBroadcastReceiver broadcastReceiver;
    private SubmitApplyWelfareControl submitApplyWelfareControl;
    TitleBarView galroren_temp001;

    /**
     * The two argument keys must match the ones initData reads.
     */
    public static void toPageApplyWelfare(UserCenter$TransPluginActivity activity, int gearId, String roleID) {
        ApplyWelfareFragment applyWelfareFragment = new ApplyWelfareFragment();
        //参数传递
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_DangWeiID", gearId);
        bundle.putString("KEY_JueSeID", roleID);
        applyWelfareFragment.setArguments(bundle);
        //绑定fragment
        activity.goChildFragmentForword(applyWelfareFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is looked up by name rather than inflated from an id. initView must run after
        // this assignment because it finds every widget inside mContentView.
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_fragment_apply_welfare_land");
        initView();
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initListener();
        // Only the first creation triggers a load. A rebuilt view with an existing request keeps
        // the rows it already has.
        if (mApplyWelfareListControl == null && mBgaRefreshLayout != null) {
            mBgaRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void firstLoadData() {

    }

    private void initView() {
        mLayoutData = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_rlay_list_body");
        mListView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_lv_listview");
        galroren_temp001=(TitleBarView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"galroren_temp001");
        // Provisional; initData overwrites this from isLoadMore.
        mListView.setCanLoadMore(true);
        mBgaRefreshLayout = (MyPullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_rlay_refresh_view_body");
        mListView.setOnItemClickListener(this);
        // Sets the drawable and text for the empty state and the error state, which the list
        // callback later switches between.
        mLayoutData.setNoDataViewData("galroren_bg_welfare_fafang_nodata", KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_no"));
        mLayoutData.setErrorViewData("galroren_bg_errdata", KvStore.getInstance().getStringOrResource(getContext(), "galroren_load_fail"));
        mTvHint = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_tv_apply_hint");
        mTvMoneySum = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_tv_sum_money");
        mTvSubmit = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_tv_apply_submit");
        mNoMoreView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_view_bottom_nomore");
        TextView mNomoreTv = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mNoMoreView, "galroren_tv_nomore");
        mNomoreTv.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_bottom"));
        //设置UI
        galroren_temp001.setbackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
            }
        });
        galroren_temp001.setHeadBarMsg(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_apply_welfare"));
        mTvMoneySum.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_make_money"));
        // Submit starts disabled and grey until MoneyChangeBroadcastReceiver reports a total that
        // is within the cap.
        mTvSubmit.setEnabled(false);
        mTvSubmit.setTextColor(0xFF999999);
        mTvSubmit.setBackground(ReflectResource.getInstance(getContext()).getDrawable("galroren_bg_color_eeeeee_radius_18dp"));
        mTvHint.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_beyond_money"));
        mTvSubmit.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_submit"));
    }

    private void initData() {
        currentPage = 1;
        pageSize = 20;
        // Load-more is allowed only when no rows survive from an earlier view. For example, if the
        // view is recreated with rows still in the list, it stays off.
        isLoadMore = mDataList == null || mDataList.isEmpty();
        mListView.setCanLoadMore(isLoadMore);
        Bundle bundle = getArguments();
        // Assumes arguments are present, as toPageApplyWelfare sets them.
        mGearId = bundle.getInt("KEY_DangWeiID");
        mRoleId = bundle.getString("KEY_JueSeID");
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // The adapter callback ignores actionCode and always treats data as an item, opening that
        // item's gift detail dialog.
        mAdapter = new ApplyWelfareAdapter(getContext(), mDataList, new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // 查看礼包信息
                ApplyWelfareItemInfo welfareItemInfo = (ApplyWelfareItemInfo) data;
                DialogManager.getInstance().showGiftDetailDialog(getContext(), welfareItemInfo.getPropName(), welfareItemInfo.getPropGroupRelStr());
            }
        });
        mListView.setAdapter(mAdapter);
    }

    private void initListener() {
        mBgaRefreshLayout.setOnRefreshListener(this);
        mTvSubmit.setOnClickListener(this);
        mActionCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // State 2 is handled as a refresh: old rows are cleared before new ones are
                // appended. In any other state the new rows are appended after the existing ones.
                if (mBgaRefreshLayout.getState() == 2) { // 刷新,清除数据集
                    mDataList.clear();
                    mAdapter.notifyDataSetChanged(mDataList);
                    // 如果显示 已经到底了...，去掉
                    mListView.removeFooterView(mNoMoreView);
                }
                // Code 1 means data is an ApplyWelfareMaxValueInfo. Any other code is handled as a
                // failure, and on refresh data is read as a String message.
                if (actionCode == 1) { // 请求成功
                    currentPage++;
                    ApplyWelfareMaxValueInfo response = (ApplyWelfareMaxValueInfo) data;
                    moneyMaxValue = response.getMaxValue();
                    // The cap is appended with two decimals. For example, a max value of 12.5
                    // gives the hint text followed by "12.50".
                    mTvHint.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_beyond_money") + String.format("%.2f", moneyMaxValue));
                    ArrayList<ApplyWelfareDayNumInfo> dayPropList = response.getList();
                    // With more than one day, each day adds a header row followed by its items.
                    // For example, day 3 with two items and day 7 with one item give five rows:
                    // "3", item, item, "7", item. With exactly one day, only its items are added.
                    // A null or empty list adds nothing.
                    if (dayPropList != null && dayPropList.size() > 1) {
                        for (int i = 0; i < dayPropList.size(); i++) {
                            ApplyWelfareDayNumInfo dayInfo = dayPropList.get(i);
                            ArrayList<ApplyWelfareItemInfo> propList = dayInfo.getPropList();
                            /* 组合显示模式 */
                            ApplyWelfareItemInfo item = new ApplyWelfareItemInfo();
                            item.setDayNumStr(dayInfo.getDayNum() + "");
                            mDataList.add(item);
                            for (ApplyWelfareItemInfo itemZS : propList) {
                                // Clears the day number on item rows, so only the header rows
                                // added above carry one.
                                itemZS.setDayNumStr(null);
                                mDataList.add(itemZS);
                            }
                        }
                    } else if (dayPropList != null && dayPropList.size() == 1) {
                        ApplyWelfareDayNumInfo dayInfo = dayPropList.get(0);
                        ArrayList<ApplyWelfareItemInfo> propList = dayInfo.getPropList();
                        for (ApplyWelfareItemInfo itemZS : propList) {
                            itemZS.setDayNumStr(null);
                            mDataList.add(itemZS);
                        }
                    }
                    // Any rows at all end paging: load-more is switched off and the "no more"
                    // footer is shown.
                    if (mDataList != null && mDataList.size() > 0) {
                        // 设置 不能加载更多
                        isLoadMore = false;
                        mListView.setCanLoadMore(false);
                        mListView.addFooterView(mNoMoreView);

                        mAdapter.notifyDataSetChanged(mDataList);
                    }
                    // Closes whichever gesture started the request; 0 is passed on success.
                    if (mBgaRefreshLayout.getState() == 2) {
                        mBgaRefreshLayout.refreshFinish(0);
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(0);
                    }

                    // An empty result shows the no-data view instead of the list.
                    if (mDataList == null || mDataList.size() == 0) {
                        mLayoutData.showNoDataView(false);
                    } else {
                        mLayoutData.showDataView();
                    }
                } else { // 请求失败
                    // A failed refresh shows the message and the error view. A failed load-more
                    // only ends the loading state and keeps the rows already shown.
                    if (mBgaRefreshLayout.getState() == 2) {
                        mBgaRefreshLayout.refreshFinish(1, ((String) data));
                        mLayoutData.showErrDataView(true);
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh(MyPullToRefreshLayout pullToRefreshLayout) {
        // Resets paging so the callback will clear and reload the list.
        currentPage = 1;
        isLoadMore = true;
        getListData();
    }

    private void getListData() {
        // Any earlier list request is cancelled first. The new control is kept in the field so the
        // next call and onDestroy can cancel it.
        if (mApplyWelfareListControl != null) {
            mApplyWelfareListControl.cancelTask();
        }
        mApplyWelfareListControl = new ApplyWelfareListControl(getContext());
        mApplyWelfareListControl.getApplyWelfareList(mActionCallBack, mGearId);
    }


    @Override
    public void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout) {
        // No request is sent while isLoadMore is false, which is the case after any load that
        // produced rows.
        if (isLoadMore) {
            getListData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // One receiver instance is reused across resumes.
        if (broadcastReceiver == null) {
            broadcastReceiver = new MoneyChangeBroadcastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        // The action string is the receiver's fully qualified class name, which the sender must
        // use as the intent action.
        intentFilter.addAction(MoneyChangeBroadcastReceiver.class.getName());
        // From API 26 the flags overload is used with RECEIVER_NOT_EXPORTED, which keeps
        // broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= 26) {
            getContext().registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Registration happens in onResume and removal here, so totals are not received while the
        // page is stopped.
        if (broadcastReceiver != null) {
            getContext().unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mTvSubmit.getId()) {
            // Builds one entry of propNum and rebateGearPropId for each row whose selected count
            // is above zero. Rows with zero are left out.
            JSONArray jsonArray = new JSONArray();
            try {
                ArrayList<ApplyWelfareItemInfo> data = mAdapter.getDataList();
                for (ApplyWelfareItemInfo item : data) {
                    if (item.getSelectNum() > 0) {
                        JSONObject jsonItem = new JSONObject();
                        jsonItem.put("propNum", item.getSelectNum());
                        jsonItem.put("rebateGearPropId", item.getRebateGearPropId());
                        jsonArray.put(jsonItem);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The first click creates the control; later clicks cancel the pending submission and
            // reuse it.
            if (submitApplyWelfareControl != null) {
                submitApplyWelfareControl.cancelTask();
            } else {
                submitApplyWelfareControl = new SubmitApplyWelfareControl(getContext());
            }
            // Disabled while the request is pending to block repeated taps. The callback
            // re-enables it for every outcome.
            mTvSubmit.setEnabled(false);
            submitApplyWelfareControl.submitApplyWelfare(mGearId, jsonArray, UserHelper.getUserInfo().getUserName(), mRoleId, new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object data) {
                    // Success broadcasts a refresh to the detail page's receiver and goes back.
                    if (actionCode == 1) { // 成功
                        Intent intent = new Intent();
                        intent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                        // Sent through the application context, with the detail page receiver's
                        // class name as the action.
                        getContext().getApplicationContext().sendBroadcast(intent);

                        ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
                    } else if (actionCode == 2) { // 失败
                        // Failure code "1" shows the message, broadcasts a refresh with
                        // continue_return set to "100", and goes back. Code "2" does the same
                        // without the extra. Any other non-null error only shows the message and
                        // stays on the page.
                        FailPublicBean errBean = (FailPublicBean) data;
                        if (errBean != null && "1".equals(errBean.getCode())) {
                            ToastUtils.show(errBean.getMsg());

                            Intent intent = new Intent();
                            intent.putExtra("continue_return", "100");
                            intent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                            getContext().getApplicationContext().sendBroadcast(intent);

                            ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
                        } else if (errBean != null && "2".equals(errBean.getCode())) {
                            ToastUtils.show(errBean.getMsg());

                            Intent intent = new Intent();
                            intent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                            getContext().getApplicationContext().sendBroadcast(intent);

                            ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
                        } else if (errBean != null) {
                            ToastUtils.show(errBean.getMsg());
                        }
                    }
                    // Also runs after goChildFragmentBack has been called.
                    mTvSubmit.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Cancels both network tasks so neither calls back into a destroyed fragment.
        super.onDestroy();
        if (mApplyWelfareListControl != null) {
            mApplyWelfareListControl.cancelTask();
        }
        if (submitApplyWelfareControl != null) {
            submitApplyWelfareControl.cancelTask();
        }
    }

    /**
     * Receives the selected total. A missing or unparsable extra returns before any UI change.
     */
    public class MoneyChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (MoneyChangeBroadcastReceiver.class.getName().equals(action)) {
                // With a cap of 10: "8.00" enables a blue submit button, "12" shows the beyond-cap
                // text and disables it, and "0" disables it with the normal submit text.
                String moneySum = intent.getStringExtra("select_money_for_all_num");
                double moneyValue;
                try {
                    moneyValue = Double.parseDouble(moneySum);
                } catch (NullPointerException | NumberFormatException e) {
                    return;
                }
                // The raw extra string is shown as sent, not reformatted.
                mTvMoneySum.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_jointly") + moneySum);
                if (moneyValue > 0 && moneyValue <= moneyMaxValue) {
                    mTvSubmit.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_submit"));
                    mTvSubmit.setEnabled(true);
                    mTvSubmit.setTextColor(Color.WHITE);
                    mTvSubmit.setBackground(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_blue_radius_50dp"));
                } else if (moneyValue > moneyMaxValue) {
                    mTvSubmit.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_beyond_moy"));
                    mTvSubmit.setEnabled(false);
                    mTvSubmit.setTextColor(0xFF999999);
                    mTvSubmit.setBackground(ReflectResource.getInstance(getContext()).getDrawable("galroren_bg_color_eeeeee_radius_18dp"));
                } else {
                    mTvSubmit.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_submit"));
                    mTvSubmit.setEnabled(false);
                    mTvSubmit.setTextColor(0xFF999999);
                    mTvSubmit.setBackground(ReflectResource.getInstance(getContext()).getDrawable("galroren_bg_color_eeeeee_radius_18dp"));
                }
            }
        }
    }

    /**
     * Same logic as MoneyChangeBroadcastReceiver, but it only accepts intents whose action is its
     * own class name.
     */
    public class MoneySumBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (MoneySumBroadcastReceiver.class.getName().equals(action)) {
                String moneySum = intent.getStringExtra("select_money_for_all_num");
                double moneyValue;
                try {
                    moneyValue = Double.parseDouble(moneySum);
                } catch (NullPointerException | NumberFormatException e) {
                    return;
                }
                mTvMoneySum.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_jointly") + moneySum);
                if (moneyValue > 0 && moneyValue <= moneyMaxValue) {
                    mTvSubmit.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_submit"));
                    mTvSubmit.setEnabled(true);
                    mTvSubmit.setTextColor(Color.WHITE);
                    mTvSubmit.setBackground(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_blue_radius_50dp"));
                } else if (moneyValue > moneyMaxValue) {
                    mTvSubmit.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_beyond_moy"));
                    mTvSubmit.setEnabled(false);
                    mTvSubmit.setTextColor(0xFF999999);
                    mTvSubmit.setBackground(ReflectResource.getInstance(getContext()).getDrawable("galroren_bg_color_eeeeee_radius_18dp"));
                } else {
                    mTvSubmit.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_submit"));
                    mTvSubmit.setEnabled(false);
                    mTvSubmit.setTextColor(0xFF999999);
                    mTvSubmit.setBackground(ReflectResource.getInstance(getContext()).getDrawable("galroren_bg_color_eeeeee_radius_18dp"));
                }
            }
        }
    }
}
