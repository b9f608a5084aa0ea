/*
 * Backs the list of items in one exchange record, showing each prop name, the exchange count and,
 * when the item belongs to a prop group, a tappable group name. Each row's widgets are resolved by
 * resource name through ReflectResource and then cached in a ViewHolder on the row tag. A tap on
 * the group name passes action code 1 and the row's item to the ActionCallBack given at
 * construction. The list is fixed at construction, as no method here swaps it.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.welfare.ExchangeRecordDetailItemInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.util.KvStore;

import java.util.ArrayList;

public class ExchangeDtailAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ExchangeRecordDetailItemInfo> mDataList;

    private ActionCallBack mCallBack;

    public ExchangeDtailAdapter(ArrayList<ExchangeRecordDetailItemInfo> list, Context context, ActionCallBack callBack) {
        mDataList = list;
        mContext = context;
        mCallBack = callBack;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates the layout and resolves widgets only when no recycled row is passed in;
        // otherwise the holder on the recycled row's tag is reused.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_record");
            viewHolder.tipsTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "galroren_item_record_group_tips");
            viewHolder.title = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "galroren_item_record_title");
            viewHolder.num = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "galroren_item_record_num");
            viewHolder.time = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "galroren_item_record_time");
            viewHolder.mGroupLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "galroren_item_record_group_layout");
            viewHolder.mGroupNameTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "galroren_item_record_group_name");
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ExchangeRecordDetailItemInfo itemInfo = mDataList.get(position);
        // The group tip label is set on every bind, but it is only seen while the group layout is
        // visible.
        viewHolder.tipsTv.setText(KvStore.getInstance().getStringOrResource(mContext,
                "galroren_welfare_gift_group_name"));
        viewHolder.title.setText(itemInfo.getPropName());
        // The prefix is joined to the count, so a prefix "x" and a count of 2 give "x2", and that
        // text is used as the format string.
        viewHolder.num.setText(String.format(KvStore.getInstance().getStringOrResource(mContext,
                "galroren_welfare_order") + itemInfo.getExchangeNum()));

        // A null or empty group name hides the whole group layout, including the tappable name.
        if (!TextUtils.isEmpty(itemInfo.getBelongPropGroupName())) {
            viewHolder.mGroupLayout.setVisibility(View.VISIBLE);
            viewHolder.mGroupNameTv.setText("【" + itemInfo.getBelongPropGroupName() + "】");
            // Captures the position from this bind and is re-set each time the group is shown, so
            // it matches the row's current item.
            viewHolder.mGroupNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallBack.onActionResult(1, mDataList.get(position));
                }
            });
        } else {
            viewHolder.mGroupLayout.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        TextView tipsTv;
        TextView title;
        TextView num;
        TextView time;
        LinearLayout mGroupLayout;
        TextView mGroupNameTv;
    }
}
