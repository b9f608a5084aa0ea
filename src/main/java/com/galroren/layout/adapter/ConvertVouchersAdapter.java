/*
 * Lists payment vouchers, each row showing the voucher's type name, its end time after a label,
 * and a status badge whose text and colors follow getUsing. Row views are found by resource name
 * through ReflectResource and cached in a ViewHolder kept as the row's plain tag, so a recycled
 * row only has its contents reset.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.PayVoucher;
import com.galroren.layout.util.CommonUtil;
import com.galroren.layout.util.KvStore;

import java.util.ArrayList;

public class ConvertVouchersAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PayVoucher> list;

    /**
     * The list parameter is untyped, but getView reads each element as a PayVoucher, so the list
     * must hold only PayVoucher objects.
     */
    public ConvertVouchersAdapter(Context context, ArrayList list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_vouchers");
            viewHolder.tvVouName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemvoucher_tv_vou_name");
            viewHolder.tvVouType = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemvoucher_tv_vou_type");
            viewHolder.tvVouTime = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemvoucher_tv_vou_time");
            viewHolder.rlBgVouTop = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemvoucher_bg_vou_top");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each call reads the voucher at this position afresh; nothing from the row's previous
        // voucher is kept except the cached views.
        PayVoucher voucher = list.get(position);
        viewHolder.tvVouName.setText(voucher.getType_name());
        // getType_etime must be a whole number in text form; Long.parseLong throws on anything
        // else before CommonUtil formats the value.
        viewHolder.tvVouTime.setText( KvStore.getInstance().getStringOrResource(mContext,"galroren_java_adapter_voucher_jiezhi")+ CommonUtil.formatDateTime(Long.parseLong(voucher.getType_etime())));
        // Status codes: "0" is usable, "1" is used, and any other value falls into the expired
        // branch; the value must not be null, since equals is called on it.
        String type = voucher.getUsing();
        // Each branch sets the badge text and both backgrounds, so a recycled row never keeps the
        // previous voucher's look.
        if (type.equals("0")) {//可使用
            viewHolder.tvVouType.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_pay_nouse_lable"));
            viewHolder.tvVouType.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_background_vouchers_corners_new"));
            viewHolder.rlBgVouTop.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_background_vouchers_top_corner_new"));
        } else if (type.equals("1")) {//已使用
            viewHolder.tvVouType.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_adapter_voucher_useed"));
            viewHolder.tvVouType.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_background_vouchers_corners_used"));
            viewHolder.rlBgVouTop.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_background_vouchers_top_corner_used"));
        } else { //已过期
            viewHolder.tvVouType.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_adapter_voucher_guoqi"));
            viewHolder.tvVouType.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_background_vouchers_corners_other"));
            viewHolder.rlBgVouTop.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_background_vouchers_top_corner_other"));
        }
        return convertView;
    }

    /**
     * Caches one row's three text views and its top background layout so getView need not look
     * them up by name again on reuse.
     */
    public class ViewHolder {
        TextView tvVouName, tvVouType, tvVouTime;
        RelativeLayout rlBgVouTop;
    }
}
