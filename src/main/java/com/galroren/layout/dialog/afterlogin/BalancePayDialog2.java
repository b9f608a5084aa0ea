/*
 * Shows a balance-payment dialog that works out the amount due from a pre-order and an optional
 * voucher deduction. The user pays with the PTB coin balance, the ZSB coin balance, or a mix of
 * both. onCreate finds the widgets, then updateViews derives payAmount, picks the default checkbox
 * and sets the pay button, and only then are listeners bound. Later, checkbox changes run through
 * onCheckedChanged, and the refresh icon reloads balances and reruns updateViews. The pay button
 * sends payInfo, tagged with a bank value, to PayControl2, whose result codes are mapped to -1, 0
 * or 1 for resultCallBack.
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
import com.galroren.layout.base.BaseNothingDialog2;
import com.galroren.layout.bean.PayInfoWrapper;
import com.galroren.layout.bean.PreOrderCoinInfo;
import com.galroren.layout.bean.PreOrderInfo;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control2.UserInfoTask;
import com.galroren.layout.pay.PayControl2;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.util.ArithmeticUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;

import java.text.DecimalFormat;

/**
 * @ClassName BalancePayDialog2
 * @Description 余额支付弹窗
 */
public class BalancePayDialog2 extends BaseNothingDialog2 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View contentView;
    private ImageView backIv;
    private ImageView refreshIv;
    //正常标题
    private TextView titleTv;
    //需要支付
    private TextView needPayLabelTv;
    //合计
    private TextView sumLabelTv;
    private TextView payAmountTv;
    private TextView payAmountCurrencyTv;
    private TextView coinBalanceTv;
    private TextView coinBalanceCurrencyTv;
    /**
     * Selects paying from the PTB balance alone; the three checkboxes are kept mutually exclusive
     * by updateViews and onCheckedChanged.
     */
    private CheckBox ptbCheckBox;

    private TextView coinBalanceZsTv;
    private TextView coinBalanceZsUnitTv;
    /**
     * Selects paying from the ZSB balance alone.
     */
    private CheckBox zsCheckBox;
    private TextView coinZsStatusTv;

    /**
     * Selects combined PTB plus ZSB payment, offered only when both coins are usable and no
     * deduction string is set.
     */
    private CheckBox mixCheckBox;
    private Button payButton;
    private TextView coinStatusTv;
    // 组合状态显示
    private TextView mixStatusTv;
    //支付任务
    private PayControl2 payTask;

    /**
     * Receives the outcome with null data: -1 for failure or the back icon, 0 for cancel, 1 for
     * success.
     */
    private ActionCallBack resultCallBack;
    //支付结果回调
    private ActionCallBack payCallBack;
    /**
     * Supplies the base amount, currency and coin balances; refreshBalance swaps its coin data in
     * place.
     */
    private PreOrderInfo preOrderInfo;
    /**
     * Carries voucher use and the deduction string into updateViews; pay() writes the bank value
     * into it before handing it to PayControl2.
     */
    private PayInfoWrapper payInfo;
    //实际支付的金额
    private double payAmount;

    /**
     * Besides the super call, only stores the arguments; no widget exists until onCreate, so
     * nothing here touches the views.
     */
    public BalancePayDialog2(Context context, PreOrderInfo preOrderInfo2, PayInfoWrapper payInfo2, ActionCallBack callBack) {
        super(context);
        preOrderInfo=preOrderInfo2;
        payInfo = payInfo2;
        resultCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(context).getLayoutView("galroren_dialog_paycenter_balance");
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // initViews must run before updateViews, which dereferences every widget field.
        initViews();
        updateViews();
        // Bound last, so the setChecked calls made by the first updateViews do not reach
        // onCheckedChanged.
        bindListeners();
    }

    private void updateViews() {
        // 实际需要支付的金额
        if (payInfo.isUseVoucher()) {
            double sub = ArithmeticUtil.subtract(preOrderInfo.getPayAmount(), Double.parseDouble(payInfo.getDeduction()));
            payAmount = sub < 0 ? 0 : sub;
        } else {
            payAmount = preOrderInfo.getPayAmount();
        }
        // Two fixed decimals, so 7.5 is shown as 7.50.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // 实际支付的金额
        payAmountTv.setText(decimalFormat.format(payAmount));
        payAmountCurrencyTv.setText("(" + preOrderInfo.getCurrency() + ")");

        coinBalanceCurrencyTv.setText("(" + preOrderInfo.getCurrency() + ")");

        // State "0" hides the PTB amount, unchecks the box and hides it with INVISIBLE so it keeps
        // its space, and shows a status label instead.
        if (preOrderInfo.getBiData().getPTBState().equals("0")) {
            coinBalanceTv.setVisibility(View.GONE);
            ptbCheckBox.setChecked(false);
            ptbCheckBox.setVisibility(View.INVISIBLE);
            coinStatusTv.setVisibility(View.VISIBLE);
            coinStatusTv.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_balance_dongjie_lable"));
        } else {
            // A zero or negative balance shows "0.00" and leaves the box hidden and unchecked.
            if (preOrderInfo.getBiData().getPTBNum() <= 0) {
                coinBalanceTv.setVisibility(View.VISIBLE);
                ptbCheckBox.setChecked(false);
                ptbCheckBox.setVisibility(View.INVISIBLE);
                coinStatusTv.setVisibility(View.GONE);
                coinBalanceTv.setText("0.00");
            } else {// 能用
                // Usable PTB balance, shown with two decimals.
                DecimalFormat df = new DecimalFormat("0.00");
                coinBalanceTv.setText(df.format(preOrderInfo.getBiData().getPTBNum()));
                coinBalanceTv.setVisibility(View.VISIBLE);
                // 有余额时默认选定
                ptbCheckBox.setChecked(true);
                // PTB becomes the default and the other two are cleared. After a refresh the
                // listeners are bound, so these calls also run onCheckedChanged.
                zsCheckBox.setChecked(false);
                mixCheckBox.setChecked(false);

                ptbCheckBox.setVisibility(View.VISIBLE);
                coinStatusTv.setVisibility(View.GONE);
                coinStatusTv.setText("");
            }
        }

        // ZSB state "0" is handled like frozen PTB, but the unit label is hidden as well.
        if (preOrderInfo.getBiData().getZSBState().equals("0")) {
            // 冻结不显示
            coinBalanceZsTv.setVisibility(View.GONE);
            // 单位也不显示
            coinBalanceZsUnitTv.setVisibility(View.GONE);
            // 复选框不显示
            zsCheckBox.setChecked(false);
            zsCheckBox.setVisibility(View.INVISIBLE);

            coinZsStatusTv.setVisibility(View.VISIBLE);
            coinZsStatusTv.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_balance_dongjie_lable"));
        } else {
            // Unlike PTB, an empty ZSB balance is shown as "0" in the status label, and the
            // balance view is hidden.
            if (preOrderInfo.getBiData().getZSBNum() <= 0) {
                coinBalanceZsTv.setVisibility(View.GONE);
                coinBalanceZsUnitTv.setVisibility(View.GONE);
                zsCheckBox.setChecked(false);
                zsCheckBox.setVisibility(View.INVISIBLE);
                coinZsStatusTv.setVisibility(View.VISIBLE);
                coinZsStatusTv.setText("0");
            } else {
                // Concatenated as-is, without the two-decimal format used for PTB.
                coinBalanceZsTv.setText(preOrderInfo.getBiData().getZSBNum() + "");
                coinBalanceZsTv.setVisibility(View.VISIBLE);
                coinBalanceZsUnitTv.setVisibility(View.VISIBLE);
                zsCheckBox.setVisibility(View.VISIBLE);
                coinZsStatusTv.setVisibility(View.GONE);
                coinZsStatusTv.setText("");

                // ZSB becomes the default only when PTB was not already chosen, so a positive PTB
                // balance wins. With PTB 5 and ZSB 4, PTB stays checked and ZSB is unchecked.
                if (!ptbCheckBox.isChecked()) {
                    zsCheckBox.setChecked(true);
                    ptbCheckBox.setChecked(false);
                    mixCheckBox.setChecked(false);
                } else {
                    zsCheckBox.setChecked(false);
                }
            }
        }

        // Any non-empty deduction string rules out mixed payment, whatever isUseVoucher returns.
        if (!TextUtils.isEmpty(payInfo.getDeduction())) {
            mixCheckBox.setChecked(false);
            mixCheckBox.setVisibility(View.INVISIBLE);
            mixStatusTv.setVisibility(View.VISIBLE);
            mixStatusTv.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_balance_nouse_lable"));
        } else {
            // Mix stays visible only when a box was checked above and both coins are non-frozen
            // with positive balances. Otherwise it is unchecked and hidden behind the not-usable
            // label.
            if (ptbCheckBox.isChecked() || zsCheckBox.isChecked()) {
                // 两个币状态一个可用一个不可用
                if (preOrderInfo.getBiData().getPTBState().equals("0") || preOrderInfo.getBiData().getZSBState().equals("0") || preOrderInfo.getBiData().getPTBNum() <= 0 || preOrderInfo.getBiData().getZSBNum() <= 0) {
                    mixCheckBox.setChecked(false);
                    mixCheckBox.setVisibility(View.INVISIBLE);
                    mixStatusTv.setVisibility(View.VISIBLE);
                    mixStatusTv.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_balance_nouse_lable"));
                } else {
                    mixCheckBox.setVisibility(View.VISIBLE);
                    mixStatusTv.setText("");
                    mixStatusTv.setVisibility(View.GONE);
                }
            } else {
                mixCheckBox.setChecked(false);
                mixCheckBox.setVisibility(View.INVISIBLE);
                mixStatusTv.setVisibility(View.VISIBLE);
                mixStatusTv.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_balance_nouse_lable"));
            }

        }


        // PTB alone enables pay when its balance covers payAmount. Otherwise the code switches to
        // mix if no deduction is set, ZSB is usable and the two balances together cover the
        // amount. For example, amount 8 with PTB 5 and ZSB 4 gives 5 < 8 but 9 ≥ 8, so mix is
        // checked and pay is enabled. With ZSB 2 the sum is 7 < 8, so the button is disabled.
        if (ptbCheckBox.isChecked()) {
            // 金币足够支付
            if (preOrderInfo.getBiData().getPTBNum() >= Double.parseDouble(payAmount + "")) {

                payButton.setEnabled(true);
                payButton.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_balance_confim_lable"));
            } else {
                // 金币不够时考虑组合支付
                if (!TextUtils.isEmpty(payInfo.getDeduction()) // 使用代金券等优惠
                        || preOrderInfo.getBiData().getZSBState().equals("0") // 状态不对
                        || preOrderInfo.getBiData().getZSBNum() <= 0 // 余额不够
                        || preOrderInfo.getBiData().getPTBNum() + preOrderInfo.getBiData().getZSBNum() < Double.parseDouble(payAmount + "")) {
                    payButton.setEnabled(false);
                    payButton.setText(KvStore.getInstance().getStringOrResource(context, "galroren_java_dialog_balance_yuebuzu"));
                } else {
                    // 切换到组合支付
                    mixCheckBox.setChecked(true);
                    ptbCheckBox.setChecked(false);
                    zsCheckBox.setChecked(false);

                    payButton.setEnabled(true);
                    payButton.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_balance_confim_lable"));
                }
            }
        } else if (zsCheckBox.isChecked() && preOrderInfo.getBiData().getZSBNum() >= Double.parseDouble(payAmount + "")) {
            payButton.setEnabled(true);
            payButton.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_balance_confim_lable"));
        } else {
            payButton.setEnabled(false);
            payButton.setText(KvStore.getInstance().getStringOrResource(context, "galroren_java_dialog_balance_yuebuzu"));
        }
        // 文字的提示

        titleTv.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_balance_title_lable"));
        // Labels are fetched again on every pass, including after a refresh.
        needPayLabelTv.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_balance_pay_lable"));

        sumLabelTv.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_balance_sum_lable"));
    }

    private void bindListeners() {
        // Hides the progress message shown by pay(), then maps PayControl2 codes: 3 to -1, 6 to 0,
        // and 5 or 1 to 1, each after dismissing the balance dialog. Any other code only hides the
        // message and keeps this dialog shown.
        payCallBack = new ActionCallBack() {

            @Override
            public void onActionResult(int actionCode, Object data) {
                DialogManager2.getInstance().dismissMessageDialog();
                switch (actionCode) {
                    //支付失败
                    case 3:
                        DialogManager2.getInstance().dismissBalanceDialog();
                        resultCallBack.onActionResult(-1, null);
                        break;
                    //支付取消
                    case 6:
                        DialogManager2.getInstance().dismissBalanceDialog();
                        resultCallBack.onActionResult(0, null);
                        break;
                    //支付成功
                    case 5:
                    case 1:
                        DialogManager2.getInstance().dismissBalanceDialog();
                        resultCallBack.onActionResult(1, null);
                        break;

                    default:
                        break;
                }
            }
        };
        // This dialog is the single listener for all clicks and checkbox changes and tells the
        // sources apart by id or by reference.
        backIv.setOnClickListener(this);
        refreshIv.setOnClickListener(this);
        payButton.setOnClickListener(this);
        ptbCheckBox.setOnCheckedChangeListener(this);
        zsCheckBox.setOnCheckedChangeListener(this);
        mixCheckBox.setOnCheckedChangeListener(this);
    }

    private void initViews() {
        // Widgets are found by name inside the layout inflated in onCreate; each name must exist
        // in that layout.
        backIv = (ImageView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_pay_blance_iv_back");
        refreshIv = (ImageView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_pay_blance_iv_refresh");
        payAmountTv = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_pay_blance_tv_payamount");
        payAmountCurrencyTv = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_pay_blance_tv_payamount_currency");
        coinBalanceTv = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_pay_blance_tv_coin_balance");
        coinBalanceCurrencyTv = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_pay_blance_tv_coin_balance_currency");
        coinBalanceZsTv = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_pay_blance_tv_coin_balance_zs");
        coinBalanceZsUnitTv = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_pay_blance_tv_coin_balance_zs_unit");
        ptbCheckBox = (CheckBox) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_pay_blance_cb_coin_select");
        zsCheckBox = (CheckBox) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_pay_blance_cb_coin_select_zs");
        mixCheckBox = (CheckBox) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_pay_blance_cb_coin_select_mix");
        payButton = (Button) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_pay_blance_bt_pay");
        coinStatusTv = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_pay_blance_tv_coin_status");
        coinZsStatusTv = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_pay_blance_tv_coin_zs_status");
        mixStatusTv = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_pay_blance_tv_mix_status");

        titleTv = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_balance_title_tv");
        needPayLabelTv = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_balance_need_pay_label_tv");
        sumLabelTv = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_balance_sum_label_tv");
    }

    /**
     * @param view
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // The back icon reports -1, the same code as a failed payment, after dismissing.
        if (view.getId() == backIv.getId()) {
            DialogManager2.getInstance().dismissBalanceDialog();
            resultCallBack.onActionResult(-1, null);
        } else if (view.getId() == payButton.getId()) {
            pay();
        } else if (view.getId() == refreshIv.getId()) {
            refreshBalance();
        }
    }

    /**
     * @Title: pay
     * @Description: 支付逻辑
     */
    private void pay() {
        // The checked box sets the bank value, tested in the order mix, ZSB, PTB. With none
        // checked, a toast asks for a choice and nothing is sent.
        if (mixCheckBox.isChecked()) {
            payInfo.setBank("YLMIX");
        } else if (zsCheckBox.isChecked()) {
            payInfo.setBank("YLZS");
        } else if (ptbCheckBox.isChecked()) {
            payInfo.setBank("YLSDK");
        } else {
            ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context, "galroren_java_dialog_balance_coin_select"), context);
            return;
        }
        // Stays up until payCallBack hides it.
        DialogManager2.getInstance().showMessageDialog(context, (CharSequence) KvStore.getInstance().getStringOrResource(context, "galroren_java_dialog_balance_paying"));
        // Any earlier PayControl2 is cancelled first, so the field only holds the latest task.
        if (payTask != null) payTask.cancelTask();
        payTask = new PayControl2(context);
        payTask.startPay(payInfo, payCallBack);
    }

    /**
     * @Title: refreshBalance
     * @Description: 刷新余额
     */
    private void refreshBalance() {
        // Shows a progress message and fetches user info. On code 1 with data, it rebuilds the
        // coin data and reruns updateViews. Any other code, or null data, only hides the message
        // and keeps the current balances.
        DialogManager2.getInstance().showMessageDialog(context, (CharSequence) KvStore.getInstance().getStringOrResource(context, "galroren_java_dialog_balance_refresh"));
        new UserInfoTask(context).getUserInfo(new ActionCallBack() {

            @Override
            public void onActionResult(int actionCode, Object data) {
                DialogManager2.getInstance().dismissMessageDialog();
                switch (actionCode) {
                    case 1:
                        if (data != null) {
                            UserInfo userInfo = (UserInfo) data;

                            PreOrderCoinInfo preOrderCoinInfo = new PreOrderCoinInfo();

                            // A missing PTB entry, or an exception while reading it, falls back to
                            // balance 0 with state "1", which updateViews shows as a non-frozen
                            // "0.00".
                            if (userInfo.getPTB() != null) {
                                try {
                                    preOrderCoinInfo.setPTBNum(userInfo.getPTB().getPTBNum());
                                    preOrderCoinInfo.setPTBState(userInfo.getPTB().getPTBState());
                                } catch (Exception e) {
                                    preOrderCoinInfo.setPTBNum(0);
                                    preOrderCoinInfo.setPTBState("1");
                                }
                            } else {
                                preOrderCoinInfo.setPTBNum(0);
                                preOrderCoinInfo.setPTBState("1");
                            }

                            // The same fallback for ZSB, which updateViews shows as the status
                            // text "0".
                            if (userInfo.getZSB() != null) {
                                try {

                                    preOrderCoinInfo.setZSBNum(userInfo.getZSB().getZSBNum());
                                    preOrderCoinInfo.setZSBState(userInfo.getZSB().getZSBState());
                                } catch (Exception e) {
                                    preOrderCoinInfo.setZSBNum(0);
                                    preOrderCoinInfo.setZSBState("1");
                                }
                            } else {
                                preOrderCoinInfo.setZSBNum(0);
                                preOrderCoinInfo.setZSBState("1");
                            }

                            // Replacing the coin data in place means later onCheckedChanged checks
                            // also use the refreshed balances.
                            preOrderInfo.setBiData(preOrderCoinInfo);
                            // Listeners are bound by now, so setChecked calls inside updateViews
                            // pass through onCheckedChanged before updateViews sets the final
                            // button state.
                            updateViews();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // An uncheck only matters when it leaves no box checked; then pay is disabled and asks for
        // a selection. Unchecks made by the branches below also land here and change nothing while
        // another box stays checked.
        if (!isChecked) {
            if (!ptbCheckBox.isChecked() && !zsCheckBox.isChecked() && !mixCheckBox.isChecked()) {
                payButton.setEnabled(false);
                payButton.setText(KvStore.getInstance().getStringOrResource(context, "galroren_java_dialog_balance_select"));
            }
            return;
        }
        // Checking PTB clears the others and enables pay only if PTB alone covers payAmount;
        // unlike updateViews, it never switches to mix on its own.
        if (buttonView.equals(ptbCheckBox)) {
            zsCheckBox.setChecked(false);
            mixCheckBox.setChecked(false);
            if (preOrderInfo.getBiData().getPTBNum() >= Double.parseDouble(payAmount + "")) {
                payButton.setEnabled(true);
                payButton.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_balance_confim_lable"));
            } else {
                payButton.setEnabled(false);
                payButton.setText(KvStore.getInstance().getStringOrResource(context, "galroren_java_dialog_balance_yuebuzu"));
            }
        } else if (buttonView.equals(zsCheckBox)) {
            ptbCheckBox.setChecked(false);
            mixCheckBox.setChecked(false);
            if (preOrderInfo.getBiData().getZSBNum() >= Double.parseDouble(payAmount + "")) {
                payButton.setEnabled(true);
                payButton.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_balance_confim_lable"));
            } else {
                payButton.setEnabled(false);
                payButton.setText(KvStore.getInstance().getStringOrResource(context, "galroren_java_dialog_balance_yuebuzu"));
            }
        } else if (buttonView.equals(mixCheckBox)) {
            ptbCheckBox.setChecked(false);
            zsCheckBox.setChecked(false);
            // Mix needs ZSB not frozen and positive, and PTB plus ZSB at least payAmount. For
            // example, amount 8 with PTB 5 and ZSB 4 enables pay, while ZSB 0 disables it.
            if (preOrderInfo.getBiData().getZSBState().equals("0") || preOrderInfo.getBiData().getZSBNum() <= 0
                    || (preOrderInfo.getBiData().getPTBNum() + preOrderInfo.getBiData().getZSBNum()) < Double.parseDouble(payAmount + "")) {
                payButton.setEnabled(false);
                payButton.setText(KvStore.getInstance().getStringOrResource(context, "galroren_java_dialog_balance_yuebuzu"));
            } else {
                mixCheckBox.setChecked(true);
                ptbCheckBox.setChecked(false);
                zsCheckBox.setChecked(false);
                payButton.setEnabled(true);
                payButton.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_balance_confim_lable"));
            }
        }
    }

}
