/*
 * Feeds a list with two kinds of rows: prop rows, where the user picks how many of an item to
 * claim, and day header rows, which show a day label. getItemViewType picks the row kind from
 * whether the item has a day string, and getView builds or recycles the matching layout through a
 * view holder stored under a keyed tag. The +/- buttons and typing all end in AmountTextWatcher,
 * which writes the count back into the shared item list and calls broadcastSelectedTotal. That
 * method sums count times value over every item and sends the total as a broadcast. The
 * canChangeNum flag ties these steps together: a button tap clears it, and only that broadcast
 * sets it again.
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
import com.galroren.layout.bean.welfare.ApplyWelfareItemInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.fragment.welfarefragment.ApplyWelfareFragment;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ApplyWelfareAdapter2 extends BaseAdapter {
	/**
	 * Cleared by a +/- tap and set again only at the end of broadcastSelectedTotal, so further
	 * taps are ignored until the previous change has been stored and sent.
	 */
	private boolean canChangeNum = true;
	/**
	 * Position of the prop row whose count field was last touched. The value -1 means no row has
	 * been touched, so getView gives focus to none.
	 */
	private int focusedPosition = -1;
	private Context context;
	private ArrayList<ApplyWelfareItemInfo> items;
	/**
	 * Receives action code 1 together with the row's item when the gift detail text is tapped.
	 */
	private ActionCallBack callback;
	
    public static final int TYPE_PROP = 0;
    public static final int TYPE_DAY = 1;

	public ApplyWelfareAdapter2(Context mContext, ArrayList<ApplyWelfareItemInfo> mDataList,ActionCallBack callback) {
		this.context = mContext;
		this.items = mDataList;
		this.callback = callback;
	}

	/**
	 * Cached widgets of a prop row. The watcher stays with the holder, so when the view is
	 * recycled only its position and bound views are reset.
	 */
	static class ItemViewHolder {
		TextView nameText;
		TextView typeText;
		TextView moneyText;
		EditText numEdit;
		ImageView addImage;
		ImageView subtractImage;
		TextView giftDetailText;
		AmountTextWatcher watcher;

		/**
		 * Points the watcher at this row's widgets so it can redraw the +/- icons after the text
		 * changes.
		 */
		public void bindViews(EditText numEdit, ImageView addImage,
				ImageView subtractImage) {
			watcher.setEditText(numEdit);
			watcher.setAddImage(addImage);
			watcher.setSubtractImage(subtractImage);
		}

		public void setPosition(int position) {
			watcher.setPosition(position);
		}
	}
	
	static class DayViewHolder {
		TextView dayText;
	}
	
	 @Override
	    public int getViewTypeCount() {
	        // Must match the two type constants, so the list only hands getView a recycled view of
	        // the same kind.
	        return 2;
	    }
	 
	 @Override
	    public int getItemViewType(int position) {
	        // A null day string marks a prop row, and any non-null value marks a day header.
	        if(items.get(position).getDayNumStr() == null){
	            return TYPE_PROP;
	        }else if(items.get(position).getDayNumStr() != null){
	            return TYPE_DAY;
	        }
	        return TYPE_PROP;
	    }
	 
	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		View result = arg1;
		if (getItemViewType(position) == TYPE_PROP) {
           final ItemViewHolder itemHolder;
           View view = null;
           if (arg1 == null) {
               itemHolder = new ItemViewHolder();
               view = ReflectResource.getInstance(context).getLayoutView("galroren_item_apply_welfare");
               itemHolder.nameText = (TextView) ReflectResource.getInstance(context)
                       .getWidgetView(view,"galroren_tv_apply_welfare_name");
               itemHolder.typeText = (TextView)ReflectResource.getInstance(context)
                       .getWidgetView(view, "galroren_tv_apply_welfare_type");
               itemHolder.moneyText = (TextView)ReflectResource.getInstance(context)
                       .getWidgetView(view,  "galroren_tv_apply_welfare_money");
               itemHolder.subtractImage = (ImageView) ReflectResource.getInstance(context).getWidgetView(view,"galroren_apply_subtract");
               itemHolder.addImage = (ImageView)ReflectResource.getInstance(context)
                       .getWidgetView(view, "galroren_apply_add");
               itemHolder.giftDetailText = (TextView)ReflectResource.getInstance(context)
                       .getWidgetView(view, "galroren_tv_apply_gift_detail");
               // One watcher is made per row view. It is attached after setup and then serves
               // whichever item the recycled view shows.
               itemHolder.watcher = new AmountTextWatcher();
               itemHolder.setPosition(position);
               itemHolder.numEdit = (EditText)ReflectResource.getInstance(context).getWidgetView(view,"galroren_et_apply_num");
               itemHolder.numEdit.setOnTouchListener(new View.OnTouchListener() {

                   @Override
                   public boolean onTouch(View view, MotionEvent motionEvent) {
                   	// The field's tag holds the position set in getView, so the touched row is
                   	// still found correctly after the view has been recycled.
                   	focusedPosition = (Integer) view.getTag();
                       // Returning false lets the EditText still handle the touch and take focus.
                       return false;
                   }
               });
               itemHolder.subtractImage.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       // Only the text changes here. The watcher fired by setText stores the new
                       // count and broadcasts the total. At 0 nothing happens, so the count cannot
                       // drop below zero.
                       if (canChangeNum) {
                           // An empty field counts as 0; any other text must be a whole number, or parseInt throws.
                           int num = itemHolder.numEdit.getText().length() > 0 ? Integer.parseInt(itemHolder.numEdit.getText().toString()) : 0;
                           if (num > 0) {
                               canChangeNum = false;
                               num--;
                               itemHolder.numEdit.setText(num + "");
                           }
                       }
                   }
               });
               itemHolder.addImage.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       if (canChangeNum) {
                           // Reads the position from the button's tag, because this listener is
                           // set once and the view may now show another item. Example: with a
                           // limit of 3, the text "2" becomes "3", and when the text is already
                           // "3" the tap does nothing.
                           int position = (Integer)itemHolder.addImage.getTag();
                           int num = itemHolder.numEdit.getText().length() > 0 ? Integer.parseInt(itemHolder.numEdit.getText().toString()) : 0;
                           if (num < items.get(position).getPropNum()) {
                               canChangeNum = false;
                               num++;
                               itemHolder.numEdit.setText(num + "");
                           }
                       }
                   }
               });
               itemHolder.numEdit.addTextChangedListener(itemHolder.watcher);
               // The holder is stored under a key taken from the count field's id, and the
               // recycling branch reads it back with the same key.
               view.setTag(ReflectResource.getInstance(context).getWidgetViewID("galroren_et_apply_num"), itemHolder);
           } else {
               view = arg1;
               itemHolder = (ItemViewHolder) arg1.getTag(ReflectResource.getInstance(context).getWidgetViewID("galroren_et_apply_num"));
               // The watcher must learn the new position before the setText below, since that
               // setText fires it and it writes into items at its stored position.
               itemHolder.setPosition(position);
           }

           itemHolder.nameText.setText(items.get(position).getPropName());
           itemHolder.typeText.setText(items.get(position).getPropType());
           // Shows the value with two decimals, for example 3.5 becomes "3.50".
           itemHolder.moneyText.setText(String.format("%.2f", items.get(position).getPropValue()));
           // Setting the stored count fires the watcher, which writes the same count back and
           // broadcasts the total.
           itemHolder.numEdit.setText(items.get(position).getSelectNum()+"");
           // These tags let the touch and add listeners, set only once per view, find the item the
           // recycled view now shows.
           itemHolder.numEdit.setTag(position);
           itemHolder.subtractImage.setTag(position);
           itemHolder.addImage.setTag(position);
           itemHolder.bindViews(itemHolder.numEdit, itemHolder.addImage, itemHolder.subtractImage);
           // The add icon is the active drawable only while more can be picked, for example a
           // limit of 3 with 2 selected. At 3 of 3, or with a limit of 0, the plain icon is shown.
           if (items.get(position).getPropNum() > 0 && items.get(position).getPropNum() > items.get(position).getSelectNum()) {
               itemHolder.addImage.setImageDrawable(ReflectResource.getInstance(context)
                       .getDrawable("galroren_ic_apply_num_add2"));
           }else {
           	 itemHolder.addImage.setImageDrawable(ReflectResource.getInstance(context)
                       .getDrawable("galroren_ic_apply_num_add"));
           }
           // The subtract icon is active only when at least one is selected.
           if (items.get(position).getSelectNum() > 0) {
        	   itemHolder.subtractImage.setImageDrawable(ReflectResource.getInstance(context)
                       .getDrawable("galroren_ic_apply_num_subtract2"));
           } else {
        	   itemHolder.subtractImage.setImageDrawable(ReflectResource.getInstance(context)
                       .getDrawable("galroren_ic_apply_num_subtract"));
           }

           if (items.get(position).isPropGroupFlag()) {
               itemHolder.giftDetailText.setText(KvStore.getInstance().getStringOrResource(context,"galroren_layout_gift_info_title_lable"));
               itemHolder.giftDetailText.setVisibility(View.VISIBLE);
               // A new listener is set on every bind so that it captures this call's position.
               itemHolder.giftDetailText.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       callback.onActionResult(1, items.get(position));
                   }
               });
           } else {
               // INVISIBLE rather than GONE keeps the row's layout the same for items without a
               // gift group.
               itemHolder.giftDetailText.setVisibility(View.INVISIBLE);
           }
           // Only the last touched row requests focus, with the cursor moved to the end. Every
           // other row clears focus, so a recycled view does not carry focus over to a different
           // item.
           if (focusedPosition == position) {
           	itemHolder.numEdit.requestFocus();
           	itemHolder.numEdit.setSelection(itemHolder.numEdit.getText().length());
           } else {
           	itemHolder.numEdit.clearFocus();
           }

           result = view;
       }else if(getItemViewType(position) == TYPE_DAY){
    	   final DayViewHolder dayViewHolder;
    	   View view = null;
    	   if (arg1 == null) {
    		   dayViewHolder = new DayViewHolder();
    		   view = ReflectResource.getInstance(context).getLayoutView("galroren_item_apply_welfare_type2");
    		   dayViewHolder.dayText = (TextView) ReflectResource.getInstance(context).getWidgetView(view,"galroren_tv_daytime");
    		   view.setTag(ReflectResource.getInstance(context).getWidgetViewID("galroren_tv_daytime"), dayViewHolder);
    	   } else {
    		   view = arg1;
    		   dayViewHolder = (DayViewHolder) arg1.getTag(ReflectResource.getInstance(context).getWidgetViewID("galroren_tv_daytime"));
    	   }

    	   ApplyWelfareItemInfo info = items.get(position);
    	   // For English the day string follows one label. For any other language it sits between
    	   // two labels, for example day "3" gives the first label, then "3", then the second
    	   // label.
    	   String language = DeviceUtil2.getLanguageCode(context);
    	   if ("en".equals(language)) {
    		   dayViewHolder.dayText.setText(KvStore.getInstance().getStringOrResource(context,"galroren_welfare_god") + info.getDayNumStr());
    	   } else {
    		   dayViewHolder.dayText.setText(KvStore.getInstance().getStringOrResource(context,"galroren_welfare_first") + info.getDayNumStr()
    				   + KvStore.getInstance().getStringOrResource(context,"galroren_welfare_god"));
    	   }

           result = view;
       }
		return result;
	}

	class AmountTextWatcher implements TextWatcher {
		/**
		 * Index of the item this watcher writes to. It is reset by setPosition whenever the row
		 * view is bound again.
		 */
		private int position;
		private EditText editText;
		private ImageView addImage;
		private ImageView subtractImage;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Blank text is ignored, so clearing the field keeps the last stored count. Text that
			// is not a whole number makes parseInt throw.
			if (s != null && s.toString().trim().length() > 0) {
				ApplyWelfareItemInfo item = items.get(position);
				int num = Integer.parseInt(s.toString());
				// Within the limit, the count is stored and the total is broadcast. Above the
				// limit, the text is replaced by the limit, which fires this watcher again and
				// stores the limit: with a limit of 5, typing "8" becomes "5".
				if (item != null&& num <= item.getPropNum()) {
					items.get(position).setSelectNum(num);
                    broadcastSelectedTotal();
				} else {
					editText.setText(item.getPropNum() + "");
				}

				// Icons follow the same rules as in getView, so they update while the user types
				// without a rebind. The null checks cover a watcher that has not been bound yet.
				if (num > 0) {
					if (subtractImage != null) {

						subtractImage
								.setImageDrawable(ReflectResource.getInstance(context)
			                       .getDrawable("galroren_ic_apply_num_subtract2"));
					}
				} else {
					if (subtractImage != null) {

						subtractImage
								.setImageDrawable(ReflectResource.getInstance(context)
			                       .getDrawable("galroren_ic_apply_num_subtract"));
					}
				}

				if (item.getPropNum() > 0 && item.getPropNum() > num) {
					if (addImage != null) {

						addImage.setImageDrawable(ReflectResource.getInstance(context)
			                       .getDrawable("galroren_ic_apply_num_add2"));
					}
				} else {
					if (addImage != null) {

						addImage.setImageDrawable(ReflectResource.getInstance(context)
			                       .getDrawable("galroren_ic_apply_num_add"));
					}
				}
			}

		}

		public void setPosition(int position) {
			this.position = position;
		}

		public void setEditText(EditText editText) {
			this.editText = editText;
		}

		public void setAddImage(ImageView v) {
			this.addImage = v;
		}

		public void setSubtractImage(ImageView v) {
			this.subtractImage = v;
		}
	}

	/***
	 * 
	 * 刷新数据
	 * 
	 * @param dataList
	 */
	public void setData(ArrayList<ApplyWelfareItemInfo> dataList) {
		// Keeps the caller's list itself, so counts later stored by the watcher land in that list.
		this.items = dataList;
		notifyDataSetChanged();

	}

	/**
	 * Returns the live list, including the counts stored by the watcher.
	 */
	public ArrayList<ApplyWelfareItemInfo> getData() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    /**
     * 发送广播
     */
    private void broadcastSelectedTotal() {
        BigDecimal total = new BigDecimal("0.00");
        total.setScale(2, BigDecimal.ROUND_HALF_UP);
        for (ApplyWelfareItemInfo item : items) {
            if (item.getSelectNum() > 0) {
                BigDecimal a = new BigDecimal(Integer.toString(item.getSelectNum())) ;
                // Double.toString keeps the short decimal form, so 1.1 enters as 1.1 and not as
                // its binary expansion. With 2 selected, 1.1 × 2 = 2.2, and adding that to 0.00
                // gives "2.20".
                BigDecimal b = new BigDecimal(Double.toString(item.getPropValue())) ;
                total = total.add(b.multiply(a)) ;
            }
        }
        // The scale of the sent text grows with the inputs: a value of 1.125 yields three
        // decimals.
        String msg =  String.valueOf(total.toString());
        // 发生广播
        Intent intent = new Intent();
        // action与接收器相同
        intent.setAction(ApplyWelfareFragment.MoneySumBroadcastReceiver.class.getName());
        // 携带数据
        intent.putExtra("select_money_for_all_num", msg);
        context.sendBroadcast(intent);
        // Re-enables the +/- buttons. This is the only place that does so.
        canChangeNum = true;
    }

}
