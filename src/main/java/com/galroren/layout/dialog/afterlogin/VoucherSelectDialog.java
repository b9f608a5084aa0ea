/*
 * Lets the user choose a payment voucher for a given amount and returns the choice through an
 * ActionCallBack. The constructor builds the list with a synthetic no-voucher row at position 0,
 * followed by the caller's vouchers. It also records where the first pre-selected voucher sits, so
 * the list opens scrolled to it. A tapped voucher is checked against its using status, its minimum
 * amount, and its start and end times. A valid pick dismisses the dialog through DialogManager2
 * and reports code 1 with the voucher. The no-voucher row dismisses and reports code 0 with null,
 * and any failed check only shows a bottom toast.
 */
package com.galroren.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.adapter.VoucherListAdapter;
import com.galroren.layout.base.BaseNothingDialog2;
import com.galroren.layout.bean.PayVoucher;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.util.ArithmeticUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;

import java.util.ArrayList;

public class VoucherSelectDialog extends BaseNothingDialog2 implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Payment amount, compared against each voucher's minimum when it is tapped.
     */
    private double amount;
    /**
     * Index into vouchers counting the prepended row, so 0 means the no-voucher row; a match on
     * the caller's third voucher (i = 2) gives 3.
     */
    private int selectedIndex;
    /**
     * Stays empty when the caller passes null or an empty list, and then no no-voucher row is
     * added either.
     */
    ArrayList<PayVoucher> vouchers;
    private ActionCallBack callBack;

    private View rootView;
    private ImageView backButton;
    private ListView voucherList;
    private TextView titleView;
    private VoucherListAdapter adapter;

    public VoucherSelectDialog(Context context, double amonut, ArrayList<PayVoucher> vouchers, ActionCallBack actionCallBack) {
        super(context);
        this.amount = amonut;

        this.vouchers = new ArrayList<>();
        if (vouchers != null && vouchers.size() >= 1) {
            for (int i = 0; i < vouchers.size(); i++) {
                // Only the first voucher flagged "1" counts, because the loop breaks there; i + 1
                // accounts for the row inserted in front.
                if (vouchers.get(i).getIsSelect().equals("1")) {
                    this.selectedIndex = i + 1;
                    break;
                }
            }

            // The synthetic row uses type_id "-1", which onItemClick recognises, and using "0" so
            // it passes the status check.
            PayVoucher noVoucher = new PayVoucher();
            noVoucher.setType_name(KvStore.getInstance().getStringOrResource(this.context,"galroren_java_dialog_voucher_no"));
            noVoucher.setType_id("-1");
            noVoucher.setType_Minimum("0");
            noVoucher.setType_amount("0");
            noVoucher.setUsing("0");
            // The no-voucher row is flagged selected only when no caller voucher was pre-selected.
            if (this.selectedIndex > 0) {
                noVoucher.setIsSelect("0");
            } else {
                noVoucher.setIsSelect("1");
            }

            this.vouchers.add(noVoucher);
            this.vouchers.addAll(vouchers);
        }
        this.callBack = actionCallBack;
    }

    private void initList() {
        adapter = new VoucherListAdapter(context, vouchers);
        voucherList.setAdapter(adapter);
        // Scrolls so the pre-selected row is visible; selectedIndex stays 0 when nothing was
        // flagged, showing the top row.
        voucherList.setSelection(selectedIndex);
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        voucherList.setOnItemClickListener(this);
    }

    private void initViews() {
        backButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "galroren_select_voucher_iv_back");
        voucherList = (ListView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "galroren_select_voucher_lv_voucher");
        titleView = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "galroren_voucher_title_tv");
        titleView.setText(KvStore.getInstance().getStringOrResource(context,"galroren_layout_select_voucher_title_lable"));

    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; closing it reports nothing to
        // callBack.
        if (v.getId() == backButton.getId()) {
            DialogManager2.getInstance().dismissVoucherDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ReflectResource.getInstance(context).getLayoutView("galroren_dialog_select_voucher");
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // initViews must run first, because initList and initListeners use the views it looks up.
        initViews();
        initList();
        initListeners();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes vouchers directly, because the adapter was built on this same list,
        // including row 0.
        PayVoucher voucher = vouchers.get(position);

        // Only using "0" can be picked; "1", "2" and any other value each show their own toast and
        // keep the dialog open.
        if (voucher.getUsing().equals("0")) {
            if (voucher.getType_id().equals("-1")) {// 无券
                DialogManager2.getInstance().dismissVoucherDialog();
                callBack.onActionResult(0, null);
            } else {
                // For example, an amount of 30 with a minimum of "50" shows the minimum toast,
                // filled with "50", and nothing is returned.
                if (this.amount < Double.parseDouble(vouchers.get(position).getType_Minimum())) {
                    ToastUtil2.showBottomToast(String.format(KvStore.getInstance().getStringOrResource(context,"galroren_java_dialog_voucher_zuidi"),
                            vouchers.get(position).getType_Minimum()), context);
                } else if (System.currentTimeMillis() > ArithmeticUtil.mul(Double.parseDouble(vouchers.get(position).getType_etime()),
                        1000.0)) {//当前时间大于结束时间
                    ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context,"galroren_java_dialog_voucher_guoqi"),
                            context);
                } else if (System.currentTimeMillis() < ArithmeticUtil.mul(Double.parseDouble(vouchers.get(position).getType_stime()),
                        1000.0)) {//当前时间小于开始时间
                    ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context,"galroren_java_dialog_voucher_noqiyong"),
                            context);
                } else {
                    // The dialog is dismissed before the callback runs, so the caller receives the
                    // voucher after the picker is already closing.
                    DialogManager2.getInstance().dismissVoucherDialog();
                    callBack.onActionResult(1, vouchers.get(position));
                }
            }
        } else if (voucher.getUsing().equals("1")) {
            ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context,"galroren_java_dialog_voucher_using"),
                    context);
        } else if (voucher.getUsing().equals("2")) {
            ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context,"galroren_java_dialog_voucher_shixiao"),
                    context);
        } else {
            ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context,"galroren_java_dialog_voucher_noshiyong"),
                    context);
        }

    }
}
