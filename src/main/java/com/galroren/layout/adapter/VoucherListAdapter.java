/*
 * Binds vouchers offered during payment to rows with a selection marker, the voucher name and a
 * status label. getView inflates the row by name once, caches three text views in a ViewHolder tag
 * and rebinds them on each call. Selection and status come from string codes on PayVoucher that
 * must not be null, since equals is called on them: isSelect "1" enables the marker, and the using
 * code decides whether a status label shows and which one. setVouchers replaces the list, which
 * redraws after notifyDataSetChanged.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.PayVoucher;
import com.galroren.layout.util.KvStore;

import java.util.ArrayList;

/**
 * 游戏内选择代金券列表 list view Adapter
 */

public class VoucherListAdapter extends BaseAdapter{

    Context context;
    ArrayList<PayVoucher> vouchers;

    public VoucherListAdapter(Context context, ArrayList<PayVoucher> vouchers){
        this.context = context;
        this.vouchers = vouchers;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return vouchers == null? 0: vouchers.size();
    }

    @Override
    public Object getItem(int position) {
        return  vouchers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View contentView;
        // Only a new row is inflated and searched by widget name; recycled rows reuse the cached
        // holder.
        if(convertView ==null){
            holder = new ViewHolder();
            contentView = ReflectResource.getInstance(context).getLayoutView("galroren_item_activity_paycenter_list");
            holder.selectView = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_itemlist_cb_voucher_select");
            holder.nameView = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_itemlist_tv_voucher_name");
            holder.statusView = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_itemlist_tv_voucher_status");
            contentView.setTag(holder);
        }else {
            contentView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the exact string "1" enables the marker; any other value, such as "true" or " 1",
        // disables it.
        holder.selectView.setEnabled(vouchers.get(position).getIsSelect().equals("1") ?  true:false);
        // "0" hides the status; "1", "2" and any other value show their own label
        if(vouchers.get(position).getUsing().equals("0")){
            // INVISIBLE hides the label but keeps the space it takes in the row.
            holder.statusView.setVisibility(View.INVISIBLE);
        }else {
            if(vouchers.get(position).getUsing().equals("1")){
                holder.statusView.setText(KvStore.getInstance().getStringOrResource(context,"galroren_layout_item_useing_lable"));
            }else if(vouchers.get(position).getUsing().equals("2")){
                holder.statusView.setText(KvStore.getInstance().getStringOrResource(context,"galroren_voucher_status_none"));
            }else holder.statusView.setText(KvStore.getInstance().getStringOrResource(context,"galroren_voucher_status_area_error"));
            // Needed on every non-"0" path, because a recycled row may have been made INVISIBLE by
            // an earlier voucher with code "0".
            holder.statusView.setVisibility(View.VISIBLE);
        }
        holder.nameView.setText(vouchers.get(position).getType_name());

        return  contentView;
    }

    class ViewHolder{
        TextView selectView;
        TextView nameView;
        TextView statusView;
    }

    /**
     * Replaces only the reference; the list redraws once notifyDataSetChanged is called.
     */
    public void setVouchers(ArrayList<PayVoucher> vouchers) {
        this.vouchers = vouchers;
    }
}
