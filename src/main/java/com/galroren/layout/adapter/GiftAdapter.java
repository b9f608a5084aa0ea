/*
 * Lists available gifts, each row showing a logo, name, content text and a claim button. Rows are
 * inflated by resource name and their views cached in a GiftHolder. Every bind resets the button
 * background and label and asks ImageLoader2 for the logo, so recycled rows carry nothing over
 * from the previous gift. setGifts swaps the list and redraws.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.ImageLoader2;
import com.galroren.layout.bean.GameGift;
import com.galroren.layout.util.KvStore;

import java.util.List;

/**
 * GiftAdapter 礼包信息适配器
 */
public class GiftAdapter extends BaseAdapter {
	
	private List<GameGift> gifts;
	private Context context;
	
	public GiftAdapter(Context context, List<GameGift> gifts) {
		this.context = context;
		this.gifts = gifts;
	}
	
	public void setGifts(List<GameGift> gifts) {
		this.gifts = gifts;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftHolder holder;
		if (null == convertView) {
			holder = new GiftHolder();
			convertView = ReflectResource.getInstance(context).getLayoutView( "galroren_item_fragment_gift");
			holder.logoView = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_itemgift_iv_gift_main_info_logo");
			holder.nameView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_itemgift_iv_gift_main_info_name");
			holder.detailView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_itemgift_iv_gift_main_info_detail");
			// The claim control is a TextView given a button background, and no click handler is
			// attached in this adapter.
			holder.getButton = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_itemgift_iv_gift_main_info_get");
			convertView.setTag(holder);
		} else {
			holder = (GiftHolder) convertView.getTag();
		}
		GameGift gift = gifts.get(position);
		holder.getButton.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("galroren_background_login_button_nomal"));
		holder.nameView.setText(gift.getGift_name());
		holder.detailView.setText(gift.getGift_content());
		// The label is looked up through KvStore on every bind, keyed by its resource name.
		holder.getButton.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_item_gift_lingqu_lable"));
		ImageLoader2.loadImage(context, gift.getPic(), holder.logoView);
		return convertView;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, so getView and getItem are not reached before gifts are
		// set.
		return null != gifts ? gifts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class GiftHolder {
		ImageView logoView;
		TextView nameView;
		TextView detailView;
		TextView getButton;
	}

}
