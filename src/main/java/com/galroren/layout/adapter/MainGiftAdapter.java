/*
 * Shows a list of GameGift items, one row per gift. Each row is built from a layout found by name
 * through ReflectResource, and its four widgets are kept in a ViewHolder stored as the row's tag.
 * The adapter keeps the list reference it is given, and notifyDataSetChanged(List) swaps that
 * reference and then triggers a redraw. Each bind fills the gift name, the content text and a
 * claim label read through KvStore, and loads the logo from the gift's pic value via GlideUtils.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.GlideUtils;
import com.galroren.layout.bean.GameGift;
import com.galroren.layout.util.KvStore;

import java.util.List;

public class MainGiftAdapter extends BaseAdapter {
    private Context mContext;
    private List<GameGift> mData;

    public MainGiftAdapter(Context mContext, List<GameGift> list) {
        this.mContext = mContext;
        this.mData = list;
    }

    /**
     * Replaces the backing list before the refresh, so getCount and getView read the new list;
     * passing null gives an empty list view.
     */
    public void notifyDataSetChanged(List<GameGift> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be shown before any data has
        // arrived.
        if (mData != null) {
            return mData.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Assumes the view only asks for positions below getCount.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no recycled row, so the widgets are looked up by name
        // once here; a recycled row reuses the holder saved in its tag.
        if (convertView == null) {

            viewHolder = new ViewHolder();

            // 获取布局对象
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_fragment_gift");
            viewHolder.giftLogo = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemgift_iv_gift_main_info_logo");
            viewHolder.giftName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemgift_iv_gift_main_info_name");
            viewHolder.giftDetail = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemgift_iv_gift_main_info_detail");
            viewHolder.giftGet = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemgift_iv_gift_main_info_get");

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GameGift gameGift = mData.get(position);
        // The background and claim label are set again on every bind, so a recycled row always
        // ends up with the same button look.
        viewHolder.giftGet.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_background_login_button_nomal"));
        viewHolder.giftName.setText(gameGift.getGift_name());
        viewHolder.giftDetail.setText(gameGift.getGift_content());
        viewHolder.giftGet.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_item_gift_lingqu_lable"));
        GlideUtils.showImageView(mContext, gameGift.getPic(), viewHolder.giftLogo);

        return convertView;
    }

    class ViewHolder {
        ImageView giftLogo;
        TextView giftName;
        TextView giftDetail;
        TextView giftGet;
    }

}
