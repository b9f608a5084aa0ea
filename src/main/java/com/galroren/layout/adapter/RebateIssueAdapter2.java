/*
 * Lists issued rebate items, and each row shows the prop name, the order label with the prop
 * number, and the update time. When an item belongs to a gift group, a group line is shown, and
 * tapping it passes code 1 and the item to the callback. Items of issue type 3 get a copy action
 * that puts their activation codes on the clipboard and confirms with a dialog; every other item
 * shows the mail label instead. Views are inflated by resource name and recycled through a holder
 * kept in the view's tag.
 */
package com.galroren.layout.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.welfare.RebateIssueItemBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.util.KvStore;

import java.util.ArrayList;

/**
 * 领取礼物Adapter
 *
 */
public class RebateIssueAdapter2 extends BaseAdapter {

	private Context context;
	/**
	 * Holds the caller's list itself; setData replaces it and refreshes the list view.
	 */
	ArrayList<RebateIssueItemBean> dataList;
	private ActionCallBack callBack;

	public void setData(ArrayList<RebateIssueItemBean> list) {
		this.dataList = list;
		notifyDataSetChanged();
	}

	public RebateIssueAdapter2(ArrayList<RebateIssueItemBean> list, Context mContext, ActionCallBack callBack) {
		this.dataList = list;
		this.context = mContext;
		this.callBack = callBack;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return dataList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RebateIssueViewHolder holder;
		if (convertView == null) {
			holder = new RebateIssueViewHolder();
			convertView = ReflectResource.getInstance(context).getLayoutView("galroren_item_fafang_ffcg");
			holder.titleView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView,
					"galroren_item_fafang_ffcg_title");
			holder.numView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView,
					"galroren_item_fafang_ffcg_num");
			holder.timeView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView,
					"galroren_item_fafang_dff_time");
			holder.copyView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView,
					"galroren_item_fafang_dff_copy");
			holder.sendEmailView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView,
					"galroren_item_fafang_dff_sendemail");

			holder.groupLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(convertView,
					"galroren_item_fafang_ffcg_group_layout");
			holder.groupNameView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView,
					"galroren_item_fafang_ffcg_group_name");
			holder.groupLabelView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView,
					"galroren_item_fafang_ffcg_group_label");

			convertView.setTag(holder);
		} else {
			holder = (RebateIssueViewHolder) convertView.getTag();
		}

		RebateIssueItemBean bean = dataList.get(position);
		holder.titleView.setText(bean.getPropName());
		// The number is appended to the localized label, and the result is passed as the format
		// string with no arguments.
		holder.numView.setText(String.format(KvStore.getInstance().getStringOrResource(context,
				"galroren_welfare_order")
				+ bean.getPropNum()));
		holder.timeView.setText(bean.getUpdateTime());

		// A missing or empty group name hides the whole group line.
		if (!TextUtils.isEmpty(bean.getBelongPropGroupName())) {
			holder.groupLayout.setVisibility(View.VISIBLE);

			holder.groupLabelView.setText(KvStore.getInstance().getStringOrResource(context,
					"galroren_welfare_gift_group_name"));
			holder.groupNameView.setText("【" + bean.getBelongPropGroupName() + "】");

			// The listener is set again on every bind, so the captured position is the row's
			// current one; a hidden group line keeps its old listener but cannot be tapped.
			holder.groupNameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					callBack.onActionResult(1, dataList.get(position));
				}
			});
		} else {
			holder.groupLayout.setVisibility(View.GONE);
		}

		// Issue type 3 is the only case that offers copying.
		if (bean.getIssueType() == 3) {
			holder.copyView.setVisibility(View.VISIBLE);
			holder.sendEmailView.setVisibility(View.GONE);
			holder.copyView.setText(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_copy"));
			holder.copyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager mClipboardManager = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					// Read from the list at tap time, so it is the code of the item at this
					// position when the tap happens.
					String code = dataList.get(position).getActivationCodes();
					ClipData mClipData = ClipData.newPlainText("Label", code);
					// Without a clipboard service nothing is copied and no dialog appears.
					if (mClipboardManager != null) {
						mClipboardManager.setPrimaryClip(mClipData);
						// The dialog text is the localized key label followed by the code.
						DialogManager2
								.getInstance()
								.showCopyDialog(
										context,
										KvStore.getInstance().getStringOrResource(context, "galroren_welfare_key") + code);
					}
				}
			});
		} else {
			holder.sendEmailView.setText(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_mail"));
			holder.copyView.setVisibility(View.GONE);
			holder.sendEmailView.setVisibility(View.VISIBLE);
			// Dropping the listener keeps a recycled row from copying another item's code.
			holder.copyView.setOnClickListener(null);
		}
		return convertView;
	}

	/**
	 * Widgets of one row, looked up once by name when the view is inflated.
	 */
	class RebateIssueViewHolder {
		TextView titleView;
		TextView numView;
		TextView timeView;
		TextView copyView;
		TextView sendEmailView;

		LinearLayout groupLayout;
		TextView groupNameView;
		TextView groupLabelView;
	}
}
