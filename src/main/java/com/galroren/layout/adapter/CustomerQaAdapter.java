/*
 * Shows a frequently-asked-questions list in which each row's answer expands or collapses when its
 * title is tapped. The expanded flag lives in each CusQaInfo, so getView restores the arrow
 * drawable and the answer's visibility from it on every bind, recycled rows included. A title tap
 * flips that flag, spins the arrow and toggles the answer. When a row opens, it reports the row's
 * screen position and title height to an OnChangeScrollHeighListener.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.CusQaInfo;

import java.util.ArrayList;

/**
 * 客服常见问题adapter
 */
public class CustomerQaAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CusQaInfo> list;

    /**
     * data is a raw list; every element must be a CusQaInfo.
     */
    public CustomerQaAdapter(Context context, ArrayList data) {
        this.mContext = context;
        this.list = data;
    }

    @Override
    public int getCount() {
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
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_fragment_account_customer");
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemqa_tv_qa_title");
            viewHolder.tvContent = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemqa_tv_qa_content");
            viewHolder.ivExpand = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemqa_iv_expand");
            viewHolder.rlExpand = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemqa_layout_qa_title");
            viewHolder.spaceView = ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemqa_spaceView");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final copies of the row view and holder let the click listener reach the widgets from
        // this bind.
        final View itemView = convertView;

        final CusQaInfo qaInfo = list.get(position);
        viewHolder.tvTitle.setText(qaInfo.getQuestion());
        viewHolder.tvContent.setText(qaInfo.getAnswer());
        if (qaInfo.isExpand()) {
            viewHolder.ivExpand.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_arrow_up"));
            viewHolder.tvContent.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivExpand.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_arrow_down"));
            viewHolder.tvContent.setVisibility(View.GONE);
        }

        final ViewHolder holder = viewHolder;
        // The listener captures qaInfo, so a tap changes the bean itself, and the new state
        // survives scrolling and recycling.
        viewHolder.rlExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.tvContent.clearAnimation();
                final int duration = 350; //旋转时长为350毫秒
                // Both branches run the same 180-to-0 degree spin about the arrow's centre for 350
                // ms, held at its end by fillAfter. The arrow drawable itself is only swapped up
                // or down on the next bind.
                if (qaInfo.isExpand()) {
                    qaInfo.setExpand(false);
                    RotateAnimation rotate = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(duration);
                    rotate.setFillAfter(true);
                    holder.ivExpand.startAnimation(rotate);
                    holder.tvContent.setVisibility(View.GONE);
                } else {
                    qaInfo.setExpand(true);
                    RotateAnimation rotate = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(duration);
                    rotate.setFillAfter(true);
                    holder.ivExpand.startAnimation(rotate);
                    holder.tvContent.setVisibility(View.VISIBLE);
                    // Only an expand reports to the listener, which must be set first or the tap
                    // throws a NullPointerException. location[1] is the row top in screen pixels.
                    // The height is title plus spacer, measured from the last layout, so the newly
                    // shown answer is not counted: a 120 px title and a 20 px spacer give 140.
                    int[] location = new int[2];
                    itemView.getLocationOnScreen(location);
                    mScrollHeighListener.onScrollHeighChangeListener(location[1], holder.rlExpand.getMeasuredHeight() + holder.spaceView.getMeasuredHeight());
                }
            }
        });

        return convertView;
    }

    public class QaItemHolder {
        TextView tvTitle;
        TextView tvContent;
        ImageView ivExpand;
        RelativeLayout rlExpand;
        View spaceView;
    }

    public class ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        ImageView ivExpand;
        RelativeLayout rlExpand;
        View spaceView;
    }

    private OnChangeScrollHeighListener mScrollHeighListener;

    public void setmScrollHeighCickListener(OnChangeScrollHeighListener scrollHeightListener) {
        mScrollHeighListener = scrollHeightListener;
    }

    /**
     * viewTop is the row's top Y on screen; viewHeight is the title height plus the spacer height.
     */
    public interface OnChangeScrollHeighListener {
        void onScrollHeighChangeListener(int viewTop, int viewHeight);
    }
}
