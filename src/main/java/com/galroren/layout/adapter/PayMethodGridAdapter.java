/*
 * Feeds payment methods into a grid, each cell showing a loaded icon, the method name and a
 * selection mark that appears only for the selected entry. getView builds a cell from the named
 * layout once, caches its widgets in a ViewHolder tag and rebinds them on every call, because
 * recycled cells keep the previous position's content. setPayMethods swaps the backing list, and
 * the grid redraws from it after notifyDataSetChanged.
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
import com.galroren.layout.bean.PayMethodItemInfo;

import java.util.ArrayList;

/**
 * 游戏内支付方式列表 Grid View Adapter
 */

public class PayMethodGridAdapter extends BaseAdapter{

    Context context;
    private ArrayList<PayMethodItemInfo> payMethods;

    public PayMethodGridAdapter(Context context, ArrayList<PayMethodItemInfo> payMethods) {
        this.context = context;
        this.payMethods = payMethods;
    }
    @Override
    public int getCount() {
        // A null list yields zero cells, so the adapter can be attached before any data arrives.
        return payMethods == null? 0:payMethods.size();
    }
    public void setPayMethods(ArrayList<PayMethodItemInfo> payMethods) {
        this.payMethods = payMethods;
    }
    @Override
    public Object getItem(int position) {
        return payMethods.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View contentView;
        // Only a brand-new cell pays for inflation and the three name lookups.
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

        // A positive isSelect shows the mark; zero or negative uses GONE, so a recycled cell never
        // keeps a mark from its earlier item.
        holder.selectIcon.setVisibility(payMethods.get(position).getIsSelect()>0?View.VISIBLE:View.GONE);

        return  contentView;
    }


    class ViewHolder{
        ImageView payIcon;
        TextView payName;
        ImageView selectIcon;
    }
}
