/*
 * Shows the payment screen for one order, built from the PreOrderInfo and PayOrderInfo carried in
 * the launching intent, and lets the user pick a payment method and an optional voucher. initView
 * fills the method grid with clones of the order's methods, preselects the earliest-expiring
 * usable voucher and calls selectPay, which copies the chosen method into currentPayInfo and
 * recomputes the fee and final amount. Choosing or dropping a voucher re-runs the pre-create order
 * request, which replaces mPreOrderInfo and the grid list and then reselects the first method. The
 * pay button routes to voucher-only, balance, Google gear check, a secondary-method dialog or a
 * direct PayControl call. Results arriving through the listener or the public *PayOver methods
 * become success, checking, cancel or failure reports to the pay callback held by CallBackManager,
 * and the activity finishes.
 */
package com.galroren.layout.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.adapter.PayTypeAdapter;
import com.galroren.layout.base.BaseActivity;
import com.galroren.layout.bean.GearInfo;
import com.galroren.layout.bean.PayInfoWrapper;
import com.galroren.layout.bean.PayMethodItemInfo;
import com.galroren.layout.bean.PayMethodList;
import com.galroren.layout.bean.PayOrderInfo;
import com.galroren.layout.bean.PayVoucher;
import com.galroren.layout.bean.PreOrderInfo;
import com.galroren.layout.bean.ScreenType;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.constant.SwitchConstants;
import com.galroren.layout.control.GetGreaListControl;
import com.galroren.layout.control.pay.PayControl;
import com.galroren.layout.control.pay.PreCreateOrderControl;
import com.galroren.layout.manager.CallBackManager;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.ArithUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.util.googlebilling.GoogleBillingUtil;
import com.galroren.layout.widget.PayGridview;
import com.galroren.monitor.sdk.MonitorManage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 支付页面
 */
