/*
 * Lists the gifts the user already holds; each row shows a logo, name, expiry text, the gift key
 * and a copy control. Rows are inflated by resource name and cached in a MyGiftHolder. Each bind
 * rewrites all text, the code box background and the logo, and replaces the copy listener. Tapping
 * copy puts the row's gift key on the system clipboard and shows a bottom toast. setGifts swaps
 * the list and redraws.
 */
package com.galroren.layout.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.ImageLoader2;
import com.galroren.layout.bean.GameGift;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;

import java.util.List;

/**
 * MyGiftAdapter2 用户礼包信息适配器
 */
public class MyGiftAdapter2 extends BaseAdapter {

	private Context context;
	private List<GameGift> gifts;

	public MyGiftAdapter2(Context context, List<GameGift> gifts) {
		this.context = context;
		this.gifts = gifts;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGiftHolder holder;
		if (null == convertView) {
			holder = new MyGiftHolder();
			convertView = ReflectResource.getInstance(this.context).getLayoutView( "galroren_item_fragment_gift_my");
			holder.logoView = (ImageView) ReflectResource.getInstance(this.context).getWidgetView( 
							convertView, "galroren_itemgiftmy_iv_gift_main_my_logo");
			holder.nameView = (TextView) ReflectResource.getInstance(this.context).getWidgetView( 
							convertView, "galroren_itemgiftmy_tv_gift_main_my_name");
			holder.timeView = (TextView) ReflectResource.getInstance(this.context).getWidgetView( 
							convertView, "galroren_itemgiftmy_tv_gift_main_my_time");
			holder.codeLayout = (RelativeLayout) ReflectResource.getInstance(this.context).getWidgetView(
								convertView, "galroren_itemgiftmy_rlay_gift_main_my_codebody");
			holder.codeView = (TextView) ReflectResource.getInstance(this.context).getWidgetView( 
						convertView, "galroren_itemgiftmy_tv_gift_main_my_code");
			holder.copyView = (TextView) ReflectResource.getInstance(this.context).getWidgetView(
						convertView, "galroren_itemgiftmy_tv_gift_main_my_copy");
			convertView.setTag(holder);
		} else {
			holder = (MyGiftHolder) convertView.getTag();
		}
		// Declared final so the click listener below captures this row's gift. Because the
		// listener is replaced on every bind, a recycled row always copies the key of the gift it
		// currently shows.
		final GameGift gift = gifts.get(position);
		holder.codeLayout.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("galroren_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
		holder.nameView.setText(gift.getGift_name());
		holder.timeView.setText(gift.getGift_etime());
		holder.codeView.setText(gift.getGift_key());
		holder.copyView.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_item_gift_copy_lable"));
		ImageLoader2.loadImage(context, gift.getPic(), holder.logoView);
		holder.copyView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The clipboard service lookup can return null; in that case nothing is copied and
				// no toast appears.
				ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// The clip is plain text labeled "giftcode". The label is only metadata, and the
				// pasted content is the gift key alone.
				ClipData clip = ClipData.newPlainText("giftcode", gift.getGift_key());
				if (cm != null) {
					cm.setPrimaryClip(clip);
					ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_dialog_copy"), context);
				}
			}
		});
		return convertView;
	}
	
	public void setGifts(List<GameGift> gifts) {
		this.gifts = gifts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView and getItem are not reached before gifts are
		// set.
		return null != gifts ? gifts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they point to different gifts after setGifts replaces the list.
		return position;
	}

	class MyGiftHolder {
		ImageView logoView;
		TextView nameView;
		TextView timeView;
		RelativeLayout codeLayout;
		TextView codeView;
		TextView copyView;
	}

}
