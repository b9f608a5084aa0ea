/*
 * Renders payment vouchers as rows with a name, an end-time line and a status badge. The using
 * field selects one of three sets of label and backgrounds: "0", "1", or anything else. Row views
 * are reused through a holder kept in their tag.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.PayVoucher;
import com.galroren.layout.util.CommonUtil;
import com.galroren.layout.util.KvStore;

import java.util.ArrayList;

public class VoucherAdapter extends BaseAdapter {
    private ArrayList<PayVoucher> vouchers;
    private Context context;

    /**
     * The raw list is stored as given and later read as PayVoucher, so it must hold only that
     * type.
     */
    public VoucherAdapter(Context context, ArrayList data) {
        this.context = context;
        vouchers = data;
    }

    @Override
    public int getCount() {
        return vouchers.size();
    }

    @Override
    public Object getItem(int position) {
        return vouchers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public class ViewHolder{
        TextView nameText;
        TextView typeText;
        TextView timeText;
        RelativeLayout background;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on each call but replaced by the stored one when a recycled view is
        // passed in.
        ViewHolder holder=new ViewHolder();
        if (convertView == null) {
            convertView = ReflectResource.getInstance(context).getLayoutView("galroren_item_vouchers");
            holder.nameText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView,"galroren_itemvoucher_tv_vou_name");
            holder.typeText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_itemvoucher_tv_vou_type");
            holder.timeText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView,"galroren_itemvoucher_tv_vou_time");
            holder.background =  (RelativeLayout) ReflectResource.getInstance(context).getWidgetView(convertView,"galroren_itemvoucher_bg_vou_top");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PayVoucher item = vouchers.get(position);
        holder.nameText.setText(item.getType_name());
        // type_etime must be a numeric string, because Long.parseLong throws on anything else. The
        // parsed time is formatted by CommonUtil and appended to a label.
        holder.timeText.setText(KvStore.getInstance().getStringOrResource(this.context,"galroren_java_adapter_voucher_jiezhi") + CommonUtil.formatDateTime(Long.parseLong(item.getType_etime())));
        // Must be non-null, since equals is called on it.
        String using = item.getUsing();

        // Each branch sets the label and both backgrounds, so a recycled row never keeps another
        // voucher's look. Any value other than "0" or "1" takes the last branch.
        if (using.equals("0")) {
            holder.typeText.setText(KvStore.getInstance().getStringOrResource(this.context,"galroren_java_pay_nouse_lable"));
            holder.typeText.setBackgroundDrawable(ReflectResource.getInstance(this.context).getDrawable("galroren_background_vouchers_corners_new"));

            holder.background.setBackgroundDrawable(ReflectResource.getInstance(this.context).getDrawable("galroren_background_vouchers_top_corner_new"));
        } else if (using.equals("1")) {
            holder.typeText.setText(KvStore.getInstance().getStringOrResource(this.context,"galroren_java_adapter_voucher_useed"));
            holder.typeText.setBackgroundDrawable(ReflectResource.getInstance(this.context).getDrawable("galroren_background_vouchers_corners_used"));

            holder.background.setBackgroundDrawable(ReflectResource.getInstance(this.context).getDrawable("galroren_background_vouchers_top_corner_used"));
        } else {
            holder.typeText.setText(KvStore.getInstance().getStringOrResource(this.context,"galroren_java_adapter_voucher_guoqi"));
            holder.typeText.setBackgroundDrawable(ReflectResource.getInstance(this.context).getDrawable("galroren_background_vouchers_corners_other"));

            holder.background.setBackgroundDrawable(ReflectResource.getInstance(this.context).getDrawable("galroren_background_vouchers_top_corner_other"));
        }
        return convertView;
    }
}
