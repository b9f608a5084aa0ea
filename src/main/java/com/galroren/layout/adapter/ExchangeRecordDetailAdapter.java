/*
 * Lists the props received in one exchange record: the name, a localized count prefix followed by
 * the number, and, when the prop belongs to a gift group, the group name in brackets. Tapping the
 * group name sends action code 1 and the row's item to the ActionCallBack given at construction.
 * What happens next is up to the caller.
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
import com.galroren.layout.bean.welfare.ExchangeRecordDetailItemInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.util.StringResUtil;

import java.util.ArrayList;

/**
 * 兑换记录详情适配器
 *
 */
public class ExchangeRecordDetailAdapter extends BaseAdapter {
	private ArrayList<ExchangeRecordDetailItemInfo> items;
	private Context context;
	/**
	 * Receives group-name taps; it must be non-null whenever any item has a group name.
	 */
	private ActionCallBack callBack;

	/**
	 * 兑换记录详情适配器
	 * @param mDataList
	 * @param mContext
	 * @param mCallBack
	 */
	public ExchangeRecordDetailAdapter(ArrayList<ExchangeRecordDetailItemInfo> mDataList, Context mContext, ActionCallBack mCallBack) {
		this.items = mDataList;
		this.context = mContext;
		this.callBack = mCallBack;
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
	public View getView(final int position, View convertView, ViewGroup viewGroup){
		ExchangeRecordDetailAdapter.ExchangeRecordDetailViewHolder holder = null;
		if(convertView == null){
			holder = new ExchangeRecordDetailAdapter.ExchangeRecordDetailViewHolder();
			convertView = ReflectResource.getInstance(context).getLayoutView("galroren_item_record");
			holder.titleText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_item_record_title");
			holder.numText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_item_record_num");
			holder.timeText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_item_record_time");
			holder.groupLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_item_record_group_layout");
			holder.groupNameText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_item_record_group_name");
			convertView.setTag(holder);
		}else{
			holder = (ExchangeRecordDetailAdapter.ExchangeRecordDetailViewHolder) convertView.getTag();
		}
		ExchangeRecordDetailItemInfo object = items.get(position);
		holder.titleText.setText(object.getPropName());
		// The count text is the localized prefix with the exchange number appended directly after
		// it.
		holder.numText.setText(String.format(StringResUtil.getInstance().getString(context, "galroren_welfare_order") + object.getExchangeNum()));
		// A null or empty group name hides the whole group area.
		if(!TextUtils.isEmpty(object.getBelongPropGroupName())){
			holder.groupLayout.setVisibility(View.VISIBLE);
			holder.groupNameText.setText("【"+ object.getBelongPropGroupName()+"】");
			// Set again on each bind with the final position, so a recycled row reports its
			// current item; items is read at tap time.
			holder.groupNameText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.onActionResult(1,items.get(position));
				}
			});
		}else{
			// Any earlier listener stays on the name view, but it cannot be tapped while the area
			// is GONE.
			holder.groupLayout.setVisibility(View.GONE);
		}
		return convertView;
	}


	/**
	 * Caches the row's child views so a recycled row needs no new lookups.
	 */
	class ExchangeRecordDetailViewHolder{
		TextView titleText;	//记录标题
		TextView numText;	//兑换数量
		TextView timeText;	//时间
		LinearLayout groupLayout;	//礼包区域
		TextView groupNameText;	//礼包名
	}
}
