/*
 * Lists custom-title applications, one row per item, showing the name, template name, apply time,
 * a picture and a status badge. getView reuses holders and first hides the rejection reason and
 * its label. It then picks the badge drawable by status through a language-specific resource name.
 * The picture is loaded by a helper, and tapping it opens a photo dialog with that single picture.
 * setItems swaps the whole list and refreshes the view.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.ImageLoadUtil;
import com.galroren.layout.bean.welfare.CustomizeTitleItemInfo;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.util.LocaleUtil;
import com.galroren.layout.util.StringResUtil;

import java.util.ArrayList;

/**
 * 自定义称号申请记录适配器
 *
 */
public class CustomizeTitleAdapter2 extends BaseAdapter {
	Context context;
	ArrayList<CustomizeTitleItemInfo> items;

	public CustomizeTitleAdapter2(Context mContext, ArrayList<CustomizeTitleItemInfo> mDataList) {
		this.context = mContext;
		this.items = mDataList;
	}

	/**
	 * 设置要展示的item
	 * 
	 * @param mDataList
	 */
	public void setItems(ArrayList<CustomizeTitleItemInfo> mDataList) {
		// The new list replaces the old one by reference. The picture click handler reads this
		// field at tap time, so it looks up the current list.
		this.items = mDataList;
		notifyDataSetChanged();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TitleViewHolder holder;
		if (convertView == null) {
			holder = new TitleViewHolder();
			//获取item布局
			convertView = ReflectResource.getInstance(context).getLayoutView("galroren_item_customize_title");
			holder.titleText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_welfare_service_name");
			holder.picture = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_iv_title");
			holder.exampleText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_tv_title_example");
			holder.applyTimeText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_welfare_apply_time");
			holder.errorText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_welfare_err_msg");
			holder.tempText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_temp001");
			holder.statusImage = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_iv_welfare_status");
			convertView.setTag(holder);
		} else {
			holder = (TitleViewHolder) convertView.getTag();
		}
		CustomizeTitleItemInfo titleInfo = items.get(position);
		holder.titleText.setText(titleInfo.getTitleName());
		holder.exampleText.setText(titleInfo.getTitleTempName());
		holder.applyTimeText.setText(titleInfo.getApplyTime());
		// The reason text is built for every row, but only status 2 makes it visible.
		holder.errorText.setText(StringResUtil.getInstance().getString(context, "galroren_welfare_cause") + titleInfo.getRemark());
		// Both views are hidden first so that a recycled row which showed a rejection does not
		// keep that text visible under another status.
		holder.tempText.setVisibility(View.GONE);
		holder.errorText.setVisibility(View.GONE);

		// The language code selects the localized variant of each badge name, so the same status
		// can show a different image per language.
		String languageCode = LocaleUtil.getLanguageCode(context);
		//待审状态
		if(titleInfo.getStatus() == 0){
			// Status 0 and any value outside 0–3 use the same badge, marked as pending review.
			String pngName = LocaleUtil.getLocalizedName(languageCode, "galroren_ic_welfare_status_dsh");
			holder.statusImage.setImageDrawable(ReflectResource.getInstance(context).getDrawable(pngName));
		}else if(titleInfo.getStatus() == 1){
			String pngName = LocaleUtil.getLocalizedName(languageCode, "galroren_ic_welfare_status_ytg");
			holder.statusImage.setImageDrawable(ReflectResource.getInstance(context).getDrawable(pngName));
		}else if(titleInfo.getStatus() == 2){
			// Status 2 is the only case that shows the reason and its label.
			holder.tempText.setVisibility(View.VISIBLE);
			holder.errorText.setVisibility(View.VISIBLE);
			String pngName = LocaleUtil.getLocalizedName(languageCode, "galroren_ic_welfare_status_ybh");
			holder.statusImage.setImageDrawable(ReflectResource.getInstance(context).getDrawable(pngName));
		}else if(titleInfo.getStatus() == 3){
			String pngName = LocaleUtil.getLocalizedName(languageCode, "galroren_ic_welfare_status_yff");
			holder.statusImage.setImageDrawable(ReflectResource.getInstance(context).getDrawable(pngName));
		}else{
			//默认待审核
			String pngName = LocaleUtil.getLocalizedName(languageCode, "galroren_ic_welfare_status_dsh");
			holder.statusImage.setImageDrawable(ReflectResource.getInstance(context).getDrawable(pngName));
		}

		ImageLoadUtil.loadImage(context, titleInfo.getTitlePicture(), holder.picture);
		// The row position is stored as a tag keyed by the picture's view ID, and the listener
		// reads it back at tap time. A view first bound at position 0 and later rebound at 7
		// therefore opens item 7's picture.
		holder.picture.setTag(ReflectResource.getInstance(context).getWidgetViewID("galroren_iv_title"), position);
		holder.picture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer) holder.picture.getTag(ReflectResource.getInstance(context).getWidgetViewID("galroren_iv_title"));
				ArrayList<String> picList = new ArrayList<String>();
				// Only this row's picture goes into the list, and index 0 is passed as the one to
				// show first.
				picList.add(items.get(pos).getTitlePicture());
				//显示图片弹窗
				DialogManager2.getInstance().showPhotoViewDialog(context,0, picList);
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's child views so getView avoids repeated lookups by name.
	 */
	class TitleViewHolder {
		TextView titleText;	//称号名称
		TextView exampleText; 	//称号模板名称
		ImageView picture;	//称号图片
		TextView applyTimeText;	//申请时间
		TextView errorText;	//失败原因
		ImageView statusImage;	//状态
		TextView tempText;	//失败原因标签
	}
	
}
