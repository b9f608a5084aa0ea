/*
 * Builds a title bar from a named layout, with a title text, an optional back image, an optional
 * right-hand text and a right-hand image. The back image and right text start hidden and appear
 * only when a caller attaches a click listener through the matching setter. The getters hand out
 * the child views for direct styling, and fetching the right image also shows it.
 */
package com.galroren.layout.widget.floatview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;

public class TitleBarView extends RelativeLayout implements View.OnClickListener {
    ImageView mix_bar_imgBack;
    TextView mix_bar_title;
    TextView mix_bar_right;
    ImageView galroren_tv_title_right_img;

    public TitleBarView(Context context) {
        super(context);
        initView(context);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The bar itself is passed to the loader as the parent, and no addView call follows here.
        View contentView = ReflectResource.getInstance(context).getLayoutView("galroren_bar_view", TitleBarView.this);
        mix_bar_imgBack = (ImageView) ReflectResource.getInstance(context).getWidgetView(contentView, "mix_bar_imgBack");
        // Used only to set the background, so it is not kept in a field.
        RelativeLayout galroren_tab_layout = (RelativeLayout) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_tab_layout");
        mix_bar_title = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_msg_tv_account_main_message_title");
        mix_bar_right = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_msg_tv_account_main_message_readall");
        galroren_tv_title_right_img = (ImageView) ReflectResource.getInstance(context).getWidgetView(contentView, "galroren_tv_title_right_img");
        // Right text and back image start hidden; the listener setters below make them visible.
        mix_bar_right.setVisibility(View.GONE);
        mix_bar_imgBack.setVisibility(View.GONE);
        // Fixed background color parsed from a hex string; parseColor throws
        // IllegalArgumentException on a malformed string.
        galroren_tab_layout.setBackgroundColor(Color.parseColor("#FFCD18"));
    }

    /**
     * 设置标题
     */
    public void setHeadBarMsg(String messageTitle) {
        mix_bar_title.setText(messageTitle);
    }

    /**
     * 设置右侧布局文字
     */
    public void setRightMsgClickListener(String msg, OnClickListener listener) {
        // The right text stays hidden until a caller supplies both a label and a listener here.
        mix_bar_right.setVisibility(View.VISIBLE);
        mix_bar_right.setText(msg);
        mix_bar_right.setOnClickListener(listener);
    }

    /**
     * 设置标题头部返回
     */

    public void setbackClickListener(OnClickListener listener) {
        mix_bar_imgBack.setVisibility(View.VISIBLE);
        mix_bar_imgBack.setOnClickListener(listener);
    }

    /** 设置标题头部返回按钮图片*///直接调用方法
     public ImageView getBackImh() {
        return mix_bar_imgBack;
    }

    /** 设置标题的标题文字 */ //设置标题 直接调用方法
      public TextView getTitleMsg() {
        return mix_bar_title;
    }

    /**显示右侧图片（直接自行设置图片） */
       public ImageView getRightImg() {
           // Fetching the right image also makes it visible.
           galroren_tv_title_right_img.setVisibility(View.VISIBLE);
        return galroren_tv_title_right_img;
    }
    /**
     * No action; the children get their listeners from the setters above.
     */
    @Override
    public void onClick(View view) {

    }
}
