/*
 * Backs a list of pending rebate issues, one row per item with its prop name, count, expected
 * issue date and, when the item belongs to a prop group, the group name. Widgets are found by
 * resource name through ReflectResource and cached in a ViewHolder set as the row tag. Tapping the
 * group name hands the row's bean to the supplied ActionCallBack with action code 1, leaving the
 * response to the caller.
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

public class DfafangAdapter extends BaseAdapter {
    ArrayList<RebateIssueItemBean> mDataList;
    private Context mContext;
    private ActionCallBack mCallBack;

    public DfafangAdapter(ArrayList<RebateIssueItemBean> list, Context context, ActionCallBack callBack) {
        mDataList = list;
        mContext = context;
        mCallBack = callBack;
    }

    /**
     * Swaps in a new list reference and redraws; the adapter itself never copies or edits the
     * list.
     */
    public void notifyDataSetChanged(ArrayList<RebateIssueItemBean> mData) {
        this.mDataList = mData;
        notifyDataSetChanged();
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
    public View getView(int position, View view, ViewGroup viewGrooup) {
        ViewHolder holder;
        // Inflates the layout and resolves widgets only for a fresh row; a recycled row reuses the
        // holder from its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_fafang_dff");
            holder.title = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "galroren_item_fafang_dff_title");
            holder.num = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "galroren_item_fafang_dff_num");
            holder.time = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "galroren_item_fafang_dff_time");
            holder.mGroupLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "galroren_item_fafang_dff_group_layout");
            holder.mGroupNameTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "galroren_item_fafang_dff_group_name");
            holder.mGroupLabelTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "galroren_item_fafang_dff_group_label");
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        RebateIssueItemBean bean = mDataList.get(position);

        holder.title.setText(bean.getPropName());
        // Each label is the localized prefix joined to the value, so a prefix "x" and a count of 3
        // give "x3". The joined text is then passed to String.format as its format string.
        holder.num.setText(String.format(KvStore.getInstance().getStringOrResource(mContext,
                "galroren_welfare_order") + bean.getPropNum()));
        holder.time.setText(String.format(KvStore.getInstance().getStringOrResource(mContext,
                "galroren_welfare_predict") + bean.getIssueDate()));

        // The group block appears only for a non-empty group name; TextUtils.isEmpty treats null
        // the same as empty, so both cases hide the block.
        if (!TextUtils.isEmpty(bean.getBelongPropGroupName())) {
            holder.mGroupLayout.setVisibility(View.VISIBLE);
            holder.mGroupLabelTv.setText(KvStore.getInstance().getStringOrResource(mContext,
                    "galroren_welfare_gift_group_name"));
            holder.mGroupNameTv.setText("【" + bean.getBelongPropGroupName() + "】");

            // The listener captures this bind's position and is replaced on each bind that shows
            // the group, so the callback gets the bean currently drawn in the row.
            holder.mGroupNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallBack.onActionResult(1, mDataList.get(position));
                }
            });
        } else {
            // Hiding the layout also hides the group name view, so a listener left from an earlier
            // bind of a recycled view cannot be tapped.
            holder.mGroupLayout.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        TextView title;// 商品名称
        TextView num; // 数量
        TextView time; // 发放日期
        LinearLayout mGroupLayout;
        TextView mGroupNameTv;
        TextView mGroupLabelTv;
    }
}
