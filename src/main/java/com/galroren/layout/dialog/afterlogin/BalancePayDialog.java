/*
 * Shows a coin-balance payment dialog for a pre-order and reports the outcome through the caller's
 * ActionCallBack. onCreate inflates the layout, then initData computes the amount due (minus any
 * voucher deduction), fills in the two balances and picks which of the three mutually exclusive
 * options starts checked. Only after that does initListener attach listeners, so the first setup
 * triggers no check callbacks. Refresh reloads the balances and reruns initData. Pay picks a bank
 * code from the checked option and starts a PayControl, whose result closes the dialog and is
 * mapped to 1, -1 or 0 for the caller.
 */
package com.galroren.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseNothingDialog;
import com.galroren.layout.bean.PayInfoWrapper;
import com.galroren.layout.bean.PreOrderCoinInfo;
import com.galroren.layout.bean.PreOrderInfo;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.GetUserInfoControl;
import com.galroren.layout.control.pay.PayControl;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.ArithUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil;

import java.text.DecimalFormat;

/**
 * Acts as its own click and check listener, so onClick and onCheckedChanged tell the source apart
 * by view id or by comparing views.
 */
public class BalancePayDialog extends BaseNothingDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View mContentView;
    /**
     * Shared with the caller and changed in place: pay() writes the chosen bank code into it
     * before handing it to PayControl.
     */
    private PayInfoWrapper mPayInfoWrapper;
    /**
     * Its balance data is replaced by refreshCoin, and initData and onCheckedChanged read the
     * balances from it each time, so they always see the latest values.
     */
    private PreOrderInfo mPreOrderInfo;
    private ImageView mImgBack;
    private ImageView mImgRefresh;
    private TextView mTvPayAmount;//是否有优惠券， 显示应付金额
    private TextView mTvPayAmountCurrencyTv;
    private TextView mTvBalance;//余额文字信息
    private TextView mTvBalanceCurrencyTv;//余额金币符号
    private TextView mTvBalanceZS;//赞助金余额文字 gone
    private TextView mTvBalanceZSUnit;//赞助金余额文字
    private CheckBox mCBBlance;//是否显示
    private CheckBox mCBBlanceZS;//赞助金 是否显示
    private CheckBox mCBMix;//是否有优惠券，显示混合
    private Button mBtPay;
    private TextView mTvBalanceStatus;//余额显示冻结状态，显示国际化的文字
    private TextView mTvBalanceStatusZS;//赞助余额显示冻结状态，显示国际化文本
    private TextView mTvMixStatus;//混合支付显示国际化文本

    /**
     * Amount still to pay after any voucher deduction, never below zero; set by initData and
     * compared against balances by the check handlers.
     */
    private double mPayAmount;
    /**
     * Kept so a repeated pay tap can cancel the previous request before a new one starts.
     */
    private PayControl mPayControl;
    /**
     * Caller's callback; receives 1 for a paid order, -1 for cancel or failure and 0 for result
     * code 6 from PayControl.
     */
    private ActionCallBack mActionCallBack;
    /**
     * Built in initListener and passed to every PayControl.pay call, so it exists only after
     * onCreate has run.
     */
    private ActionCallBack mPayOverCallBack;
    
    private TextView mTitleTv;
    private TextView mNeedPayLabelTv;
    private TextView mSumPayLabelTv;

    /**
     * Only stores the arguments; views do not exist until onCreate, so nothing here touches the
     * UI.
     */
    public BalancePayDialog(Context context, PreOrderInfo preOrderInfo, PayInfoWrapper payInfoWrapper, ActionCallBack callBack) {
        super(context);
        mPreOrderInfo = preOrderInfo;
        mPayInfoWrapper = payInfoWrapper;
        mActionCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and widgets are looked up by resource name at runtime via ReflectResource
        // rather than by generated ids.
        mContentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_paycenter_balance");
        setContentView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Order matters: views must be found before initData fills them, and listeners are
        // attached last so the setChecked calls in the first initData run do not fire
        // onCheckedChanged.
        initView();
        initData();
        initListener();
    }

    /**
     * Each lookup is by name inside mContentView, so a renamed layout id would leave the matching
     * field null and fail later when it is used.
     */
    private void initView() {
        mImgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(
                mContentView, "galroren_pay_blance_iv_back");
        mImgRefresh = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(
                mContentView, "galroren_pay_blance_iv_refresh");
        mTvPayAmount = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                mContentView, "galroren_pay_blance_tv_payamount");
        mTvPayAmountCurrencyTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                mContentView, "galroren_pay_blance_tv_payamount_currency");
        mTvBalance = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                mContentView, "galroren_pay_blance_tv_coin_balance");
        mTvBalanceCurrencyTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                mContentView, "galroren_pay_blance_tv_coin_balance_currency");
        mTvBalanceZS = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                mContentView, "galroren_pay_blance_tv_coin_balance_zs");
        mTvBalanceZSUnit = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                mContentView, "galroren_pay_blance_tv_coin_balance_zs_unit");
        mCBBlance = (CheckBox) ReflectResource.getInstance(mContext).getWidgetView(
                mContentView, "galroren_pay_blance_cb_coin_select");
        mCBBlanceZS = (CheckBox) ReflectResource.getInstance(mContext).getWidgetView(
                mContentView, "galroren_pay_blance_cb_coin_select_zs");
        mCBMix = (CheckBox) ReflectResource.getInstance(mContext).getWidgetView(
                mContentView, "galroren_pay_blance_cb_coin_select_mix");
        mBtPay = (Button) ReflectResource.getInstance(mContext).getWidgetView(
                mContentView, "galroren_pay_blance_bt_pay");
        mTvBalanceStatus = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                mContentView, "galroren_pay_blance_tv_coin_status");
        mTvBalanceStatusZS = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                mContentView, "galroren_pay_blance_tv_coin_zs_status");
        mTvMixStatus = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                mContentView, "galroren_pay_blance_tv_mix_status");
        mTitleTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                mContentView, "galroren_balance_title_tv");
        mNeedPayLabelTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                mContentView, "galroren_balance_need_pay_label_tv");
        mSumPayLabelTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                mContentView, "galroren_balance_sum_label_tv");
    }


    private void initListener() {
        // Maps PayControl result codes: 1 and 5 count as success, 3 as failure, 6 as 0; any other
        // code only hides the loading dialog and leaves this dialog open.
        mPayOverCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object obj) {
                // Runs for every code, so the spinner shown in pay() is removed even when the
                // dialog stays open.
                DialogManager.getInstance().closeLoadingDialog();
                switch (code) {
                    case 1:
                    case 5:
                        DialogManager.getInstance().closeBalancePayDialog();
                        mActionCallBack.onActionResult(1, null);
                        break;
                    case 3:
                        DialogManager.getInstance().closeBalancePayDialog();
                        mActionCallBack.onActionResult(-1, null);
                        break;
                    case 6:
                        DialogManager.getInstance().closeBalancePayDialog();
                        mActionCallBack.onActionResult(0, null);
                        break;
                    default:
                        break;
                }
            }
        };

        mImgBack.setOnClickListener(this);
        mImgRefresh.setOnClickListener(this);
        mBtPay.setOnClickListener(this);
        mCBBlance.setOnCheckedChangeListener(this);
        mCBBlanceZS.setOnCheckedChangeListener(this);
        mCBMix.setOnCheckedChangeListener(this);

    }

    private void initData() {
        //显示支付金额
        if(mPayInfoWrapper.isUseVoucher()){
            // Example: pay amount 10.00 with deduction "3.5" gives 6.50. The deduction string is
            // parsed only when a voucher is in use.
            double payAmount = ArithUtil.sub(mPreOrderInfo.getPayAmount(), Double.parseDouble(mPayInfoWrapper.getDeduction()));
            // A deduction larger than the order, such as "12" on 10.00, would give -2, which is
            // clamped to 0 and shown as "0.00".
            if(payAmount < 0){
                payAmount = 0;
            }
            mPayAmount = payAmount;
        }else{
            mPayAmount = mPreOrderInfo.getPayAmount();
        }

        // Two-decimal pattern, so 6.5 displays as "6.50".
        DecimalFormat df = new DecimalFormat("0.00");
        mTvPayAmount.setText(df.format(mPayAmount));
        mTvPayAmountCurrencyTv.setText("(" + mPreOrderInfo.getCurrency() + ")");
        mTvBalanceCurrencyTv.setText("(" + mPreOrderInfo.getCurrency() + ")");

        //显示余额
        if (mPreOrderInfo.getBiData().getPTBState().equals("0")) {
            //余额冻结
            mTvBalance.setVisibility(View.GONE);
            // A state of "0" is treated as frozen; the box is hidden but still takes its space
            // (INVISIBLE), and the status text shows the frozen label.
            mCBBlance.setChecked(false);
            mCBBlance.setVisibility(View.INVISIBLE);
            mTvBalanceStatus.setVisibility(View.VISIBLE);
            mTvBalanceStatus.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_balance_dongjie_lable"));
        } else {
            // An unfrozen but empty or negative balance still shows "0.00", but it cannot be
            // selected.
            if (mPreOrderInfo.getBiData().getPTBNum() <= 0) {
                mTvBalance.setVisibility(View.VISIBLE);
                mCBBlance.setChecked(false);
                mCBBlance.setVisibility(View.INVISIBLE);
                mTvBalanceStatus.setVisibility(View.GONE);
                mTvBalance.setText("0.00");
            } else {
                // A positive balance becomes the default choice and clears the other two boxes, so
                // this option takes priority over the second balance.
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                mTvBalance.setText(decimalFormat.format(mPreOrderInfo.getBiData().getPTBNum()));
                mTvBalance.setVisibility(View.VISIBLE);
                mCBBlance.setChecked(true);
                mCBBlanceZS.setChecked(false);
                mCBMix.setChecked(false);
                mCBBlance.setVisibility(View.VISIBLE);
                mTvBalanceStatus.setVisibility(View.GONE);
                mTvBalanceStatus.setText("");
            }
        }

        //显示赞助余额
        if (mPreOrderInfo.getBiData().getZSBState().equals("0")) {
            //余额冻结
            mTvBalanceZS.setVisibility(View.GONE);
            mTvBalanceZSUnit.setVisibility(View.GONE);
            mCBBlanceZS.setChecked(false);
            mCBBlanceZS.setVisibility(View.INVISIBLE);
            mTvBalanceStatusZS.setVisibility(View.VISIBLE);
            mTvBalanceStatusZS.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_balance_dongjie_lable"));
        } else {
            // Unlike the first balance, an empty second balance hides its amount and shows "0" in
            // the status text instead.
            if (mPreOrderInfo.getBiData().getZSBNum() <= 0) {
                mTvBalanceZS.setVisibility(View.GONE);
                mTvBalanceZSUnit.setVisibility(View.GONE);
                mCBBlanceZS.setChecked(false);
                mCBBlanceZS.setVisibility(View.INVISIBLE);
                mTvBalanceStatusZS.setVisibility(View.VISIBLE);
                mTvBalanceStatusZS.setText("0");
            } else {
                // Shown through string concatenation, not through the two-decimal format used for
                // the first balance.
                mTvBalanceZS.setText("" + mPreOrderInfo.getBiData().getZSBNum());
                mTvBalanceZS.setVisibility(View.VISIBLE);
                mTvBalanceZSUnit.setVisibility(View.VISIBLE);
                mCBBlanceZS.setVisibility(View.VISIBLE);
                mTvBalanceStatusZS.setVisibility(View.GONE);
                mTvBalanceStatusZS.setText("");

                // The second balance is preselected only when the first balance was not; this
                // keeps at most one of the two checked.
                if (!mCBBlance.isChecked()) {
                    mCBBlanceZS.setChecked(true);
                    mCBBlance.setChecked(false);
                    mCBMix.setChecked(false);
                } else {
                    mCBBlanceZS.setChecked(false);
                }

            }
        }

        //处理赞助余额、余额和混合部分
        if (!TextUtils.isEmpty(mPayInfoWrapper.getDeduction())) {
            //有抵扣金额，不可以混合支付
            mCBMix.setChecked(false);
            mCBMix.setVisibility(View.INVISIBLE);
            mTvMixStatus.setVisibility(View.VISIBLE);
            mTvMixStatus.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_balance_nouse_lable"));

        } else if (!mCBBlance.isChecked() && !mCBBlanceZS.isChecked()) {
            //余额不够， 不可以混合支付
            mCBMix.setChecked(false);
            mCBMix.setVisibility(View.INVISIBLE);
            mTvMixStatus.setVisibility(View.VISIBLE);
            mTvMixStatus.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_balance_nouse_lable"));
        } else {
            // Mixed payment is offered only with no deduction, at least one balance selected, and
            // both balances unfrozen and above zero.
            if (mPreOrderInfo.getBiData().getPTBState().equals("0") || mPreOrderInfo.getBiData().getZSBState().equals("0") ||
                    mPreOrderInfo.getBiData().getPTBNum() <= 0 || mPreOrderInfo.getBiData().getZSBNum() <= 0) {
                //余额和充值金币有冻结或为零的情况
                mCBMix.setChecked(false);
                mCBMix.setVisibility(View.INVISIBLE);
                mTvMixStatus.setVisibility(View.VISIBLE);
                mTvMixStatus.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_balance_nouse_lable"));
            } else {
                // Visible here but left unchecked; it is only checked later when the first balance
                // alone is short.
                mCBMix.setVisibility(View.VISIBLE);
                mTvMixStatus.setText("");
                mTvMixStatus.setVisibility(View.GONE);
            }
        }


        //处理余额和赞助余额
        if (mCBBlance.isChecked()) {
            // Example: balance 8.00 against 6.50 due enables the confirm button. A balance of
            // exactly the amount due also passes because the test is >=.
            if (mPreOrderInfo.getBiData().getPTBNum() >= Double.parseDouble("" + mPayAmount)) {
                //余额可用， 余额可以支付，所有按钮可用
                mBtPay.setEnabled(true);
                mBtPay.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_balance_confim_lable"));
            } else {
                //余额不足，判断混合结果如何显示 
                if(TextUtils.isEmpty(mPayInfoWrapper.getDeduction())
                        && !mPreOrderInfo.getBiData().getZSBState().equals("0") && mPreOrderInfo.getBiData().getZSBNum() > 0 && (mPreOrderInfo.getBiData().getPTBNum()+mPreOrderInfo.getBiData().getZSBNum() >= Double.parseDouble("" + mPayAmount))){
                    //混合可用，赞助余额和充值金额之和超过总金额
                    mCBMix.setChecked(true);
                    // Example: first balance 4, second balance 3, due 6. The first alone is short,
                    // the sum 7 covers it, so the selection moves to mixed and the button stays
                    // enabled.
                    mCBBlance.setChecked(false);
                    mCBBlanceZS.setChecked(false);
                    mBtPay.setEnabled(true);
                    mBtPay.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_balance_confim_lable"));
                }else {
                    //混合不可用，
                    mBtPay.setEnabled(false);
                    mBtPay.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_balance_yuebuzu"));
                }
            }
        } else if (mCBBlanceZS.isChecked()) {
            // Reached only when the first balance is not checked, so the second balance must cover
            // the whole amount by itself.
            if (mPreOrderInfo.getBiData().getZSBNum() >= Double.parseDouble("" + mPayAmount)) {
                //赞助余额  可以支付，所有按钮可用
                mBtPay.setEnabled(true);
                mBtPay.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_balance_confim_lable"));
            } else {
                mBtPay.setEnabled(false);
                mBtPay.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_balance_yuebuzu"));
            }
        }else {
            //都不选， 不可以支付
            mBtPay.setEnabled(false);
            // Neither balance is selectable, for example both frozen or empty, so the button shows
            // the insufficient-balance label and stays disabled.
            mBtPay.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_balance_yuebuzu"));
        }
        
        //设置国际化文本
        mTitleTv.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_balance_title_lable"));
        // These labels are reset on every initData run, including after a refresh.
        mNeedPayLabelTv.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_balance_pay_lable"));
        mSumPayLabelTv.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_balance_sum_lable"));

    }
    

    @Override
    public void onClick(View v) {
        // Ids are read from the fields at click time, so all three fields must be set by initView
        // before any click.
        int id = v.getId();
        // Closing via the back icon reports -1, the same as a failed payment.
        if (id == mImgBack.getId()) {
            //退出支付
            DialogManager.getInstance().closeBalancePayDialog();
            mActionCallBack.onActionResult(-1, null);
        } else if (id == mBtPay.getId()) {
            pay();
        } else if (id == mImgRefresh.getId()) {
            refreshCoin();
        }
    }

    /**
     * 刷新余额
     */
    private void refreshCoin() {
        // The spinner is closed in the callback whatever the outcome; on failure the old balances
        // and selection stay on screen.
        DialogManager.getInstance().showLoadingDialog(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_balance_refresh"));
        GetUserInfoControl  mUserinfoControl = new GetUserInfoControl(mContext);
        mUserinfoControl.getUserInfo(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object obj) {
                DialogManager.getInstance().closeLoadingDialog();
                UserInfo info;
                // Only a successful result with a non-null object updates the balances; a
                // successful result with a null object is ignored.
                if (code == 1 && obj != null) {
                    info = (UserInfo) obj;

                    PreOrderCoinInfo preOrderCoinInfo = new PreOrderCoinInfo();
                    //充值币处理
                    if (info.getPTB() != null) {
                        try {
                            // Any exception while reading the nested values falls back to zero
                            // with state "1".
                            preOrderCoinInfo.setPTBNum(info.getPTB().getPTBNum());
                            preOrderCoinInfo.setPTBState(info.getPTB().getPTBState());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // State "1" is not the frozen value "0", so initData shows this
                            // balance as unfrozen but empty and does not make it selectable.
                            preOrderCoinInfo.setPTBNum(0);
                            preOrderCoinInfo.setPTBState("1");
                        }
                    } else {
                        // A missing sub-object gets the same zero-balance defaults as a failed
                        // read.
                        preOrderCoinInfo.setPTBNum(0);
                        preOrderCoinInfo.setPTBState("1");
                    }

                    //赞助余额处理
                    if (info.getZSB() != null) {
                        try {
                            preOrderCoinInfo.setZSBNum(info.getZSB().getZSBNum());
                            preOrderCoinInfo.setZSBState(info.getZSB().getZSBState());
                        } catch (Exception e) {
                            e.printStackTrace();
                            preOrderCoinInfo.setZSBNum(0);
                            preOrderCoinInfo.setZSBState("1");
                        }
                    } else {
                        preOrderCoinInfo.setZSBNum(0);
                        preOrderCoinInfo.setZSBState("1");
                    }

                    // Replaces the whole balance data, so later check handlers compare against the
                    // refreshed amounts.
                    mPreOrderInfo.setBiData(preOrderCoinInfo);

                    // Listeners are attached by now, so the setChecked calls inside initData fire
                    // onCheckedChanged. The button block at the end of initData runs last and sets
                    // the final button state.
                    initData();
                }
            }
        });
    }

    /**
     * 支付步骤
     */
    private void pay() {
        // Checked in order mixed, second balance, first balance; the check handlers keep only one
        // checked, so at most one bank code applies.
        if (mCBMix.isChecked()) {
            mPayInfoWrapper.setBank("YLMIX");
        } else if (mCBBlanceZS.isChecked()) {
            mPayInfoWrapper.setBank("YLZS");
        } else if (mCBBlance.isChecked()) {
            mPayInfoWrapper.setBank("YLSDK");
        } else {
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_balance_coin_select"), mContext);
            return;
        }
        //显示加载中
        DialogManager.getInstance().showLoadingDialog(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_balance_paying"));
        // Cancels an earlier request still running, so a repeated tap does not leave two payments
        // reporting to mPayOverCallBack.
        if (mPayControl != null) {
            mPayControl.cancelTask();
        }
        // A new controller is made for every attempt, not reused after cancelTask.
        mPayControl = new PayControl(mContext);
        mPayControl.pay(mPayInfoWrapper, mPayOverCallBack);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking fires this too, including when another branch clears a box. The button is
        // disabled only when all three are clear, so clearing a sibling while one stays checked
        // keeps the current button state.
        if (!isChecked) {
            if (!mCBBlance.isChecked() && !mCBBlanceZS.isChecked() && !mCBMix.isChecked()) {
                //都没选择
                mBtPay.setEnabled(false);
                mBtPay.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_balance_select"));
            }
            return;
        }
        // Checking one option clears the other two. Each setChecked(false) re-enters this method
        // with isChecked false and returns at once, because this box is still checked.
        if (buttonView.equals(mCBBlance)) {
            mCBBlanceZS.setChecked(false);
            mCBMix.setChecked(false);

            // Same test as in initData: the first balance alone must be at least the amount due.
            if (mPreOrderInfo.getBiData().getPTBNum() >= Double.parseDouble("" + mPayAmount)) {
                mBtPay.setEnabled(true);
                mBtPay.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_balance_confim_lable"));
            } else {
                mBtPay.setEnabled(false);
                mBtPay.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_balance_yuebuzu"));
            }
        } else if (buttonView.equals(mCBBlanceZS)) {
            mCBBlance.setChecked(false);
            mCBMix.setChecked(false);

            // The second balance alone must cover the amount due, as in initData.
            if (mPreOrderInfo.getBiData().getZSBNum() >= Double.parseDouble("" + mPayAmount)) {
                mBtPay.setEnabled(true);
                mBtPay.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_balance_confim_lable"));
            } else {
                mBtPay.setEnabled(false);
                mBtPay.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_balance_yuebuzu"));
            }
        } else if (buttonView.equals(mCBMix)) {
            // Only the two balance boxes are cleared; this box remains checked.
            mCBBlance.setChecked(false);
            mCBBlanceZS.setChecked(false);

            // Requires the second balance unfrozen and positive and the sum to cover the amount
            // due. Setting this box checked again does not fire a second callback, because it is
            // already checked.
            if (!mPreOrderInfo.getBiData().getZSBState().equals("0") && mPreOrderInfo.getBiData().getZSBNum() > 0 && (mPreOrderInfo.getBiData().getPTBNum()+mPreOrderInfo.getBiData().getZSBNum() >= Double.parseDouble("" + mPayAmount))){
                //混合可用，赞助余额和充值金额之和超过总金额
                mCBMix.setChecked(true);
                mCBBlance.setChecked(false);
                mCBBlanceZS.setChecked(false);
                mBtPay.setEnabled(true);
                mBtPay.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_balance_confim_lable"));
            }else {
                //混合不可用，
                mBtPay.setEnabled(false);
                mBtPay.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_balance_yuebuzu"));
            }
        }
    }
}
