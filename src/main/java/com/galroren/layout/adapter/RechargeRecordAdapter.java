/*
 * Shows account top-up and purchase history as rows of type label, finish time and amount with
 * currency. getView inflates the record row by name once, keeps its three text views in a
 * ViewHolder tag, and rewrites text and colour on every call so recycled rows carry nothing over.
 * Labels come from KvStore.getStringOrResource and colours from ReflectResource by name, so both
 * depend on resources existing under those keys.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.PayRecord;
import com.galroren.layout.util.CommonUtil;
import com.galroren.layout.util.KvStore;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 账户中心的"储值充值记录"
 */

public class RechargeRecordAdapter extends BaseAdapter {

    Context context;
    private ArrayList<PayRecord> records;

    private String currency;

    public RechargeRecordAdapter(ArrayList<PayRecord> payRecords, Context context, String countryCurrency) {
        records = payRecords;
        this.context = context;
        this.currency = countryCurrency;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must be non-null, since its size is read directly.
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and the three name lookups run only for a new row; later calls reuse the
        // holder from the tag.
        if (convertView == null) {
            convertView = ReflectResource.getInstance(context).getLayoutView("galroren_item_fragment_account_pay_record");
            viewHolder = new ViewHolder();
            viewHolder.typeView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_itemrecord_tv_order_type");
            viewHolder.timeView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_itemrecord_tv_order_time");
            viewHolder.amountView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_itemrecord_tv_order_amount");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PayRecord rechargeRecord = records.get(position);

        // An empty or null finish time clears the field, so a recycled row never keeps the
        // previous record's time; otherwise the stored string is parsed and printed as
        // year.month.day hours:minutes:seconds.
        if (!TextUtils.isEmpty(rechargeRecord.getRecharge_finishTime())) {
            viewHolder.timeView.setText(CommonUtil.formatDateWithPattern(CommonUtil.parseDateTime(rechargeRecord.getRecharge_finishTime()), "yyyy.MM.dd HH:mm:ss"));
        } else {
            viewHolder.timeView.setText("");
        }

        DecimalFormat fstr = new DecimalFormat("0.00");
        // The amount arrives as a string and Double.parseDouble throws on non-numeric text, so it
        // must be numeric; "100" with currency "USD" displays as "100.00(USD)".
        double s = Double.parseDouble(rechargeRecord.getRecharge_amount());
        viewHolder.amountView.setText(fstr.format(s)+"("+rechargeRecord.getRecharge_currency()+")");

        // Both branches set a colour as well as a label, because a recycled row would otherwise
        // keep the previous record's text colour.
        if(rechargeRecord.getRecharge_mode() == 0){ //   0是充值; 其他是购买（扣款）
            viewHolder.amountView.setTextColor(ReflectResource.getInstance(context).getColor("galroren_yellow_f9cf2d"));
            viewHolder.typeView.setText(KvStore.getInstance().getStringOrResource(context,"galroren_layout_account_recharge_lable"));
        }else {
            viewHolder.amountView.setTextColor(ReflectResource.getInstance(context).getColor("galroren_black"));
            viewHolder.typeView.setText(KvStore.getInstance().getStringOrResource(context,"galroren_java_adapter_record_buy"));
        }

        return convertView;    }

    public class ViewHolder{
        TextView typeView;
        TextView timeView;
        TextView amountView;
    }
}
