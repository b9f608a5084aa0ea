/*
 * Lists balance payment options from PayMethodItemInfo. Each row has an icon, a name and a
 * checkbox whose text is a balance shown with two decimals and whose checked state follows
 * isSelect. Which balance is shown depends on pay_bank. The adapter keeps the list reference it
 * was given and has no setter, so changes must be made to that same list and followed by
 * notifyDataSetChanged.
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
import com.galroren.layout.base.GlideUtils;
import com.galroren.layout.bean.PayMethodItemInfo;
import com.galroren.layout.constant.HXContants;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 币种切换
 */
public class PayBanlanceAdapter extends BaseAdapter {

    Context context;
    private ArrayList<PayMethodItemInfo> list;

    /**
     * Always shows exactly two decimals and at least one integer digit: 5 becomes "5.00" and 0.456
     * becomes "0.46". A single instance is shared by all rows.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public PayBanlanceAdapter(Context context, ArrayList<PayMethodItemInfo> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (list == null){
            return 0;
        }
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

        ViewHolder viewHolder = null;
        // Widgets are looked up by name only for newly inflated rows; recycled rows reuse the
        // tagged holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = ReflectResource.getInstance(context).getLayoutView("galroren_item_dialog_balance");

            viewHolder.imgPay = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_payitem_img_pay_type");
            viewHolder.tvPayName = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_payitem_tv_pay_name");
            viewHolder.cbAmount = (CheckBox) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_payitem_cb_amount");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GlideUtils.showImageView(context,list.get(position).getPay_img(), viewHolder.imgPay);
        viewHolder.tvPayName.setText(list.get(position).getPay_name());


        //如果是易联余额用  PTB 余额 显示PTB余额
        if (HXContants.PAY_BANK_YLSDK.equals(list.get(position).getPay_bank())){
            viewHolder.cbAmount.setText(decimalFormat.format(list.get(position).getPTBNum()));
        }else{
            viewHolder.cbAmount.setText(decimalFormat.format(list.get(position).getZSBNum()));
        }
        // Any positive isSelect checks the box, and zero or negative clears it. It is set on every
        // bind, so a recycled row never keeps an old check.
        viewHolder.cbAmount.setChecked(list.get(position).getIsSelect() > 0 ? true : false);
        return convertView;
    }


    class ViewHolder {
        ImageView imgPay;
        TextView tvPayName;
        CheckBox cbAmount;
    }
}
