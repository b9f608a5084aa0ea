/*
 * Shows the detail page of one welfare activity and lets the player pick a game role whose rewards
 * are then loaded. onCreateView builds the views by resource name and then starts a chain of
 * requests: the activity detail first, then the player's role list, then, once a role is chosen,
 * either the account integral (active type 31) or a paged list of reward gears. The chosen role is
 * kept both as an index into the loaded role list and as a string in shared preferences joined
 * with "&&&". Child pages and the button handlers read the role from that saved string. A
 * broadcast receiver, registered in onAttach and removed in onDetach, reloads the data or closes
 * the page when another screen reports back.
 */
package com.galroren.layout.fragment.welfarefragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.adapter.WelfareDetailsAdapter;
import com.galroren.layout.base.BaseHorizontalFragment;
import com.galroren.layout.base.StringUtil;
import com.galroren.layout.bean.WelfareRebateDetailInfo;
import com.galroren.layout.bean.welfare.AccountIntegralInfo;
import com.galroren.layout.bean.welfare.RebateGearItemBean;
import com.galroren.layout.bean.welfare.RebateGearListInfo;
import com.galroren.layout.bean.welfare.RebateGearListRequestBody;
import com.galroren.layout.bean.welfare.WelfareRoleItemBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.QPSharedPreferences;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.welfare.GetAccountIntegralControl;
import com.galroren.layout.welfare.GetRebateDetailInfoControl;
import com.galroren.layout.welfare.GetRebateGearListControl;
import com.galroren.layout.welfare.GetRebateTitleListControl;
import com.galroren.layout.welfare.GetWelfareRoleListControl;
import com.galroren.layout.welfare.RefreshCreateRoleControl;
import com.galroren.layout.widget.floatview.TitleBarView;
import com.galroren.layout.widget.refresh.MyOnRefreshListener;
import com.galroren.layout.widget.refresh.MyPullToRefreshLayout;
import com.galroren.layout.widget.refresh.PullableListView;
import com.galroren.layout.widget.refresh.PullableRelativeLayout;
import com.taltevia.pickwheellibrary.pickview.builder.OptionsPickerBuilder;
import com.taltevia.pickwheellibrary.pickview.listener.CustomListener;
import com.taltevia.pickwheellibrary.pickview.listener.OnOptionsSelectListener;
import com.taltevia.pickwheellibrary.pickview.view.OptionsPickerView;

import java.util.ArrayList;

/**
 * The fragment is its own click, item-click and refresh listener. The pull-to-refresh layout calls
 * onRefresh and onLoadMore. Every view click wired in initListener, plus the rule text wired later
 * by the detail callback, arrives in onClick, which tells them apart by view id.
 */
public class WelfareDetailFragment extends BaseHorizontalFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MyOnRefreshListener {

    /**
     * Bundle keys that toWelfareDetailFragment writes and initData reads back. Both values are
     * ints.
     */
    public static String KEY_ACTIVE_ID = "KEY_ACTIVE_ID";
    public static String KEY_ACTIVE_TYPE = "KEY_ACTIVE_TYPE";
    /**
     * Set in onActivityCreated and cleared at the end of the next onResume. The reset inside
     * onResume therefore runs once per onActivityCreated rather than on every resume.
     */
    public boolean isFirshCaeate = false;
    private int activeId;
    private int activeType;
    OptionsPickerView pvOptions;
    TitleBarView galroren_view_bar;
    /**
     * Number of the next page to request. Each full refresh resets it to 1 and every successful
     * gear-list response adds one, so after pages 1 and 2 have arrived it holds 3.
     */
    private int currentPage = 1;
    /**
     * Set to 20 by initData and sent in every gear-list request body.
     */
    private int pageSize;
    private MyPullToRefreshLayout mBgaRefreshLayout;
    private PullableListView mListView;

    /**
     * Puts both ids into the arguments bundle before the host activity shows the fragment, so
     * initData can read them when the view is created.
     */
    public static void toWelfareDetailFragment(UserCenter$TransPluginActivity context, int activeId, int activeType) {
        WelfareDetailFragment fragment = new WelfareDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(WelfareDetailFragment.KEY_ACTIVE_ID, activeId);
        bundle.putInt(WelfareDetailFragment.KEY_ACTIVE_TYPE, activeType);
        fragment.setArguments(bundle);
        context.goChildFragmentForword(fragment);
    }

    private TextView mTvWelfareTitle;
    private TextView mTvWelfareTime;
    private TextView mTvWelfareChenhao;
    private TextView mTvWelfareRule;
    private ImageView mIvOverTag;
    private GetRebateDetailInfoControl mGetRebateDetailInfoControl;
    private View mEffectiveView;
    /**
     * Null until the detail request succeeds. The rule text only gets its click listener at that
     * point, which is why onClick can read the rule URL from this object.
     */
    private WelfareRebateDetailInfo mRebateDetailInfo;
    private View mContentView;

    //查询玩家的角色
    private TextView mTvServerHint;
    private TextView mTvServerRole;
    private LinearLayout mLayoutServerRole;
    private GetWelfareRoleListControl mGetWelfareRoleListControl;

