/*
 * Backs the list of exchange records, where each row shows the change type name, creation time and
 * amount to two decimals. A red-point marker also appears while any issue for the record has
 * failed or is still in progress. Widgets are found by resource name through ReflectResource and
 * cached in a ViewHolder stored as the row tag.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.welfare.ExchangeRecordItemInfo;

import java.util.ArrayList;

public class ExchangeRecordAdapter extends BaseAdapter {

    private ArrayList<ExchangeRecordItemInfo> mDataList;
    private Context mContext;

    public ExchangeRecordAdapter(Context mContext, ArrayList<ExchangeRecordItemInfo> itemInfos) {
        this.mContext = mContext;
        this.mDataList = itemInfos;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    /**
     * Narrows the return type, so callers get the record without a cast.
     */
    @Override
    public ExchangeRecordItemInfo getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates the layout and resolves widgets only for a fresh row; a recycled row reuses the
        // holder from its tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_exchange_record");
            viewHolder.exchangeName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "galroren_tv_exchange_name");
            viewHolder.exchangeTime = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "galroren_tv_exchange_time");
            viewHolder.exchangeAmount = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "galroren_tv_exchange_amount");
            viewHolder.exchangetatus = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "galroren_exchange_right_redpoint");
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ExchangeRecordItemInfo item = mDataList.get(position);
        viewHolder.exchangeTime.setText(item.getCreateTime());
        viewHolder.exchangeName.setText(item.getRebateSetChangeTypeName());
        // Formats to two decimals in the default locale, so 12.5 becomes "12.50", with the decimal
        // mark following the device locale.
        viewHolder.exchangeAmount.setText(String.format("%.2f", item.getChangeAmount()));

        // Either count above zero shows the marker, so 0 failed and 2 in progress shows it. Both
        // at zero hide it, which also clears a marker left on a recycled row.
        if (item.getFailIssueCount() > 0 || item.getIngIssueCount() > 0) {
            viewHolder.exchangetatus.setVisibility(View.VISIBLE);
        } else {
            viewHolder.exchangetatus.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Returns the adapter's own list, so edits made through it change what the adapter shows once
     * it is redrawn.
     */
    public ArrayList<ExchangeRecordItemInfo> getDataList() {
        return mDataList;
    }

    class ViewHolder {
        TextView exchangeName;
        TextView exchangeTime;
        TextView exchangeAmount;
        ImageView exchangetatus;
    }
}
