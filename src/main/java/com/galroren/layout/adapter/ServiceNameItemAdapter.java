/*
 * Shows service-name applications with the same row layout, widget ids and status-to-image mapping
 * as ServiceNameApplyAdapter. The difference is that it resolves the language and the localized
 * image names through DeviceUtil2. Rows are cached with a ServiceNameViewHolder in the view tag.
 * setDataList replaces the list and calls notifyDataSetChanged itself, so callers need no extra
 * refresh. getCount reads the list size directly, so the list must not be null.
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
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.util.ArrayList;

public class ServiceNameItemAdapter extends BaseAdapter {
    ArrayList<ServiceNameItemInfo> mDataList;
    private Context mContext;

    public ServiceNameItemAdapter(Context context, ArrayList<ServiceNameItemInfo> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    /**
     * The new list becomes the backing data immediately, and the redraw follows in the same call.
     */
    public void setDataList(ArrayList<ServiceNameItemInfo> dataList) {
        this.mDataList = dataList;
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
        ServiceNameViewHolder viewHolder;
        // The layout and its five widgets are looked up by name only for a new row. Recycled rows
        // reuse the holder from the tag.
        if (convertView == null) {
            viewHolder = new ServiceNameViewHolder();
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_apply_service_name");
            viewHolder.tvServiceName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_welfare_service_name");
            viewHolder.tvApplyTime = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_welfare_apply_time");
            viewHolder.tvErrMsg = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_welfare_err_msg");
            viewHolder.tvBorderLine = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_temp001");
            viewHolder.ivStatus = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_iv_welfare_status");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ServiceNameViewHolder) convertView.getTag();
        }
        ServiceNameItemInfo serviceNameItemInfo = mDataList.get(position);
        viewHolder.tvServiceName.setText(serviceNameItemInfo.getAliasServerName());
        viewHolder.tvApplyTime.setText(serviceNameItemInfo.getApplyTime());
        // The cause line is a localized prefix plus the remark. It is filled for every status but
        // made visible only in the status 2 branch.
        viewHolder.tvErrMsg.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_cause") + serviceNameItemInfo.getRemark());

        // Both optional views start as GONE on every bind, so a recycled row never keeps the
        // rejected-state extras from its previous item.
        viewHolder.tvBorderLine.setVisibility(View.GONE);
        viewHolder.tvErrMsg.setVisibility(View.GONE);
        // The language code selects the localized variant of each status image.
        // getLocalizedPngName combines it with the base name, and ReflectResource loads the result
        // as a drawable.
        String language = DeviceUtil2.getLanguageCode(mContext);
        String npName;
        // Status 0 and any unknown status share the "dsh" image. Status 1 and 3 each pick their
        // own image. Status 2 picks the "ybh" image and also shows the border line and the cause
        // text.
        if (serviceNameItemInfo.getStatus() == 0) {
            npName = DeviceUtil2.getLocalizedPngName(language, "galroren_ic_welfare_status_dsh");
            viewHolder.ivStatus.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(npName));
        } else if (serviceNameItemInfo.getStatus() == 1) {
            npName = DeviceUtil2.getLocalizedPngName(language, "galroren_ic_welfare_status_ytg");
            viewHolder.ivStatus.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(npName));
        } else if (serviceNameItemInfo.getStatus() == 2) {
            viewHolder.tvBorderLine.setVisibility(View.VISIBLE);
            viewHolder.tvErrMsg.setVisibility(View.VISIBLE);
            npName = DeviceUtil2.getLocalizedPngName(language, "galroren_ic_welfare_status_ybh");
            viewHolder.ivStatus.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(npName));
        } else if (serviceNameItemInfo.getStatus() == 3) {
            npName = DeviceUtil2.getLocalizedPngName(language, "galroren_ic_welfare_status_yff");
            viewHolder.ivStatus.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(npName));
        } else {
            npName = DeviceUtil2.getLocalizedPngName(language, "galroren_ic_welfare_status_dsh");
            viewHolder.ivStatus.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(npName));
        }
        return convertView;
    }

    /**
     * Caches the five widgets of one row so getView skips the name lookups on reuse.
     */
    class ServiceNameViewHolder {
        TextView tvServiceName;
        TextView tvApplyTime;
        TextView tvErrMsg;
        TextView tvBorderLine;
        ImageView ivStatus;
    }
}
