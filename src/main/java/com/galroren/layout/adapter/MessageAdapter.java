/*
 * Shows message entries, one row per MessageInfoBean. Each row's layout and its two widgets are
 * looked up by name through ReflectResource and cached in a ViewHolder tag. The row background
 * depends on the bean's is_no_view value, and the text is the bean's content.
 * notifyDataSetChanged(List) swaps the backing list and redraws.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.MessageInfoBean;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private Context mContext;
    private List<MessageInfoBean> mData;

    public MessageAdapter(Context context, List<MessageInfoBean> list) {
        this.mContext = context;
        this.mData = list;
    }

    /**
     * Swaps the list reference first so the refresh reads the new data; null shows no rows.
     */
    public void notifyDataSetChanged(List<MessageInfoBean> list) {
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
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Builds and tags a new row only when no recycled view is supplied; otherwise the cached
        // holder is reused.
        if (convertView == null) {
            // 获取布局文件
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_fragment_message");

            viewHolder = new ViewHolder();
            // 获取布局对象
            viewHolder.mRlayBody = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemmsg_rlay_account_main_message_adapter_body");
            viewHolder.mTvInfo = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemmsg_tv_account_main_message_adapter_info");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MessageInfoBean mInfoBean = mData.get(position);

        // Only the values 0 and 1 set a background. Any other value leaves the current background
        // in place, which on a recycled row is the one from the item it showed before. For
        // example, a row reused from a flag-0 item that now shows flag 2 keeps the read_no
        // drawable.
        if (mInfoBean.getIs_no_view() == 0) {
            viewHolder.mRlayBody.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_message_main_message_read_no"));
        } else if (mInfoBean.getIs_no_view() == 1) {
            viewHolder.mRlayBody.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_message_main_message_read_yes"));
        }
        // The text is reset on every bind, so no content is carried over from a recycled row.
        viewHolder.mTvInfo.setText(mInfoBean.getContent());

        return convertView;
    }

    class ViewHolder {
        RelativeLayout mRlayBody;
        TextView mTvInfo;
    }

}
