/*
 * Fills a grid of second-level payment methods from PayMethodItemInfo. Each cell shows an icon, a
 * name and a selection mark that is visible only for a positive isSelect. It uses the same layout
 * and widget names as PayTypeAdapter, so the two grids look alike.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.GlideUtils;
import com.galroren.layout.bean.PayMethodItemInfo;

import java.util.ArrayList;

/**
 * 二级  方式金额
 */
public class PaySecondaryTypeAdapter extends BaseAdapter {

    Context context;
    private ArrayList<PayMethodItemInfo> list;

    public PaySecondaryTypeAdapter(Context context, ArrayList<PayMethodItemInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the list reference. The grid does not redraw until notifyDataSetChanged is
     * called, and null then shows zero cells.
     */
    public void setList(ArrayList<PayMethodItemInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
        if (list == null){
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
        // Widgets are looked up by name only when a new cell is inflated; recycled cells reuse the
        // tagged holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView =ReflectResource.getInstance(context).getLayoutView( "galroren_item_activity_paycenter_grid");

            viewHolder.imgPay = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_payitem_img_pay_type");
            viewHolder.tvPayName = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_payitem_tv_pay_name");
            viewHolder.ivSelect = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_payitem_iv_pay_select");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GlideUtils.showImageView(context,list.get(position).getPay_img(), viewHolder.imgPay);
        viewHolder.tvPayName.setText(list.get(position).getPay_name());
        // A positive isSelect shows the mark, and anything else uses GONE, which also frees its
        // space. It is set on every bind, so a recycled cell never keeps a stale mark.
        viewHolder.ivSelect.setVisibility(list.get(position).getIsSelect() > 0 ? View.VISIBLE : View.GONE);


        return convertView;
    }

    class ViewHolder {
        ImageView imgPay;
        TextView tvPayName;
        ImageView ivSelect;
    }
}
