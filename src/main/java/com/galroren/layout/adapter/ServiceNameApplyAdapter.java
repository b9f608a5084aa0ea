/*
 * Shows a user's service-name applications. Each row has the server alias, the apply time, a
 * status image and, for rejected entries, a cause line. Rows are built by resource name through
 * ReflectResource and cached in a ViewHolder tag. notifyDataSetChanged(ArrayList) swaps the list
 * and refreshes. getCount has no null check, so the list must never be null.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.welfare.ServiceNameItemInfo;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.util.ArrayList;

public class ServiceNameApplyAdapter extends BaseAdapter {
    private Context mContext;
    ArrayList<ServiceNameItemInfo> mDataList;

    public ServiceNameApplyAdapter(Context mContext, ArrayList<ServiceNameItemInfo> list) {
        this.mContext = mContext;
        mDataList = list;
    }
    public void notifyDataSetChanged(ArrayList<ServiceNameItemInfo> list) {
        mDataList = list;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_apply_service_name");
            viewHolder.mTvServiveName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"galroren_welfare_service_name");
            viewHolder.mTvApplyTime = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"galroren_welfare_apply_time");
            viewHolder.mTvErrMsg = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"galroren_welfare_err_msg");
            // This TextView is only toggled in visibility together with the error message. No text
            // is set on it.
            viewHolder.mTvBorderLine = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"galroren_temp001");
            viewHolder.mIvStatus = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"galroren_iv_welfare_status");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ServiceNameItemInfo info = mDataList.get(position);
        viewHolder.mTvServiveName.setText(info.getAliasServerName());
        viewHolder.mTvApplyTime.setText(info.getApplyTime());
        // The cause text is a localized prefix followed by the remark. It is set on every bind but
        // shown only for status 2.
        viewHolder.mTvErrMsg.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_welfare_cause")+info.getRemark());

        // Both optional views are reset to GONE before the status branch. A recycled row that last
        // showed status 2 would otherwise keep its error line.
        viewHolder.mTvBorderLine.setVisibility(View.GONE);
        viewHolder.mTvErrMsg.setVisibility(View.GONE);
        // The language code is passed with a base image name to getLanguagePng, which returns a
        // per-language drawable name. That name is then loaded through ReflectResource.
        String language = TelephoneUtil.getLanguage(mContext);
        // Status 0 and any value outside 0–3 both use the same "dsh" image. Status 1 and 3 each
        // have their own image. Status 2 also reveals the border and the error text.
        if (info.getStatus() == 0) {
            String imgName = TelephoneUtil.getLanguagePng(language,"galroren_ic_welfare_status_dsh");
            viewHolder.mIvStatus.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(imgName));
        } else if (info.getStatus() == 1) {
            String imgName = TelephoneUtil.getLanguagePng(language,"galroren_ic_welfare_status_ytg");
            viewHolder.mIvStatus.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(imgName));
        } else if (info.getStatus() == 2) {
            viewHolder.mTvBorderLine.setVisibility(View.VISIBLE);
            viewHolder.mTvErrMsg.setVisibility(View.VISIBLE);
            String imgName = TelephoneUtil.getLanguagePng(language,"galroren_ic_welfare_status_ybh");
            viewHolder.mIvStatus.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(imgName));
        } else if (info.getStatus() == 3) {
            String imgName = TelephoneUtil.getLanguagePng(language,"galroren_ic_welfare_status_yff");
            viewHolder.mIvStatus.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(imgName));
        }else {
            String imgName = TelephoneUtil.getLanguagePng(language,"galroren_ic_welfare_status_dsh");
            viewHolder.mIvStatus.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(imgName));
        }
        return convertView;
    }

    /**
     * Holds the five row widgets looked up once when the row is first built.
     */
    class ViewHolder {
        TextView mTvServiveName;
        TextView mTvApplyTime;
        TextView mTvErrMsg;
        TextView mTvBorderLine;
        ImageView mIvStatus;
    }
}
