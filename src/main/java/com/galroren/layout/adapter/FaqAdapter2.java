/*
 * Shows FAQ entries in an expandable list, where each entry is a group titled with its question
 * and holds a single child that shows its answer. Both kinds of view are inflated by resource name
 * and reuse the holder kept in the view's tag. faqList starts null, and until setData supplies a
 * list the group and child counts are 0.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.FaqInfo;

import java.util.ArrayList;

public class FaqAdapter2 extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Public and read directly by index; setData does not notify, so the owner must refresh the
	 * list view after replacing it.
	 */
	public ArrayList<FaqInfo> faqList;

	public FaqAdapter2(Context t) {
		this.context = t;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		FaqChildViewHolder holder;
		if (convertView == null) {
			convertView = ReflectResource.getInstance(context).getLayoutView(
					"galroren_item_faq_child");
			holder = new FaqChildViewHolder();
			holder.contentView = (TextView) ReflectResource.getInstance(context)
					.getWidgetView(convertView,
							"galroren_item_faq_child_tv_content");
			convertView.setTag(holder);
		} else {
			holder = (FaqChildViewHolder) convertView.getTag();
		}

		// The child position is not used because each group has only one child.
		holder.contentView.setText(faqList.get(groupPosition)
				.getFaq_lan_answer());
		return convertView;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		FaqGroupViewHolder holder;
		if (convertView == null) {
			convertView = ReflectResource.getInstance(context).getLayoutView(
					"galroren_item_faq_parent");
			holder = new FaqGroupViewHolder();
			holder.titleView = (TextView) ReflectResource.getInstance(context)
					.getWidgetView(convertView,
							"galroren_item_faq_parent_tv_title");
			convertView.setTag(holder);
		} else {
			holder = (FaqGroupViewHolder) convertView.getTag();
		}

		// The leading spaces indent the question text.
		holder.titleView.setText("    " + faqList.get(groupPosition)
				.getFaq_lan_question());
		return convertView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (faqList == null) {
			return null;
		}
		// each group has exactly one child: the answer of that group's entry
		return faqList.get(groupPosition).getFaq_lan_answer();
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (faqList == null) {
			return null;
		}
		// Returns the answer text, the same value getChild returns for this group.
		return faqList.get(groupPosition).getFaq_lan_answer();
	}

	@Override
	public int getGroupCount() {
		if (faqList == null) {
			return 0;
		}
		return faqList.size();
	}

	public void setData(ArrayList<FaqInfo> list) {
		faqList = list;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * With no list every group reports no children; otherwise each group has its single answer
	 * row.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		if (faqList == null) {
			return 0;
		}
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class FaqChildViewHolder {
		TextView contentView;
	}

	private class FaqGroupViewHolder {
		TextView titleView;
	}
}
