/*
 * Binds a list in which each row holds up to three title cards, each element of the data list
 * being a CustomTitleItemBean array whose filled slots become visible card slots. getView inflates
 * the row layout by name through ReflectResource once per new view and caches its nine widgets in
 * a ViewHolder kept as the view's tag. On each bind it shows one, two or three card slots
 * according to the array's null pattern, and it wires each visible slot to report its row and slot
 * index to the SelectCallback. setView then draws the picture and the selected or unselected mark;
 * selection state lives in the beans, which the adapter only reads.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.GlideUtils;
import com.galroren.layout.bean.welfare.CustomTitleItemBean;

import java.util.ArrayList;

public class CustomTitleAdapter extends BaseAdapter {

    /**
     * Backing rows, held by reference as passed in; each array needs at least three slots because
     * getView reads indexes 0 to 2.
     */
    ArrayList<CustomTitleItemBean[]> mDataList;

    /**
     * Receives slot clicks; it must be set before any visible slot is tapped, since the click
     * handlers call it without checking for null.
     */
    private SelectCallback mSelectCallback;

    public void setSelectCallback(SelectCallback selectCallback) {
        mSelectCallback = selectCallback;
    }

    private Context mContext;

    public CustomTitleAdapter(ArrayList<CustomTitleItemBean[]> dataList, Context context) {
        this.mDataList = dataList;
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
        // The row position doubles as the id, so ids follow positions rather than items.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row pays for the reflective layout and widget lookups; a recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_benefits_apply_land");
            viewHolder.layout1 = ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_benefits_apply_item_layout_1");
            viewHolder.titlePic1 = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_benefits_apply_item_img_1");
            viewHolder.selectStatus1 = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_benefits_apply_item_select_1");
            viewHolder.layout2 = ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_benefits_apply_item_layout_2");
            viewHolder.titlePic2 = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_benefits_apply_item_img_2");
            viewHolder.selectStatus2 = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_benefits_apply_item_select_2");
            viewHolder.layout3 = ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_benefits_apply_item_layout_3");
            viewHolder.titlePic3 = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_benefits_apply_item_img_3");
            viewHolder.selectStatus3 = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_benefits_apply_item_select_3");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Filled slots must form a prefix of the array: the three branches cover one, two or three
        // leading non-null entries. Any other pattern, such as a null first slot, matches none of
        // them, so the row keeps the visibility, listeners and images from its last bind.
        CustomTitleItemBean[] itemBean = mDataList.get(position);
        // One card: slots 2 and 3 are hidden and their listeners cleared, so a recycled row cannot
        // still fire a click carrying an old slot index.
        if (itemBean[0] != null && itemBean[1] == null && itemBean[2] == null) {
            viewHolder.layout1.setVisibility(View.VISIBLE);
            viewHolder.layout2.setVisibility(View.GONE);
            viewHolder.layout3.setVisibility(View.GONE);
            viewHolder.layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is final, so each listener reports the row it was bound for; the
                    // second argument, 0 to 2, is the slot within that row.
                    mSelectCallback.onSelect(position, 0);
                }
            });
            viewHolder.layout2.setOnClickListener(null);
            viewHolder.layout3.setOnClickListener(null);
            setView(itemBean[0], viewHolder.titlePic1, viewHolder.selectStatus1);
        } else if (itemBean[0] != null && itemBean[1] != null && itemBean[2] == null) {
            viewHolder.layout1.setVisibility(View.VISIBLE);
            viewHolder.layout2.setVisibility(View.VISIBLE);
            viewHolder.layout3.setVisibility(View.GONE);
            viewHolder.layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectCallback.onSelect(position, 0);
                }
            });
            viewHolder.layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectCallback.onSelect(position, 1);
                }
            });
            viewHolder.layout3.setOnClickListener(null);
            setView(itemBean[0], viewHolder.titlePic1, viewHolder.selectStatus1);
            setView(itemBean[1], viewHolder.titlePic2, viewHolder.selectStatus2);
        } else if (itemBean[0] != null && itemBean[1] != null && itemBean[2] != null) {
            viewHolder.layout1.setVisibility(View.VISIBLE);
            viewHolder.layout2.setVisibility(View.VISIBLE);
            viewHolder.layout3.setVisibility(View.VISIBLE);
            viewHolder.layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectCallback.onSelect(position, 0);
                }
            });
            viewHolder.layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectCallback.onSelect(position, 1);
                }
            });
            viewHolder.layout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectCallback.onSelect(position, 2);
                }
            });
            setView(itemBean[0], viewHolder.titlePic1, viewHolder.selectStatus1);
            setView(itemBean[1], viewHolder.titlePic2, viewHolder.selectStatus2);
            setView(itemBean[2], viewHolder.titlePic3, viewHolder.selectStatus3);
        }
        return convertView;
    }

    /**
     * Picks the mark drawable from bean.isSelect() and loads the bean's title picture into
     * titlePic through GlideUtils. bean must not be null, which getView ensures by passing only
     * filled slots.
     */
    private void setView(CustomTitleItemBean bean, ImageView titlePic, ImageView selectStatus) {
        if (bean.isSelect()) {
            selectStatus.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_cxb_benefits_select"));
        } else {
            selectStatus.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_cxb_benefits_unselect"));
        }
        GlideUtils.showImageView(mContext, bean.getTitlePicture(), titlePic);
    }

    /**
     * Caches the row's three slot containers, pictures and selection marks, in slot order 1 to 3.
     */
    class ViewHolder {
        View layout1;
        View layout2;
        View layout3;
        ImageView titlePic1;
        ImageView titlePic2;
        ImageView titlePic3;
        ImageView selectStatus1;
        ImageView selectStatus2;
        ImageView selectStatus3;
    }

    class ApplyItemHolder {
        View layout1;
        ImageView titlePic1;
        ImageView selectStatus1;
        View layout2;
        ImageView titlePic2;
        ImageView selectStatus2;
        View layout3;
        ImageView titlePic3;
        ImageView selectStatus3;
    }

    /**
     * innerPostion is the slot index, 0 to 2, within the row at position.
     */
    public interface SelectCallback {
        void onSelect(int position, int innerPostion);
    }
}
