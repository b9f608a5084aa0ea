/*
 * Lists feedback options as text rows, one per FeedbackInfo, each showing its content. Rows are
 * reused through a tag-stored VHolder, and notifyDataSetChanged(List) replaces the whole list.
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

public class FeedbackOptionsAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<FeedbackInfo> list = null;

    public FeedbackOptionsAdapter(Context context, List<FeedbackInfo> list) {
        this.mContext = context;
        this.list = list;
    }

    public void notifyDataSetChanged(List<FeedbackInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Unlike the other feedback adapters, this one does not treat a null list as empty, so the
        // list must be set before a count is requested.
        return list.size();
    }

    /**
     * Returns the FeedbackInfo type, so callers need no cast.
     */
    @Override
    public FeedbackInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VHolder holder;
        // Only new rows are inflated and have their text view looked up; recycled rows take the
        // holder from their tag.
        if (null == convertView) {
            holder = new VHolder();
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_option_feedback");
            holder.textView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_feedback_accitem_item_text");
            convertView.setTag(holder);
        } else {
            holder = (VHolder) convertView.getTag();
        }
        FeedbackInfo info = list.get(position);
        holder.textView.setText(info.getContent());
        return convertView;
    }

    class VHolder {
        TextView textView;
    }
}