public class PayCenter$DialogPluginActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Root view inflated by name in onCreate; every widget lookup in initView searches inside it,
     * and the *PayOver methods post their delayed reports on it.
     */
    private View contentView;

    private LinearLayout mLayoutVoucherSelect;// 使用代金券
    private TextView mTvVoucherNull;// 没有可用代金券
    private TextView mTvVoucherLabel;// 代金券标签
    private TextView mTvRebate;// 游戏返额
    private TextView mTvVoucherAmount;// 代金券金额
    private RelativeLayout mLayoutVoucher;// 代金券布局
    private RelativeLayout mLayoutRebate;// 返额布局
    private ImageView mImgClose;// 关闭按钮
    private TextView mTvProductInfo;// 购买商品
    private TextView mOrderAmount;// 商品金额
    private TextView mOrderAmountCurrencyTv;// 币种
    private TextView mTvTitle;// 支付标题
    /**
     * Grid of first-level payment methods; its adapter is built over payMethodLists, so selection
     * flags set on that list are what the grid redraws.
     */
    private PayGridview mPayGridview;
    private Button mBtPay;// 支付按钮
    private TextView mTvKeFuZH;// 客服账号
    private TextView mTvFee;// 支付手续费
    private TextView mTvFeeFinal;// 实际支付
    private TextView mTvFeeCurrencyTv;// 手续费币种
    private TextView mTvFeeFinalCurrencyTv;// 实际支付币种
    private RelativeLayout mLayoutFee;// 手续费布局
    private LinearLayout mLayoutFeeDes;// 补偿手续费布局
    private RelativeLayout mLayoutFeeFinal;// 实际支付布局
    private TextView mTvDes;// 补偿手续费操作文案

    private TextView mTvTotalLabel;// 实际支付(标签)
    private TextView mTvFeeLabel;// 支付手续费(标签)

    /**
     * Null means the selected voucher covers the whole pay amount, and the pay button then goes to
     * voucherPay; selectPay recreates the object when the user taps a method afterwards.
     */
    private PayMethodItemInfo currentPayInfo; // 当前所选支付的信息
    private ArrayList<PayMethodList> payMethodLists; // 原始的支付方式集合
    /**
     * Holds the sub-methods of the selected method; selectPay clears and refills it, and it
     * decides whether the pay button opens the secondary dialog.
     */
    private ArrayList<PayMethodItemInfo> itemInfoList; // 二级支付列表

    /**
     * Order data from the intent, replaced wholesale by each successful pre-create response;
     * getPayAmount drives voucher thresholds and coverage, while getAmount drives the fee formula
     * in selectPay.
     */
    private PreOrderInfo mPreOrderInfo;

    /**
     * Kept unchanged for the life of the screen so requestPreCreateOrder can resend it and restore
     * currency and product id on each new response.
     */
    private PayOrderInfo mPayOrderInfo; // 大厅填写的商品信息

    private PayControl mPayControl;// 支付通道处理

    private ActionCallBack listener;// 支付回调

    /**
     * Assigned once in initView; later refreshes reach the adapter through
     * mPayGridview.getAdapter() instead of this field.
     */
    private PayTypeAdapter mPayTypeAdapter;

    private GetGreaListControl mGetGreaListControl;// 获取Google档位列表

    private PreCreateOrderControl mPreCreateOrderControl;// 预创建订单

    private PayVoucher mSelectVoucher;// 选择的代金券

    /**
     * Index in payMethodLists whose name and type match the current method; voucher dialog
     * handlers pull it back to 0 when it falls outside the method list.
     */
    private int lastSelectPayPosition = -1; // 上次选中的支付位置

    /**
     * ******************************** 生命周期 ***********************************
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order initData, initView, initListener matters: initView reads the intent data
        // loaded by initData, and the listener is only needed once a pay click happens.
        super.onCreate(savedInstanceState);
        // A transparent window background lets the layout look like a dialog over the caller.
        getWindow().setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("galroren_background_transparent"));
        // Touches outside the window do not finish the activity, so leaving goes through the close
        // button or back key and their confirm dialog.
        setFinishOnTouchOutside(false);
        // The layout is chosen from the global screen type; both layouts must contain every widget
        // name looked up in initView.
        if (HXContants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
            contentView = ReflectResource.getInstance(this).getLayoutView("galroren_activity_paycenter_land");
        } else {
            contentView = ReflectResource.getInstance(this).getLayoutView("galroren_activity_paycenter");
        }
        setContentView(contentView);

        /** 初始化数据 **/
        initData();
        /** 初始化界面 **/
        initView();
        /** 初始化事件监听 **/
        initListener();
    }

    /**
     * Cancels the gear-list and pre-create tasks and closes the secondary and balance dialogs
     * before the activity is torn down, so their callbacks do not act on a destroyed screen.
     */
    @Override
    public void onDestroy() {
        if (mGetGreaListControl != null) {
            mGetGreaListControl.cancelTask();
            mGetGreaListControl = null;
        }
        if (mPreCreateOrderControl != null) {
            mPreCreateOrderControl.cancelTask();
        }
        DialogManager.getInstance().closePaySecondaryDialog();
        DialogManager.getInstance().closePayBalanceDialog();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts currentPayInfo as an empty non-null object; the intent must carry both extras, since
     * initView dereferences the pre-order info without a null check.
     */
    private void initData() {
        payMethodLists = new ArrayList<>();
        itemInfoList = new ArrayList<>();
        currentPayInfo = new PayMethodItemInfo();
        // 获取商品（curry）的订单信息
        mPreOrderInfo = (PreOrderInfo) getIntent().getSerializableExtra("pre_order_info");
        mPayOrderInfo = (PayOrderInfo) getIntent().getSerializableExtra("pay_order_info");
    }

    private void initView() {
        // 关闭按钮
        mImgClose = (ImageView) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_pay_img_close");
        // 产品名称
        mTvProductInfo = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_pay_tv_product_info");
        // 商品金额
        mOrderAmount = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_pay_tv_orderamount_info");
        // 币种
        mOrderAmountCurrencyTv = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,
                "galroren_pay_tv_orderamount_currency");
        // 没有可用代金券
        mTvVoucherNull = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_pay_tv_voucher_null");
        // 代金券布局
        mLayoutVoucher = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(contentView,
                "galroren_pay_layout_voucher_info");
        // 使用代金券
        mLayoutVoucherSelect = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(contentView,
                "galroren_pay_layout_voucher_select");
        // 代金券金额
        mTvVoucherAmount = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,
                "galroren_pay_tv_voucher_amount");
        // 返额布局
        mLayoutRebate = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(contentView,
                "galroren_pay_layout_rebate_info");
        // 返额
        mTvRebate = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_pay_tv_rebate");
        // 支付方式
        mPayGridview = (PayGridview) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_pay_grid_recharge");
        // 支付按钮
        mBtPay = (Button) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_pay_bt_pay");
        // Hidden until selectPay runs or a voucher covers the whole amount, so the user cannot pay
        // before a method or voucher is settled.
        mBtPay.setVisibility(View.GONE);
        // 支付方式名称
        mTvTitle = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_id_tv_pay_title");
        // 客服账号
        mTvKeFuZH = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_pay_server_people");
        // 支付手续费
        mTvFee = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_pay_tv_fee");
        // 币种
        mTvFeeCurrencyTv = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_pay_tv_fee_currency");
        // 手续费布局
        mLayoutFee = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(contentView,
                "galroren_pay_layout_fee_amount");
        // 手续费补偿
        mLayoutFeeDes = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_pay_layout_des");
        // 详情
        mTvDes = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_pay_tv_des");

        // 实际支付(标签)
        mTvTotalLabel = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_pay_tv_total_label");
        // 代金券(标签)
        mTvVoucherLabel = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_pay_tv_voucher_info");
        // 支付手续费(标签)
        mTvFeeLabel = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_pay_tv_fee_label");
        // setFlags replaces the whole flag set, so anti-aliasing is turned back on right after the
        // underline flag is applied.
        mTvDes.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        mTvDes.getPaint().setAntiAlias(true); // 抗锯齿
        // The compensation title is set only when toll data exists; otherwise the text keeps its
        // layout default.
        if (mPreOrderInfo != null && mPreOrderInfo.getTollData() != null) {
            mTvDes.setText(mPreOrderInfo.getTollData().getShowCompensationTitle());
        }
        // 实际支付
        mTvFeeFinal = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_pay_tv_fee_detail");
        // 币种
        mTvFeeFinalCurrencyTv = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,
                "galroren_pay_tv_fee_detail_currency");
        // 实际支付布局
        mLayoutFeeFinal = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(contentView,
                "galroren_pay_layout_fee_detail");
        // 初始不显示
        mLayoutFeeFinal.setVisibility(View.INVISIBLE);

        // The grid gets the clone() result of each method, so isSelect flags changed by selectPay
        // are written to these entries rather than to the list inside mPreOrderInfo.
        for (int i = 0; i < mPreOrderInfo.getPayMethod().size(); i++) {
            payMethodLists.add((PayMethodList) mPreOrderInfo.getPayMethod().get(i).clone());
        }
        mPayTypeAdapter = new PayTypeAdapter(this, payMethodLists);
        mPayGridview.setAdapter(mPayTypeAdapter);

        // --------------设置显示数据
        // 产品名称
        mTvProductInfo.setText(mPreOrderInfo.getProductName());
        // 商品信息
        DecimalFormat df = new DecimalFormat("0.00");
        // Formats with two decimals, so an amount of 6 shows as "6.00"; this and the currency
        // label are hidden just below.
        mOrderAmount.setText(df.format(mPreOrderInfo.getAmount()));
        mOrderAmountCurrencyTv.setText("(" + mPreOrderInfo.getCurrency() + ")");
        mOrderAmountCurrencyTv.setVisibility(View.GONE);
        // 暂不显示原金额和币种
        mOrderAmount.setVisibility(View.GONE);

        // 显示真实支付金额
        mTvFeeFinal.setText(mPreOrderInfo.getPayAmount() + "");
        mBtPay.setText(KvStore.getInstance().getStringOrResource(this, "galroren_layout_balance_confim_lable"));
        mTvTotalLabel.setText(KvStore.getInstance().getStringOrResource(this, "galroren_layout_pay_fee_true"));
        mTvVoucherLabel.setText(KvStore.getInstance().getStringOrResource(this, "galroren_layout_pay_voucher_lable"));
        mTvFeeLabel.setText(KvStore.getInstance().getStringOrResource(this, "galroren_layout_pay_fee"));

        // 增加点击事件
        mTvKeFuZH.setOnClickListener(this);
        mImgClose.setOnClickListener(this);
        mTvVoucherAmount.setOnClickListener(this);
        mBtPay.setOnClickListener(this);

        mPayGridview.setOnItemClickListener(this);

        mTvDes.setOnClickListener(this);

        // 游戏返额百分比
        if (mPreOrderInfo.getGameDiscount() > 0) {
            mLayoutRebate.setVisibility(View.VISIBLE);
            mTvRebate.setText(mPreOrderInfo.getGameDiscount() + "%");
        }

        // 初始化代金券显示状态
        if (mPreOrderInfo.getVoucherList() != null && mPreOrderInfo.getVoucherList().size() != 0) {
            // Any parse failure in the voucher times or minimums is caught here, leaving
            // mSelectVoucher at whatever it held when the exception was thrown.
            try {
                // Current time in seconds, the same unit as the voucher start and end times, which
                // are multiplied by 1000 before comparing with milliseconds below.
                long currentTime = (long) ArithUtil.div(System.currentTimeMillis(), 1000);
                // 按到期时间从早到晚排序
                Collections.sort(mPreOrderInfo.getVoucherList(), new Comparator<PayVoucher>() {
                    @Override
                    public int compare(PayVoucher lhs, PayVoucher rhs) {

                        // Distance is now minus end time, so a later end time gives a smaller
                        // distance and sorts after. With now 50, ends 100 and 200 give -50 and
                        // -150; the first is larger, compare returns -1, and the voucher ending at
                        // 100 comes first.
                        long leftTimeDistance = currentTime - Long.parseLong(lhs.getType_etime());
                        long rightTimeDistance = currentTime - Long.parseLong(rhs.getType_etime());
                        if (leftTimeDistance < rightTimeDistance) {
                            return 1;
                        } else if (leftTimeDistance > rightTimeDistance) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });

                // Takes the first voucher in sorted order that is unused, meets its minimum and is
                // inside its start-to-end window, then stops, so at most one voucher is marked
                // selected.
                for (PayVoucher temp : mPreOrderInfo.getVoucherList()) {
                    // 状态是 0 ，且当前时间处于有效使用期内，充值金额>=最低门槛金额时，自动选中该代金券
                    if (temp.getUsing().equals("0") && mPreOrderInfo.getPayAmount() >= Double.parseDouble(temp.getType_Minimum())) {
                        if (System.currentTimeMillis() <= ArithUtil.mul(Double.parseDouble(temp.getType_etime()), 1000) && System.currentTimeMillis() >= ArithUtil.mul(Double.parseDouble(temp.getType_stime()), 1000)) {
                            temp.setIsSelect("1");
                            mSelectVoucher = temp;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 未选择代金券
            if (mSelectVoucher == null) {
                mTvVoucherAmount.setText(KvStore.getInstance().getStringOrResource(this, "galroren_java_pay_nouse_lable"));
                // 初始显示默认选中的支付方式
                firstSelectPay();
            } else {
                mTvVoucherAmount.setText("-" + mSelectVoucher.getType_amount());
                // 代金券金额>=订单金额
                if (Double.parseDouble(mSelectVoucher.getType_amount().trim()) >= Double.parseDouble(mPreOrderInfo.getPayAmount() + "")) {
                    // Fee rows are hidden and the method is cleared because no channel is charged;
                    // the title shows the voucher label instead of a method name.
                    mLayoutFee.setVisibility(View.GONE);
                    mLayoutFeeDes.setVisibility(View.GONE);
                    mBtPay.setVisibility(View.VISIBLE);

                    currentPayInfo = null;// 代金券支付，默认为null
                    mTvFeeFinal.setText("0");

                    mTvTitle.setText(KvStore.getInstance().getStringOrResource(this, "galroren_layout_pay_voucher_lable"));// 设置为代金券支付
                } else { // 代金券金额<订单金额
                    // The difference is a double concatenated to a string, so 30 minus 10 shows as
                    // "20.0"; firstSelectPay right after overwrites it with its own fee-inclusive
                    // figure.
                    mTvFeeFinal.setText(ArithUtil.sub(mPreOrderInfo.getPayAmount(),
                            Double.parseDouble(mSelectVoucher.getType_amount().trim())) + "");
                    // 初始显示默认选中的支付方式
                    firstSelectPay();

                    // 初始化代金券时，重新计算代金券抵扣金额时，重新刷新支付方式（预下单接口）
                    requestPreCreateOrder();
                }
            }

        } else { // 无代金券
            // No vouchers at all: the amount label shows "0" rather than the "not used" text.
            mTvVoucherAmount.setText("0");

            // 初始显示默认选中的支付方式
            firstSelectPay();
        }

    }

    /** 初始化事件监听 **/
    private void initListener() {
        // Receives pay results from PayControl: code 1 carries a status string for alipayOver, 3
        // cancels, 5 succeeds, 6 fails, and any other code is ignored.
        listener = new ActionCallBack() {

            @Override
            public void onActionResult(int actionType, Object obj) {
                switch (actionType) {

                    case 1:
                        String status = (String) obj;
                        alipayOver(status);
                        break;

                    case 3:
                        callBackCancel();
                        break;

                    case 5:
                        callBackSuccess();
                        break;

                    case 6:
                        callBackFail();
                        break;
                    default:
                        break;
                }

            }
        };
    }

    /**
     * 刷新支付方式列表（初始化 或 选择代金券时重新刷新预创建接口）
     */
    private void requestPreCreateOrder() {
        // Deduction sent to the server is "0" when no voucher is selected, otherwise the voucher
        // amount string as stored.
        String deductionMoney = "0";// 代金券抵扣金额
        if (mSelectVoucher != null) {
            deductionMoney = mSelectVoucher.getType_amount();
        }
        // The control is created once and reused for later refreshes until the activity is
        // destroyed.
        if (mPreCreateOrderControl == null) {
            mPreCreateOrderControl = new PreCreateOrderControl(this);
        }
        mPreCreateOrderControl.preCreateOrder(mPayOrderInfo, deductionMoney, new ActionCallBack() {

            @Override
            public void onActionResult(int actionCode, Object data) {

                // Only code 1 is handled; other codes leave the current order, list and selection
                // untouched, so a hidden pay button stays hidden.
                if (actionCode == 1) {
                    mPreOrderInfo = (PreOrderInfo) data;
                    // The response object replaces mPreOrderInfo entirely, so currency and product
                    // id are copied back from the caller's order before they are read when
                    // building PayInfoWrapper.
                    mPreOrderInfo.setCurrency(mPayOrderInfo.getCurrency());
                    mPreOrderInfo.setProductId(mPayOrderInfo.getProductId());

                    // 重新赋值支付方式
                    payMethodLists.clear();
                    for (int i = 0; i < mPreOrderInfo.getPayMethod().size(); i++) {
                        payMethodLists.add((PayMethodList) mPreOrderInfo.getPayMethod().get(i).clone());
                    }
                    PayTypeAdapter adapter = (PayTypeAdapter) mPayGridview.getAdapter();
                    adapter.notifyDataSetChanged();

                    // 刷新完支付方式列表后，再选中默认支付方式
                    firstSelectPay();
                }
            }
        });
    }

    /**
     * ************************************ 事件响应 *****************************************
     *
     * @param v v
     */
    @Override
    public void onClick(View v) {
        // Dispatch compares view ids against the fields found in initView; a click on any other
        // view does nothing.
        int viewId = v.getId();
        if (viewId == mImgClose.getId()) {
            // 关闭时弹确认弹窗
            DialogManager.getInstance().showPayCancelDialog(PayCenter$DialogPluginActivity.this, new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object actionObj) {
                    finish();
                    callBackCancel();
                }
            });

        } else if (viewId == mBtPay.getId()) { // 点击支付按钮
            // 点击完全使用代金支付
            if (currentPayInfo == null) {
                voucherPay();
            } else {
                // 封装支付信息
                PayInfoWrapper info = new PayInfoWrapper();
                // Fields are copied from the latest pre-order info, so a refreshed order from
                // requestPreCreateOrder is what gets paid.
                info.setAmount(mPreOrderInfo.getAmount());
                info.setOrder(mPreOrderInfo.getOrder());
                info.setServerNum(mPreOrderInfo.getServerNum());
                info.setServerName(mPreOrderInfo.getServerName());
                info.setPlayerName(mPreOrderInfo.getPlayerName());
                info.setPlayerId(mPreOrderInfo.getPlayerId());
                info.setExtra(mPreOrderInfo.getExtra());
                info.setProductName(mPreOrderInfo.getProductName());
                info.setPayMethod(currentPayInfo.getPay_type());
                info.setOrderSign(mPreOrderInfo.getOrderSign());
                info.setBank(currentPayInfo.getPay_bank());
                info.setCurrency(mPreOrderInfo.getCurrency());
                info.setSukID(mPreOrderInfo.getProductId());

                // Voucher key, type and deduction travel with the payment whenever a voucher is
                // selected, whatever the method.
                if (mSelectVoucher != null) {
                    info.setUseVoucher(true);
                    info.setDeduction(mSelectVoucher.getType_amount());
                    info.setVouKey(mSelectVoucher.getVoucher_key());
                    info.setVouType(mSelectVoucher.getType_id());

                    // 代金券金额大于等于待支付金额-》代金券支付
                    if (Double.parseDouble(mSelectVoucher.getType_amount().trim()) >= mPreOrderInfo.getPayAmount()) {
                        info.setPayMethod(0);
                    }

                } else {
                    info.setUseVoucher(false);
                }

                // Pay type 5 goes to the balance flow and 6 must pass the gear-list check first;
                // every other type goes to the secondary dialog or straight to PayControl.
                if (currentPayInfo.getPay_type() == 5) {
                    // 余额支付
                    payToLB(info);
                } else if (currentPayInfo.getPay_type() == 6) {

                    // 获取谷歌档位列表后判断是否支付，档位不匹配则不能支付
                    getGreaList(info);

                } else {
                    Logger.d("itemInfoList size:" + itemInfoList.size());
                    // 二级支付弹窗
                    if (itemInfoList != null && itemInfoList.size() > 0) {
                        // 显示二级支付窗口
                        DialogManager.getInstance().showPaySecondaryDialog(PayCenter$DialogPluginActivity.this, mPreOrderInfo, info, itemInfoList,
                                new ActionCallBack() {
                                    @Override
                                    public void onActionResult(int actionCode, Object actionObj) {
                                        switch (actionCode) {
                                            case 1:
                                                finish();
                                                if (CallBackManager.getInstance().getPayCallBack() != null) {
                                                    CallBackManager.getInstance().getPayCallBack().onPaySuccess();
                                                }
                                                break;

                                            case 0:
                                                finish();
                                                if (CallBackManager.getInstance().getPayCallBack() != null) {
                                                    CallBackManager.getInstance().getPayCallBack().onPayFailed();
                                                }
                                                break;
                                        }
                                    }
                                });
                    } else {
                        // 显示加载窗口
                        DialogManager.getInstance().showLoadingDialog(PayCenter$DialogPluginActivity.this,
                                KvStore.getInstance().getStringOrResource(this, "galroren_java_pay_ing_lable"));
                        // 拉起支付
                        if (mPayControl != null) {
                            mPayControl.cancelTask();
                        }
                        mPayControl = new PayControl(PayCenter$DialogPluginActivity.this);
                        mPayControl.pay(info, listener);
                    }
                }
            }

        } else if (viewId == mTvVoucherAmount.getId()) { // 点击选择代金券
            // 弹窗显示全部的代金券
            DialogManager.getInstance().showSelectVoucherDialog(this, mPreOrderInfo.getPayAmount(),
                    mPreOrderInfo.getVoucherList(), new ActionCallBack() {
                        @Override
                        public void onActionResult(int actionCode, Object actionObj) {
                            switch (actionCode) {
                                case 1:
                                    // 选择代金券

                                    PayVoucher selectVoucher = (PayVoucher) actionObj;
                                    mSelectVoucher = selectVoucher;
                                    // Vouchers are matched by key, leaving exactly the chosen one
                                    // flagged "1" and all others "0".
                                    for (int i = 0; i < mPreOrderInfo.getVoucherList().size(); i++) {
                                        if (mPreOrderInfo.getVoucherList().get(i).getVoucher_key()
                                                .equals(mSelectVoucher.getVoucher_key())) {
                                            mPreOrderInfo.getVoucherList().get(i).setIsSelect("1");
                                        } else {
                                            mPreOrderInfo.getVoucherList().get(i).setIsSelect("0");
                                        }
                                    }
                                    mTvVoucherAmount.setText("-" + mSelectVoucher.getType_amount());

                                    // 代金券金额>=订单金额
                                    if (Double.parseDouble(mSelectVoucher.getType_amount().trim()) >= Double
                                            .parseDouble(mPreOrderInfo.getPayAmount() + "")) {
                                        mLayoutFee.setVisibility(View.GONE);
                                        mLayoutFeeDes.setVisibility(View.GONE);
                                        mBtPay.setVisibility(View.VISIBLE);
                                        currentPayInfo = null;// 代金券支付，默认为null
                                        mTvFeeFinal.setText("0");
                                        mTvTitle.setText(KvStore.getInstance().getStringOrResource(PayCenter$DialogPluginActivity.this,
                                                "galroren_layout_pay_voucher_lable"));// 设置为代金券支付
                                    } else {
                                        // The button stays hidden until the pre-create refresh
                                        // succeeds and selectPay shows it again.
                                        mBtPay.setVisibility(View.GONE);// 隐藏支付按钮
                                        mTvFeeFinal.setText(ArithUtil.sub(mPreOrderInfo.getPayAmount(),
                                                Double.parseDouble(mSelectVoucher.getType_amount().trim())) + "");

                                        // 默认展示选中的支付方式 ==》刷新二级支付列表
                                        if (lastSelectPayPosition >= mPreOrderInfo.getPayMethod().size() || lastSelectPayPosition < 0) {
                                            lastSelectPayPosition = 0;
                                        }

                                        // 选择代金券，刷新预下单接口，并刷新支付方式列表和手续费
                                        requestPreCreateOrder();
                                    }

                                    break;

                                case 0:
                                    // 不使用代金券
                                    for (int i = 0; i < mPreOrderInfo.getVoucherList().size(); i++) {
                                        mPreOrderInfo.getVoucherList().get(i).setIsSelect("0");
                                    }
                                    Logger.d("去空");
                                    mSelectVoucher = null;
                                    mTvVoucherAmount.setText(KvStore.getInstance().getStringOrResource(PayCenter$DialogPluginActivity.this,
                                            "galroren_java_pay_nouse_lable"));

                                    // 默认展示选中的支付方式 ==》刷新二级支付列表
                                    if (lastSelectPayPosition >= mPreOrderInfo.getPayMethod().size() || lastSelectPayPosition < 0) {
                                        lastSelectPayPosition = 0;
                                    }

                                    // 不使用代金券，刷新预创建接口，并刷新支付方式列表和手续费
                                    requestPreCreateOrder();
                                    break;
                            }
                        }
                    });

        } else if (viewId == mTvDes.getId()) {
            // 查看活动详情点击
            DialogManager.getInstance().showPayDesDialog(PayCenter$DialogPluginActivity.this, mPreOrderInfo.getTollData().getShowCompensationUrl());

        } else if (viewId == mTvKeFuZH.getId()) {
            // 点击客服账号，跳转到客户中心
            DialogManager.getInstance().showFindPasswdH5Dialog(PayCenter$DialogPluginActivity.this, 100, new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object actionObj) {
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Position indexes payMethodLists, the same list shown in the grid.
        selectPay(payMethodLists, position);
    }

    /**
     * ********************************** 支付方法 ***************************************
     */
    /** 代金券支付 */
    private void voucherPay() {
        // Guards the path where no voucher is selected; the user sees a toast and nothing is sent.
        if (mSelectVoucher == null) {
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(PayCenter$DialogPluginActivity.this, "galroren_java_pay_no_voucher_lable"),
                    PayCenter$DialogPluginActivity.this);
            return;
        }

        // 封装支付信息
        PayInfoWrapper info = new PayInfoWrapper();
        info.setAmount(mPreOrderInfo.getAmount());
        info.setOrder(mPreOrderInfo.getOrder());
        info.setServerNum(mPreOrderInfo.getServerNum());
        info.setServerName(mPreOrderInfo.getServerName());
        info.setPlayerName(mPreOrderInfo.getPlayerName());
        info.setPlayerId(mPreOrderInfo.getPlayerId());
        info.setExtra(mPreOrderInfo.getExtra());
        info.setProductName(mPreOrderInfo.getProductName());
        // Method 0 matches the value the pay button sets when the voucher covers the pay amount;
        // the bank string is a fixed literal passed through unchanged.
        info.setPayMethod(0);
        info.setOrderSign(mPreOrderInfo.getOrderSign());
        info.setBank("VOUYL");

        info.setUseVoucher(true);
        info.setDeduction(mSelectVoucher.getType_amount());
        info.setVouKey(mSelectVoucher.getVoucher_key());
        info.setVouType(mSelectVoucher.getType_id());
        info.setCurrency(mPreOrderInfo.getCurrency());

        info.setSukID(mPreOrderInfo.getProductId());
        // 显示加载窗口
        DialogManager.getInstance().showLoadingDialog(PayCenter$DialogPluginActivity.this,
                KvStore.getInstance().getStringOrResource(PayCenter$DialogPluginActivity.this, "galroren_java_pay_ing_lable"));
        // 拉起支付
        if (mPayControl != null) {
            mPayControl.cancelTask();
        }
        mPayControl = new PayControl(PayCenter$DialogPluginActivity.this);
        // Results come back through listener, which maps them onto the callBack methods below.
        mPayControl.pay(info, listener);
    }

    // ---------------------------支付回调处理------------------------------

    /**
     * 充值成功的回调
     */
    private void callBackSuccess() {
        // Each of the four outcome handlers sends the same purchase event with identical arguments
        // before closing the loading dialog, finishing and notifying the pay callback.
        if (mPreOrderInfo != null) {
            MonitorManage.getInstance().onEventPurchase("", mPreOrderInfo.getProductName(), "", 1, "", true,
                    mPreOrderInfo.getAmount());
        }
        DialogManager.getInstance().closeLoadingDialog();
        finish();
        // The pay callback is optional; without one the screen still closes.
        if (CallBackManager.getInstance().getPayCallBack() != null) {
            CallBackManager.getInstance().getPayCallBack().onPaySuccess();
        }
    }

    /**
     * 充值失败的回调
     */
    private void callBackFail() {
        if (mPreOrderInfo != null) {
            MonitorManage.getInstance().onEventPurchase("", mPreOrderInfo.getProductName(), "", 1, "", true,
                    mPreOrderInfo.getAmount());
        }
        DialogManager.getInstance().closeLoadingDialog();
        finish();
        if (CallBackManager.getInstance().getPayCallBack() != null) {
            CallBackManager.getInstance().getPayCallBack().onPayFailed();
        }
    }

    /**
     * 充值处理中的回调
     */
    private void callBackChecking() {
        // Same sequence as the success handler, except the pay callback hears onPayChecking.
        if (mPreOrderInfo != null) {
            MonitorManage.getInstance().onEventPurchase("", mPreOrderInfo.getProductName(), "", 1, "", true,
                    mPreOrderInfo.getAmount());
        }
        DialogManager.getInstance().closeLoadingDialog();
        finish();
        if (CallBackManager.getInstance().getPayCallBack() != null) {
            CallBackManager.getInstance().getPayCallBack().onPayChecking();
        }
    }

    /**
     * 充值取消的回调
     */
    private void callBackCancel() {
        if (mPreOrderInfo != null) {
            MonitorManage.getInstance().onEventPurchase("", mPreOrderInfo.getProductName(), "", 1, "", true,
                    mPreOrderInfo.getAmount());
        }
        DialogManager.getInstance().closeLoadingDialog();
        finish();
        if (CallBackManager.getInstance().getPayCallBack() != null) {
            CallBackManager.getInstance().getPayCallBack().onPayCancel();
        }
    }

    /**
     * 支付宝支付完成的回调
     */
    public void alipayOver(String code) {
        // Codes are compared exactly and code must be non-null; any code not listed closes nothing
        // and reports nothing.
        if (code.equals("9000")) {
            // 成功
            callBackSuccess();
        } else if (code.equals("8000")) {
            // 正在处理中
            callBackChecking();
        } else if (code.equals("6001")) {
            // 用户取消
            callBackCancel();
        } else if (code.equals("4000")) {
            // 订单支付失败
            callBackFail();
        } else if (code.equals("6002")) {
            // 网络连接错误
            callBackFail();
        }
    }

    /**
     * 微信官方支付完成的回调
     */
    public void wxgfPayOver(String status) {
        // Statuses are matched with contains, so any string holding a marker counts; each report
        // is posted on contentView and runs on the UI thread 500 ms later, and an unmatched status
        // does nothing.
        if (status.contains("wxgfh5_success")) {
            contentView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    callBackSuccess();
                }
            }, 500);
        } else if (status.contains("wxgfh5_paying")) {
            contentView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    callBackChecking();
                }
            }, 500);
        } else if (status.contains("wxgfh5_cancel")) {
            contentView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    callBackCancel();
                }
            }, 500);
        }
    }

    /**
     * 卡支付完成的回调
     */
    public void cardPayOver(String status) {
        // Unlike the other handlers, statuses are compared with equals, so the whole string must
        // match; matches report after a 500 ms delay.
        if (status.equals("card_pay_success")) {
            contentView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    callBackSuccess();
                }
            }, 500);
        } else if (status.equals("card_pay_fail")) {
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callBackFail();
                }
            }, 500);
        } else if (status.equals("card_pay_cancel")) {
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callBackCancel();
                }
            }, 500);
        }
    }

    /**
     * H5 回调
     */
    public void h5PayOver(String status) {
        // Checks run in order success, paying, cancel, fail with contains, so a status holding
        // several markers takes the first that matches.
        if (status.contains("h5_success")) {
            contentView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    callBackSuccess();
                }
            }, 500);
        } else if (status.contains("h5_paying")) {
            contentView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    callBackChecking();
                }
            }, 500);
        } else if (status.contains("h5_cancel")) {
            contentView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    callBackCancel();
                }
            }, 500);
        } else if (status.contains("h5_fail")) {
            contentView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    callBackFail();
                }
            }, 500);
        }

    }

    /**
     * Back key follows the close button: a confirm dialog, then finish and a cancel report on any
     * result.
     */
    @Override
    public void onBackPressed() {
        // 关闭时弹确认弹窗
        DialogManager.getInstance().showPayCancelDialog(PayCenter$DialogPluginActivity.this, new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object actionObj) {
                finish();
                callBackCancel();
            }
        });
    }

    // 余额支付
    private void payToLB(PayInfoWrapper info) {
        // A selected voucher whose using flag is "1" blocks balance payment with a toast and no
        // dialog.
        if (mSelectVoucher != null && mSelectVoucher.getUsing().equals("1")) {
            ToastUtil.showToast(PayCenter$DialogPluginActivity.this,
                    KvStore.getInstance().getStringOrResource(this, "galroren_java_pay_vouchering_lable"), Toast.LENGTH_SHORT);
            return;
        }
        // 展示余额支付弹窗
        DialogManager.getInstance().showPayBalanceDialog(PayCenter$DialogPluginActivity.this, mPreOrderInfo, info, itemInfoList,
                new ActionCallBack() {
                    @Override
                    public void onActionResult(int actionCode, Object actionObj) {
                        switch (actionCode) {
                            case 1:
                                finish();
                                if (CallBackManager.getInstance().getPayCallBack() != null) {
                                    CallBackManager.getInstance().getPayCallBack().onPaySuccess();
                                }
                                break;

                            case 0:
                                finish();
                                if (CallBackManager.getInstance().getPayCallBack() != null) {
                                    CallBackManager.getInstance().getPayCallBack().onPayFailed();
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * 获取Google档位列表
     */
    private void getGreaList(final PayInfoWrapper info) {

        // A new control replaces the field on each pay click; onDestroy cancels whichever one is
        // current.
        mGetGreaListControl = new GetGreaListControl(PayCenter$DialogPluginActivity.this);
        mGetGreaListControl.readAllMsg(new ActionCallBack() {

            @Override
            public void onActionResult(int actionCode, Object obj) {
                // Only code 1 is handled; other codes leave the screen as it is with no loading
                // dialog and no report.
                if (actionCode == 1) {
                    ArrayList<GearInfo> gearList = (ArrayList<GearInfo>) obj;
                    boolean gearBoo = false;

                    // One slot per gear, filled with its gear mark, so the array handed to
                    // GoogleBillingUtil lists every gear returned.
                    String[] mSukIdArray = new String[gearList.size()];

                    for (int i = 0; i < gearList.size(); i++) {
                        GearInfo gear = gearList.get(i);
                        Logger.i("档位列表：getGearMark=" + gear.getGearMark() + ";;getAmount=" + gear.getAmount() + ";;sukid="
                                + mPreOrderInfo.getProductId());

                        mSukIdArray[i] = gear.getGearMark();

                        // Payment is allowed when any gear mark equals the order's product id;
                        // e.g. gears "a","b" and product "b" match.
                        if (gear.getGearMark().equals(mPreOrderInfo.getProductId())) {
                            gearBoo = true;
                        }
                    }

                    // 初始化
                    GoogleBillingUtil.isDebug(SwitchConstants.LOG_CAT_SWITCH);
                    // The gear marks are registered as SKUs before paying; the second argument is
                    // passed as null.
                    GoogleBillingUtil.setSkus(mSukIdArray, null);

                    if (gearBoo) {
                        DialogManager.getInstance().showLoadingDialog(PayCenter$DialogPluginActivity.this,
                                KvStore.getInstance().getStringOrResource(PayCenter$DialogPluginActivity.this, "galroren_java_pay_ing_lable"));
                        if (mPayControl != null) {
                            mPayControl.cancelTask();
                        }
                        mPayControl = new PayControl(PayCenter$DialogPluginActivity.this);
                        mPayControl.pay(info, listener);
                    } else {
                        Logger.e("充值档位信息不匹配！");
                        if (CallBackManager.getInstance().getPayCallBack() != null) {
                            CallBackManager.getInstance().getPayCallBack().onPayFailed();
                        }
                    }
                }
            }

        });

    }

    /**
     * 默认展示选中的支付方式 ==》刷新二级支付列表
     */
    private void firstSelectPay() {
        // Always picks index 0 of the order's own method list, so that list must be non-empty; the
        // grid flags are then set on the cloned list by index.
        selectPay(mPreOrderInfo.getPayMethod(), 0);
    }

    /**
     * 选中支付方式
     *
     * @param payList  payList
     * @param position position
     */
    private void selectPay(ArrayList<PayMethodList> payList, int position) {
        // Fields are copied from payList at position while the selection flags are written to
        // payMethodLists, so callers pass lists whose indexes line up.
        Logger.d("selectPay:" + payList.size() + ",position:" + position);

        // Recreated when a covering voucher had cleared it, so a tap on a method after
        // voucher-only payment restores normal payment.
        if (currentPayInfo == null) {
            currentPayInfo = new PayMethodItemInfo();
        }
        // 当前支付信息
        currentPayInfo.setPay_type(payList.get(position).getPay_type());
        currentPayInfo.setPay_name(payList.get(position).getPay_name());
        currentPayInfo.setPay_img(payList.get(position).getPay_img());
        currentPayInfo.setPay_bank(payList.get(position).getPay_bank());
        currentPayInfo.setPay_channel_fee(payList.get(position).getPay_channel_fee());
        currentPayInfo.setPay_aisle_fee(payList.get(position).getPay_aisle_fee());
        currentPayInfo.setPay_fixed_fee(payList.get(position).getPay_fixed_fee());
        currentPayInfo.setExchange_rate_ratio(payList.get(position).getExchange_rate_ratio());
        currentPayInfo.setMin_money(payList.get(position).getMin_money());
        currentPayInfo.setMax_money(payList.get(position).getMax_money());
        currentPayInfo.setCurrency(payList.get(position).getCurrency());

        // Sub-methods of the chosen method replace the previous ones; an empty or null sub list
        // leaves itemInfoList empty and later sends the click to PayControl directly.
        itemInfoList.clear();
        if (payList.get(position).getSub() != null && payList.get(position).getSub().size() > 0) {
            Logger.d("selectPay size:" + payList.get(position).getSub().size());
            itemInfoList.addAll(payList.get(position).getSub());
        }

        // Exactly one entry gets isSelect 1; lastSelectPayPosition becomes the last index whose
        // name and type both match, and getPay_name must not be null here since equals is called
        // on it.
        for (int i = 0; i < payMethodLists.size(); i++) {
            PayMethodList list = payMethodLists.get(i);
            // 选中与否
            if (i == position) {
                list.setIsSelect(1);
            } else {
                list.setIsSelect(0);
            }

            // 获取以前选择位置
            if (currentPayInfo.getPay_name().equals(payMethodLists.get(i).getPay_name())
                    && currentPayInfo.getPay_type() == payMethodLists.get(i).getPay_type()) {
                lastSelectPayPosition = i;
            }
        }

        PayTypeAdapter adapter = (PayTypeAdapter) mPayGridview.getAdapter();
        adapter.notifyDataSetChanged();

        // 支付名称
        mTvTitle.setText(TextUtils.isEmpty(currentPayInfo.getPay_name()) ? "" : currentPayInfo.getPay_name());

        // 手续费率
        double pay_channel_fee = 0.0;
        // Each rate string is parsed on its own, and an empty or unparsable value counts as 0 so
        // one bad field does not stop the others.
        try {
            if (!TextUtils.isEmpty(currentPayInfo.getPay_channel_fee())) {
                pay_channel_fee = Double.parseDouble(currentPayInfo.getPay_channel_fee());
            }
        } catch (Exception e) {
            e.printStackTrace();
            pay_channel_fee = 0.0;
        }

        // 汇率加成
        double exchange_rate_ratio = 0.0;
        try {
            if (!TextUtils.isEmpty(currentPayInfo.getExchange_rate_ratio())) {
                exchange_rate_ratio = Double.parseDouble(currentPayInfo.getExchange_rate_ratio());
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange_rate_ratio = 0.0;
        }

        // 固定手续费
        double pay_fixed_fee = 0.0;
        try {
            if (!TextUtils.isEmpty(currentPayInfo.getPay_fixed_fee())) {
                pay_fixed_fee = Double.parseDouble(currentPayInfo.getPay_fixed_fee());
            }
        } catch (Exception e) {
            e.printStackTrace();
            pay_fixed_fee = 0.0;
        }

        // 代金券抵扣金额
        double voucher = 0.0;
        // Multiplier for the exchange markup, e.g. a ratio of 0.02 gives 1.02.
        double ratehikes = ArithUtil.add(1, exchange_rate_ratio);
        Logger.i("ratehikes:" + ratehikes);
        // 文本格式化（保留两位小数点）
        DecimalFormat df = new DecimalFormat("0.00");

        // With a voucher, fees apply to amount minus voucher. Amount 100, voucher 10, channel
        // 0.03, fixed 1, ratio 0.02: 90*0.03=2.7, plus 1 gives 3.7, times 1.02 gives 3.774, plus
        // 90*0.02=1.8 gives fee 5.574 shown "5.57", and final 95.574 shown "95.57".
        if (mSelectVoucher != null) {
            try {
                voucher = Double.parseDouble(mSelectVoucher.getType_amount());
            } catch (Exception e) {
                e.printStackTrace();
                voucher = 0.0;
            }

            double freeMoney = ArithUtil.mul(ArithUtil.sub(mPreOrderInfo.getAmount(), voucher), pay_channel_fee);
            Logger.i("freeMoney:" + freeMoney);
            double fixed_sum = ArithUtil.add(freeMoney, pay_fixed_fee);
            Logger.i("fixed_sum:" + fixed_sum);
            double result = ArithUtil.mul(fixed_sum, ratehikes);
            Logger.i("result:" + result);
            double rateMoney = ArithUtil.mul(ArithUtil.sub(mPreOrderInfo.getAmount(), voucher), exchange_rate_ratio);

            Logger.i("rateMoney:" + rateMoney);

            double feeResults = ArithUtil.add(result, rateMoney);
            Logger.i("feeResults:" + feeResults);
            // A fee of zero or less shows "0" and the final is the discounted amount; a discounted
            // amount of zero or less shows "0" rather than a negative.
            if (feeResults > 0) {
                mTvFee.setText(df.format(feeResults));

                // 订单金额与支付手续费之和
                double sum = ArithUtil.add(ArithUtil.sub(mPreOrderInfo.getAmount(), voucher), feeResults);
                String fee_final;
                if (sum > 0) {
                    fee_final = df.format(sum);
                } else {
                    fee_final = "0";
                }
                Logger.i("sum:" + sum);
                mTvFeeFinal.setText(fee_final);
            } else {
                mTvFee.setText("0");

                double sum = ArithUtil.sub(mPreOrderInfo.getAmount(), voucher);
                String fee_final;
                if (sum > 0) {
                    fee_final = df.format(sum);
                } else {
                    fee_final = "0";
                }
                Logger.i("fee_final:" + sum);
                mTvFeeFinal.setText(fee_final);
            }

        } else {
            double freeMoney = ArithUtil.mul(ArithUtil.sub(mPreOrderInfo.getAmount(), voucher), pay_channel_fee);
            Logger.i("freeMoney:" + freeMoney);
            double fixed_sum = ArithUtil.add(freeMoney, pay_fixed_fee);
            Logger.i("fixed_sum:" + fixed_sum);
            double result = ArithUtil.mul(fixed_sum, ratehikes);
            Logger.i("result:" + result);
            double rateMoney = ArithUtil.mul(ArithUtil.sub(mPreOrderInfo.getAmount(), voucher), exchange_rate_ratio);

            Logger.i("rateMoney:" + rateMoney);

            double feeResults = ArithUtil.add(result, rateMoney);
            Logger.i("feeResults:" + feeResults);
            mTvFee.setText(df.format(feeResults));

            // 订单金额与支付手续费之和
            double sum = ArithUtil.add(ArithUtil.sub(mPreOrderInfo.getAmount(), voucher), feeResults);
            Logger.i("sum:" + sum);
            String fee_final;
            // A final sum of zero or less displays "0" instead of a formatted negative value.
            if (sum > 0) {
                fee_final = df.format(sum);
            } else {
                fee_final = "0";
            }
            mTvFeeFinal.setText(fee_final);
        }

        // 通道费率
        double pay_aisle_fee = 0.0;
        try {
            if (!TextUtils.isEmpty(currentPayInfo.getPay_aisle_fee())) {
                pay_aisle_fee = Double.parseDouble(currentPayInfo.getPay_aisle_fee());
            }
        } catch (Exception e) {
            e.printStackTrace();
            pay_aisle_fee = 0.0;
        }

        // Fee rows appear only when some rate is positive and toll data exists, each then gated by
        // its own "1" flag; otherwise both are hidden.
        if (pay_channel_fee > 0 || pay_aisle_fee > 0 || pay_fixed_fee > 0) {
            if (mPreOrderInfo.getTollData() != null) {
                if ("1".equals(mPreOrderInfo.getTollData().getShowTollStatus())) {
                    mLayoutFee.setVisibility(View.VISIBLE);
                } else {
                    mLayoutFee.setVisibility(View.GONE);
                }

                if ("1".equals(mPreOrderInfo.getTollData().getShowCompensationStatus())) {
                    mLayoutFeeDes.setVisibility(View.VISIBLE);
                } else {
                    mLayoutFeeDes.setVisibility(View.GONE);
                }
            } else {
                mLayoutFee.setVisibility(View.GONE);
                mLayoutFeeDes.setVisibility(View.GONE);
            }
        } else {
            mLayoutFee.setVisibility(View.GONE);
            mLayoutFeeDes.setVisibility(View.GONE);
        }

        // Every method selection ends with the pay button visible, including after a refresh that
        // had hidden it.
        mBtPay.setVisibility(View.VISIBLE);
    }
}
