/*
 * Shows area entries as rows of a name and a dialing code, reusing each row view through a holder
 * kept in its tag. setData swaps in a new list and redraws the rows.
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

public class AreaCodeAdapter2 extends BaseAdapter {

    private Context context = null;
    private List<AreaListInfo> data;

    public AreaCodeAdapter2(Context mContext, List<AreaListInfo> list) {
        context = mContext;
        data = list;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show after the next redraw.
     */
    public void setData(List<AreaListInfo> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ReflectResource.getInstance(context).getLayoutView("galroren_pop_areacode_item");
            holder.nameText = (TextView)ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "galroren_accitem_item_country_name");
            holder.codeText = (TextView)ReflectResource.getInstance(context)
                    .getWidgetView(convertView,  "galroren_accitem_item_country_code");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AreaListInfo areaInfo = data.get(position);
        // Both texts are set on every bind, so a recycled row shows no stale values.
        holder.nameText.setText(areaInfo.getEname());
        holder.codeText.setText(areaInfo.getAreanum());

        return convertView;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AreaListInfo getItem(int position) {
        // Returns the typed entry, so callers need no cast.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView nameText;
        TextView codeText;
    }
}
