/*
 * Shows feedback images, one RadiusImageView per address string, and reuses rows through a
 * tag-stored ViewHolder. Each bind sets a default drawable as the background and then hands the
 * string to GlideUtils.showImageView.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.GlideUtils;
import com.galroren.layout.widget.selectzoneutils.RadiusImageView;

import java.util.List;

public class FeedbackDetailPicAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mData;


    public FeedbackDetailPicAdapter(Context context, List<String> data) {
        this.mContext = context;
        mData = data;
    }


    public void notifyDataSetChanged(List<String> data) {
        this.mData = data;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView still index it without that check.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_feedback_detail_pic");
            viewHolder.ivPic = (RadiusImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_item_feedback_detail_iv_pic");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String info = mData.get(position);
        // Set on every bind, recycled rows included, before the image call, so each row starts
        // from the same background.
        viewHolder.ivPic.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_default"));
        GlideUtils.showImageView(mContext, info, viewHolder.ivPic);
        return convertView;
    }

    class ViewHolder {
        RadiusImageView ivPic;

    }

}
