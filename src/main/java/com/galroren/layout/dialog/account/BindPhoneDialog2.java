/*
 * Binds a phone number to the current account. onCreate inflates the layout, finds the views,
 * builds the two result callbacks and attaches listeners. It then fetches the country area-code
 * list, whose adapter feeds a dropdown popup. "Get code" validates the phone number and area code,
 * strips '+', starts a countdown and sends the code. The countdown stops if the send result is not
 * 1. Confirm validates the phone, code and area code and runs the bind. On success it shows the
 * float logo, requests notices and, one second later, the account. The back button performs a full
 * logout. dismiss cancels any pending send or bind task.
 */
package com.galroren.layout.dialog.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.adapter.AreaCodeAdapter2;
import com.galroren.layout.base.BaseNothingDialog2;
import com.galroren.layout.bean.AreaListInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control2.AreaListControl;
import com.galroren.layout.control2.BindPhoneControl;
import com.galroren.layout.control2.PhoneCodeTask;
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.dialogs.ControlCenter;
import com.galroren.layout.dialogs.ActivityStack;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.dialogs.FloatViewManager;
import com.galroren.layout.dialogs.SdkCallbacks;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.DensityUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.SpHelper;
import com.galroren.layout.util.ToastUtil2;
import com.galroren.layout.widget.TimeTextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class BindPhoneDialog2 extends BaseNothingDialog2 implements View.OnClickListener{
	private ImageView backButton;
	private TextView titleText;
	private TextView areaCodeText;
	private ImageView areaCodeIcon;
	private LinearLayout phoneLoginLayout;
	private EditText phoneInput;
	private ImageView clearButton;
	private TimeTextView getCodeView;
	private EditText codeInput;
	private View dialogView;
	private Button sendCodeButton;
	private View popupView;
	private ListView areaListView;
	private PopupWindow areaPopup;
	/**
	 * Built once in initCallbacks and reused for every request, so a retry reports through the
	 * same handlers.
	 */
	private ActionCallBack codeCallBack,bindCallBack;
	private PhoneCodeTask sendCodeTask;
	private BindPhoneControl bindTask;
	private AreaListControl areaListTask;
	private ArrayList<AreaListInfo> areaListData; // 国家数据源
	private AreaCodeAdapter2 areaAdapter; // 国家适配器
	
	public BindPhoneDialog2(Context context){
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogView = ReflectResource.getInstance(context).getLayoutView("galroren_dialog_bind_phone");
		setContentView(dialogView);
		findViews();
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		initCallbacks();
		bindListeners();
		// Loading is asynchronous; until it returns 1 the list has no adapter and the area popup
		// will not open.
		loadAreaList();
	}

	private void loadAreaList() {
		areaListTask = new AreaListControl(context);
		areaListTask.loadAreaList(new ActionCallBack() {
			@Override
			public void onActionResult(int resultCode, Object object) {
				if(resultCode == 1){
					// The result object must be an ArrayList of AreaListInfo. If the result is not
					// 1, areaListData stays null.
					areaListData = (ArrayList<AreaListInfo>) object;
					for (AreaListInfo areaInfo : areaListData) {
						Logger.i(areaInfo.getCname() + ":" + areaInfo.getEname() + ":" + areaInfo.getAreanum());
					}
					areaAdapter = new AreaCodeAdapter2(context, areaListData);
					areaListView.setAdapter(areaAdapter);
					areaAdapter.setData(areaListData);
				}
			}
		});
	}
	
	private void requestPhoneCode() {
		String phone = phoneInput.getText().toString();
		// The area code is read back from the displayed text, e.g. "+86" becomes "86"; replace()
		// removes every '+', not only the leading one.
		String areanum = areaCodeText.getText().toString();
		if(TextUtils.isEmpty(phone)){
			ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context, "galroren_java_hint_phone_error"), context);
			return;
		}
		
		if(TextUtils.isEmpty(areanum)){
			ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context, "galroren_java_hint_areacode_error"), context);
			return;
		}
		
		if(areanum.startsWith("+")){
			areanum = areanum.replace("+", "");
		}
		
		// Any earlier send task is cancelled first, so this dialog holds at most one.
		if(sendCodeTask != null){
			sendCodeTask.cancelTask();
		}
		
		// The countdown starts before the request completes; codeCallBack stops it if sending
		// fails.
		getCodeView.starRun();
		sendCodeTask = new PhoneCodeTask(context);
		sendCodeTask.sendPhoneCode(phone, areanum, codeCallBack);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Back logs the user out completely: it cancels the report and account tasks, clears the
		// session user data, finishes tracked activities, and closes all dialogs and float views.
		if(id == backButton.getId()){
			ControlCenter.getInstance().cancelReportTask();
			ControlCenter.getInstance().cancelAccountTask();
			YLGame.setIsRequestFloatPermission(false);
			UserSession.setCurrentUser(null);
			UserSession.setDeepUserInfo(null);
			ActivityStack.getInstance().finishAll();
			DialogManager2.getInstance().dismissAllDialogs();
			FloatViewManager.getInstance().removeAllFloatViews();
			// Reset to false here; a successful bind sets it to true.
			SpHelper.getInstance(context).putBoolean("isNoAutoLogin", false);	
			DialogManager2.getInstance().dismissHintDialog();
			// Auto-login runs only when a logout callback is registered; without one the user
			// stays logged out with nothing reopened.
			if(SdkCallbacks.getInstance().getLogoutAccountCallBack() != null){
				SdkCallbacks.getInstance().getLogoutAccountCallBack().onLogout();
				UserSession.autoLogin(context);
			}
		}else if(id == areaCodeText.getId() || id == areaCodeIcon.getId()){
			showAreaPopup();
		}else if(id == clearButton.getId()){
			phoneInput.setText("");
		}else if(id == getCodeView.getId()){
			requestPhoneCode();
		}else if(id == sendCodeButton.getId()){
			bindPhone();
		}
	}

	private void initCallbacks() {
		codeCallBack = new ActionCallBack() {
			@Override
			public void onActionResult(int resultCode, Object object) {
				// Only a result other than 1 stops the countdown, so the user can ask again; on
				// success the countdown keeps running.
				if(resultCode != 1){
					getCodeView.stopRun();
				}
			}
		};
		
		bindCallBack = new ActionCallBack() {
			@Override
			public void onActionResult(int resultCode, Object object) {
				if(resultCode == 1){
					ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context, "galroren_layout_account_bind_phone_success_lable"), context);
					DialogManager2.getInstance().dismissHintDialog();
					FloatViewManager.getInstance().showLogoFloat(context);
					ControlCenter.getInstance().requestNotice(context);
					SpHelper.getInstance(context).putBoolean("isNoAutoLogin", true);
					// This Handler binds to the Looper of the thread running the callback. The
					// Timer fires on its own background thread, and the message moves
					// requestAccount back onto that Looper 1000 ms later.
					Handler handler = new Handler(){
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							ControlCenter.getInstance().requestAccount(context,null);
						}
					};
					new Timer().schedule(new TimerTask() {
						@Override
						public void run() {
							handler.sendEmptyMessage(1);
						}
					}, 1000);
				}
			}
		};
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		areaCodeText.setOnClickListener(this);
		areaCodeIcon.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		getCodeView.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes areaListData, the same list the adapter shows. The chosen
				// number is shown with a '+', e.g. 86 becomes "+86".
				AreaListInfo areaListInfo = areaListData.get(position);
				areaCodeText.setText("+"+areaListInfo.getAreanum());
				dismissAreaPopup();
			}
		});
	}

	private void findViews() {
		backButton = (ImageView)ReflectResource.getInstance(context).getWidgetView(dialogView, "galroren_iv_back");
		areaCodeText = (TextView)ReflectResource.getInstance(context).getWidgetView(dialogView, "galroren_user_quhao_as_phone");
		areaCodeIcon = (ImageView)ReflectResource.getInstance(context).getWidgetView(dialogView, "galroren_user_quhao_icon_as_phone");
		phoneLoginLayout = (LinearLayout)ReflectResource.getInstance(context).getWidgetView(dialogView, "galroren_rl_login_as_phone");
		phoneInput = (EditText)ReflectResource.getInstance(context).getWidgetView(dialogView, "galroren_loginaccount_as_phone");
		clearButton = (ImageView)ReflectResource.getInstance(context).getWidgetView(dialogView, "galroren_btn_delete_account_as_phone");
		codeInput = (EditText)ReflectResource.getInstance(context).getWidgetView(dialogView, "galroren_et_phone_code");
		getCodeView = (TimeTextView)ReflectResource.getInstance(context).getWidgetView(dialogView, "galroren_getPhoneCode");
		getCodeView.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("galroren_background_login_button_nomal"));
		getCodeView.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_find_getcode_lable"));
		titleText = (TextView)ReflectResource.getInstance(context).getWidgetView(dialogView, "galroren_bind_phone_title_tv");
		sendCodeButton = (Button)ReflectResource.getInstance(context).getWidgetView(dialogView, "galroren_sendPhoneCode");

		phoneInput.setHint(KvStore.getInstance().getStringOrResource(context, "galroren_layout_login_phone_hint"));
		codeInput.setHint(KvStore.getInstance().getStringOrResource(context, "galroren_layout_hint_input_phone_code"));
		sendCodeButton.setText(KvStore.getInstance().getStringOrResource(context, "galroren_java_dialog_exit_ok_lable"));
		titleText.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_account_bind_phone_lable"));
		
		// The popup view is inflated once here and reused by every showing of the area popup.
		popupView = ReflectResource.getInstance(context).getLayoutView("galroren_pop_options");
		areaListView = (ListView)ReflectResource.getInstance(context).getWidgetView(popupView, "galroren_acc_list");
	}

	private void showAreaPopup() {
		Logger.i("显示国家区号列表");
		if(areaPopup == null){
			// Created on first use only. Its width is the phone row's width at that moment and
			// stays fixed afterwards; its height is 123 dp.
			areaPopup = new PopupWindow(popupView, phoneLoginLayout.getWidth(), DensityUtil.dip2px(context, 123),true);
			areaPopup.setOutsideTouchable(true);
			areaPopup.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("galroren_background_transparent"));
			areaPopup.setFocusable(true);
		}
		
		AreaCodeAdapter2 adapter = (AreaCodeAdapter2) areaListView.getAdapter();
		// A missing adapter means the area list has not loaded, so the popup is not shown.
		if(adapter == null){
			return;
		}
		adapter.setData(areaListData);
		areaPopup.getContentView().setAnimation(ReflectResource.getInstance(context).getAnim(context, "galroren_anim_pop_show"));
		// Opens below the phone row, 8 px lower, with the show animation set on its content.
		areaPopup.showAsDropDown(phoneLoginLayout, 0, 8);
		areaAdapter.setData(areaListData);
	}

	private void bindPhone() {
		String phone = phoneInput.getText().toString();
		String code = codeInput.getText().toString();
		String areacode = areaCodeText.getText().toString();
		if(TextUtils.isEmpty(phone)){
			ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context, "galroren_java_hint_phone_error"), context);			
			return;
		}
		if(TextUtils.isEmpty(code)){
			ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context, "galroren_java_hint_code_error"), context);
			return;
		}
		
		if(TextUtils.isEmpty(areacode)){
			ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context, "galroren_java_hint_areacode_error"), context);
			return;
		}
		
		if(areacode.startsWith("+")){
			areacode = areacode.replace("+", "");
		}
		
		// The previous bind task is cancelled before a new one starts, so only the latest bind
		// reports to bindCallBack.
		if(bindTask != null){
			bindTask.cancelTask();
		}
		
		bindTask = new BindPhoneControl(context);
		// The two null arguments are left empty for phone binding; the area code goes without its
		// '+'.
		bindTask.bindPhone(phone, code, null, null, areacode, bindCallBack);
	}
	
	private void dismissAreaPopup(){
		// The hide animation plays first, and the popup is dismissed only in onAnimationEnd. If
		// the popup was never created, nothing happens.
		if(areaPopup != null){
			Animation hideAnim = ReflectResource.getInstance(context).getAnim(context, "galroren_anim_pop_hide");
			hideAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					areaPopup.dismiss();
				}
			});
			areaPopup.getContentView().startAnimation(hideAnim);
		}
	}
	
	@Override
	public void dismiss() {
		// Cancelling both tasks on dismiss covers every way the dialog closes, including
		// dismissAllDialogs from the back button.
		super.dismiss();
		if(sendCodeTask != null){
			sendCodeTask.cancelTask();
		}
		if(bindTask != null){
			bindTask.cancelTask();
		}
	}
}
