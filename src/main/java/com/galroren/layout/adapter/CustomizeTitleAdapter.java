/*
 * Backs a list of customize-title requests, where each row shows a title name, example text, apply
 * time, a status icon and, for rejected entries, a reason line. Each row's layout is inflated and
 * its widgets are found by resource name through ReflectResource, then cached in a ViewHolder
 * stored as the row's tag so recycled rows skip the lookups. getView picks a language-specific
 * status drawable from the item's numeric status. A tap on the title image opens a photo dialog
 * for that row's picture.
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
import com.galroren.layout.bean.welfare.CustomizeTitleItemInfo;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.util.ArrayList;

public class CustomizeTitleAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<CustomizeTitleItemInfo> mDataList;

    public CustomizeTitleAdapter(Context context, ArrayList<CustomizeTitleItemInfo> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    /**
     * Replaces the backing list reference rather than its contents, then asks the attached list
     * view to redraw, so later getCount and getView calls read the new list.
     */
    public void notifyDataSetChanged(ArrayList<CustomizeTitleItemInfo> list) {
        this.mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The ID is just the position, so it follows the row's place in the list rather than the
        // item itself.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means no recycled row is available, so the layout is inflated and every
        // widget resolved once; otherwise the holder saved on the recycled view is reused.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_customize_title");
            viewHolder.mTvServiveName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "galroren_welfare_service_name");
            viewHolder.mIvImg = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "galroren_iv_title");
            viewHolder.mTvExample = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "galroren_tv_title_example");
            viewHolder.mTvApplyTime = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "galroren_welfare_apply_time");
            viewHolder.mTvErrMsg = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "galroren_welfare_err_msg");
            viewHolder.mTvBorderLine = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "galroren_temp001");
            viewHolder.mIvStatus = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "galroren_iv_welfare_status");
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        CustomizeTitleItemInfo bean = mDataList.get(i);
        viewHolder.mTvServiveName.setText(bean.getTitleName());
        viewHolder.mTvExample.setText(bean.getTitleTempName());
        viewHolder.mTvApplyTime.setText(bean.getApplyTime());
        // The reason text is the localized label followed directly by the remark, with no
        // separator added here.
        viewHolder.mTvErrMsg.setText(KvStore.getInstance().getStringOrResource(mContext,
                "galroren_welfare_cause") + bean.getRemark());
        // Both reason widgets are hidden before the status checks because a recycled view may
        // still show them from an earlier rejected row; only status 2 turns them back on.
        viewHolder.mTvBorderLine.setVisibility(View.GONE);
        viewHolder.mTvErrMsg.setVisibility(View.GONE);
        // The language decides which variant of each status image name getLanguagePng returns, so
        // the icon follows the device language.
        String language = TelephoneUtil.getLanguage(mContext);
        if (bean.getStatus() == 0) {
            // 待审核
            String ycdd = TelephoneUtil.getLanguagePng(language, "galroren_ic_welfare_status_dsh");
            viewHolder.mIvStatus.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(ycdd));
        } else if (bean.getStatus() == 1) {
            // 1审核通过
            String ycdd = TelephoneUtil.getLanguagePng(language, "galroren_ic_welfare_status_ytg");
            viewHolder.mIvStatus.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(ycdd));
        } else if (bean.getStatus() == 2) {
            // 2驳回
            viewHolder.mTvBorderLine.setVisibility(View.VISIBLE);
            viewHolder.mTvErrMsg.setVisibility(View.VISIBLE);
            String ycdd = TelephoneUtil.getLanguagePng(language, "galroren_ic_welfare_status_ybh");
            viewHolder.mIvStatus.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(ycdd));
        } else if (bean.getStatus() == 3) {
            // 3已发放
            String ycdd = TelephoneUtil.getLanguagePng(language, "galroren_ic_welfare_status_yff");
            viewHolder.mIvStatus.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(ycdd));
        } else {
            String ycdd = TelephoneUtil.getLanguagePng(language, "galroren_ic_welfare_status_dsh");
            viewHolder.mIvStatus.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(ycdd));
        }

        GlideUtils.showImageView(mContext, bean.getTitlePicture(), viewHolder.mIvImg);
        // The row position is stored on the image under a widget ID key, since View.setTag with a
        // key needs a resource ID. The listener reads it back at click time, so a recycled image
        // opens the picture of the row it currently shows.
        viewHolder.mIvImg.setTag(ReflectResource.getInstance(mContext).getWidgetViewID(
                "galroren_iv_title"), i);
        ViewHolder finalViewHolder = viewHolder;
        viewHolder.mIvImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) finalViewHolder.mIvImg.getTag(ReflectResource.getInstance(mContext).getWidgetViewID(
                        "galroren_iv_title"));
                ArrayList<String> list = new ArrayList<>();
                list.add(mDataList.get(position).getTitlePicture());
                // The dialog gets a one-item list and start index 0, so only this row's picture is
                // shown.
                DialogManager.getInstance().showViewPhotoDialog(mContext, 0, list);
            }
        });
        return view;
    }

    /**
     * Caches the row widgets that are looked up once per inflated view.
     */
    class ViewHolder {
        TextView mTvServiveName;
        ImageView mIvImg;
        TextView mTvExample;
        TextView mTvApplyTime;
        TextView mTvErrMsg;
        ImageView mIvStatus;
        TextView mTvBorderLine;
    }
}
