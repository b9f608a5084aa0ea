/*
 * Renders welfare activities as rows with a name, a time text and a status image, reusing row
 * views through a holder kept in their tag. The begin status picks one of two localized status
 * images or hides the image. The apply flag decides whether a small drawable is drawn after the
 * name.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.WelfareCenterItemBean;
import com.galroren.layout.util.DeviceUtil2;

import java.util.ArrayList;

public class WelfareCenterAdapter2 extends BaseAdapter {
    /**
     * Package-visible and returned as the live list by getItems, so callers read the same list the
     * adapter shows.
     */
    ArrayList<WelfareCenterItemBean> items;
    private Context context;

    public WelfareCenterAdapter2(ArrayList<WelfareCenterItemBean> mDataList, Context mContext) {
        this.items = mDataList;
        this.context = mContext;
    }

    static class ViewHolder {
        TextView nameText;
        TextView timeText;
        TextView typeText;
        ImageView statusImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View result = null;
        if (convertView == null) {
            holder = new ViewHolder();
            result = ReflectResource.getInstance(context).getLayoutView("galroren_item_welfare_center");
            holder.nameText = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(result, "galroren_tv_welfare_name");
            holder.timeText = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(result,  "galroren_tv_welfare_time");
            holder.typeText = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(result, "galroren_tv_welfare_type");

            holder.statusImage = (ImageView) ReflectResource.getInstance(context)
                    .getWidgetView(result, "galroren_tv_welfare_status");
            result.setTag(holder);
        } else {
            result = convertView;
            holder = (ViewHolder) result.getTag();
        }
        WelfareCenterItemBean item = items.get(position);

        // The time text is shown as given, with no formatting.
        holder.timeText.setText(item.getActiveTimeType());

        // The language code is used to pick the localized image name from a base drawable name
        // through DeviceUtil2.
        String languageCode = DeviceUtil2.getLanguageCode(context);
        // Status 5 and status 10 each show their own image, and any other value hides the image
        // with GONE. Every branch sets visibility because rows are recycled.
        if (item.getActiveBeginStatus() == 5) {
            holder.statusImage.setVisibility(View.VISIBLE);
            String pngName = DeviceUtil2.getLocalizedPngName(languageCode, "galroren_ic_welfare_status_redeem");
            holder.statusImage.setImageDrawable(ReflectResource.getInstance(context).getDrawable(pngName));
        } else if (item.getActiveBeginStatus() == 10) {
            holder.statusImage.setVisibility(View.VISIBLE);
            String pngName = DeviceUtil2.getLocalizedPngName(languageCode, "galroren_ic_welfare_status_ygq");
            holder.statusImage.setImageDrawable(ReflectResource.getInstance(context).getDrawable(pngName));
        } else {
            holder.statusImage.setVisibility(View.GONE);
        }

        // Flag 1 adds a red marker after the name; any other flag shows the plain name.
        if (item.getApplyFlag() == 0) {
            holder.nameText.setText(item.getActiveName());
        } else if (item.getApplyFlag() == 1) {
            String welfareName = item.getActiveName();
            // 创建一个 SpannableString对象
            SpannableString mm=new SpannableString(welfareName +" ");
            int end = mm.length();
            Drawable drawable = ReflectResource.getInstance(context).getDrawable("galroren_ic_small_red");
            // The drawable is drawn at a fixed 17 by 30 pixels and aligned to the text baseline.
            drawable.setBounds(0,0,17,30);
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            //设置可显示图片的范围和显示方式等。
            mm.setSpan(span,end - 1,end,SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.nameText.setText(mm);
        } else {
            holder.nameText.setText(item.getActiveName());
        }
        return result;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<WelfareCenterItemBean> getItems() {
        return items;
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
        // The id is simply the position.
        return position;
    }
}
