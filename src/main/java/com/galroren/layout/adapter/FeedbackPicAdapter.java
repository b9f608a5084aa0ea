/*
 * Drives a feedback picture picker. Each PictrueInfo is either a filled picture, shown with a
 * delete icon, or an empty entry, shown as the add tile. The delete icon edits the shared list in
 * place and then refreshes. When a full list of five pictures loses one, it puts an empty add
 * entry back at the front.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.GlideUtils;
import com.galroren.layout.bean.PictrueInfo;

import java.util.List;

public class FeedbackPicAdapter extends BaseAdapter {
    private Context mContext;
    private List<PictrueInfo> mData;


    public FeedbackPicAdapter(Context context, List<PictrueInfo> data) {
        this.mContext = context;
        mData = data;
    }


    public void notifyDataSetChanged(List<PictrueInfo> data) {
        this.mData = data;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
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
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_feedback");
            viewHolder.ivAdd = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_item_feedback_iv_add");
            viewHolder.ivPic = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_item_feedback_iv_pic");
            viewHolder.icDel = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_item_feedback_iv_delete");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PictrueInfo info = mData.get(position);
        // An entry counts as filled when it has a local path or a URL; when both are set, the
        // local path is shown.
        if (!TextUtils.isEmpty(info.getLocalPath()) || !TextUtils.isEmpty(info.getUrl())) {
            viewHolder.ivAdd.setVisibility(View.GONE);
            viewHolder.ivPic.setVisibility(View.VISIBLE);
            viewHolder.icDel.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(info.getLocalPath())) {
                GlideUtils.showImageView(mContext, info.getLocalPath(), viewHolder.ivPic);


            } else {
                GlideUtils.showImageView(mContext, info.getUrl(), viewHolder.ivPic);

            }
            viewHolder.icDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The size and whether index 0 is an empty add entry are read before removal,
                    // because removal shifts the list.
                    int beforSize = mData.size();
                    boolean addIsFirst = false;
                    if (TextUtils.isEmpty(mData.get(0).getUrl()) && TextUtils.isEmpty(mData.get(0).getLocalPath())) {
                        addIsFirst = true;
                    }
                    // Removes the entry at the position captured when this row was bound.
                    mData.remove(position);
                    // Five entries with no add entry first means all five were pictures. After
                    // removal, four remain and an empty entry goes back at index 0 so the add tile
                    // returns. If the add entry was already first, it stays and nothing is added.
                    if (beforSize == 5 && !addIsFirst) {

                        mData.add(0, new PictrueInfo());
                    }
                    notifyDataSetChanged();

                }
            });
        } else {
            // An empty entry shows only the add tile, and hides the picture and delete icon left
            // over from a recycled row.
            viewHolder.ivAdd.setVisibility(View.VISIBLE);
            viewHolder.ivPic.setVisibility(View.GONE);
            viewHolder.icDel.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView ivPic;
        ImageView ivAdd;
        ImageView icDel;
    }

}
