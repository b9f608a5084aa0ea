/*
 * Voucher picker list that puts an extra "no voucher" row in front of the given vouchers and
 * checks a tapped voucher against the order amount and its time window. The constructor builds the
 * list and notes where the currently selected voucher sits; onCreate binds it to a
 * RechargeVoucherAdapter and scrolls there. A valid pick closes the dialog and reports code 1 with
 * the voucher, and the extra row reports 0 with null. A refused pick only shows a toast and keeps
 * the dialog open; the back button closes without reporting.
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
import com.galroren.layout.adapter.RechargeVoucherAdapter;
import com.galroren.layout.base.BaseNothingDialog;
import com.galroren.layout.bean.PayVoucher;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.ArithUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil;

import java.util.ArrayList;

/**
 * 功能描述 : 选择红包
 */

public class SelectVoucherDialog extends BaseNothingDialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    private View mContentView;
    private ImageView mImgBack;
    private ListView mListView;
    private TextView mTitleTv;
    /**
     * Index in mVouchers of the voucher marked selected, already shifted by one for the extra row;
     * 0 means the extra row.
     */
    private int mPosition;
    private RechargeVoucherAdapter mVoucherAdapter;
    private ActionCallBack mActionCallBack;
    ArrayList<PayVoucher> mVouchers;
    /**
     * Order amount compared with each voucher's minimum.
     */
    private double mAmount;

    public SelectVoucherDialog(Context context, double amonut, ArrayList<PayVoucher> data, ActionCallBack callBack) {
        super(context);
        mAmount = amonut;
        mVouchers = new ArrayList<>();
        // With null or empty data the list stays empty, without even the extra row.
        if (data != null && data.size() >= 1) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getIsSelect().equals("1")) {
                    // First match wins; e.g. data whose second item is selected gives mPosition 2,
                    // since the extra row takes index 0.
                    mPosition = i + 1;
                    break;
                }
            }
            // 列表首项：不使用红包
            PayVoucher voucher = new PayVoucher();
            voucher.setType_name(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_voucher_no"));
            // Type id "-1" marks the extra row; onItemClick checks it before any parsing, so the
            // time fields never set here are never read.
            voucher.setType_id("-1");
            voucher.setType_Minimum("0");
            voucher.setType_amount("0");
            voucher.setUsing("0");
            // The extra row is marked selected only when no given voucher was.
            if (mPosition > 0) {
                voucher.setIsSelect("0");
            } else {
                voucher.setIsSelect("1");
            }
            mVouchers.add(voucher);
            mVouchers.addAll(data);
        }
        this.mActionCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_select_voucher");
        setContentView(mContentView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mImgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_select_voucher_iv_back");
        mListView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_select_voucher_lv_voucher");
        mTitleTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_voucher_title_tv");
        mTitleTv.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_select_voucher_title_lable"));
    }

    private void initData() {
        mVoucherAdapter = new RechargeVoucherAdapter(mContext, mVouchers);
        mListView.setAdapter(mVoucherAdapter);
        // Scrolls the list so the selected voucher is in view.
        mListView.setSelection(mPosition);
    }

    private void initListener() {
        mImgBack.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mImgBack.getId()) {
            DialogManager.getInstance().closeSelectVoucherDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PayVoucher payVoucher = mVouchers.get(position);
        // Using "0" is the only state that can be picked; "1", "2" and any other value each get
        // their own refusal toast.
        if (payVoucher.getUsing().equals("0")) {
            if (payVoucher.getType_id().equals("-1")) { // 不使用红包
                DialogManager.getInstance().closeSelectVoucherDialog();
                mActionCallBack.onActionResult(0, null);
            } else if (mAmount < Double.parseDouble(mVouchers.get(position).getType_Minimum())) {
                ToastUtil.showToast(String.format(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_voucher_zuidi"), mVouchers.get(position).getType_Minimum()), mContext);
            } else if (System.currentTimeMillis() > ArithUtil.mul(Double.parseDouble(mVouchers.get(position).getType_etime()), 1000)) {
                ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_voucher_guoqi"), mContext);
            } else if (System.currentTimeMillis() < ArithUtil.mul(Double.parseDouble(mVouchers.get(position).getType_stime()), 1000)) {
                ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_voucher_noqiyong"), mContext);
            } else {
                DialogManager.getInstance().closeSelectVoucherDialog();
                // The dialog is closed before the caller receives the voucher.
                mActionCallBack.onActionResult(1, mVouchers.get(position));
            }
        } else if (payVoucher.getUsing().equals("1")) {
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_voucher_using"), mContext);
        } else if (payVoucher.getUsing().equals("2")) {
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_voucher_shixiao"), mContext);
        } else {
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_voucher_noshiyong"), mContext);
        }
    }
}
