/*
 * Renders exchangeable items as list rows where the user picks a quantity with minus and plus
 * buttons or by typing, and keeps that quantity in each item's selectNum. Each recycled row has
 * one ExchangeViewHolder that owns a QuantityWatcher. getView points that watcher at the row's
 * position before it writes the field's text, so every text change lands in the item now shown.
 * After an accepted change the watcher stores the count and calls broadcastSelection, which totals
 * the points over the whole list and broadcasts the total and the number of selected items. The
 * enabled flag blocks further button taps until that broadcast resets it.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.welfare.ExchangItemInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.fragment.welfarefragment.WelfareIntegralFragment;
import com.galroren.layout.util.KvStore;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 领取礼物Adapter
 *
 */
public class ExchangeItemAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Shared with the caller: getData returns this same list, and the watcher writes selectNum
	 * back into its items.
	 */
	private ArrayList<ExchangItemInfo> dataList;
	/**
	 * Receives code 1 and the item when a gift group's detail text is tapped.
	 */
	private ActionCallBack callBack;

	public ExchangeItemAdapter(Context mContext, ArrayList<ExchangItemInfo> list, ActionCallBack callBack) {
		this.context = mContext;
		this.dataList = list;
		this.callBack = callBack;
	}

	public void setData(ArrayList<ExchangItemInfo> list) {
		this.dataList = list;
		notifyDataSetChanged();
	}

	public ArrayList<ExchangItemInfo> getData() {
		return dataList;
	}

	/**
	 * A button tap that changes the quantity sets this to false, and only the end of
	 * broadcastSelection sets it back to true, so further taps are ignored until the new total has
	 * been sent. Plus taps on an item with limit type 1 leave it true.
	 */
	private boolean enabled = true;

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public ExchangItemInfo getItem(int arg0) {
		return dataList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Position of the row whose quantity field was last touched, or -1 before any touch; getView
	 * uses it to give focus back to that field after rows are rebound.
	 */
	private int selectedPosition = -1;// 选中的位置

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ExchangeViewHolder holder;
		if (convertView == null) {
			holder = new ExchangeViewHolder();
			convertView = ReflectResource.getInstance(context).getLayoutView("galroren_item_apply_welfare");
			holder.nameView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView,
					"galroren_tv_apply_welfare_name");
			holder.typeView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView,
					"galroren_tv_apply_welfare_type");
			holder.moneyView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView,
					"galroren_tv_apply_welfare_money");
			holder.subtractButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView,
					"galroren_apply_subtract");
			holder.addButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView,
					"galroren_apply_add");
			holder.giftDetailView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView,
					"galroren_tv_apply_gift_detail");
			holder.countView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView,
					"galroren_tv_apply_welfare_count");

			holder.watcher = new QuantityWatcher();
			holder.setPosition(position);
			holder.numberEdit = (EditText) ReflectResource.getInstance(context).getWidgetView(convertView,
					"galroren_et_apply_num");

			holder.numberEdit.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// The tag holds the row position set on every bind, so this records the row
					// being edited; returning false lets the field handle the touch as usual.
					selectedPosition = (int) view.getTag();
					return false;
				}
			});

			final ExchangeViewHolder boundHolder = holder;
			holder.subtractButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (enabled) {
						// Expects the field to hold a plain decimal integer; an empty field counts as 0.
						String text = boundHolder.numberEdit.getText().toString().trim();
						int num = text.length() > 0 ? Integer.parseInt(text) : 0;

						// At zero nothing happens, so the count never goes below zero and the flag
						// stays true.
						if (num > 0) {
							enabled = false;
							boundHolder.numberEdit.setText("" + --num);
						}
					}
				}
			});
			holder.addButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (enabled) {
						// The position comes from the button's tag rather than getView's
						// parameter, because this listener is created once and then serves
						// whatever row the view shows later.
						int pos = (int) boundHolder.addButton.getTag();
						String text = boundHolder.numberEdit.getText().toString().trim();
						int num = text.length() > 0 ? Integer.parseInt(text) : 0;

						// Limit type 1 adds without an upper bound. Other items stop at
						// getRedeemCount: with a redeem count of 3, a field showing 3 ignores the
						// tap.
						if (dataList.get(pos).getLimitType() == 1) {
							boundHolder.numberEdit.setText("" + ++num);
						} else {
							if (num < dataList.get(pos).getRedeemCount()) {
								enabled = false;
								boundHolder.numberEdit.setText("" + ++num);
							}
						}
					}
				}
			});
			holder.numberEdit.addTextChangedListener(holder.watcher);
			// The holder is stored under the quantity field's id as the key, and the recycled
			// branch reads it back with the same key.
			convertView.setTag(ReflectResource.getInstance(context).getWidgetViewID("galroren_et_apply_num"), holder);
		} else {

			holder = (ExchangeViewHolder) convertView.getTag(ReflectResource.getInstance(context).getWidgetViewID(
					"galroren_et_apply_num"));
			// Points the watcher at this position before the text is set below, so the change
			// event writes into this item and not the one the view showed before.
			holder.setPosition(position);
		}

		holder.nameView.setText(dataList.get(position).getPropName());
		holder.typeView.setText(dataList.get(position).getPropType());
		holder.moneyView.setText(String.format("%.2f", dataList.get(position).getRequiredPoints()));
		// Setting the text fires the watcher, which stores the same count back and, when the count
		// is within the limit, sends a fresh total.
		holder.numberEdit.setText("" + dataList.get(position).getSelectNum());

		// The redeem count is shown only for items whose limit quantity is above zero.
		if (dataList.get(position).getLimitQuantity() > 0) {
			holder.countView.setText(String.format(
					KvStore.getInstance().getStringOrResource(context, "galroren_welfare_exchange_count"),
					dataList.get(position).getRedeemCount()));
			holder.countView.setVisibility(View.VISIBLE);
		} else {
			holder.countView.setVisibility(View.GONE);
		}

		holder.numberEdit.setTag(position);
		holder.subtractButton.setTag(position);
		holder.addButton.setTag(position);
		// The watcher gets its views only here, after the setText above, so on a newly inflated
		// row that first event runs with them still unset; the icons are then chosen directly
		// below.
		holder.bindViews(holder.numberEdit, holder.addButton, holder.subtractButton);

		// Plus shows its active icon when the item is unlimited or more can still be added, e.g.
		// redeem count 3 with 2 selected; with 3 selected, or a redeem count of 0, it shows the
		// plain icon.
		if (dataList.get(position).getLimitType() == 1) {
			holder.addButton.setImageDrawable(ReflectResource.getInstance(context).getDrawable(
					"galroren_ic_apply_num_add2"));
		} else if (dataList.get(position).getRedeemCount() > 0 && dataList.get(position).getRedeemCount() > dataList.get(position).getSelectNum()) {
			holder.addButton.setImageDrawable(ReflectResource.getInstance(context).getDrawable(
					"galroren_ic_apply_num_add2"));
		} else {
			holder.addButton.setImageDrawable(ReflectResource.getInstance(context).getDrawable(
					"galroren_ic_apply_num_add"));
		}

		if (dataList.get(position).getSelectNum() > 0) {
			holder.subtractButton.setImageDrawable(ReflectResource.getInstance(context).getDrawable(
					"galroren_ic_apply_num_subtract2"));
		} else {
			holder.subtractButton.setImageDrawable(ReflectResource.getInstance(context).getDrawable(
					"galroren_ic_apply_num_subtract"));
		}

		if (dataList.get(position).isPropGroupFlag()) {
			holder.giftDetailView.setVisibility(View.VISIBLE);

			holder.giftDetailView.setText(KvStore.getInstance().getStringOrResource(context,
					"galroren_layout_gift_info_title_lable"));

			// Set again on every bind so the captured position matches the row now shown.
			holder.giftDetailView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					callBack.onActionResult(1, dataList.get(position));
				}
			});
		} else {
			holder.giftDetailView.setVisibility(View.GONE);
		}

		// 获取焦点
		if (selectedPosition == position) {
			holder.numberEdit.requestFocus();
			// 恢复选择
			holder.numberEdit.setSelection(holder.numberEdit.getText().length());
		} else {
			// A recycled view could otherwise keep the focus that belonged to a different row.
			holder.numberEdit.clearFocus();
		}

		return convertView;
	}

	/**
	 * Keeps one row's quantity text in step with its item. The item it writes to and the views it
	 * updates are set through its setters and change with each rebind.
	 */
	class QuantityWatcher implements TextWatcher {

		private int position;
		private EditText editText;
		private ImageView addView;
		private ImageView subtractView;

		public void setPosition(int position) {
			this.position = position;
		}

		public void setEditText(EditText editText) {
			this.editText = editText;
		}

		public void setAddView(ImageView addView) {
			this.addView = addView;
		}

		public void setSubtractView(ImageView subtractView) {
			this.subtractView = subtractView;
		}

		@Override
		public void afterTextChanged(Editable gd) {
			// Empty text is ignored, so clearing the field keeps the item's last count.
			if (gd != null && gd.toString().trim().length() > 0) {

				ExchangItemInfo exchangItemInfo = dataList.get(position);
				if (exchangItemInfo == null) {
					return;
				}
				int num = Integer.parseInt(gd.toString());
				// On a limited item, a value above the redeem count is replaced by that count; the
				// replacement fires this watcher again, and that nested call stores and broadcasts
				// it. E.g. limit 3, typed 5: the text becomes 3, the nested call stores 3, and
				// this outer call still picks the icons from 5, which gives the plain plus icon.
				if (exchangItemInfo.getLimitType() == 1 || num <= exchangItemInfo.getRedeemCount()) {
					dataList.get(position).setSelectNum(num);
					broadcastSelection();
				} else {
					editText.setText("" + exchangItemInfo.getRedeemCount());
				}

				if (num > 0) {
					if (subtractView != null) {
						subtractView.setImageDrawable(ReflectResource.getInstance(context).getDrawable(
								"galroren_ic_apply_num_subtract2"));
					}
				} else {
					if (subtractView != null) {
						subtractView.setImageDrawable(ReflectResource.getInstance(context).getDrawable(
								"galroren_ic_apply_num_subtract"));
					}
				}
				if (exchangItemInfo.getLimitType() == 1) {
					if (addView != null) {
						addView.setImageDrawable(ReflectResource.getInstance(context).getDrawable(
								"galroren_ic_apply_num_add2"));
					}
				} else if (exchangItemInfo.getRedeemCount() > 0 && exchangItemInfo.getRedeemCount() > num) {
					if (addView != null) {
						addView.setImageDrawable(ReflectResource.getInstance(context).getDrawable(
								"galroren_ic_apply_num_add2"));
					}
				} else {
					if (addView != null) {
						addView.setImageDrawable(ReflectResource.getInstance(context).getDrawable(
								"galroren_ic_apply_num_add"));
					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}

	/**
	 * Caches a row's widgets. Its watcher stays attached to numberEdit for the view's lifetime and
	 * is pointed at new positions and views through setPosition and bindViews.
	 */
	class ExchangeViewHolder {

		TextView nameView;
		TextView typeView;
		TextView moneyView;

		TextView countView;

		ImageView subtractButton;
		ImageView addButton;

		EditText numberEdit;

		TextView giftDetailView;

		QuantityWatcher watcher;

		public void bindViews(EditText editText, ImageView addView, ImageView subtractView) {
			watcher.setEditText(editText);
			watcher.setAddView(addView);
			watcher.setSubtractView(subtractView);
		}

		public void setPosition(int position) {
			watcher.setPosition(position);
		}
	}

	/**
	 * 发送广播
	 */
	private void broadcastSelection() {
		// 所需积分：
		String money = "0.00";
		// Sums requiredPoints times selectNum in BigDecimal, building each price from
		// Double.toString so the sum avoids binary rounding. E.g. 1.5 × 2 and 0.25 × 1 give 0.00 +
		// 3.0 + 0.25 = 3.25, sent as the text "3.25"; the scale grows with the prices' decimals
		// and never falls below the two places of the 0.00 start.
		BigDecimal bigDecimal = new BigDecimal(money);
		bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);

		int selectNum = 0;
		for (ExchangItemInfo bean : dataList) {

			if (bean.getSelectNum() > 0) {
				BigDecimal num = new BigDecimal(Integer.toString(bean.getSelectNum()));
				BigDecimal difficultactor = new BigDecimal(Double.toString(bean.getRequiredPoints()));
				difficultactor = difficultactor.multiply(num);
				bigDecimal = bigDecimal.add(difficultactor);

				// Counts distinct items that have a quantity, not the sum of quantities: the
				// example above sends 2.
				selectNum++;
			}
		}

		String selectMoney = String.valueOf(bigDecimal.toString());

		Intent intent = new Intent();
		// The action is the receiver class's name, so only receivers registered for that action
		// string get it.
		intent.setAction(WelfareIntegralFragment.ExchangeMoneyBroadcastReceiver.class.getName());
		intent.putExtra("select_money_num", selectMoney);
		intent.putExtra("select_exchange_num", selectNum);
		context.sendBroadcast(intent);

		// Re-enables the buttons once the total has been sent.
		enabled = true;
	}
}
