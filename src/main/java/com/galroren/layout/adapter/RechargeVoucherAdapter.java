/*
 * Binds a list of PayVoucher beans to rows of a voucher list. Each row is built from a layout
 * looked up by name through ReflectResource, and its views are cached in a ViewHolder stored as
 * the row's tag. Each bind sets the name, the selection marker's enabled state and a status label.
 * setList only swaps the list reference, so the caller must call notifyDataSetChanged afterwards
 * for the list to redraw.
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

public class RechargeVoucherAdapter extends BaseAdapter {
    Context context;
    ArrayList<PayVoucher> list;

    public RechargeVoucherAdapter(Context context, ArrayList<PayVoucher> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(ArrayList<PayVoucher> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem and getView, which index the list directly, are
        // not reached while it is null.
        if (list == null) {
            return 0;
        }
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
        ViewHolder viewHolder = null;
        // A row is built and its widgets looked up only when there is no recycled view. Otherwise
        // the holder saved in the tag is reused, so the name lookups run once per row view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = ReflectResource.getInstance(context).getLayoutView("galroren_item_activity_paycenter_list");
            viewHolder.cbSelect = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_itemlist_cb_voucher_select");
            viewHolder.tvName = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_itemlist_tv_voucher_name");
            viewHolder.tvStatus = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_itemlist_tv_voucher_status");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The marker is enabled only when isSelect is exactly "1". getIsSelect() must not return
        // null, or equals throws.
        viewHolder.cbSelect.setEnabled(list.get(position).getIsSelect().equals("1"));
        // When using is "0" the label is made INVISIBLE, which keeps its space in the row. "1",
        // "2" and any other value each load a different string through KvStore. Visibility is set
        // in both branches because a recycled row may still carry the previous state.
        if (list.get(position).getUsing().equals("0")) {
            viewHolder.tvStatus.setVisibility(View.INVISIBLE);
        } else {
            if (list.get(position).getUsing().equals("1")) {
                viewHolder.tvStatus.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_item_useing_lable"));
            } else if (list.get(position).getUsing().equals("2")) {
                viewHolder.tvStatus.setText(KvStore.getInstance().getStringOrResource(context, "galroren_voucher_status_none"));
            } else {
                viewHolder.tvStatus.setText(KvStore.getInstance().getStringOrResource(context, "galroren_voucher_status_area_error"));
            }
            viewHolder.tvStatus.setVisibility(View.VISIBLE);
        }
        viewHolder.tvName.setText(list.get(position).getType_name());
        return convertView;
    }

    class ViewHolder {
        TextView cbSelect, tvName, tvStatus;
    }
}
