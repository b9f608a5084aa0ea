/*
 * Shows issued rebate items in a list: name, order number, update time and an optional gift group
 * name. A tap on the group name reports the item to the callback with action code 1. Items with
 * issue type 3 get a copy button, which puts the activation codes on the clipboard and shows them
 * in a dialog. Other issue types show a mail label instead. Row widgets are cached in a ViewHolder
 * stored with the plain setTag.
 */
package com.galroren.layout.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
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
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.KvStore;

import java.util.ArrayList;

/**
 * 礼包码
 */
public class FafangChengGAdapter extends BaseAdapter {
    private Context mContext;
    private ActionCallBack mCallBack;
    /**
     * Read by position in every bind. notifyDataSetChanged(ArrayList) replaces the reference and
     * then rebinds.
     */
    ArrayList<RebateIssueItemBean> mDataList = null;

    public FafangChengGAdapter(ArrayList<RebateIssueItemBean> dataList, Context context, ActionCallBack callBack){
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
        // Widgets are looked up by resource name only when a row is first inflated. Recycled rows
        // reuse the cached holder.
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = ReflectResource.getInstance(mContext).getLayoutView( "galroren_item_fafang_ffcg");

            viewHolder.title = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"galroren_item_fafang_ffcg_title");
            viewHolder.num = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"galroren_item_fafang_ffcg_num");
            viewHolder.time = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"galroren_item_fafang_dff_time");
            viewHolder.copy = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"galroren_item_fafang_dff_copy");
            viewHolder.sendEmail = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"galroren_item_fafang_dff_sendemail");
            viewHolder.mGroupLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(convertView,"galroren_item_fafang_ffcg_group_layout");
            viewHolder.mGroupNameTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"galroren_item_fafang_ffcg_group_name");
            viewHolder.mGroupLabelTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"galroren_item_fafang_ffcg_group_label");
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();

        }
        RebateIssueItemBean item =  mDataList.get(position);
        viewHolder.title.setText(item.getPropName());
        // Shows the order label from the resource store followed by the prop number, so a label
        // plus 12 ends with 12.
        viewHolder.num.setText(String.format(KvStore.getInstance().getStringOrResource(mContext,
                "galroren_welfare_order") + item.getPropNum()));
        viewHolder.time.setText(item.getUpdateTime());

        // Only items that name a gift group show the group row. Otherwise the whole layout is
        // hidden, which also takes an old click listener out of reach on a recycled row.
        if (!TextUtils.isEmpty(item.getBelongPropGroupName())) {
            viewHolder.mGroupLayout.setVisibility(View.VISIBLE);
            viewHolder.mGroupLabelTv.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_gift_group_name"));
            viewHolder.mGroupNameTv.setText("【" + item.getBelongPropGroupName() + "】");
            // Set on each bind, so the callback receives this position's item with action code 1.
            viewHolder.mGroupNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.onActionResult(1, mDataList.get(position));
                }
            });
        } else {
            viewHolder.mGroupLayout.setVisibility(View.GONE);
        }

        // Issue type 3 shows the copy button. Every other type shows the mail text instead.
        if (item.getIssueType() == 3) {
            viewHolder.copy.setVisibility(View.VISIBLE);
            viewHolder.sendEmail.setVisibility(View.GONE);
            viewHolder.copy.setText(KvStore.getInstance().getStringOrResource(mContext,
                    "galroren_welfare_copy"));
            viewHolder.copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The codes are read from the list when the click happens, not when the row is
                    // bound.
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(
                            Context.CLIPBOARD_SERVICE);
                    String msg = mDataList.get(position).getActivationCodes();
                    // 将文本内容放到系统剪贴板里。
                    ClipData mClipData = ClipData.newPlainText("Label", msg);
                    // If no clipboard service is returned, nothing is copied and no dialog
                    // appears.
                    if (cm != null) {
                        cm.setPrimaryClip(mClipData);
                        // The dialog text is the key label from the resource store followed by the
                        // copied codes.
                        DialogManager.getInstance().showActivationCodeDialog(mContext, KvStore.getInstance().getStringOrResource(mContext,
                                "galroren_welfare_key") + msg);
                    }

                }
            });
        } else {
            viewHolder.sendEmail.setText(KvStore.getInstance().getStringOrResource(mContext,
                    "galroren_welfare_mail"));
            viewHolder.copy.setVisibility(View.GONE);
            viewHolder.sendEmail.setVisibility(View.VISIBLE);
            // Removes the copy action from a recycled row that earlier showed an issue type 3
            // item.
            viewHolder.copy.setOnClickListener(null);
        }


        return convertView;
    }
    /**
     * Caches the widgets of one row.
     */
    class ViewHolder {
        TextView title;
        TextView num;
        TextView time;
        TextView copy;
        TextView sendEmail;
        TextView mGroupLabelTv;
        TextView mGroupNameTv;
        LinearLayout mGroupLayout;
    }
}
