/*
 * Backs the picture picker on the feedback form. Each PictrueInfo is either an image, given by
 * local path or URL, or an empty entry that stands for the add button. getView switches a row
 * between the add icon alone and a picture with a delete icon. The delete handler edits the shared
 * list in place and may put the empty add entry back at the front.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.ImageLoader2;
import com.galroren.layout.bean.PictrueInfo;

import java.util.List;

/**
 * 反馈图片列表
 */
public class FeedbackPictureAdapter extends BaseAdapter {

	private List<PictrueInfo> pictures;
	private Context context;

	public FeedbackPictureAdapter(Context context, List<PictrueInfo> pictures) {
		this.context = context;
		this.pictures = pictures;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PictureHolder holder;
		if (null == convertView) {
			holder = new PictureHolder();
			convertView = ReflectResource.getInstance(context).getLayoutView( "galroren_item_feedback");
			holder.addView = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_item_feedback_iv_add");
			holder.picView = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_item_feedback_iv_pic");
			holder.deleteView = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_item_feedback_iv_delete");
			convertView.setTag(holder);
		} else {
			holder = (PictureHolder) convertView.getTag();
		}

		PictrueInfo picture = pictures.get(position);
		// Empty means both the path and the URL are blank. Such a row shows only the add icon, and
		// no delete listener is attached to it.
		if (TextUtils.isEmpty(picture.getLocalPath()) && TextUtils.isEmpty(picture.getUrl())) {
			holder.addView.setVisibility(View.VISIBLE);
			holder.picView.setVisibility(View.GONE);
			holder.deleteView.setVisibility(View.GONE);
		} else {
			holder.addView.setVisibility(View.GONE);
			holder.picView.setVisibility(View.VISIBLE);
			holder.deleteView.setVisibility(View.VISIBLE);
			
			// A local path wins over the URL when both are set.
			if (!TextUtils.isEmpty(picture.getLocalPath())) {
				ImageLoader2.loadImage(context, picture.getLocalPath(), holder.picView);
			} else {
				ImageLoader2.loadImage(context, picture.getUrl(), holder.picView);
			}
			
			holder.deleteView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Worked cases: with five filled pictures and no add entry, deleting one
					// leaves four, so an empty entry is inserted at index 0 and the list is back
					// to five rows. With the add entry plus four pictures, deleting leaves four
					// rows and nothing is inserted, because the add entry is already present.
					int oldSize = pictures.size();
					// an empty first entry is the "add" button
					boolean hasAddBtn = TextUtils.isEmpty(pictures.get(0).getUrl()) && TextUtils.isEmpty(pictures.get(0).getLocalPath());
					
					pictures.remove(position);
					
					if (oldSize == 5 && !hasAddBtn) {
						pictures.add(0, new PictrueInfo());
					}
					
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

	public void setPictures(List<PictrueInfo> pictures) {
		this.pictures = pictures;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return null != pictures ? pictures.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class PictureHolder {
		ImageView addView;
		ImageView picView;
		ImageView deleteView;
	}

}
