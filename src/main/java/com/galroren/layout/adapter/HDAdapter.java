/*
 * Lists activity articles, one row per HDInfo with its title, publish time and picture. Rows are
 * reused through a tag-stored ViewHolder. The adapter only ever reads the list passed to its
 * constructor, so changes must be made to that same list before the host refreshes.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.GlideUtils;
import com.galroren.layout.bean.HDInfo;

import java.util.ArrayList;

public class HDAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<HDInfo> list;


    public HDAdapter(Context context, ArrayList<HDInfo> hdInfos) {
        this.mContext = context;
        this.list = hdInfos;
    }

    @Override
    public int getCount() {
        // The list is not null-checked, so a null list passed to the constructor fails here on the
        // first count.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            // A new row inflates the item layout and resolves its three child views by resource
            // name once; a recycled row reads them back from its tag.
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_huodong");
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemhd_tv_hd_title");
            viewHolder.tvDate = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemhd_tv_hd_date");
            viewHolder.imgPic = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemhd_img_hd_pic");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HDInfo voucher = list.get(position);
        viewHolder.tvTitle.setText(voucher.getArticle_title());
        viewHolder.tvDate.setText(voucher.getPublish_time());
        // The galroren_background_gray_radiu drawable is set on every bind, before the article
        // image address is handed to GlideUtils.showImageView.
        viewHolder.imgPic.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_background_gray_radiu"));
        // Reads the entry again by position; it is the same object as voucher above.
        GlideUtils.showImageView(mContext, list.get(position).getArticle_img_src(), viewHolder.imgPic);
        return convertView;
    }

    public class ViewHolder {
        TextView tvTitle, tvDate;
        ImageView imgPic;
    }
}
