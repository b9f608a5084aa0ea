/*
 * Binds a list of payment methods to rows that each show an icon, a name and a checkbox whose
 * label is an amount printed with two decimals. Android calls getCount, then getView for each
 * visible position. getView inflates a row from its resource name through ReflectResource the
 * first time, keeps the looked-up widgets in a ViewHolder stored as the row's tag, and reuses both
 * when a recycled row comes back. The adapter holds the caller's list itself, so changes the
 * caller makes to it appear on the next redraw.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.ImageLoader2;
import com.galroren.layout.bean.PayMethodItemInfo;
import com.galroren.layout.constant.HXContants;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BalancePayMethodAdapter extends BaseAdapter {

    Context context;
    private ArrayList<PayMethodItemInfo> payMethods;
    /**
     * Always prints exactly two decimals, so 3 becomes "3.00" and 12.5 becomes "12.50".
     */
    private DecimalFormat format = new DecimalFormat("0.00");

    public BalancePayMethodAdapter(Context context, ArrayList<PayMethodItemInfo> payMethods) {
        this.context = context;
        this.payMethods = payMethods;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        if(payMethods == null){
            return 0;
        }else {
            return payMethods.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return payMethods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View contentView;
        // Widget lookups by name run only for a new row; a recycled row brings its holder back in
        // its tag.
        if(convertView ==null){
            holder = new ViewHolder();
            contentView = ReflectResource.getInstance(context).getLayoutView("galroren_item_dialog_balance");
            holder.payIcon = (ImageView) ReflectResource.getInstance(context)
                    .getWidgetView(contentView, "galroren_payitem_img_pay_type");
            holder.payName = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(contentView, "galroren_payitem_tv_pay_name");
            holder.payCheck = (CheckBox) ReflectResource.getInstance(context)
                    .getWidgetView(contentView, "galroren_payitem_cb_amount");

            contentView.setTag(holder);
        }else {
            contentView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }


        // Every field is rebound on each call, because a recycled row still shows the previous
        // position's icon, text and check state.
        String icon = payMethods.get(position).getPay_img();

        ImageLoader2.loadImage(context, icon, holder.payIcon);

        holder.payName.setText(payMethods.get(position).getPay_name());
        // The platform's own balance shows PTB, every other channel shows ZSB
        holder.payCheck.setText(! HXContants.PAY_BANK_YLSDK.equals(payMethods.get(position).getPay_bank()) ? format.format(payMethods.get(position).getZSBNum()):format.format(payMethods.get(position).getPTBNum()));
        // A positive isSelect checks the box; zero or negative unchecks it, which also clears a
        // check left on a recycled row.
        holder.payCheck.setChecked(payMethods.get(position).getIsSelect()>0);

        return  contentView;
    }
    class ViewHolder{
        ImageView payIcon;
        TextView payName;
        CheckBox payCheck;
    }
}
