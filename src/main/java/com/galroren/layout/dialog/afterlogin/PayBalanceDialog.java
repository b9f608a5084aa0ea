/*
 * Shows the balance payment choice for an order that has already been created, and starts the
 * payment. initView works out the amount due as the order amount minus any voucher deduction. It
 * puts each pay method's coin balance into its item and lists the items in a one-column grid. Taps
 * in onItemClick keep selectInfoList in step with each item's select flag. updateView enables the
 * pay button only when the selected balances cover the amount. The pay button starts a PayControl,
 * whose result comes back through mPayOverCallBack. That callback closes this dialog and reports
 * 1, -1 or 0 to the caller's callback.
 */
package com.galroren.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.adapter.PayBanlanceAdapter;
import com.galroren.layout.base.BaseNothingDialog;
import com.galroren.layout.bean.PayInfoWrapper;
import com.galroren.layout.bean.PayMethodItemInfo;
import com.galroren.layout.bean.PreOrderInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.control.pay.PayControl;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.ArithUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.widget.PayGridview;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 充值中心余额充值弹窗
 */
public class PayBalanceDialog extends BaseNothingDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context mContext;
    private PreOrderInfo mPreOrderInfo;
    private PayInfoWrapper mPayInfoWrapper;
    private View mContentView;
    private LinearLayout mAmountLayout;
    private TextView mTitleTv;
    private TextView mFeeTv;
    private TextView mCurrencyTv;
    private ImageView mCloseIv;
    private Button mPayBtn;
    private PayGridview mPayGridview;
    private ActionCallBack mActionCallBack;
    /**
     * Amount after the voucher deduction, never below zero; it is used both for the fee text and
     * for the balance check in updateView.
     */
    private double mPayAmount;
    private ActionCallBack mPayOverCallBack;
    /**
     * The list is new but its items are the caller's own objects, so the balances and select flags
     * written here also change the caller's items.
     */
    private ArrayList<PayMethodItemInfo> itemInfoList = new ArrayList<>();
    /**
     * payMethodItemInfos backs the grid adapter, so positions in onItemClick index it;
     * selectInfoList holds the selected items in the order they were added.
     */
    private ArrayList<PayMethodItemInfo> payMethodItemInfos, selectInfoList;
    private PayBanlanceAdapter banlanceAdapter;
    /**
     * The last PayControl started; each pay tap replaces it.
     */
    private PayControl mPayControl;

    /**
     * @param context            上下文
     * @param payInfoWrapper     下单信息
     * @param preOrderInfo       下单返回信息
     * @param payMethodItemInfos 支付方式列表
     * @param actionCallBack     支付回调
     */
    public PayBalanceDialog(Context context, PreOrderInfo preOrderInfo, PayInfoWrapper payInfoWrapper, ArrayList<PayMethodItemInfo> payMethodItemInfos, ActionCallBack actionCallBack) {
        super(context);
        this.mContext = context;
        this.mPreOrderInfo = preOrderInfo;
        this.mPayInfoWrapper = payInfoWrapper;
        this.mActionCallBack = actionCallBack;
        // A null list makes addAll throw a NullPointerException here.
        this.itemInfoList.addAll(payMethodItemInfos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_pay_secondary");
        // Width fills the parent and height wraps the content.
        setContentView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
        mAmountLayout.setVisibility(View.GONE);

        payMethodItemInfos = new ArrayList<>();
        selectInfoList = new ArrayList<>();
        // With a voucher, the deduction is a string parsed as a double and subtracted. For
        // example, 30.00 minus "12.5" gives 17.50, and 30.00 minus "40" gives -10, which is
        // clamped to 0. A deduction string that is not a number throws NumberFormatException.
        if (mPayInfoWrapper.isUseVoucher()) {
            double amount = ArithUtil.sub(mPreOrderInfo.getPayAmount(), Double.parseDouble(mPayInfoWrapper.getDeduction()));
            if (amount < 0) {
                amount = 0;
            }
            mPayAmount = amount;
        } else {
            mPayAmount = mPreOrderInfo.getPayAmount();
        }
        // Always shows two decimals, so 17.5 is shown as "17.50" and 0 as "0.00".
        DecimalFormat df = new DecimalFormat("0.00");
        mFeeTv.setText(df.format(mPayAmount));
        mCurrencyTv.setText("(" + mPreOrderInfo.getCurrency() + ")");
        mTitleTv.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_balance_title_lable"));

        // YLSDK items get the PTB balance and state, and YLZS items get the ZSB balance and state,
        // both from the order's BI data; other items keep their values. Items that arrive already
        // flagged start out in selectInfoList, so the first updateView reflects that selection.
        for (PayMethodItemInfo itemInfo : itemInfoList) {
            if (HXContants.PAY_BANK_YLSDK.equals(itemInfo.getPay_bank())) {
                itemInfo.setPTBNum(mPreOrderInfo.getBiData().getPTBNum());
                itemInfo.setPTBState(mPreOrderInfo.getBiData().getPTBState());
            } else if (HXContants.PAY_BANK_YLZS.equals(itemInfo.getPay_bank())) {
                itemInfo.setZSBNum(mPreOrderInfo.getBiData().getZSBNum());
                itemInfo.setZSBState(mPreOrderInfo.getBiData().getZSBState());
            }
            payMethodItemInfos.add(itemInfo);
            if (itemInfo.getIsSelect() > 0) {
                selectInfoList.add(itemInfo);
            }
        }
        banlanceAdapter = new PayBanlanceAdapter(mContext, payMethodItemInfos);
        mPayGridview.setNumColumns(1);
        mPayGridview.setAdapter(banlanceAdapter);
        // Runs only after the adapter and the selection list are filled, because the button state
        // depends on selectInfoList.
        updateView();
    }

    private void initListener() {
        mPayOverCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // The loading dialog is closed for every code, even codes that the switch ignores,
                // in which case this dialog stays open.
                DialogManager.getInstance().closeLoadingDialog();
                switch (actionCode) {
                    // Codes 1 and 5 report 1, code 3 reports -1, and code 6 reports 0. Each of
                    // these closes the dialog first.
                    case 1:
                    case 5:
                        DialogManager.getInstance().closePayBalanceDialog();
                        mActionCallBack.onActionResult(1, null);
                        break;
                    case 3:
                        DialogManager.getInstance().closePayBalanceDialog();
                        mActionCallBack.onActionResult(-1, null);
                        break;
                    case 6:
                        DialogManager.getInstance().closePayBalanceDialog();
                        mActionCallBack.onActionResult(0, null);
                        break;
                }
            }
        };
        mCloseIv.setOnClickListener(this);
        mPayBtn.setOnClickListener(this);
        mPayGridview.setOnItemClickListener(this);
    }

    /**
     * With nothing selected, the button is disabled and asks for a choice.
     */
    public void updateView() {
        if (selectInfoList.size() == 0) {
            mPayBtn.setEnabled(false);
            mPayBtn.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_balance_select"));
        } else if (selectInfoList.size() >= 2) {
            double num = (selectInfoList.get(0).getPTBNum() + selectInfoList.get(0).getZSBNum() + selectInfoList.get(1).getZSBNum() + selectInfoList.get(1).getPTBNum());
            if (num >= Double.parseDouble(mPayAmount + "")) {
                mPayBtn.setEnabled(true);
                mPayBtn.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_balance_confim_lable"));
            } else {
                mPayBtn.setEnabled(false);
                mPayBtn.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_balance_yuebuzu"));
            }
        } else {
            // With one selected, only the balance for its coin is used: PTB for YLSDK and ZSB for
            // anything else. For example, ZSB 5 against 17.50 disables the button and shows the
            // insufficient-balance text.
            double num = 0;
            if (HXContants.PAY_BANK_YLSDK.equals(selectInfoList.get(0).getPay_bank())) {
                num = selectInfoList.get(0).getPTBNum();
            } else {
                num = selectInfoList.get(0).getZSBNum();
            }
            if (num >= Double.parseDouble(mPayAmount + "")) {
                mPayBtn.setEnabled(true);
                mPayBtn.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_balance_confim_lable"));
            } else {
                mPayBtn.setEnabled(false);
                mPayBtn.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_balance_yuebuzu"));
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Closing reports -1, the same code the caller gets for pay result 3.
        if (v.getId() == mCloseIv.getId()) {
            DialogManager.getInstance().closePayBalanceDialog();
            mActionCallBack.onActionResult(-1, null);
        } else if (v.getId() == mPayBtn.getId()) {
            // The button is disabled while nothing is selected, so this toast only guards a click
            // that gets through anyway.
            if (selectInfoList.size() == 0) {
                ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_balance_coin_select"), mContext);
            } else {
                if (selectInfoList.size() >= 2) {
                    // Two or more coins are sent as the mixed bank; one coin is sent as its own
                    // pay_bank.
                    mPayInfoWrapper.setBank(HXContants.PAY_BANK_YLMIX);
                } else {
                    mPayInfoWrapper.setBank(selectInfoList.get(0).getPay_bank());
                }
                DialogManager.getInstance().showLoadingDialog(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_balance_paying"));
                // cancelTask is called on the previous PayControl before a fresh one is made, so
                // each tap runs its own instance.
                if (mPayControl != null) {
                    mPayControl.cancelTask();
                }
                mPayControl = new PayControl(mContext);
                mPayControl.pay(mPayInfoWrapper, mPayOverCallBack);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips the select flag between 1 and 0.
        payMethodItemInfos.get(position).setIsSelect(payMethodItemInfos.get(position).getIsSelect() > 0 ? 0 : 1);
        // The item is added when it has just become selected and is not in the list; otherwise it
        // is removed, which does nothing if it is absent.
        if (!selectInfoList.contains(payMethodItemInfos.get(position)) && payMethodItemInfos.get(position).getIsSelect() > 0) {
            selectInfoList.add(payMethodItemInfos.get(position));
        } else {
            selectInfoList.remove(payMethodItemInfos.get(position));
        }
        ((PayBanlanceAdapter) mPayGridview.getAdapter()).notifyDataSetChanged();
        // The adapter is redrawn first, then updateView recomputes the button from the new
        // selection.
        updateView();
    }

}
