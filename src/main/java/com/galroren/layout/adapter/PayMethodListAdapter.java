/*
 * Lists the payment channels offered when topping up the account balance, binding each
 * PayMethodList entry to a row with icon, name and selection mark. It inflates the same row layout
 * the grid adapter uses, caches widget lookups in a ViewHolder stored as the view tag, and rebinds
 * every field on each getView call, since Android hands back recycled rows. setPayMethods replaces
 * the backing list; rows refresh after notifyDataSetChanged.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.ImageLoader2;
import com.galroren.layout.bean.PayMethodList;

import java.util.ArrayList;

/**
 * 账户余额储值充值时选择的支付渠道
 */

public class PayMethodListAdapter extends BaseAdapter{

    Context context;
    ArrayList<PayMethodList> payMethods;

    public PayMethodListAdapter(Context context, ArrayList<PayMethodList> payMethods){
        this.context = context;
        this.payMethods = payMethods;
    }

    @Override
    public int getCount() {
        // Null counts as an empty list, so no rows are drawn until data is set.
        return payMethods == null?0:payMethods.size();
    }

    @Override
    public Object getItem(int position) {
        return payMethods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View contentView;
        // Lookups by widget name happen once per new row; recycled rows reuse the holder kept in
        // their tag.
        if(convertView ==null){
            holder = new ViewHolder();
            contentView = ReflectResource.getInstance(context).getLayoutView("galroren_item_activity_paycenter_grid");
            holder.payIcon = (ImageView) ReflectResource.getInstance(context)
                    .getWidgetView(contentView, "galroren_payitem_img_pay_type");
            holder.payName = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(contentView, "galroren_payitem_tv_pay_name");
            holder.selectIcon= (ImageView) ReflectResource.getInstance(context)
                    .getWidgetView(contentView, "galroren_payitem_iv_pay_select");
            contentView.setTag(holder);
        }else {
            contentView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        String icon;
        icon = payMethods.get(position).getPay_img();

        ImageLoader2.loadImage(context, icon, holder.payIcon);



        holder.payName.setText(payMethods.get(position).getPay_name());
        // Visible only for a positive isSelect; GONE otherwise, which also removes a mark left
        // from the row's previous item.
        holder.selectIcon.setVisibility(payMethods.get(position).getIsSelect()>0?View.VISIBLE:View.GONE);

        return  contentView;
    }

    class ViewHolder{
        ImageView payIcon;
        TextView payName;
        ImageView selectIcon;
    }

    /**
     * Swaps only the reference; the view shows the new list after notifyDataSetChanged.
     */
    public void setPayMethods(ArrayList<PayMethodList> payMethods) {
        this.payMethods = payMethods;
    }
}
