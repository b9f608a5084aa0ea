/*
 * Shows welfare activities. Each row holds the activity time, an optional status badge image and
 * the activity name, which gets a small red dot when applyFlag is 1. Rows come from a layout
 * looked up by name and are cached in a ViewHolder tag. The list is fixed at construction.
 * getDataList hands out that same list, so callers that change it must call notifyDataSetChanged.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.WelfareCenterItemBean;
import com.galroren.layout.util.TelephoneUtil;

import java.util.ArrayList;

public class WelfareCenterAdapter extends BaseAdapter {
    ArrayList<WelfareCenterItemBean> mDataList;

    private Context mContext;

    public WelfareCenterAdapter(ArrayList<WelfareCenterItemBean> list, Context context) {
        this.mDataList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_welfare_center");
            viewHolder.welfareName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_tv_welfare_name");
            viewHolder.welfareTime = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_tv_welfare_time");
            viewHolder.welfareType = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_tv_welfare_type");
            viewHolder.welfareStatus = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_tv_welfare_status");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WelfareCenterItemBean welfareCenterBean = mDataList.get(position);
        viewHolder.welfareTime.setText(welfareCenterBean.getActiveTimeType());
        String language = TelephoneUtil.getLanguage(mContext);
        // Only begin status 5 and 10 show a localized badge image. Any other value hides the badge
        // with GONE, which clears a badge left on a recycled row.
        if (welfareCenterBean.getActiveBeginStatus() == 5) {
            viewHolder.welfareStatus.setVisibility(View.VISIBLE);
            String imgName = TelephoneUtil.getLanguagePng(language, "galroren_ic_welfare_status_redeem");
            viewHolder.welfareStatus.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(imgName));
        } else if (welfareCenterBean.getActiveBeginStatus() == 10) {
            viewHolder.welfareStatus.setVisibility(View.VISIBLE);
            String imgName = TelephoneUtil.getLanguagePng(language, "galroren_ic_welfare_status_ygq");
            viewHolder.welfareStatus.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(imgName));
        } else {
            viewHolder.welfareStatus.setVisibility(View.GONE);
        }
        if (welfareCenterBean.getApplyFlag() == 0) {
            viewHolder.welfareName.setText(welfareCenterBean.getActiveName());
        } else if (welfareCenterBean.getApplyFlag() == 1) {
            String text = welfareCenterBean.getActiveName();
            // One space is appended so the image span has a character to cover. For example,
            // "Gift" becomes "Gift " with int1 = 5, and the span covers index 4 to 5.
            SpannableString builder = new SpannableString(text + " ");
            int int1 = builder.length();
            Drawable drawable = ReflectResource.getInstance(mContext).getDrawable("galroren_ic_small_red");
            // The dot is drawn at a fixed 17×30 pixel size, regardless of the text size. The
            // drawable lookup must return non-null, or setBounds throws.
            drawable.setBounds(0, 0, 17, 30);
            // the trailing space is replaced by the red dot image
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // INCLUSIVE_EXCLUSIVE over the last character replaces only the added space and leaves
            // the name text unchanged.
            builder.setSpan(span, int1 - 1, int1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.welfareName.setText(builder);
        }
        return convertView;
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public ArrayList<WelfareCenterItemBean> getDataList() {
        return mDataList;
    }

    class ViewHolder {
        TextView welfareName;//福利名称
        TextView welfareTime;//福利时间
        TextView welfareType;//福利类别
        ImageView welfareStatus;//福利状态
    }
}
