/*
 * Lists rewards waiting to be issued, showing the prop name, count, expected issue date and an
 * optional gift group. Rows reuse holder-tagged views. A gift-group name makes the group area
 * visible with a localized label, and tapping the name passes action code 1 with the row's item to
 * the ActionCallBack. setItems replaces the backing list and refreshes.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.welfare.RebateIssueItemBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.util.StringResUtil;

import java.util.ArrayList;

/**
 * 待返发数据
 *
 */
public class RebateIssueAdapter extends BaseAdapter {
	/**
	 * Replaced as a whole by setItems, and read again at tap time by the group listener.
	 */
	ArrayList<RebateIssueItemBean> items;
	private Context context;
	private ActionCallBack callBack;
	/**
	 * 待返放例表
	 * @param mDataList
	 * @param mContext
	 * @param actionCallBack
	 */
	public RebateIssueAdapter(ArrayList<RebateIssueItemBean> mDataList, Context mContext, ActionCallBack actionCallBack) {
		this.items = mDataList;
		this.context = mContext;
		this.callBack = actionCallBack;
	}
	/**
	 * 更新 data
	 * @param items
	 */
	public void setItems(ArrayList<RebateIssueItemBean> items) {
		// Replaces the reference, then calls notifyDataSetChanged so the list re-queries the count
		// and rows.
		this.items = items;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RebateIssueViewHolder holder = null;
		if(convertView == null){
			holder = new RebateIssueViewHolder();
			//获取待反放例表item布局
			convertView = ReflectResource.getInstance(context).getLayoutView("galroren_item_fafang_dff");
			holder.propNameText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_item_fafang_dff_title");
			holder.numText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_item_fafang_dff_num");
			holder.issueDateText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_item_fafang_dff_time");
			holder.groupLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_item_fafang_dff_group_layout");
			holder.groupNameText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_item_fafang_dff_group_name");
			holder.groupLabelText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_item_fafang_dff_group_label");
			convertView.setTag(holder);
		}else{
			holder = (RebateIssueViewHolder) convertView.getTag();
		}
		RebateIssueItemBean issueItem = items.get(position);
		holder.propNameText.setText(issueItem.getPropName());
		// Localized count prefix with the prop count appended.
		holder.numText.setText(String.format(StringResUtil.getInstance().getString(context, "galroren_welfare_order") + issueItem.getPropNum()));
		// Localized expected-date prefix followed by the item's date string.
		holder.issueDateText.setText(String.format(StringResUtil.getInstance().getString(context, "galroren_welfare_predict") + issueItem.getIssueDate()));
		// A null or empty group name hides the group area, including its label.
		if(!TextUtils.isEmpty(issueItem.getBelongPropGroupName())){
			holder.groupLayout.setVisibility(View.VISIBLE);
			// The label is set on every bind together with the name.
			holder.groupLabelText.setText(StringResUtil.getInstance().getString(context, "galroren_welfare_gift_group_name"));
			holder.groupNameText.setText("【"+ issueItem.getBelongPropGroupName()+"】");
			// A fresh listener per bind, with the captured final position, keeps a recycled row
			// tied to its current item.
			holder.groupNameText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.onActionResult(1,items.get(position));
				}
			});
		}else{
			holder.groupLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the six child views, looked up once per inflated row.
	 */
	class RebateIssueViewHolder{
		TextView propNameText;	//道具名字
		TextView numText;	//道具物品数量
		TextView issueDateText;	//预计发放日期
		LinearLayout groupLayout;
		TextView groupNameText;	//礼包名
		TextView groupLabelText;	//礼包文本
	}

}
