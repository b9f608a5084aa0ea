/*
 * Lists feedback options as plain text rows, showing one FeedbackInfo content string per row.
 * Recycled rows are reused through an OptionHolder tag. setOptions replaces the backing list and
 * triggers a redraw.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.FeedbackInfo;

import java.util.List;

/**
 * 反馈选项列表
 */
public class FeedbackOptionAdapter extends BaseAdapter {
	
	private Context context=null;
	/**
	 * Must be non-null, because getCount and getItem dereference it without a check.
	 */
	private List<FeedbackInfo> options;
	
	public FeedbackOptionAdapter(Context context, List<FeedbackInfo> options) {
		this.context = context;
		this.options = options;
	}
	
	public void setOptions(List<FeedbackInfo> options) {
		this.options = options;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OptionHolder holder;
		if (null == convertView) {
			holder = new OptionHolder();
			convertView = ReflectResource.getInstance(context).getLayoutView( "galroren_item_option_feedback");
			holder.optionText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_feedback_accitem_item_text");
			convertView.setTag(holder);
		} else {
			holder = (OptionHolder) convertView.getTag();
		}
		FeedbackInfo option = options.get(position);
		holder.optionText.setText(option.getContent());
		return convertView;
	}
	
	@Override
	public FeedbackInfo getItem(int position) {
		return options.get(position);
	}
	
	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids refer to a different option once the list is
		// replaced.
		return position;
	}
	
	class OptionHolder {
		TextView optionText;
	}

}
