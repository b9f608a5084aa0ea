/*
 * Renders payment history rows from PayRecord. Each row shows the reformatted finish time, the
 * amount with two decimals followed by its currency in parentheses, and a type label and colour
 * chosen by recharge_mode. Rows come from a named layout through ReflectResource, with three text
 * views cached in a ViewHolder tag. The record list is fixed at construction.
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

public class PayRecordAdapter extends BaseAdapter {

    private ArrayList<PayRecord> payRecords;
    private Context mContext;
    private String mCurrency;

    public PayRecordAdapter(ArrayList<PayRecord> payRecords, Context context, String currency) {

        this.payRecords = payRecords;
        this.mContext = context;
        this.mCurrency = currency;

    }

    @Override
    public int getCount() {
        // Counts the list passed to the constructor; the adapter has no method to replace it.
        return payRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return payRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Only a fresh row needs its widgets looked up by name; recycled rows reuse the tagged
        // holder.
        if (convertView == null) {
            // 获取布局文件
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_fragment_account_pay_record");
            viewHolder = new ViewHolder();
            viewHolder.tvOrderType = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemrecord_tv_order_type");
            viewHolder.tvOrderTime = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemrecord_tv_order_time");
            viewHolder.tvOrderAmount = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemrecord_tv_order_amount");


            //将设置好的布局保存到缓存中，并将其设置在Tag里面，以便后面方便取出Tag
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PayRecord mPayRecord = payRecords.get(position);

        // A null or empty finish time clears the text, which also wipes a time left over from a
        // recycled row. Otherwise the time is parsed by CommonUtil.parseDateTime and written as a
        // four-digit year, dot-separated month and day, then a 24-hour time with seconds.
        if (!TextUtils.isEmpty(mPayRecord.getRecharge_finishTime())) {
            viewHolder.tvOrderTime.setText(CommonUtil.formatDateWithPattern(CommonUtil.parseDateTime(mPayRecord.getRecharge_finishTime()), "yyyy.MM.dd HH:mm:ss"));
        } else {
            viewHolder.tvOrderTime.setText("");
        }

        // A new formatter is made on every bind; "0.00" always gives two decimals.
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        // Double.parseDouble throws NumberFormatException on text that is not a number and
        // NullPointerException on null. For example, "12.5" with currency "USD" displays as
        // "12.50(USD)".
        double amount = Double.parseDouble(mPayRecord.getRecharge_amount());
        viewHolder.tvOrderAmount.setText(df.format(amount) + "(" + mPayRecord.getRecharge_currency() + ")");
        // Mode 0 gets the recharge label in yellow, and any other mode gets the buy label in
        // black. Both colour and label are set in each branch, so recycled rows never mix the two.
        if (mPayRecord.getRecharge_mode() == 0) {
            viewHolder.tvOrderAmount.setTextColor(ReflectResource.getInstance(mContext).getColor("galroren_yellow_f9cf2d"));
            viewHolder.tvOrderType.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_account_recharge_lable"));
        } else {
            viewHolder.tvOrderAmount.setTextColor(ReflectResource.getInstance(mContext).getColor("galroren_black"));
            viewHolder.tvOrderType.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_adapter_record_buy"));
        }

        return convertView;
    }


    public class ViewHolder {
        TextView tvOrderType;
        TextView tvOrderTime;
        TextView tvOrderAmount;
    }
}
