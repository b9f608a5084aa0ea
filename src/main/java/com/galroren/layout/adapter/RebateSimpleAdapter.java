/*
 * Lists rebate items in a shorter row than the issued-item list: the prop name, the order label
 * with the prop number and, when the item has a group name, a group line. Tapping that group name
 * passes code 1 and the item to the callback. Rows are inflated by resource name and reuse a
 * holder stored in the view's tag; setData swaps the list and refreshes the view.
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
 * 领取礼物Adapter
 *
 */
public class RebateSimpleAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds the caller's list itself; each bind reads it by position.
	 */
	ArrayList<RebateIssueItemBean> dataList;
	private ActionCallBack callBack;

	public void setData(ArrayList<RebateIssueItemBean> list) {
		this.dataList = list;
		notifyDataSetChanged();
	}

	public RebateSimpleAdapter(ArrayList<RebateIssueItemBean> list, Context mContext, ActionCallBack callBack) {
		this.dataList = list;
		this.context = mContext;
		this.callBack = callBack;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return dataList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RebateSimpleViewHolder holder;
		if (convertView == null) {
			holder = new RebateSimpleViewHolder();
			convertView = ReflectResource.getInstance(context).getLayoutView("galroren_item_fafang_ffsb");
			holder.titleView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView,
					"galroren_item_fafang_ffsb_title");
			holder.numView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView,
					"galroren_item_fafang_ffsb_num");

			holder.groupLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(convertView,
					"galroren_item_fafang_ffsb_group_layout");
			holder.groupNameView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView,
					"galroren_item_fafang_ffsb_group_name");
			holder.groupLabelView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView,
					"galroren_item_fafang_ffsb_group_label");

			convertView.setTag(holder);
		} else {
			holder = (RebateSimpleViewHolder) convertView.getTag();
		}

		RebateIssueItemBean bean = dataList.get(position);
		holder.titleView.setText(bean.getPropName());
		// The number is appended to the localized label, and the result is passed as the format
		// string with no arguments.
		holder.numView.setText(String.format(KvStore.getInstance().getStringOrResource(context,
				"galroren_welfare_order")
				+ bean.getPropNum()));

		// A missing or empty group name hides the whole group line.
		if (!TextUtils.isEmpty(bean.getBelongPropGroupName())) {
			holder.groupLayout.setVisibility(View.VISIBLE);

			holder.groupLabelView.setText(KvStore.getInstance().getStringOrResource(context,
					"galroren_welfare_gift_group_name"));
			holder.groupNameView.setText("【" + bean.getBelongPropGroupName() + "】");

			// Set again on every bind so the captured position is the row's current one; a hidden
			// group line cannot be tapped.
			holder.groupNameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					callBack.onActionResult(1, dataList.get(position));
				}
			});
		} else {
			holder.groupLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Widgets of one row, looked up once by name when the view is inflated.
	 */
	class RebateSimpleViewHolder {
		TextView titleView;
		TextView numView;

		LinearLayout groupLayout;
		TextView groupNameView;
		TextView groupLabelView;
	}
}
