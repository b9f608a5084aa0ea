/*
 * Shows exchange records with a name, a time and a two-decimal amount. A red dot flags records
 * that still have pending or failed issuances. getView reuses holder-tagged rows, and getItems
 * exposes the live backing list.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.welfare.ExchangeRecordItemInfo;

import java.util.ArrayList;

/**
 * 兑换记录适配器
 *
 */
public class ExchangeRecordAdapter2 extends BaseAdapter{
	private Context context;
	private ArrayList<ExchangeRecordItemInfo> items;
	
	public ExchangeRecordAdapter2(Context mContext, ArrayList<ExchangeRecordItemInfo> itemInfos) {
		this.context = mContext;
		this.items = itemInfos;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the typed record so callers need no cast.
	 */
	@Override
	public ExchangeRecordItemInfo getItem(int position) {
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup){
		ExchangeRecordViewHolder holder = null;
		if(convertView == null){
			holder = new ExchangeRecordViewHolder();
			convertView = ReflectResource.getInstance(context).getLayoutView("galroren_item_exchange_record");
			holder.nameText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_tv_exchange_name");
			holder.timeText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_tv_exchange_time");
			holder.amountText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_tv_exchange_amount");
			holder.redPointImage = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_exchange_right_redpoint");
			convertView.setTag(holder);
		}else{
			holder = (ExchangeRecordViewHolder) convertView.getTag();
		}
		ExchangeRecordItemInfo object = items.get(position);
		holder.timeText.setText(object.getCreateTime());
		holder.nameText.setText(object.getRebateSetChangeTypeName());
		// "%.2f" rounds to two places, so 3.456 gives "3.46" and 5.0 gives "5.00". String.format
		// uses the default locale, so the decimal separator follows it.
		holder.amountText.setText(String.format("%.2f", object.getChangeAmount()));

		// Visibility is set in both branches so a recycled row never keeps a dot from an earlier
		// record.
		if(object.getFailIssueCount() > 0 || object.getIngIssueCount() > 0){
			holder.redPointImage.setVisibility(View.VISIBLE);
		}else{
			holder.redPointImage.setVisibility(View.GONE);
		}

		return convertView;
	}
	/**
	 * Returns the same list the adapter reads, not a copy; changes to it show only after
	 * notifyDataSetChanged.
	 */
	public ArrayList<ExchangeRecordItemInfo> getItems(){
		return items;
	}
	class ExchangeRecordViewHolder{
		TextView nameText;	//兑换类型名称
		TextView timeText;	//兑换时间
		TextView amountText;	//兑换金额
		ImageView redPointImage;	//红点提示
	}
}
