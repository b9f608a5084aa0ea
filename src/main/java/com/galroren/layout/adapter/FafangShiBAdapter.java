/*
 * Shows rebate items whose issue failed: name, order number and an optional gift group name. A tap
 * on the group name reports the item to the callback with action code 1. Row widgets are cached in
 * a ViewHolder stored with the plain setTag, and notifyDataSetChanged(ArrayList) swaps in a new
 * list and rebinds.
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
import com.galroren.layout.bean.welfare.RebateIssueItemBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.util.KvStore;

import java.util.ArrayList;

/**
 * 失败
 */
public class FafangShiBAdapter extends BaseAdapter {
    private Context mContext;
    ArrayList<RebateIssueItemBean> mDataList = null;
    private ActionCallBack mCallBack;
    public FafangShiBAdapter(ArrayList<RebateIssueItemBean> dataList, Context context, ActionCallBack callBack){
        mDataList = dataList;
        mContext = context;
        mCallBack = callBack;
    }

    public void notifyDataSetChanged(ArrayList<RebateIssueItemBean> data) {
        mDataList = data;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Widgets are looked up by resource name only when a row is first inflated. A recycled row
        // reuses its cached holder.
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = ReflectResource.getInstance(mContext).getLayoutView( "galroren_item_fafang_ffsb");

            viewHolder.title = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"galroren_item_fafang_ffsb_title");
            viewHolder.num = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"galroren_item_fafang_ffsb_num");
            viewHolder.mGroupLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(convertView,"galroren_item_fafang_ffsb_group_layout");
            viewHolder.mGroupNameTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"galroren_item_fafang_ffsb_group_name");
            viewHolder.mGroupLabelTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"galroren_item_fafang_ffsb_group_label");
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RebateIssueItemBean item = mDataList.get(position);
        viewHolder.title.setText(item.getPropName());

        // Shows the order label from the resource store followed by the prop number.
        viewHolder.num.setText(String.format(KvStore.getInstance().getStringOrResource(mContext,
                "galroren_welfare_order") + item.getPropNum()));

        // Rows without a group name hide the whole group layout, so a listener left on a recycled
        // row cannot be tapped.
        if (!TextUtils.isEmpty(item.getBelongPropGroupName())) {
            viewHolder.mGroupLayout.setVisibility(View.VISIBLE);
            viewHolder.mGroupLabelTv.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_gift_group_name"));
            viewHolder.mGroupNameTv.setText("【" + item.getBelongPropGroupName() + "】");
            // Set again on each bind so the callback receives this position's item with action
            // code 1.
            viewHolder.mGroupNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.onActionResult(1, mDataList.get(position));
                }
            });
        } else {
            viewHolder.mGroupLayout.setVisibility(View.GONE);
        }

        return convertView;
    }
    /**
     * Caches the widgets of one row.
     */
    class ViewHolder {
        TextView title;
        TextView num;
        TextView mGroupLabelTv;
        TextView mGroupNameTv;
        LinearLayout mGroupLayout;
    }
}
