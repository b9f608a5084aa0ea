/*
 * Lets the user pick a payment channel from a grid, shows a fee figure for the chosen channel, and
 * starts payment. onCreate inflates the layout. initViews then fills the grid and selects the
 * first channel when both the order and the pay info exist, and bindListeners builds the result
 * callback and attaches the clicks. The pay button shows a progress message, cancels any running
 * PayControl2 task and starts a new one. Results close the progress message and, for known codes,
 * this dialog too, and reach actionCallBack as 1, -1 or 0. The close image reports -1.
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
import com.galroren.layout.adapter.PayMethodGridAdapter;
import com.galroren.layout.base.BaseNothingDialog2;
import com.galroren.layout.bean.PayInfoWrapper;
import com.galroren.layout.bean.PayMethodItemInfo;
import com.galroren.layout.bean.PreOrderInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.pay.PayControl2;
import com.galroren.layout.util.ArithmeticUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.widget.PayGridview;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 
 * 选择支付方式弹出框
 * 
 */
public class PayChannelDialog extends BaseNothingDialog2 implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private View rootView;
	private TextView titleText;
	private ImageView closeButton;
	private TextView feeText;
	private TextView currencyText;
	private PayGridview payGrid;
	private Button payButton;
	private LinearLayout amountLayout;
	private PayMethodGridAdapter payAdapter;
	/**
	 * Set in selectPayMethod; after each selection exactly one list entry has isSelect 1.
	 */
	private PayMethodItemInfo selectedPayMethod;
	/**
	 * Latest payment task, replaced on each pay press after the old one is cancelled.
	 */
	private PayControl2 payTask;
	/**
	 * Built in bindListeners and handed to each new task.
	 */
	private ActionCallBack payCallBack;
	private Context context5;
	private ArrayList<PayMethodItemInfo> payMethods;
	private PreOrderInfo preOrder;
	private PayInfoWrapper payInfo;
	/**
	 * Caller's receiver for the outcome. It is called without a null check, so it must be
	 * supplied.
	 */
	private ActionCallBack actionCallBack;

	public PayChannelDialog(Context context, PreOrderInfo preorder,
			PayInfoWrapper payinfo,
			ArrayList<PayMethodItemInfo> paymentChannels,
			ActionCallBack actionCB) {
		super(context);
		context5 = context;
		payMethods = paymentChannels;
		preOrder = preorder;
		payInfo = payinfo;
		actionCallBack = actionCB;
	}

	/**
	 * 绑定点击
	 */
	private void bindListeners() {
		payCallBack = new ActionCallBack() {
			@Override
			public void onActionResult(int dataCode, Object data) {
				// The progress message is closed for every code, including ones handled no
				// further.
				DialogManager2.getInstance().dismissMessageDialog();
				switch (dataCode) {
				// Codes 1 and 5 both reach the caller as 1.
				case 1:
				case 5:
					DialogManager2.getInstance().dismissPayDialog();
					actionCallBack.onActionResult(1, null);
					break;

				// Code 3 reaches the caller as -1, the same value the close button sends.
				case 3:
					DialogManager2.getInstance().dismissPayDialog();
					actionCallBack.onActionResult(-1, null);
					break;

				// Code 6 reaches the caller as 0.
				case 6:
					DialogManager2.getInstance().dismissPayDialog();
					actionCallBack.onActionResult(0, null);
					break;

				// Any other code leaves this dialog open and reports nothing to the caller.
				default:
					break;
				}
			}
		};
		closeButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		payGrid.setOnItemClickListener(this);
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		titleText = (TextView) ReflectResource
				.getInstance(context5).getWidgetView(rootView,
						"galroren_id_tv_pay_title");
		closeButton = (ImageView) ReflectResource.getInstance(context5)
				.getWidgetView(rootView, "galroren_pay_img_close");
		feeText = (TextView) ReflectResource.getInstance(context5)
				.getWidgetView(rootView, "galroren_pay_tv_fee_detail");
		currencyText = (TextView) ReflectResource.getInstance(context5)
				.getWidgetView(rootView, "galroren_pay_tv_fee_detail_currency");
		payGrid = (PayGridview) ReflectResource.getInstance(context5)
				.getWidgetView(rootView, "galroren_pay_grid_recharge");
		payButton = (Button) ReflectResource.getInstance(context5)
				.getWidgetView(rootView, "galroren_pay_bt_pay");
		amountLayout = (LinearLayout)ReflectResource.getInstance(context5).getWidgetView(rootView, "galroren_pay_secondary_layout_amount");
		amountLayout.setVisibility(View.GONE);	//隐藏金额显示
		// Unless both the order and the pay info are present, the grid gets no adapter and shows
		// no items, no channel is selected, and the fee text keeps its layout value.
		if (payInfo != null && preOrder != null) {
			payAdapter = new PayMethodGridAdapter(context5, payMethods);
			payGrid.setAdapter(payAdapter);
			selectedPayMethod = new PayMethodItemInfo();
			DecimalFormat df = new DecimalFormat("0.00");
			// Two-decimal amount, e.g. 12.5 shows "12.50". selectFirstPayMethod overwrites it at
			// once when a channel exists.
			feeText.setText(df.format(preOrder.getPayAmount()));
			currencyText.setText("(" + preOrder.getCurrency() + ")");
			payButton.setText(KvStore.getInstance().getStringOrResource(
					context5, "galroren_layout_balance_confim_lable"));
			// An empty list leaves nothing selected, because selectPayMethod returns early for
			// position 0.
			selectFirstPayMethod();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == closeButton.getId()) {
			DialogManager2.getInstance().dismissPayDialog();
			actionCallBack.onActionResult(-1, null);
		} else if (v.getId() == payButton.getId()) {
			DialogManager2 dialog = DialogManager2.getInstance();
			dialog.showMessageDialog(context5, (CharSequence) KvStore.getInstance()
					.getStringOrResource(context5, "galroren_java_pay_ing_lable"));
			// The earlier task is cancelled, so only the newest one is kept.
			if (payTask != null)
				payTask.cancelTask();
			payTask = new PayControl2(context5);
			// Results come back through payCallBack, which bindListeners has built by the time the
			// button can be pressed.
			payTask.startPay(payInfo, payCallBack);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = ReflectResource.getInstance(context5).getLayoutView(
				"galroren_dialog_pay_secondary");
		setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// initViews runs before bindListeners, so payCallBack is still unset during the first
		// selection; it is needed only once pay is pressed.
		initViews();
		bindListeners();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.selectPayMethod(payMethods, position);
	}

	private void selectFirstPayMethod() {
		this.selectPayMethod(payMethods, 0);
	}

	private void selectPayMethod(ArrayList<PayMethodItemInfo> paylist, int sPos) {
		// A null list or a position past the end changes nothing.
		if (paylist == null || sPos >= paylist.size())
			return;
		for (int i = 0; i < paylist.size(); i++) {
			PayMethodItemInfo item = paylist.get(i);
			if (i == sPos)
				item.setIsSelect(1);
			else
				item.setIsSelect(0);

		}
		// Refreshes the grid so it redraws the new selection marks.
		payAdapter.notifyDataSetChanged();
		selectedPayMethod = paylist.get(sPos);
		// A missing pay name shows an empty title.
		titleText
				.setText(TextUtils.isEmpty(selectedPayMethod.getPay_name()) ? ""
						: selectedPayMethod.getPay_name());

		// Each of the three fee strings falls back to 0.0 when it is empty or not a number.
		double channel_fee = 0.0;
		try {
			if (!TextUtils.isEmpty(selectedPayMethod.getPay_channel_fee()))
				channel_fee = Double.parseDouble(selectedPayMethod
						.getPay_channel_fee());
		} catch (Exception e) {
			channel_fee = 0.0;
		}

		double exchange_rate_ratio = 0.0;
		try {
			if (!TextUtils.isEmpty(selectedPayMethod.getExchange_rate_ratio()))
				exchange_rate_ratio = Double.parseDouble(selectedPayMethod
						.getExchange_rate_ratio());
		} catch (Exception e) {
			exchange_rate_ratio = 0.0;
		}

		double fixed_fee = 0.0;
		try {
			if (!TextUtils.isEmpty(selectedPayMethod.getPay_fixed_fee()))
				fixed_fee = Double.parseDouble(selectedPayMethod
						.getPay_fixed_fee());
		} catch (Exception e) {
			fixed_fee = 0.0;
		}

		// ratehikes is 1 plus the exchange rate ratio, e.g. a ratio of 0.1 gives 1.1.
		double ratehikes = ArithmeticUtil.add(1, exchange_rate_ratio);
		Logger.i("ratehikes:" + ratehikes);
		double result = 0.0;
		DecimalFormat df = new DecimalFormat("0.00");
		// With a voucher, base is amount times deduction, and the extra is (base - channel_fee +
		// fixed_fee - ratehikes) + (base - ratio). Example: amount 10, deduction 0.8, channel 0.5,
		// fixed 1, ratio 0.1 gives base 8, result 7.4, second 7.9, extra 15.3 and a shown "23.30".
		if (payInfo.isUseVoucher()) {
			double discountfee = 0.0;
			try {
				// A null deduction counts as 0.0, as does one that is not a number.
				if (payInfo.getDeduction() != null) {
					discountfee = Double.parseDouble(payInfo.getDeduction());
				}

			} catch (Exception e) {
				discountfee = 0.0;
			}
			double firstfree_money = ArithmeticUtil.subtract(
					ArithmeticUtil
							.multiply(preOrder.getAmount(), discountfee),
					channel_fee);
			Logger.i("freeMoney:" + firstfree_money);
			double fixed_sum = ArithmeticUtil.add(firstfree_money, fixed_fee);
			Logger.i("fixed_sum:" + fixed_sum);
			result = ArithmeticUtil.subtract(fixed_sum, ratehikes);
			Logger.i("result:" + result);
			double secondfree_money = ArithmeticUtil.subtract(ArithmeticUtil
					.multiply(preOrder.getAmount(), discountfee),
					exchange_rate_ratio);
			Logger.i("rateMoney:" + secondfree_money);
			double normal_free_money = ArithmeticUtil.add(result,
					secondfree_money);
			Logger.i("feeResults:" + normal_free_money);
			double sum;
			// The extra is added to base only when it is positive.
			if (normal_free_money > 0) {
				sum = ArithmeticUtil.add(
						ArithmeticUtil.multiply(preOrder.getAmount(),
								discountfee), normal_free_money);
				Logger.i("sum:" + sum);
				feeText.setText(df.format(sum));
			} else {
				// Otherwise only base is shown. It is printed by string concatenation rather than
				// the two-decimal format, so 8.0 shows "8.0".
				sum = ArithmeticUtil.multiply(preOrder.getAmount(),
						discountfee);
				feeText.setText(sum + "");
			}
		} else {
			// Without a voucher the amount is multiplied by 0, so the shown value reduces to
			// fixed_fee - channel_fee - 1 - 2 * ratio; channel 0.5, fixed 1, ratio 0.1 gives
			// "-0.70".
			double firstfree_money = ArithmeticUtil.subtract(
					ArithmeticUtil.multiply(preOrder.getAmount(), 0),
					channel_fee);
			Logger.i("freeMoney:" + firstfree_money);
			double fixed_sum = ArithmeticUtil.add(firstfree_money, fixed_fee);
			Logger.i("fixed_sum:" + fixed_sum);
			result = ArithmeticUtil.subtract(fixed_sum, ratehikes);
			Logger.i("result:" + result);
			double secondfree_money = ArithmeticUtil.subtract(ArithmeticUtil
					.multiply(preOrder.getAmount(), 0), exchange_rate_ratio);
			Logger.i("rateMoney:" + secondfree_money);
			double normal_free_money = ArithmeticUtil.add(result,
					secondfree_money);
			Logger.i("feeResults:" + normal_free_money);
			double sum = ArithmeticUtil.add(
					ArithmeticUtil.multiply(preOrder.getAmount(), 0),
					normal_free_money);
			Logger.i("sum:" + sum);
			feeText.setText(df.format(sum));
		}
		// The pay button is made visible after every selection.
		payButton.setVisibility(View.VISIBLE);
	}
}
