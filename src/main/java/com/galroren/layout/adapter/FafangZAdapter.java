/*
 * Binds RebateIssueItemBean entries to list rows and reuses each row through a ViewHolder stored
 * as its tag. A row shows the prop name and count, an optional group-name strip, and either a
 * claim button or a remark, depending on the issue type. A tap on the group name reports the bean
 * to the ActionCallBack with code 1. A tap on claim passes the bean to the LingquListener.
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

public class FafangZAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * getCount calls size() on this list with no null check, so it must be non-null before the
     * view asks for a count.
     */
    ArrayList<RebateIssueItemBean> mDataList;
    LingquListener mLingquListener;
    private ActionCallBack mCallBack;

    /**
     * The ActionCallBack is stored without a null check and is called on group-name taps, so it
     * must be non-null whenever a group name can be shown.
     */
    public FafangZAdapter(ArrayList<RebateIssueItemBean> mDataList, Context mContext, LingquListener lingquListener, ActionCallBack callBack) {
        this.mDataList = mDataList;
        this.mContext = mContext;
        this.mLingquListener = lingquListener;
        this.mCallBack = callBack;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later edits to that list appear
     * at the next redraw.
     */
    public void notifyDataSetChanged(ArrayList<RebateIssueItemBean> data) {
        this.mDataList = data;
        notifyDataSetChanged();
    }

    public interface LingquListener {
        void lingqu(RebateIssueItemBean bean);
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
        // A new row looks up each child view by resource name once and caches it in the holder; a
        // recycled row skips the lookups and reads the holder from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_fafang_ffz");
            viewHolder.title = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_item_fafang_ffz_title");
            viewHolder.num = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_item_fafang_ffz_num");
            viewHolder.time = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_item_fafang_ffz_time");
            viewHolder.get = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_item_fafang_ffz_get");
            // 群礼包名称
            viewHolder.mGroupLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_item_fafang_ffz_group_layout");
            viewHolder.mGroupNameTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_item_fafang_ffz_group_name");
            viewHolder.mGroupLabelTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_item_fafang_ffz_group_label");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final RebateIssueItemBean item = mDataList.get(position);
        viewHolder.title.setText(item.getPropName());
        // The count text is the KvStore order-label string with the prop count appended, joined
        // before String.format is called.
        viewHolder.num.setText(String.format(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_order")+item.getPropNum()));
        // 群礼包名称
        if(!TextUtils.isEmpty(item.getBelongPropGroupName())){
            viewHolder.mGroupLayout.setVisibility(View.VISIBLE);
            viewHolder.mGroupLabelTv.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_gift_group_name"));
            viewHolder.mGroupNameTv.setText("【" + item.getBelongPropGroupName() + "】");
            viewHolder.mGroupNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the bean by position at tap time, so it reports whatever entry holds
                    // that index in the current list.
                    mCallBack.onActionResult(1, mDataList.get(position));
                }
            });
        }else {
            viewHolder.mGroupLayout.setVisibility(View.GONE);
        }
        // Type 3 shows claim and hides the time; any other type hides claim and shows the remark
        // in the time field. Both branches set both views so recycled rows stay consistent.
        if (item.getIssueType() == 3) {  //账户返款值可领取
            viewHolder.get.setVisibility(View.VISIBLE);
            viewHolder.get.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_get_key"));
            viewHolder.time.setVisibility(View.GONE);
            viewHolder.get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, tapping claim does nothing.
                    if (mLingquListener != null) {
                        mLingquListener.lingqu(item);
                    }
                }
            });
        } else {
            viewHolder.time.setText(item.getRemark());
            viewHolder.get.setVisibility(View.GONE);
            viewHolder.time.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView num;
        TextView time;
        TextView get;
        // 群礼包名称
        LinearLayout mGroupLayout;
        TextView mGroupNameTv,mGroupLabelTv;
    }

    class OldViewHolder {
        TextView title;
        TextView num;
        TextView time;
        TextView get;
        // 群礼包名称
        LinearLayout groupLayout;
        TextView groupNameTv,groupLabelTv;
    }
}
