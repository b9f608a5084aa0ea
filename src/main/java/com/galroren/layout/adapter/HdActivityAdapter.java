/*
 * Lists activity articles, one HDInfo per row, with title, publish time and a picture. Rows are
 * inflated by resource name and cached in an HdHolder. The list is fixed at construction since no
 * setter exists, so new data means a new adapter or changing the same ArrayList and calling
 * notifyDataSetChanged.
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
import com.galroren.layout.bean.HDInfo;

import java.util.ArrayList;

/**
 * 栏目的列表
 */
public class HdActivityAdapter extends BaseAdapter {

	/**
	 * Must be non-null, because getCount calls size on it without a check.
	 */
	private ArrayList<HDInfo> hdList;

	private Context context;

	public HdActivityAdapter(Context context, ArrayList<HDInfo> hdList) {
		this.context = context;
		this.hdList = hdList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HdHolder holder;
		if (null == convertView) {
			convertView = ReflectResource.getInstance(context).getLayoutView( "galroren_item_huodong");
			holder = new HdHolder();
			holder.titleView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_itemhd_tv_hd_title");
			holder.dateView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_itemhd_tv_hd_date");
			holder.imageView = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_itemhd_img_hd_pic");
			convertView.setTag(holder);
		} else {
			holder = (HdHolder) convertView.getTag();
		}

		final HDInfo info = hdList.get(position);
		holder.titleView.setText(info.getArticle_title());
		holder.dateView.setText(info.getPublish_time());
		// The gray rounded background is reset on every bind and shows behind the image view while
		// the picture is loaded into it.
		holder.imageView.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("galroren_background_gray_radiu"));
		// This reads the same entry as info, fetched again by position.
		ImageLoader2.loadImage(context, hdList.get(position).getArticle_img_src(), holder.imageView);
		return convertView;
	}
	
	@Override
	public int getCount() {
		return hdList.size();
	}

	@Override
	public Object getItem(int position) {
		return hdList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class HdHolder {
		TextView titleView;
		TextView dateView;
		ImageView imageView;
		
	}

}
