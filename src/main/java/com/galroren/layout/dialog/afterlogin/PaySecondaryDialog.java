/*
 * Shows the order total for a chosen payment method and starts payment with it. initView fills a
 * grid from the given method list and selects the first entry. Each selection, first or by tap,
 * recomputes the shown total from that method's fee, fixed fee and exchange-rate ratio, less any
 * voucher deduction. The pay button writes the chosen method's bank onto the shared PayInfoWrapper
 * and hands it to a new PayControl. Its result codes are turned into 1, -1 or 0 for the caller's
 * callback once the dialog is closed through DialogManager.
 */
package com.galroren.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.adapter.PaySecondaryTypeAdapter;
import com.galroren.layout.base.BaseNothingDialog;
import com.galroren.layout.bean.PayInfoWrapper;
import com.galroren.layout.bean.PayMethodItemInfo;
import com.galroren.layout.bean.PreOrderInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.pay.PayControl;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.ArithUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.widget.PayGridview;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 功能描述 : 支付弹窗
 */

public class PaySecondaryDialog extends BaseNothingDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final Context mContext;
    private View mContentView;
    private TextView mTitleTv;
    private ImageView mCloseIv;
    private TextView mFeeTv;
    private TextView mCurrencyTv;
    private PayGridview mPayGridview;
    private Button mPayBtn;
    private LinearLayout mAmountLayout;

    /**
     * Same list object the adapter draws from; selectPay rewrites each entry's select flag in
     * place, so the grid highlight follows it after notifyDataSetChanged.
     */
    private ArrayList<PayMethodItemInfo> itemInfoList;
    private PreOrderInfo mPreOrderInfo;
    /**
     * Method currently chosen; onClick reads its bank when paying.
     */
    private PayMethodItemInfo payMethodItemInfo;
    private PayInfoWrapper mPayInfoWrapper;
    /**
     * Kept so a repeated pay tap can cancel the earlier task before starting another.
     */
    private PayControl mPayControl;
    private PaySecondaryTypeAdapter mPayTypeAdapter;
    /**
     * Caller's result hook: 1 for paid, -1 for failed or closed, 0 for result code 6.
     */
    private ActionCallBack mActionCallBack;

    public PaySecondaryDialog(Context context, PreOrderInfo preOrderInfo, PayInfoWrapper payInfoWrapper, ArrayList<PayMethodItemInfo> itemInfoList, ActionCallBack callBack) {
        super(context);
        mContext = context;
        this.itemInfoList = itemInfoList;
        this.mPreOrderInfo = preOrderInfo;
        this.mPayInfoWrapper = payInfoWrapper;
        this.mActionCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is fetched by resource name at runtime, so the widget names in initView must
        // match it.
        mContentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_pay_secondary");
        setContentView(mContentView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView();
        initListener();
    }

    private void initView() {
        mTitleTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_id_tv_pay_title");
        mCloseIv = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_pay_img_close");
        mFeeTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_pay_tv_fee_detail");
        mCurrencyTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_pay_tv_fee_detail_currency");
        mPayGridview = (PayGridview) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_pay_grid_recharge");
        mPayBtn = (Button) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_pay_bt_pay");
        mAmountLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_pay_secondary_layout_amount");
        // 隐藏 预存金额
        mAmountLayout.setVisibility(View.GONE);
        // Without both the wrapper and the pre-order, no adapter is set and the fee, currency and
        // grid keep what the layout gave them.
        if (mPayInfoWrapper != null && mPreOrderInfo != null) {
            mPayTypeAdapter = new PaySecondaryTypeAdapter(mContext, itemInfoList);
            mPayGridview.setAdapter(mPayTypeAdapter);
            // Empty item kept until selectPay picks a real one; it remains if the list is null or
            // empty, because selectPay then returns early.
            payMethodItemInfo = new PayMethodItemInfo();
            DecimalFormat df = new DecimalFormat("0.00");
            // Shows the pre-order pay amount with two decimals, e.g. 12.5 as "12.50";
            // firstSelectPay right after replaces it with the total computed from the order
            // amount.
            mFeeTv.setText(df.format(mPreOrderInfo.getPayAmount()));
            mCurrencyTv.setText("(" + mPreOrderInfo.getCurrency() + ")");
            mPayBtn.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_balance_confim_lable"));
            firstSelectPay();

        }
    }

    private void initListener() {
        // Every code first closes the loading dialog opened by onClick; only codes 1, 5, 3 and 6
        // also close this dialog and report to the caller.
        mPayOverCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object obj) {
                // 关闭菊花
                DialogManager.getInstance().closeLoadingDialog();
                switch (code) {
                    case 1:  // 支付成功
                    case 5:  // 查询支付结果 支付成功
                        DialogManager.getInstance().closePaySecondaryDialog();
                        mActionCallBack.onActionResult(1, null);
                        break;
                    case 3:  //支付失败
                        DialogManager.getInstance().closePaySecondaryDialog();
                        mActionCallBack.onActionResult(-1, null);
                        break;
                    case 6:
                        DialogManager.getInstance().closePaySecondaryDialog();
                        mActionCallBack.onActionResult(0, null);
                        break;
                    // Any other code leaves this dialog open with the spinner gone, so the user
                    // can tap pay again.
                    default:
                        break;
                }
            }
        };
        mCloseIv.setOnClickListener(this);
        mPayBtn.setOnClickListener(this);
        mPayGridview.setOnItemClickListener(this);
    }

    /**
     * Filled in by initListener and passed to every PayControl.pay call.
     */
    private ActionCallBack mPayOverCallBack;


    @Override
    public void onClick(View v) {
        // Closing is reported to the caller as -1, the same as a failed payment.
        if (v.getId() == mCloseIv.getId()) {
            DialogManager.getInstance().closePaySecondaryDialog();
            mActionCallBack.onActionResult(-1, null);
        } else if (v.getId() == mPayBtn.getId()) {
            DialogManager.getInstance().showLoadingDialog(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_pay_ing_lable"));
            // Cancels the task of an earlier tap before a new PayControl replaces it.
            if (mPayControl != null) {
                mPayControl.cancelTask();
            }
            mPayControl = new PayControl(mContext);
            // The selected method's bank is written onto the shared wrapper just before paying, so
            // the latest grid choice is the one used.
            mPayInfoWrapper.setBank(payMethodItemInfo.getPay_bank());
            mPayControl.pay(mPayInfoWrapper, mPayOverCallBack);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    /////////////////////////////// 支付选择列表 /////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectPay(itemInfoList, position);
    }

    private void firstSelectPay() {
        selectPay(itemInfoList, 0);
    }

    private void selectPay(ArrayList<PayMethodItemInfo> payList, int position) {
        // A null list or a position past its end leaves the selection and the shown total
        // unchanged.
        if (payList == null || position >= payList.size()) return;
        // Exactly one entry ends with flag 1, the one at position; all others get 0.
        for (int i = 0; i < payList.size(); i++) {
            PayMethodItemInfo list = payList.get(i);
            if (i == position) {
                list.setIsSelect(1);
            } else {
                list.setIsSelect(0);
            }
        }

        mPayTypeAdapter.notifyDataSetChanged();
        payMethodItemInfo = payList.get(position);
        mTitleTv.setText(TextUtils.isEmpty(payMethodItemInfo.getPay_name()) ? "" : payMethodItemInfo.getPay_name());
        // Each of the three method strings is parsed on its own; empty or unparsable text counts
        // as 0, so a method with no fee data shows just the base amount.
        double payFee = 0;
        try {
            if (!TextUtils.isEmpty(payMethodItemInfo.getPay_channel_fee())) {
                payFee = Double.parseDouble(payMethodItemInfo.getPay_channel_fee());
            } else {
                payFee = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            payFee = 0;
        }
        double rateHike = 0;
        try {
            if (!TextUtils.isEmpty(payMethodItemInfo.getExchange_rate_ratio())) {
                rateHike = Double.parseDouble(payMethodItemInfo.getExchange_rate_ratio());
            } else {
                rateHike = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            rateHike = 0;
        }
        double fixedFee = 0;
        try {
            if (!TextUtils.isEmpty(payMethodItemInfo.getPay_fixed_fee())) {
                fixedFee = Double.parseDouble(payMethodItemInfo.getPay_fixed_fee());
            } else {
                fixedFee = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            fixedFee = 0;
        }
        // Multiplier of 1 plus the ratio, e.g. ratio 0.05 gives 1.05.
        double ratehikes = ArithUtil.add(1, rateHike);
        Logger.i("ratehikes:" + ratehikes);
        DecimalFormat df = new DecimalFormat("0.00");
        double voucherAmount = 0;
        // Only with a voucher is the deduction string parsed and taken off the order amount; an
        // unparsable deduction counts as 0.
        if (mPayInfoWrapper.isUseVoucher()) {
            try {
                voucherAmount = Double.parseDouble(mPayInfoWrapper.getDeduction());
            } catch (Exception e) {
                e.printStackTrace();
                voucherAmount = 0;
            }
            double freeMoney = ArithUtil.mul(ArithUtil.sub(mPreOrderInfo.getAmount(), voucherAmount), payFee);
            Logger.i("freeMoney:" + freeMoney);
            double fixed_sum = ArithUtil.add(freeMoney, fixedFee);
            Logger.i("fixed_sum:" + fixed_sum);
            // Percentage fee and fixed fee together are scaled by the rate multiplier.
            double result = ArithUtil.mul(fixed_sum, ratehikes);
            Logger.i("result:" + result);
            double rateMoney = ArithUtil.mul(ArithUtil.sub(mPreOrderInfo.getAmount(), voucherAmount), rateHike);
            Logger.i("rateMoney:" + rateMoney);
            // Worked case: amount 100, no voucher, fee 0.02, fixed 1, ratio 0.05 gives 2, then 3,
            // then 3.15, plus 100 × 0.05 = 5, so feeResults is 8.15 and the shown total 108.15.
            double feeResults = ArithUtil.add(result, rateMoney);
            Logger.i("feeResults:" + feeResults);
            // With no positive extra, the base is shown as plain double text, e.g. 100.0, not
            // through the two-decimal format.
            if (feeResults > 0) {
                double sum = ArithUtil.add(ArithUtil.sub(mPreOrderInfo.getAmount(), voucherAmount), feeResults);
                Logger.i("sum:" + sum);
                mFeeTv.setText(df.format(sum));
            } else {
                mFeeTv.setText(ArithUtil.sub(mPreOrderInfo.getAmount(), voucherAmount) + "");
            }
        } else {
            // Same steps as the voucher branch with voucherAmount left at 0, so the base is the
            // full order amount and the total is always formatted, even when the extras are zero
            // or negative.
            double freeMoney = ArithUtil.mul(ArithUtil.sub(mPreOrderInfo.getAmount(), voucherAmount), payFee);
            Logger.i("freeMoney:" + freeMoney);
            double fixed_sum = ArithUtil.add(freeMoney, fixedFee);
            Logger.i("fixed_sum:" + fixed_sum);
            double result = ArithUtil.mul(fixed_sum, ratehikes);
            Logger.i("result:" + result);
            double rateMoney = ArithUtil.mul(ArithUtil.sub(mPreOrderInfo.getAmount(), voucherAmount), rateHike);
            Logger.i("rateMoney:" + rateMoney);
            double feeResults = ArithUtil.add(result, rateMoney);
            Logger.i("feeResults:" + feeResults);
            double sum = ArithUtil.add(ArithUtil.sub(mPreOrderInfo.getAmount(), voucherAmount), feeResults);
            Logger.i("sum:" + sum);
            mFeeTv.setText(df.format(sum));
        }
        // Makes the pay button visible once a method's total has been set.
        mPayBtn.setVisibility(View.VISIBLE);
    }
}