    //福利兑换
    private TextView mTvWelfareRedeem;
    private RelativeLayout mRedeemLayout;
    private TextView mIntegralNameTv;
    private TextView mIntegralNumTv;
    private LinearLayout mFaFangStatusLayout;
    private TextView mDffTv;
    private TextView mFfzTv;
    private TextView mFfcgTv;
    private TextView mFfsbTv;
    private TextView mRecordTv;
    private TextView mExchangeTv;

    private PullableRelativeLayout mLayoutData;
    private GetRebateGearListControl mGetRebateGearListControl;
    /**
     * Cleared once the list holds as many gears as the server's count. onLoadMore then returns at
     * once until the next full refresh sets it back to true.
     */
    private boolean isLoadMore = true;
    private ImageView mIvScrollToTop;
    private WelfareDetailsAdapter mAdapter;
    /**
     * Gear rows gathered across pages. After each change the whole list is handed to the adapter
     * through notifyDataSetChanged.
     */
    private ArrayList<RebateGearItemBean> mGears;
    //当前选中的角色
    private ArrayList<WelfareRoleItemBean> mRoleInfos;
    /**
     * Index into mRoleInfos of the chosen role, or -1 when no role is chosen. Gear requests, the
     * adapter callbacks and the custom-title flow all read the role id and server number at this
     * index.
     */
    private int mRoleInfosPosition = -1;
    /**
     * Text toasted when the role list comes back empty. It is set to a prompt when the player taps
     * the role selector, and to null for the automatic fetch that follows the detail load.
     */
    private String mHintNoPlayer = null;
    private View mNoMoreView;
    private RefreshBroadcastReceiver mRefreshBroadcastReceiver;
    private ActionCallBack mGetRebateDetailBack;
    private ActionCallBack mGetRoleListBack;
    private ActionCallBack mGetGearListBack;
    private GetAccountIntegralControl integralControl;
    /**
     * Stays null until an integral load succeeds. The exchange and record buttons refuse to open
     * their pages while it is null.
     */
    private AccountIntegralInfo accountIntegralInfo;
    private String pointsName;
    private ActionCallBack mAccountIntegral;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The layout and its widgets are looked up by resource name at run time. The four init
        // steps run in this order because the callbacks and listeners use views found by initView,
        // and initData sends the first request, whose callbacks must already exist.
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_fragment_act_detail_land_new");
        initView();
        initCallback();
        initListener();
        initData();
        return mContentView;
    }

    private void initView() {
        mEffectiveView = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_act_detail_content_layout");
        mTvWelfareTitle = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_act_detail_title");
        mTvWelfareTime = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_act_detail_time");
        mTvWelfareChenhao = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_act_detail_specail");
        mTvWelfareRule = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_act_detail_des");
        galroren_view_bar = (TitleBarView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_view_bar");

        mIvOverTag = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_act_detail_tag");
        mTvServerHint = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_act_detail_select_server_hint");
        mTvServerRole = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_act_detail_select_server_info");
        mLayoutServerRole = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_act_detail_select_server_layout");

        mTvWelfareRedeem = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_act_detail_redeem_time");
        mRedeemLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_act_detail_redeem_layout");

        mIntegralNameTv = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_item_act_detail_redeem_integral_name");
        mIntegralNumTv = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_act_detail_redeem_integral");
        mFaFangStatusLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_item_act_detail_redeem_fafang_status_layout");
        mDffTv = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_item_act_detail_redeem_fafang_status_num_dff");
        mFfzTv = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_item_act_detail_redeem_fafang_status_num_ffz");
        mFfcgTv = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_item_act_detail_redeem_fafang_status_ffcg");
        mFfsbTv = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_item_act_detail_redeem_fafang_status_ffsb");
        mRecordTv = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_item_act_detail_redeem_record");
        mExchangeTv = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_item_act_detail_redeem_exchange");

        mLayoutData = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_act_detail_list_body2");
        mListView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_act_detail_list2");
        // Loading more is allowed from the start. The gear callback turns it off once the server's
        // count is reached, and getReBateGearList turns it back on.
        mListView.setCanLoadMore(true);
        mBgaRefreshLayout = (MyPullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_act_detail_apply_refresh_view_body");
        mListView.setOnItemClickListener(this);

        // Placeholder views for an empty list and for a failed first page. The gear callback
        // switches to them with showNoDataView and showErrDataView.
        mLayoutData.setNoDataViewData("galroren_bg_welfare_fafang_nodata", KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_no"));
        mLayoutData.setErrorViewData("galroren_bg_errdata", KvStore.getInstance().getStringOrResource(getContext(), "galroren_load_fail"));

        // Footer shown under the list when no further pages remain. It is inflated once here, then
        // added or removed as the paging state changes.
        mNoMoreView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_view_bottom_nomore");
        TextView mNomoreTv = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mNoMoreView, "galroren_tv_nomore");
        mNomoreTv.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_bottom"));
        mIvScrollToTop = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_act_detail_top_layout_gotop");
        mIvScrollToTop.setVisibility(View.GONE);

        galroren_view_bar.setHeadBarMsg(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_detail"));
        mTvServerHint.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_select_role"));
        // The content block stays hidden until the role-list request answers, whatever the
        // outcome.
        mEffectiveView.setVisibility(View.GONE);
    }

    private void initCallback() {
        mGetRebateDetailBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // Code 1 carries the activity detail. Any other code closes this page and toasts
                // the payload.
                if (actionCode == 1) {
                    mRebateDetailInfo = (WelfareRebateDetailInfo) data;
                    mTvWelfareTitle.setText(mRebateDetailInfo.getActiveName());
                    mTvWelfareTime.setText(mRebateDetailInfo.getActiveTimeType());
                    mTvWelfareRule.setOnClickListener(WelfareDetailFragment.this);

                    // Kept for the integral label and for the exchange and record pages.
                    pointsName = mRebateDetailInfo.getPointsName();
                    String lang = TelephoneUtil.getLanguage(getContext());
                    // Status 5 and status 10 each show the corner tag, using a different drawable
                    // chosen for the device language. Every other status hides the tag.
                    if (mRebateDetailInfo.getActiveBeginStatus() == 5) {
                        mIvOverTag.setVisibility(View.VISIBLE);
                        String nameredeem = TelephoneUtil.getLanguagePng(lang, "galroren_ic_welfare_status_redeem");
                        mIvOverTag.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable(nameredeem));
                    } else if (mRebateDetailInfo.getActiveBeginStatus() == 10) {
                        mIvOverTag.setVisibility(View.VISIBLE);
                        String redeem_status = TelephoneUtil.getLanguagePng(lang, "galroren_ic_welfare_status_ygq");
                        mIvOverTag.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable(redeem_status));
                    } else {
                        mIvOverTag.setVisibility(View.GONE);
                    }

                    // This branch follows the active type reported in the detail. Role selection
                    // and the receiver instead branch on the activeType argument from the bundle;
                    // both use 31 for the integral case.
                    if (mRebateDetailInfo.getActiveType() == 31) {
                        mTvWelfareRedeem.setVisibility(View.VISIBLE);
                        // When the redemption time and the activity time are both the same fixed
                        // permanent-validity text, the time line is hidden and the redemption text
                        // is shown as is. Otherwise each value is placed into its own formatted
                        // template.
                        if ("永久有效".equals(mRebateDetailInfo.getRedemptionTimeRange())
                                && "永久有效".equals(mRebateDetailInfo.getActiveTimeType())) {
                            mTvWelfareTime.setVisibility(View.GONE);
                            mTvWelfareRedeem.setText(mRebateDetailInfo.getRedemptionTimeRange());
                        } else {
                            mTvWelfareTime.setText(String.format(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_time_tips"),
                                    mRebateDetailInfo.getActiveTimeType()));
                            mTvWelfareRedeem.setText(String.format(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_redeem_time_tips"),
                                    mRebateDetailInfo.getRedemptionTimeRange()));
                        }
                    } else {
                        mTvWelfareTime.setText(mRebateDetailInfo.getActiveTimeType());
                    }

                    // The role list is requested only after the detail has arrived. mHintNoPlayer
                    // is cleared so that an empty list from this automatic fetch shows no selector
                    // prompt.
                    mGetWelfareRoleListControl = new GetWelfareRoleListControl(getContext());
                    mHintNoPlayer = null;
                    mGetWelfareRoleListControl.getWelfareRoleList(mGetRoleListBack);
                } else {
                    ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
                    ToastUtils.show(data);
                }
            }
        };

        mGetRoleListBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // The content block becomes visible on every outcome, before the login check.
                mEffectiveView.setVisibility(View.VISIBLE);
                if (!YLGame.isLogin()) {
                    return;
                }
                if (actionCode == 1) {
                    mRoleInfos = (ArrayList<WelfareRoleItemBean>) data;
                    // A non-empty list only restores an earlier choice. If no saved choice
                    // matches, nothing is selected and the player must open the picker.
                    if (mRoleInfos.size() != 0) {
                        String lastselect = QPSharedPreferences.getInstance(getContext()).loadKey(QPSharedPreferences.LAST_SELECT_SERVER_ROLE);
                        if (TextUtils.isEmpty(lastselect)) {
                            return;
                        }
                        // The saved value joins the user name, server number, role id and server
                        // name with &&&, as showPickerView writes it. For example,
                        // player&&&12&&&900&&&S1 restores the role whose server number is 12 and
                        // role id is 900. Here at least three parts are needed.
                        String[] flags = lastselect.split("&&&");
                        if (flags.length < 3) {
                            return;
                        }
                        // A choice saved under a different account is ignored.
                        if (!UserHelper.getUserInfo().getUserName().equals(flags[0])) {
                            return;
                        }
                        // Both ids are compared as strings, and the first role matching both is
                        // chosen.
                        for (int x = 0; x < mRoleInfos.size(); x++) {
                            if (String.valueOf(mRoleInfos.get(x).getServer_num()).equals(flags[1])
                                    && String.valueOf(mRoleInfos.get(x).getRole_id()).equals(flags[2])) {
                                mRoleInfosPosition = x;
                                mTvServerRole.setText(mRoleInfos.get(x).getServer_name() + "-" + mRoleInfos.get(x).getRole_name());
                                mTvServerHint.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_role"));
                                // Restoring a role starts the same load as picking it: the
                                // integral for type 31, otherwise an automatic refresh of the gear
                                // list.
                                if (activeType == 31) {
                                    loadAccountIntegral(mRoleInfos.get(x).getRole_id());
                                } else if (mBgaRefreshLayout != null) {
                                    mBgaRefreshLayout.autoRefresh();
                                }
                                break;
                            }
                        }
                    } else {
                        ToastUtils.show(mHintNoPlayer);
                    }
                } else {
                    // On failure the selection is dropped completely, so the next tap on the
                    // selector fetches the list again.
                    mRoleInfos = null;
                    mRoleInfosPosition = -1;
                    mTvServerRole.setText("");
                    mTvServerHint.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_select_role"));
                    ToastUtils.show(data);
                }
            }
        };

        mGetGearListBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // State 2 is the state this callback later closes with refreshFinish. In that
                // state the reply replaces the list, so old rows and the end footer are removed
                // before new rows are added.
                if (mBgaRefreshLayout.getState() == 2) {
                    mGears.clear();
                    mListView.removeFooterView(mNoMoreView);
                }
                if (actionCode == 1) {
                    // The page counter advances on every successful reply, including an empty
                    // page.
                    currentPage++;
                    RebateGearListInfo info = (RebateGearListInfo) data;
                    ArrayList<RebateGearItemBean> msgList = info.getList();

                    if (msgList != null && msgList.size() > 0) {
                        // The end test uses the row count before this page is added. With a count
                        // of 45 and pages of 20, the third page adds 5 rows to 40; 40 + 5 reaches
                        // 45, so load-more is switched off and the footer shown.
                        if (mGears.size() + msgList.size() >= info.getCount()) {
                            isLoadMore = false;
                            mListView.setCanLoadMore(false);
                            mListView.addFooterView(mNoMoreView);
                        }
                        mGears.addAll(msgList);
                        mAdapter.notifyDataSetChanged(mGears);
                    } else {
                        // An empty page ends paging once the rows already held cover the count.
                        // The footer is added only when the count is at least 1, so an activity
                        // with no gears shows just the no-data view.
                        if (mGears.size() >= info.getCount()) {
                            isLoadMore = false;
                            mListView.setCanLoadMore(false);
                            if (info.getCount() >= 1) {
                                mListView.addFooterView(mNoMoreView);
                            }
                        }
                    }

                    // The same state test picks which half of the pull gesture to close, passing 0
                    // on success.
                    if (mBgaRefreshLayout.getState() == 2) {
                        mBgaRefreshLayout.refreshFinish(0);
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(0);
                    }
                    if (mGears == null || mGears.size() == 0) {
                        mLayoutData.showNoDataView();
                    } else {
                        mLayoutData.showDataView();
                    }
                } else {
                    // A failed full refresh passes the message to the layout and shows the error
                    // view. A failed page append only closes the load-more gesture and keeps the
                    // rows already shown.
                    if (mBgaRefreshLayout.getState() == 2) {
                        mBgaRefreshLayout.refreshFinish(1, (String) data);
                        mLayoutData.showErrDataView();
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };
        mAccountIntegral = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                if (actionCode == 1) {
                    // Success swaps the gear list for the redemption layout before the payload is
                    // checked, so a null payload still leaves the list hidden.
                    mRedeemLayout.setVisibility(View.VISIBLE);
                    mBgaRefreshLayout.setVisibility(View.GONE);
                    accountIntegralInfo = (AccountIntegralInfo) data;
                    if (accountIntegralInfo == null) {
                        return;
                    }
                    // The label is rewritten only when the detail supplied a points name.
                    if (!TextUtils.isEmpty(pointsName)) {
                        mIntegralNameTv.setText(String.format(KvStore.getInstance().getStringOrResource(getContext(),
                                "galroren_welfare_integral_num"), pointsName) + "：");
                    }
                    mExchangeTv.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_detail_exchange_title"));
                    mRecordTv.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_detail_record_title"));
                    // The integral is shown with two decimals, so 12.5 appears as 12.50.
                    mIntegralNumTv.setText(String.format("%.2f", Double.valueOf(accountIntegralInfo.getIntegral())));
                    // The three issue counts appear only when the account has applied. Each passes
                    // through StringUtil.trans99 before it is shown.
                    if (accountIntegralInfo.isHasApply()) {
                        mFaFangStatusLayout.setVisibility(View.VISIBLE);
                        mFfzTv.setText(StringUtil.trans99(accountIntegralInfo.getIngIssueCount()));
                        mFfcgTv.setText(StringUtil.trans99(accountIntegralInfo.getSuccessIssueCount()));
                        mFfsbTv.setText(StringUtil.trans99(accountIntegralInfo.getFailIssueCount()));
                    } else {
                        mFaFangStatusLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A null failure payload falls back to a fixed message.
                    ToastUtils.show(data != null ? data.toString() : "获取数据失败");
                }
            }
        };
    }

    /**
     * Requests the integral of one role in the current activity. The reply goes to
     * mAccountIntegral.
     */
    private void loadAccountIntegral(String role_id) {
        integralControl.GetAccountIntegralInfo(mAccountIntegral, activeId, role_id);
    }

    private void initListener() {
        mIvScrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.smoothScrollToPosition(0);
            }
        });
        // The scroll-to-top button appears on a downward scroll and hides again when the first
        // item is reached. Upward scrolls leave it unchanged.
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
        galroren_view_bar.setbackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        // These views share the fragment's onClick. The rule text is wired later by the detail
        // callback.
        mLayoutServerRole.setOnClickListener(this);
        mBgaRefreshLayout.setOnRefreshListener(this);
        mRecordTv.setOnClickListener(this);
        mExchangeTv.setOnClickListener(this);
        mFaFangStatusLayout.setOnClickListener(this);
    }


    /**
     * Opens one of four child pages for a gear row, reading role data from the saved selection
     * rather than from mRoleInfos. A missing value or one with fewer than four parts shows the
     * same hint; an empty string splits into one part and fails here too. Part 0 is the user name,
     * part 1 the server number and part 2 the role id. A type outside 1 to 4 does nothing.
     */
    private void toChilePage(RebateGearItemBean msg, int type) {
        String laseselect = QPSharedPreferences.getInstance(getContext()).loadKey(QPSharedPreferences.LAST_SELECT_SERVER_ROLE);
        if (laseselect == null) {
            ToastUtils.show(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_fount_role_msg"));
            return;
        }
        String[] flags = laseselect.split("&&&");
        if (flags.length < 4) {
            ToastUtils.show(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_fount_role_msg"));
        } else {
            if (type == 1) {  //兑换自定义词条  跳转到APPLY_SERVICE_NAME 页面
                ApplyServiceNameFragment.toPageApplyServiceName((UserCenter$TransPluginActivity) getActivity(),
                        msg.getNumUp(), msg.getNumDown(), msg.getGearId(), flags[2], flags[0], flags[1]);
            } else if (type == 2) { //查询福利兑换 跳转到查询福利兑换页面
                ServiceNameApplyListFragment.toPageServiceNameApplyList((UserCenter$TransPluginActivity) getActivity(),
                        msg.getGearId(), flags[2], flags[1]);
            } else if (type == 3) { //查询自定义称号列表
                CustomizeTitleMainListFragment.toPageCustomizeTitleMainList((UserCenter$TransPluginActivity) getActivity(),
                        msg.getGearId(), flags[2], flags[1]);
            } else if (type == 4) {
                ApplyWelfareFragment.toPageApplyWelfare((UserCenter$TransPluginActivity) getActivity(), msg.getGearId(), flags[2]);
            }
        }
    }

    private void initData() {
        // Paging and selection are reset each time the view is created. Then the ids passed by
        // toWelfareDetailFragment are read.
        currentPage = 1;
        pageSize = 20;
        mRoleInfosPosition = -1;
        isLoadMore = true;
        Bundle arguments = getArguments();
        activeId = arguments.getInt(KEY_ACTIVE_ID);
        activeType = arguments.getInt(KEY_ACTIVE_TYPE);
        // The adapter receives three callbacks, each handed the tapped gear row. This first one
        // routes by gear type: 21 to the custom-title flow, 22 to child page 1, any other type to
        // page 4.
        mAdapter = new WelfareDetailsAdapter(getActivity(), new ArrayList<>(), new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                RebateGearItemBean msg = (RebateGearItemBean) data;
                if (msg.getActiveType() == 21) {
                    toCustomTitle(msg);
                } else if (msg.getActiveType() == 22) {
                    toChilePage(msg, 1);
                } else {
                    toChilePage(msg, 4);
                }
            }
        }, new ActionCallBack() {
            // The second routes 21 to page 3 and 22 to page 2. Other types open the issue detail
            // for the chosen role and server, with the final flag true unless the gear type is 12
            // or 18.
            @Override
            public void onActionResult(int actionCode, Object data) {
                RebateGearItemBean msg = (RebateGearItemBean) data;
                if (msg.getActiveType() == 21) {
                    toChilePage(msg, 3);
                } else if (msg.getActiveType() == 22) {
                    toChilePage(msg, 2);
                } else {
                    FafangDetailFragment.toFafangDetailFragment((UserCenter$TransPluginActivity) getActivity(), mRoleInfos.get(mRoleInfosPosition).getRole_id(), msg.getGearId(),
                            mRoleInfos.get(mRoleInfosPosition).getServer_num(), msg.getIngIssueCount(), msg.getFailIssueCount(), (msg.getActiveType() != 12 && msg.getActiveType() != 18));
                }
            }
        }, new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // The third asks the server to refresh role creation for the chosen role and
                // server in this activity. On code 1 it reloads the gear list; otherwise it toasts
                // the payload.
                RebateGearItemBean item = (RebateGearItemBean) data;
                RefreshCreateRoleControl refreshCreateRoleControl = new RefreshCreateRoleControl(getContext());
                refreshCreateRoleControl.refreshCreateRole(new ActionCallBack() {
                    @Override
                    public void onActionResult(int actionCode, Object data) {
                        if (1 == actionCode) {
                            if (WelfareDetailFragment.this.mBgaRefreshLayout != null) {
                                WelfareDetailFragment.this.mBgaRefreshLayout.autoRefresh();
                            }
                        } else {
                            ToastUtils.show(data);
                        }
                    }
                }, activeId, mRoleInfos.get(mRoleInfosPosition).getServer_num(), mRoleInfos.get(mRoleInfosPosition).getRole_id());

            }
        });
        // mGears is a separate list from the one given to the adapter. Rows reach the adapter only
        // through notifyDataSetChanged(mGears).
        mGears = new ArrayList<>();
        mListView.setAdapter(mAdapter);
        mGetRebateDetailInfoControl = new GetRebateDetailInfoControl(getContext());
        // This request starts the chain: detail, then role list, then the integral or the gear
        // list.
        mGetRebateDetailInfoControl.getRebateGearList(mGetRebateDetailBack, activeId);

        // Used by loadAccountIntegral, which the role callback, the picker and the broadcast
        // receiver call.
        integralControl = new GetAccountIntegralControl(getContext());

    }

    /**
     * The title-list request works as a gate. Only a code 1 reply opens CustomTitleFragment,
     * passing the gear's bounds and id and the chosen role and server; the reply's data is not
     * passed on.
     */
    private void toCustomTitle(final RebateGearItemBean msg) {
        GetRebateTitleListControl control = new GetRebateTitleListControl(getContext());
        control.getRebateTitleList(new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                if (1 == actionCode) {
                    CustomTitleFragment.toCustomTitleFragment((UserCenter$TransPluginActivity) getActivity(),
                            msg.getNumUp(), msg.getNumDown(), mRoleInfos.get(mRoleInfosPosition).getRole_id(), mRoleInfos.get(mRoleInfosPosition).getServer_num(), msg.getGearId());
                } else {
                    ToastUtils.show(data);
                }
            }
        }, 1, 5, msg.getGearId());
    }

    @Override
    public void onClick(View v) {
        // Opens the web page at the rule URL from the loaded detail.
        if (v.getId() == mTvWelfareRule.getId()) {
            WelfareRuleWebFragment.toWelfareRuleWebFragment((UserCenter$TransPluginActivity) getActivity(), mRebateDetailInfo.getActiveRuleUrl());
        } else if (v.getId() == mLayoutServerRole.getId()) {
            // With no roles loaded and none selected, a tap fetches the role list again, this time
            // with a prompt to toast if the list is empty. While the layout is in state 2, a
            // notice is shown instead of the picker; otherwise the picker opens.
            if ((mRoleInfos == null || mRoleInfos.size() == 0) && mRoleInfosPosition == -1) {
                mGetWelfareRoleListControl = new GetWelfareRoleListControl(getContext());
                mHintNoPlayer = KvStore.getInstance().getStringOrResource(getActivity(), "galroren_welfare_select_role_tips");
                mGetWelfareRoleListControl.getWelfareRoleList(mGetRoleListBack);
            } else if (mBgaRefreshLayout.getState() == 2) {
                ToastUtils.show(KvStore.getInstance().getStringOrResource(getContext(), "galroren_refreshing"));
            } else {
                showPickerView();
            }
        } else if (v.getId() == mExchangeTv.getId()) {
            // Exchange needs a saved selection of at least four parts and a loaded integral. It
            // passes the saved role id, the points name, the balance and the integral record's id.
            String laseselect = QPSharedPreferences.getInstance(getContext()).loadKey(QPSharedPreferences.LAST_SELECT_SERVER_ROLE);
            if (laseselect == null) {
                ToastUtils.show(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_fount_role_msg"));
                return;
            }
            String[] flags = laseselect.split("&&&");
            if (flags.length < 4 || accountIntegralInfo == null) {
                ToastUtils.show(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_fount_role_msg"));
                return;
            }
            WelfareIntegralFragment.toPageApplyWelfare((UserCenter$TransPluginActivity) getActivity(), activeId, flags[2], pointsName, accountIntegralInfo.getIntegral(), accountIntegralInfo.getId());

        } else if (v.getId() == mRecordTv.getId()) {
            // Record runs the same checks and passes the same values, except the integral record's
            // id.
            String laseselect = QPSharedPreferences.getInstance(getContext()).loadKey(QPSharedPreferences.LAST_SELECT_SERVER_ROLE);
            if (laseselect == null) {
                ToastUtils.show(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_fount_role_msg"));
                return;
            }
            String[] flags = laseselect.split("&&&");
            if (flags.length < 4 || accountIntegralInfo == null) {
                ToastUtils.show(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_fount_role_msg"));
                return;
            }
            ExchangeRecordFragment.toPageExchangeRecord((UserCenter$TransPluginActivity) getActivity(), activeId, flags[2], pointsName, accountIntegralInfo.getIntegral());
        } else if (v.getId() == mFaFangStatusLayout.getId()) {
            DialogManager.getInstance().showFafangDesDialog(getContext());
        }
    }

    /**
     * Left empty; loading starts from initData and the request callbacks.
     */
    @Override
    public void firstLoadData() {

    }

    /**
     * Row taps are handled by the adapter callbacks, so the list's own item click does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh(MyPullToRefreshLayout pullToRefreshLayout) {
        getReBateGearList();

    }

    private void getReBateGearList() {
        // With no chosen role, no request is made. The pull is closed and the player is asked to
        // choose a role.
        if (mRoleInfosPosition < 0) {
            mBgaRefreshLayout.loadmoreFinish(0);
            ToastUtils.show(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_select_service_role"));
            return;
        }
        // A layout in state 4 has its load-more half closed first, before the refresh request is
        // built.
        if (mBgaRefreshLayout.getState() == 4) {
            mBgaRefreshLayout.loadmoreFinish(0);
        }

        // A refresh always restarts from page 1 and re-enables paging. Any gear request still
        // running is cancelled before the new one starts.
        currentPage = 1;
        isLoadMore = true;
        mListView.setCanLoadMore(true);
        if (mGetRebateGearListControl != null) {
            mGetRebateGearListControl.cancelTask();
        }
        mGetRebateGearListControl = new GetRebateGearListControl(getContext());
        // The body combines the constant game and platform ids, the logged-in user name, the
        // activity id, and the role and server at mRoleInfosPosition.
        RebateGearListRequestBody body = new RebateGearListRequestBody();
        body.setPageSize(pageSize);
        body.setCurrentPage(currentPage);
        body.setOriginalGamePid(HXContants.PID);
        body.setPlatId(HXContants.DEEP_PLATID);
        body.setPlayerAccount(UserHelper.getUserInfo().getUserName());
        body.setActiveId(activeId);
        body.setRoleId(mRoleInfos.get(mRoleInfosPosition).getRole_id());
        body.setServerId(mRoleInfos.get(mRoleInfosPosition).getServer_num());
        mGetRebateGearListControl.getRebateGearList(mGetGearListBack, body);
    }

    @Override
    public void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout) {
        if (!isLoadMore) {
            return;
        }
        // As for a refresh: with no role selected the pull is closed and no page is requested.
        if (mRoleInfosPosition < 0) {
            mBgaRefreshLayout.loadmoreFinish(0);
            return;
        }
        // This is the same request as a refresh, except that currentPage is sent unchanged and the
        // paging state is not reset.
        if (mGetRebateGearListControl != null) {
            mGetRebateGearListControl.cancelTask();
        }
        mGetRebateGearListControl = new GetRebateGearListControl(getContext());
        RebateGearListRequestBody body = new RebateGearListRequestBody();
        body.setPageSize(pageSize);
        body.setCurrentPage(currentPage);
        body.setOriginalGamePid(HXContants.PID);
        body.setPlatId(HXContants.DEEP_PLATID);
        body.setPlayerAccount(UserHelper.getUserInfo().getUserName());
        body.setActiveId(activeId);
        body.setRoleId(mRoleInfos.get(mRoleInfosPosition).getRole_id());
        body.setServerId(mRoleInfos.get(mRoleInfosPosition).getServer_num());
        mGetRebateGearListControl.getRebateGearList(mGetGearListBack, body);
    }

    @Override
    public void onAttach(Context context) {
        // The receiver is registered on the application context with an action equal to its own
        // class name. A receiver left from an earlier attach is unregistered first, so a repeated
        // attach does not register a second one.
        super.onAttach(context);
        if (mRefreshBroadcastReceiver != null) {
            getContext().getApplicationContext().unregisterReceiver(mRefreshBroadcastReceiver);
            mRefreshBroadcastReceiver = null;
        }
        mRefreshBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction(RefreshBroadcastReceiver.class.getName());
        // API 26 and above pass the exported flag; older versions use the two-argument
        // registration.
        if (Build.VERSION.SDK_INT >= 26) {
            getContext().getApplicationContext().registerReceiver(mRefreshBroadcastReceiver, receiverFilter, Context.RECEIVER_EXPORTED);
        } else {
            getContext().getApplicationContext().registerReceiver(mRefreshBroadcastReceiver, receiverFilter);
        }
    }

    @Override
    public void onDetach() {
        // Cancels the detail, role and gear requests and unregisters the receiver, each only if
        // present. The fields are nulled so the next attach starts without them.
        super.onDetach();
        if (mGetRebateDetailInfoControl != null) {
            mGetRebateDetailInfoControl.cancelTask();
            mGetRebateDetailInfoControl = null;
        }
        if (mGetWelfareRoleListControl != null) {
            mGetWelfareRoleListControl.cancelTask();
            mGetWelfareRoleListControl = null;
        }
        if (mGetRebateGearListControl != null) {
            mGetRebateGearListControl.cancelTask();
            mGetRebateGearListControl = null;
        }
        if (mRefreshBroadcastReceiver != null) {
            getContext().getApplicationContext().unregisterReceiver(mRefreshBroadcastReceiver);
            mRefreshBroadcastReceiver = null;
        }
    }

    /**
     * Handles broadcasts whose action is this class's name. If the continue_return extra equals
     * "100", it waits 900 ms, notifies the welfare center receiver and closes this page. Any other
     * value reloads data for the saved role.
     */
    public class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String flag = intent.getStringExtra("continue_return");
            if (RefreshBroadcastReceiver.class.getName().equals(action)) {
                if ("100".equals(flag)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setAction(WelfareCenterFragment.WCenterBroadcastReceiver.class.getName());
                            context.getApplicationContext().sendBroadcast(intent);
                            // The player may have left this page in the meantime.
                            if (isAdded()) {
                                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
                            }
                        }
                    }, 900);
                } else {
                    // Type 31 reloads the integral for the role id in the saved selection, which
                    // needs at least four parts. Other types refresh the gear list.
                    if (activeType == 31) {
                        String laseselect = QPSharedPreferences.getInstance(getContext()).loadKey(QPSharedPreferences.LAST_SELECT_SERVER_ROLE);
                        if (laseselect != null) {
                            String[] flags = laseselect.split("&&&");
                            if (flags.length >= 4) {
                                loadAccountIntegral(flags[2]);
                            }
                        }
                    } else if (mBgaRefreshLayout != null) {
                        mBgaRefreshLayout.autoRefresh();
                    }
                }
            }
        }
    }
    /**
     * Marks the activity side as created, so that the next onResume clears the detail texts.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isFirshCaeate=true;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs once per onActivityCreated. The role, time and title texts are cleared, the rule
        // label is reset and the selection is dropped; later resumes leave them as they are.
        if(isFirshCaeate) {
            if (mTvServerRole != null) {
                mTvServerRole.setText("");
            }
            if (mTvWelfareRule != null) {
                mTvWelfareRule.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_rule"));
            }
            if (mTvWelfareTime != null) {
                mTvWelfareTime.setText("");
            }
            if (mTvWelfareTitle != null) {
                mTvWelfareTitle.setText("");
            }

            mRoleInfosPosition = -1;
        }
        isFirshCaeate=false;
    }


    /**
     * Mirrors RefreshBroadcastReceiver for broadcasts whose action is this class's name. It sends
     * the same center broadcast after 900 ms and reloads the integral or the list in the same way.
     */
    public class ContinueReturnReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String flag = intent.getStringExtra("continue_return");
            if (ContinueReturnReceiver.class.getName().equals(action)) {
                if ("100".equals(flag)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setAction(WelfareCenterFragment.WCenterBroadcastReceiver.class.getName());
                            getContext().getApplicationContext().sendBroadcast(intent);
                            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
                        }
                    }, 900);
                } else {
                    if(WelfareDetailFragment.this.activeType==31){
                        String laseselect = QPSharedPreferences.getInstance(getContext()).loadKey(QPSharedPreferences.LAST_SELECT_SERVER_ROLE);
                        if (laseselect != null) {
                            String[] flags = laseselect.split("&&&");
                            if (flags.length >= 4) {
                                loadAccountIntegral(flags[2]);
                            }
                        }
                    }else if (WelfareDetailFragment.this.mBgaRefreshLayout != null) {
                        WelfareDetailFragment.this.mBgaRefreshLayout.autoRefresh();
                    }
                }
            }
        }
    }

    /**
     * Builds a new role picker over mRoleInfos each time it is opened.
     */
    private void showPickerView() {// 弹出选择器
        String layout="galroren_dialog_select_role_new_land";
        pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the role's index on the first wheel. It becomes the selection and
                // loads data the same way the restore path does. It is then saved as user name,
                // server number, role id and server name joined by &&&, which the restore path and
                // the child pages read.
                mRoleInfosPosition = options1;
                mTvServerRole.setText(mRoleInfos.get(options1).getServer_name() + "-" + mRoleInfos.get(options1).getRole_name());
                mTvServerHint.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_role"));
                if (activeType == 31) {
                    loadAccountIntegral(mRoleInfos.get(options1).getRole_id());
                }else if (mBgaRefreshLayout != null) {
                    mBgaRefreshLayout.autoRefresh();
                }
                QPSharedPreferences.getInstance(getContext()).saveKey(QPSharedPreferences.LAST_SELECT_SERVER_ROLE, UserHelper.getUserInfo().getUserName()
                        + "&&&" + mRoleInfos.get(options1).getServer_num() + "&&&" + mRoleInfos.get(options1).getRole_id() + "&&&" + mRoleInfos.get(options1).getServer_name());
            }
        })
                .setLayoutRes(ReflectResource.getInstance(getActivity()).getLayoutId(layout), new CustomListener() {
                    @Override
                    public void customLayout(final View v) {
                        TextView tvSubmit = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(v, "galroren_id_btn_confirm");
                        TextView ivCancel = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(v, "galroren_id_btn_cancel");
                        TextView mTitleTv = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(v, "galroren_select_role_title_tv");
                        tvSubmit.setText(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_java_dialog_exit_ok_lable"));
                        ivCancel.setText(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_java_dialog_exit_cancel_lable"));
                        mTitleTv.setText(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_welfare_select_role"));
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.returnData();
                                pvOptions.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.dismiss();
                            }
                        });
                    }
                })
                .isDialog(true)
                .setTitleText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_welfare_select_role"))
                .setLineSpacingMultiplier(2f)
                .setDividerColor(Color.TRANSPARENT)
                .setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#FFCD18")) //设置选中项文字颜色
                .setCyclic(false, false, false)
                .build();
        // 获取Dialog并且设置Width以及Gravity
        Dialog dialog = pvOptions.getDialog();
        // When the picker has a dialog, its container is stretched to full width at the bottom.
        // The window slides in from the bottom with a light dim, and the soft keyboard stays
        // hidden.
        if (dialog != null){
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvOptions.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if(dialogWindow!=null) {
                dialogWindow.setWindowAnimations(ReflectResource.getInstance(getActivity()).getAnimId("mixsdk_anim_pickerview_slide_in_bottom"));
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.3f); //设置周边阴影
                dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }
        // The role list is set as the picker data only after the dialog has been styled, just
        // before it is shown.
        pvOptions.setPicker(mRoleInfos);
        pvOptions.show();
    }
}
