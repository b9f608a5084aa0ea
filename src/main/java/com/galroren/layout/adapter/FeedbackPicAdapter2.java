/*
 * Shows feedback picture paths, one per row, each loaded into a RadiusImageView through
 * ImageLoader2. Views are inflated by resource name and cached in a PicHolder. setPics swaps the
 * path list and refreshes.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.ImageLoader2;
import com.galroren.layout.widget.selectzoneutils.RadiusImageView;

import java.util.List;

public class FeedbackPicAdapter2 extends BaseAdapter {
	
	private List<String> pics;
	private Context context;
	
	public FeedbackPicAdapter2(Context context, List<String> pics) {
		this.context = context;
		this.pics = pics;
	}
	
	public void setPics(List<String> pics) {
		this.pics = pics;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PicHolder holder;
		if (null == convertView) {
			holder = new PicHolder();
			convertView = ReflectResource.getInstance(context).getLayoutView( "galroren_item_feedback_detail_pic");
			holder.picView = (RadiusImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_item_feedback_detail_iv_pic");
			convertView.setTag(holder);
		} else {
			holder = (PicHolder) convertView.getTag();
		}
		String path = pics.get(position);
		// The default drawable is set as the background on every bind, so each row shows the
		// placeholder behind whatever the loader places in the image view.
		holder.picView.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable( "galroren_ic_default"));
		ImageLoader2.loadImage(context, path, holder.picView);
		return convertView;
	}
	
	@Override
	public int getCount() {

		// A null list is reported as zero rows, so getView and getItem are not reached before
		// paths are set.
		return null != pics ? pics.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class PicHolder {
		RadiusImageView picView;
	}

}
