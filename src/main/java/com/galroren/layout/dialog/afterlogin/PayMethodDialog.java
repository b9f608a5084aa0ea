/*
 * Lets the user pay an order from one or two in-app balance methods chosen from a grid. initViews
 * works out the amount due, less any voucher deduction, fills each method's balance from the
 * pre-order's BiData and records the methods already marked selected. Every change in selection
 * goes through refreshConfirmButton, which enables paying only when the chosen balances cover the
 * amount. A confirm click sets the bank on the shared PayInfoWrapper and starts PayControl2, and
 * payResultCallback turns its results into 1, -1 or 0 for the caller.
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
import com.galroren.layout.adapter.BalancePayMethodAdapter;
import com.galroren.layout.base.BaseNothingDialog2;
import com.galroren.layout.bean.PayInfoWrapper;
import com.galroren.layout.bean.PayMethodItemInfo;
import com.galroren.layout.bean.PreOrderInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.pay.PayControl2;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.util.ArithmeticUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;
import com.galroren.layout.widget.PayGridview;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PayMethodDialog extends BaseNothingDialog2 implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private TextView titleText;		//title
    private ImageView closeButton;	//关闭图标
    private PayGridview payGrid;	//支付方式列表
    private TextView feeDetailText;	//支付金额
    private TextView feeCurrencyText;	//支付币制
    private Button payButton;	//确认支付
    private BalancePayMethodAdapter payMethodAdapter;	//支付方式-适配器
    /**
     * Holds the same item objects as methodItems, so toggling a selection here also changes the
     * items the caller passed in.
     */
    private ArrayList<PayMethodItemInfo> allMethods;

    //选择次级支付-金额布局
    private LinearLayout amountLayout;

    private ArrayList<PayMethodItemInfo> methodItems =  new ArrayList<>();
    /**
     * Selected items kept in tap order; refreshConfirmButton and the bank choice in onClick look
     * only at the first two entries.
     */
    private ArrayList<PayMethodItemInfo> selectedMethods;
    private View rootView;
    /**
     * The amount due after any voucher deduction, never below 0; it is both displayed and compared
     * against the balances.
     */
    private double payAmount;
    private PreOrderInfo preOrder;
    private PayControl2 payTask;
    private PayInfoWrapper payInfo;
    private ActionCallBack resultCallback;
    private ActionCallBack payResultCallback;
    private Context context4;
    public PayMethodDialog(Context context, PreOrderInfo preOrderInfo, PayInfoWrapper payInfoWrapper, ArrayList<PayMethodItemInfo> payMethodItemInfos, ActionCallBack actionCallBack)
    {
        super(context);
        context4 = context;
        preOrder = preOrderInfo;
        payInfo = payInfoWrapper;
        resultCallback = actionCallBack;
        methodItems.addAll(payMethodItemInfos);
    }

    //初始化控件UI
    private void initViews()
    {
        titleText = (TextView) ReflectResource.getInstance(context4).getWidgetView(rootView, "galroren_id_tv_pay_title");
        closeButton = (ImageView) ReflectResource.getInstance(context4).getWidgetView(rootView, "galroren_pay_img_close");
        feeDetailText = (TextView) ReflectResource.getInstance(context4).getWidgetView(rootView, "galroren_pay_tv_fee_detail");
        feeCurrencyText = (TextView) ReflectResource.getInstance(context4).getWidgetView(rootView, "galroren_pay_tv_fee_detail_currency");
        payGrid = (PayGridview) ReflectResource.getInstance(context4).getWidgetView(rootView, "galroren_pay_grid_recharge");
        payButton = (Button) ReflectResource.getInstance(context4).getWidgetView(rootView, "galroren_pay_bt_pay");
        amountLayout = (LinearLayout) ReflectResource.getInstance(context4).getWidgetView(rootView, "galroren_pay_secondary_layout_amount");
        amountLayout.setVisibility(View.GONE);
        allMethods = new ArrayList<PayMethodItemInfo>();
        selectedMethods = new ArrayList<PayMethodItemInfo>();

        // 使用代金券时扣除抵扣金额，最低为0
        if (payInfo.isUseVoucher())
        {
            // For example, a pay amount of 10.00 with deduction "3.5" gives 6.50, and a deduction
            // of "12" gives -2, which is clamped to 0 and shown as "0.00". A deduction string that
            // is not a number makes parseDouble throw.
            double d = ArithmeticUtil.sub(preOrder.getPayAmount(), Double.parseDouble(payInfo.getDeduction()));
            payAmount = d < 0 ? 0 : d;
        }
        else
        {
            payAmount = preOrder.getPayAmount();
        }

        DecimalFormat df = new DecimalFormat("0.00");
        feeDetailText.setText(df.format(payAmount));
        feeCurrencyText.setText("(" + preOrder.getCurrency() + ")");
        titleText.setText(KvStore.getInstance().getStringOrResource(context4,"galroren_layout_balance_title_lable"));

        for(PayMethodItemInfo info : methodItems)
        {
            // Only the YLSDK bank gets the PTB figures and only the YLZS bank gets the ZSB
            // figures; other banks keep whatever balances they already had.
            if (HXContants.PAY_BANK_YLSDK.equals(info.getPay_bank()))
            {
                info.setPTBNum(preOrder.getBiData().getPTBNum());
                info.setPTBState(preOrder.getBiData().getPTBState());
            }
            else if (HXContants.PAY_BANK_YLZS.equals(info.getPay_bank()))
            {
                info.setZSBNum(preOrder.getBiData().getZSBNum());
                info.setZSBState(preOrder.getBiData().getZSBState());
            }

            allMethods.add(info);
            // Items that arrive already marked selected count toward the balance check before the
            // user taps anything.
            if (info.getIsSelect() > 0)
            {
                selectedMethods.add(info);
            }
        }


        payMethodAdapter = new BalancePayMethodAdapter(context4, allMethods);
        payGrid.setNumColumns(1);
        payGrid.setAdapter(payMethodAdapter);
        refreshConfirmButton();
    }

    /**
     * Enables the confirm button only when the selected balances cover payAmount. With two or more
     * selections it adds both balance fields of the first two items, and with one it uses PTB for
     * YLSDK and ZSB for any other bank. For example, PTB 4 plus ZSB 3 against 6.50 gives 7, which
     * enables paying; against 7.50 the button is disabled with the insufficient-balance text.
     */
    public void refreshConfirmButton()
    {
        if (selectedMethods.size() == 0)
        {
            payButton.setEnabled(false);
            payButton.setText(KvStore.getInstance().getStringOrResource(context4,"galroren_java_dialog_balance_select"));
        }
        else if (selectedMethods.size() >= 2)
        {
            double balance = selectedMethods.get(0).getPTBNum() + selectedMethods.get(0).getZSBNum()
					+ selectedMethods.get(1).getZSBNum()+ selectedMethods.get(1).getPTBNum();
            if (balance >= Double.parseDouble(payAmount+""))
            {
                payButton.setEnabled(true);
                payButton.setText(KvStore.getInstance().getStringOrResource(context4,"galroren_layout_balance_confim_lable"));
            }
            else
            {
                payButton.setEnabled(false);
                payButton.setText(KvStore.getInstance().getStringOrResource(context4,"galroren_java_dialog_balance_yuebuzu"));
            }
        }
        else
        {
            double balance = 0d;
            if (HXContants.PAY_BANK_YLSDK.equals(selectedMethods.get(0).getPay_bank()))
            {
                balance = selectedMethods.get(0).getPTBNum();
            }
            else
            {
                balance = selectedMethods.get(0).getZSBNum();
            }

            if (balance >= Double.parseDouble(payAmount+""))
            {
                payButton.setEnabled(true);
                payButton.setText(KvStore.getInstance().getStringOrResource(context4,"galroren_layout_balance_confim_lable"));
            }
            else
            {
                payButton.setEnabled(false);
                payButton.setText(KvStore.getInstance().getStringOrResource(context4,"galroren_java_dialog_balance_yuebuzu"));
            }
        }
    }


    @Override
    public void onClick(View v)
    {
        //关闭窗口
        if (v.getId() == closeButton.getId())
        {

            DialogManager2.getInstance().dismissPayMethodDialog();
            resultCallback.onActionResult(-1, null);
        }
        else if (v.getId() == payButton.getId())
        {

            //判断是否选择了币种
            if (selectedMethods.size() == 0)
            {

                //没有币种选择，进行提示
                ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context4,"galroren_java_dialog_balance_coin_select"), context4);
                return;
            }
            else
            {
                if (selectedMethods.size() >= 2)
                {
                    // Two or more selections are sent as the mixed bank, and a single selection is
                    // sent under its own bank code; this mutates the PayInfoWrapper the caller
                    // supplied.
                    payInfo.setBank(HXContants.PAY_BANK_YLMIX);
                }
                else
                {
                    payInfo.setBank(selectedMethods.get(0).getPay_bank());
                }

                DialogManager2.getInstance().showMessageDialog(context4, (CharSequence) KvStore.getInstance().getStringOrResource(context4,
                        "galroren_java_dialog_balance_paying"));
                // Any earlier pay request is cancelled before a new one starts, so a repeat click
                // does not leave two requests reporting to the same callback.
                if(null != payTask)
                {									
                    payTask.cancelTask();
                }
				
                payTask = new PayControl2(context4);
                payTask.startPay(payInfo, payResultCallback);
			}
	
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        rootView = ReflectResource.getInstance(context4).getLayoutView("galroren_dialog_pay_secondary");
        // initViews must run before initListeners, because the listeners are attached to views
        // that initViews looks up.
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        initViews();
        initListeners();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Flips the tapped item between 0 and 1. It is added to the selection only if it is now
        // selected and not already there; otherwise it is removed, which does nothing if it was
        // never in the list.
        allMethods.get(position).setIsSelect(allMethods.get(position).getIsSelect() > 0 ? 0 : 1);
        if (!selectedMethods.contains(allMethods.get(position)) && allMethods.get(position).getIsSelect() > 0)
        {
            selectedMethods.add(allMethods.get(position));
        }
        else
        {
            selectedMethods.remove(allMethods.get(position));
        }
        ((BalancePayMethodAdapter) payGrid.getAdapter()).notifyDataSetChanged();
        refreshConfirmButton();
    }
    private void initListeners()
    {
        // Maps pay results for the caller: 1 or 5 becomes 1, 3 becomes -1, and 6 becomes 0, each
        // closing the dialog. Any other code only hides the progress message and leaves this
        // dialog open.
        payResultCallback = new ActionCallBack()
        {
            @Override
            public void onActionResult(int resultCode, Object dataObject)
            {
                DialogManager2.getInstance().dismissMessageDialog();
                switch (resultCode)
                {
                    case 1:
					case 5:
                    {

                        //支付成功，关闭选择栏和确认支付栏
                        DialogManager2.getInstance().dismissPayMethodDialog();
                        resultCallback.onActionResult(1, null);
                        break;
                    }
                    case 3:
                    {

                        DialogManager2.getInstance().dismissPayMethodDialog();
                        resultCallback.onActionResult(-1, null);
                        break;
                    }
                    case 6:
                    {

                        DialogManager2.getInstance().dismissPayMethodDialog();
                        resultCallback.onActionResult(0, null);
                        break;
                    }
                }
            }
        };
        closeButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        payGrid.setOnItemClickListener(this);
    }

}
