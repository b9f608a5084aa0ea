/*
 * Shows a date wheel that starts from a "year-month-day" string and returns the chosen time
 * through a callback. onCreate inflates the layout, finds the buttons and builds the wheel in
 * initViews, then attaches the clicks. show plays an entry animation and stretches the window to
 * full width. Confirm passes the wheel's time to the callback and then asks DialogManager2 to
 * close the dialog; cancel only closes it. dismiss plays an exit animation on rootView and closes
 * the window only when that animation ends.
 */
package com.galroren.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseNothingDialog2;
import com.galroren.layout.callback.function.SelectDataCallBack;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.widget.selecttimeutils.ScreenInfo;
import com.galroren.layout.widget.selecttimeutils.WheelMain;

/**
 * 
 * 日期选择弹出框
 * 
 */
public class DatePickerDialog extends BaseNothingDialog2 {

	private View rootView;
	private WheelMain wheelPicker;
	private Button confirmButton;
	private Button cancelButton;
	/**
	 * Starting date text. Null or empty means the wheel opens on fixed default values.
	 */
	private String date;
	/**
	 * May be null, in which case confirm only closes the dialog.
	 */
	private SelectDataCallBack callback;

	public DatePickerDialog(Context context, String date2, SelectDataCallBack mSelectDataCallBack) {
		super(context);
		date = date2;
		callback = mSelectDataCallBack;
	}

	@Override
	public void dismiss() {
		// rootView is set only in onCreate, so this animated dismiss needs the dialog to have been
		// shown once.
		Animation animation = ReflectResource.getInstance(context).getAnim(context, "galroren_anim_photo_dialog_out");
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The base dismiss runs only here, so the window stays up until the exit animation
				// has played.
				finishDismiss();
			}
		});
		rootView.startAnimation(animation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = ReflectResource.getInstance(context).getLayoutView("galroren_dialog_select_timepicker");
		ViewGroup.LayoutParams actionSheetParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(rootView, actionSheetParams);
		initViews();
		bindListeners();
	}

	@Override
	public void show() {
		// On the first call, super.show() creates the dialog and runs onCreate, so rootView exists
		// before it is animated below.
		super.show();
		Animation anim = ReflectResource.getInstance(context).getAnim(context, "galroren_anim_photo_dialog_in");
		rootView.setAnimation(anim);
		Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.x = 0;
		// y is offset by the full display height and width matches the parent, so the sheet spans
		// the screen and sits pushed down.
		lp.y = mWindow.getWindowManager().getDefaultDisplay().getHeight();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(lp);
		setCanceledOnTouchOutside(true);
	}

	private void bindListeners() {
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (callback != null) {
					callback.onSelectDataResult(wheelPicker.getTime());
				}
				// Closing goes through DialogManager2 instead of dismiss(), after the callback has
				// received the value.
				DialogManager2.getInstance().dismissDateDialog();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogManager2.getInstance().dismissDateDialog();
			}
		});
	}

	private void initViews() {
		confirmButton = (Button) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_data_btn_confirm");
		cancelButton = (Button) ReflectResource.getInstance(context).getWidgetView(
				rootView,
				"galroren_data_btn_cancel");
		wheelPicker = new WheelMain(rootView, getContext());
		ScreenInfo screenInfo = new ScreenInfo(DeviceUtil2.getActivityFromContext(getContext()));
		// The wheel is given the screen height of the activity found from the context.
		wheelPicker.screenheight = screenInfo.getHeight();
		confirmButton.setText(KvStore.getInstance().getStringOrResource(context, "galroren_java_dialog_exit_ok_lable"));
		cancelButton.setText(KvStore.getInstance().getStringOrResource(
				context,
				"galroren_java_dialog_exit_cancel_lable"));
		// Fixed opaque ARGB backgrounds replace whatever the layout sets.
		confirmButton.setBackgroundColor(0xffffcd17);
		cancelButton.setBackgroundColor(0xffa6a4a4);
		// The date must hold at least three dash-separated integers; other text makes the indexing
		// or parseInt below throw.
		if (!TextUtils.isEmpty(date)) {
			String[] ageArr = date.split("-");
			int year = Integer.parseInt(ageArr[0]);
			int month = Integer.parseInt(ageArr[1]);
			int day = Integer.parseInt(ageArr[2]);
			// The month is passed one lower than written, e.g. "2001-05-17" becomes
			// initDateTimePicker(2001, 4, 17).
			wheelPicker.initDateTimePicker(year, month - 1, day);
		} else {
			// Without a date, the wheel opens on these fixed values.
			wheelPicker.initDateTimePicker(1999, 8, 9);
		}
	}

	/**
	 * Lets the animation listener reach the base dismiss without calling the animated override
	 * again.
	 */
	private void finishDismiss() {
		super.dismiss();
	}
}
