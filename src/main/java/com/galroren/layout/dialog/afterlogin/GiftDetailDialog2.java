/*
 * Shows a gift's title and message along with a close icon whose action the caller supplies.
 * getContentView supplies the layout, and initDialog finds the widgets inside mContentView, so it
 * needs that view to be set already.
 */
package com.galroren.layout.dialog.afterlogin;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.dialog.BaseLayoutDialog;

public class GiftDetailDialog2 extends BaseLayoutDialog{

    private String title;
    private Context context;
    private String message;
    private View.OnClickListener closeListener;

    /**
     * This class adds no closing behaviour of its own to the close icon, so whatever the caller's
     * listener does is all that happens on a tap.
     */
    public GiftDetailDialog2(Context context,String title,String message,View.OnClickListener closeClickListener){
        super(context);
        this.context = context;
        this.title = title;
        this.message = message;
        this.closeListener = closeClickListener;
    }
    @Override
    public View getContentView() {
        return ReflectResource.getInstance(context).getLayoutView("galroren_dialog_welfare_gift_detail");
    }

    @Override
    public void initDialog() {
        TextView titleText = (TextView)ReflectResource.getInstance(context).getWidgetView(mContentView,"galroren_welfare_gift_detail_title_tv");
        TextView contentText = (TextView)ReflectResource.getInstance(context).getWidgetView(mContentView,"galroren_welfare_gift_detail_content_tv");
        ImageView closeImage = (ImageView)ReflectResource.getInstance(context).getWidgetView(mContentView,"galroren_welfare_gift_detail_clsoe_iv");
        // A null or empty title and a null or empty message both fall back to the same fixed
        // placeholder text.
        if(TextUtils.isEmpty(title)){
            titleText.setText("提示");
        }else{
            titleText.setText(title);
        }

        if(TextUtils.isEmpty(message)){
            contentText.setText("提示");
        }else{
            contentText.setText(message);
        }
        // The scrolling movement method lets a long message scroll inside the TextView instead of
        // being cut off.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        closeImage.setOnClickListener(closeListener);
    }
}
