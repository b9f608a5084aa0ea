/*
 * Lists gifts the user already holds. Each row shows the logo, name, end-time text and gift key,
 * plus a copy label. Rows come from a named layout through ReflectResource, with six widgets
 * cached in a ViewHolder tag. Tapping the copy label puts that row's gift key on the system
 * clipboard and shows a toast. notifyDataSetChanged(List) swaps the backing list and redraws.
 */
package com.galroren.layout.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.GlideUtils;
import com.galroren.layout.bean.GameGift;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil;

import java.util.List;

public class MyGiftAdapter extends BaseAdapter {
    private Context mContext;
    private List<GameGift> mData;


    public MyGiftAdapter(Context mContext, List<GameGift> list) {
        this.mContext = mContext;
        this.mData = list;
    }

    /**
     * Replaces the list reference before refreshing; null results in zero rows through getCount.
     */
    public void notifyDataSetChanged(List<GameGift> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (mData != null) {
            return mData.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Widgets are found by name only when a fresh row is inflated; recycled rows take the
        // holder from their tag.
        if (convertView == null) {

            viewHolder = new ViewHolder();

            // 获取布局对象
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_fragment_gift_my");
            viewHolder.giftLogo = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemgiftmy_iv_gift_main_my_logo");
            viewHolder.giftName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemgiftmy_tv_gift_main_my_name");
            viewHolder.giftTime = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemgiftmy_tv_gift_main_my_time");
            viewHolder.codeBody = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemgiftmy_rlay_gift_main_my_codebody");
            viewHolder.giftCode = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemgiftmy_tv_gift_main_my_code");
            viewHolder.giftCopy = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemgiftmy_tv_gift_main_my_copy");

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GameGift gameGift = mData.get(position);
        // The code box background is applied on every bind, so a recycled row never keeps a
        // different look.
        viewHolder.codeBody.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
        viewHolder.giftName.setText(gameGift.getGift_name());
        // The end time is shown exactly as the bean gives it, with no parsing or reformatting.
        viewHolder.giftTime.setText((gameGift.getGift_etime()));
        viewHolder.giftCode.setText((gameGift.getGift_key()));
        viewHolder.giftCopy.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_item_gift_copy_lable"));
        GlideUtils.showImageView(mContext, gameGift.getPic(), viewHolder.giftLogo);

        // A new listener is attached on every bind and replaces the one from any earlier item
        // shown in this recycled row. The tap therefore always copies the key of the item
        // currently bound. The captured gameGift is effectively final, which lets the anonymous
        // class read it.
        viewHolder.giftCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

// 获取剪贴板管理器：
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                ClipData clipData = ClipData.newPlainText("giftcode", gameGift.getGift_key());
// 将ClipData内容放到系统剪贴板里。
                if (cmb != null) {
                    // Runs only when getSystemService returned a clipboard manager; otherwise the
                    // tap does nothing, and no toast appears either.
                    cmb.setPrimaryClip(clipData);
                    // The toast text is read through KvStore on each tap rather than cached.
                    ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_dialog_copy"), mContext);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView giftLogo;
        TextView giftName;
        TextView giftTime;
        RelativeLayout codeBody;
        TextView giftCode;
        TextView giftCopy;
    }

}
