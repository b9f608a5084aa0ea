/*
 * Fills a list with area code rows, each showing an AreaListInfo's getEname and getAreanum values.
 * The row layout and its two text views are found by resource name through ReflectResource, and
 * recycled rows reuse them through a VHolder.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.AreaListInfo;

import java.util.List;

public class AreaCodeAdapter extends BaseAdapter {
    private List<AreaListInfo> list;
    private Context mContext = null;

    public AreaCodeAdapter(Context c, List<AreaListInfo> locationList) {
        this.mContext = c;
        this.list = locationList;
    }

    /**
     * Swaps in the new list by reference and redraws; later getCount and getView calls read this
     * list.
     */
    public void notifyDataSetChanged(List<AreaListInfo> locationListrefresh) {
        this.list = locationListrefresh;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AreaListInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated once and its holder kept as the view's plain tag; a recycled row
        // reuses that holder and only its two texts are reset.
        VHolder holder = null;
        if (convertView == null) {
            holder = new VHolder();
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_pop_areacode_item");
            holder.tvCountryName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_accitem_item_country_name");
            holder.tvCountryCode = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_accitem_item_country_code");
            convertView.setTag(holder);
        } else {
            holder = (VHolder) convertView.getTag();
        }
        AreaListInfo info = list.get(position);
        holder.tvCountryName.setText(info.getEname());
        holder.tvCountryCode.setText(info.getAreanum());
        return convertView;
    }

    /**
     * Caches a row's name and code text views so reused rows skip the lookup by name.
     */
    class VHolder {
        TextView tvCountryName, tvCountryCode;
    }
}
