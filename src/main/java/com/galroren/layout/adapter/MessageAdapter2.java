/*
 * Lists user messages as text rows whose background shows whether each message was read. Rows are
 * inflated by resource name and cached in a MessageHolder. setMessages swaps the list and redraws,
 * and getCount treats a null list as empty.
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

/**
 * MessageAdapter2 用户消息列表适配器
 */
@SuppressWarnings("deprecation")
public class MessageAdapter2 extends BaseAdapter {
	
	private Context context;
	private List<MessageInfoBean> messages;
	
	public MessageAdapter2(Context context, List<MessageInfoBean> mData) {
		this.context = context;
		this.messages = mData;
	}

	public void setMessages(List<MessageInfoBean> mData) {
		this.messages = mData;
		// Passing null is accepted; getCount then reports zero rows.
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageHolder holder;
		
		if (convertView == null) {
			convertView = ReflectResource.getInstance(context).getLayoutView( "galroren_item_fragment_message");
			holder = new MessageHolder();
			// The body layout carries the read-state background, and the info view carries the
			// message text.
			holder.bodyLayout = (RelativeLayout) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_itemmsg_rlay_account_main_message_adapter_body");
			holder.infoView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_itemmsg_tv_account_main_message_adapter_info");
			convertView.setTag(holder);
		} else {
			holder = (MessageHolder) convertView.getTag();
		}
		
		MessageInfoBean m = messages.get(position);
		//【1是指阅读，0是指未读】
		if (m.getIs_no_view() == 0) {
			// Only 0 and 1 set a background. Any other value leaves the view's existing drawable,
			// which on a recycled row is the one from the message shown there before.
			holder.bodyLayout.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("galroren_ic_message_main_message_read_no"));
		} else if (m.getIs_no_view() == 1) {
			holder.bodyLayout.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("galroren_ic_message_main_message_read_yes"));
		}
		holder.infoView.setText(m.getContent());
		
		return convertView;
	}

	@Override
	public int getCount() {
		return null != messages ? messages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class MessageHolder {
		RelativeLayout bodyLayout;
		TextView infoView;
	}

}
