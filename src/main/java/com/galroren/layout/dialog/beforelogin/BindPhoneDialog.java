/*
 * Shows a dialog, closable only through its own buttons, that binds a phone number to the account.
 * It loads an area-code list into a drop-down popup, requests an SMS code for the entered number,
 * then submits the number, code and area code. onCreate builds the widgets from named resources,
 * then wires callbacks and listeners, and finally starts the area-code fetch. The popup cannot
 * open until that fetch succeeds. Each request control is cancelled before a new one replaces it,
 * and again in dismiss. The back button instead ends the session: it clears user data, closes
 * every screen and may restart login.
 */
package com.galroren.layout.dialog.beforelogin;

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
import com.galroren.layout.adapter.AreaCodeAdapter;
import com.galroren.layout.base.BaseNothingDialog;
import com.galroren.layout.bean.AreaListInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.GetAreaCodeControl;
import com.galroren.layout.control.GetPhoneCodeControl;
import com.galroren.layout.control.V2BindPhoneControl;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.manager.CallBackManager;
import com.galroren.layout.manager.ControlManager;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.manager.FloatWindowManager;
import com.galroren.layout.dialogs.ActivityStack;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.QPSharedPreferences;
import com.galroren.layout.util.ScreenUtil;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.widget.TimeTextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机号弹框
 */
public class BindPhoneDialog extends BaseNothingDialog implements View.OnClickListener{
    /**
     * Root of the inflated layout. initView looks up every widget inside it, so it must be set
     * before initView runs.
     */
    private View contentView;
    private ImageView mIvBack;
    private TextView mTvTitle, mTvCountryCode;
    private ImageView mIvCountryCode;
    private LinearLayout mLlayPhone;
    private EditText mEtPhone;
    private ImageView mIvPhoneDel;
    private EditText mEtCode;
    private TimeTextView mTtvGet;
    private Button mBtnNext;
    /**
     * Request controls are replaced on each click after the previous task is cancelled, and both
     * are cancelled in dismiss.
     */
    private GetPhoneCodeControl mGetPhoneCodeControl;
    private ActionCallBack mGetPhoneCodeCallback;
    private V2BindPhoneControl mBindPhoneControl;
    private ActionCallBack mBindPhoneCallback;
    private GetAreaCodeControl getGreaListControl;
    /**
     * Filled only by a successful area-code fetch. Until then it and areaCodeAdapter stay null,
     * and the popup refuses to open.
     */
    private ArrayList<AreaListInfo> areaListInfos;
    //国家代码弹框
    private PopupWindow popupWindow_country;
    /**
     * The list and its container come from a separate layout that the country popup wraps. They
     * are built once in initView and reused for every popup.
     */
    private ListView accountListCountry;
    private View listContentViewCountry;
    private AreaCodeAdapter areaCodeAdapter;


    public BindPhoneDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved by name through ReflectResource rather than an R id.
        contentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_bind_phone");
        setContentView(contentView);

        initView();

        //不能点击返回键关闭
        setCancelable(false);
        //dialog以外的区域不能点击取消
        setCanceledOnTouchOutside(false);

        // Callbacks are built before the listeners are attached, so getCode and toNext always find
        // them set.
        initCallBack();

        initListener();

        // The fetch starts last. Until its callback reports success, showPopupWindowCountryCode
        // returns without showing anything.
        getAreaCodeList();
    }

    private void initView() {
        mIvBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_iv_back");
        mTvCountryCode = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_user_quhao_as_phone");
        mIvCountryCode = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_user_quhao_icon_as_phone");
        mLlayPhone = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_rl_login_as_phone");
        mEtPhone = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_loginaccount_as_phone");
        mIvPhoneDel = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_btn_delete_account_as_phone");
        mEtCode = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_et_phone_code");
        mTtvGet = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_getPhoneCode");
        mTtvGet.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_background_login_button_nomal"));
        // Label and hint texts are looked up from KvStore by resource-style key.
        mTtvGet.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_find_getcode_lable"));
        mTvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_bind_phone_title_tv");
        mBtnNext = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_sendPhoneCode");

        mEtPhone.setHint(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_login_phone_hint"));
        mEtCode.setHint(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_hint_input_phone_code"));
        mBtnNext.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_exit_ok_lable"));
        mTvTitle.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_account_bind_phone_lable"));

        // The popup content comes from a second layout. Its list gets an adapter only after the
        // area-code fetch succeeds.
        listContentViewCountry = ReflectResource.getInstance(mContext).getLayoutView("galroren_pop_options");
        accountListCountry = (ListView) ReflectResource.getInstance(mContext).getWidgetView(listContentViewCountry,"galroren_acc_list");
    }

    private void initCallBack() {
        mGetPhoneCodeCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // Any code other than 1 counts as failure and calls stopRun on the widget that
                // getCode started. A code of 1 leaves it running.
                if (actionCode != 1){
                    //返回值不等于成功则停止运行
                    mTtvGet.stopRun();
                }
            }
        };
        mBindPhoneCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // Only 1 means success. Any other result changes nothing here, so the dialog stays
                // open for another try.
                if (actionCode == 1){
                    ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_account_bind_phone_success_lable"), mContext);
                    // On success the dialog closes, the logo float view returns and user info is
                    // requested again.
                    DialogManager.getInstance().closeBindPhoneDialog();
                    FloatWindowManager.getInstance().showLogoFloatView(mContext);
                    ControlManager.getInstance().getUserInfo(mContext);

                    // Writes isNoAutoLogin as true. The back button writes false to the same key.
                    QPSharedPreferences.getInstance(mContext).saveBooleanKey("isNoAutoLogin", true);
                    // 绑定成功后延迟一秒开启通知接口轮询
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            ControlManager.getInstance().getNoticeInfo(mContext, null);
                        }
                    };

                    // The one-shot Timer fires once after 1000 ms and only posts message 1.
                    // handleMessage ignores msg.what.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    }, 1*1000);
                }
            }
        };
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvCountryCode.setOnClickListener(this);
        mIvCountryCode.setOnClickListener(this);
        mIvPhoneDel.setOnClickListener(this);
        mTtvGet.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);

        accountListCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes areaListInfos directly, which matches the adapter built from
                // the same list. An entry with areanum 86 is shown as "+86".
                AreaListInfo areaListInfo = areaListInfos.get(i);
                mTvCountryCode.setText("+" + areaListInfo.getAreanum());
                closePopupWindowCountry();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by comparing view ids. All six views registered in initListener
        // route here.
        if (view.getId() == mIvBack.getId()){
            //返回
            ControlManager.getInstance().cancelGetPushMessage();
            ControlManager.getInstance().cancelGetNoticeInfo();
            YLGame.setIsRequestFloatPermission(false);

            UserHelper.setUserInfo(null);
            UserHelper.setDeepUserInfo(null);

            ActivityStack.getInstance().finishAll();
            DialogManager.getInstance().closeAllDialog();
            FloatWindowManager.getInstance().releaseAllViews();

            // Resets isNoAutoLogin to false, the opposite of the bind-success path.
            QPSharedPreferences.getInstance(mContext).saveBooleanKey("isNoAutoLogin", false);
            DialogManager.getInstance().closeBindPhoneDialog();

            // The logout callback is notified and login restarted only when such a callback is
            // registered; otherwise login is not restarted here.
            if (CallBackManager.getInstance().getLogoutAccountCallBack() != null){
                CallBackManager.getInstance().getLogoutAccountCallBack().onLogout();
                UserHelper.login(mContext);
            }

        }else if (view.getId() == mTvCountryCode.getId() || view.getId() == mIvCountryCode.getId()){
            showPopupWindowCountryCode();
        }else if (view.getId() == mIvPhoneDel.getId()){
            //清除手机号
            mEtPhone.setText("");
        }else if (view.getId() == mTtvGet.getId()){
            getCode();
        }else if (view.getId() == mBtnNext.getId()){
            toNext();
        }
    }

    /**
     * 获取国家列表
     */
    private void getAreaCodeList() {
        // A new control is created on each call. On success every entry is logged before the list
        // is bound.
        getGreaListControl = new GetAreaCodeControl(mContext);
        getGreaListControl.getAreaCodeList(new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                /*获取国家代码列表成功*/
                if (actionCode == 1) {
                    // data is cast without a check. Creating and attaching the adapter here is
                    // what enables the popup.
                    areaListInfos = (ArrayList<AreaListInfo>) data;
                    for (AreaListInfo area : areaListInfos) {
                        Logger.i(area.getCname()+":"+area.getEname()+":"+area.getAreanum());
                    }
                    areaCodeAdapter = new AreaCodeAdapter(mContext, areaListInfos);
                    accountListCountry.setAdapter(areaCodeAdapter);
                    areaCodeAdapter.notifyDataSetChanged(areaListInfos);
                }
            }
        });
    }

    /**
     * Fields are checked in the order phone, SMS code, area code. The first empty one shows its
     * toast and stops the method.
     */
    private void toNext() {
        String phone = mEtPhone.getText().toString();
        String code = mEtCode.getText().toString();
        String areaCode = mTvCountryCode.getText().toString();//国家区号
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_hint_phone_error"), mContext);
            return;
        }
        if (TextUtils.isEmpty(code)){
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_hint_code_error"), mContext);
            return;
        }
        if (TextUtils.isEmpty(areaCode)){
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_hint_areacode_error"), mContext);
            return;
        }
        // Strips the "+" added when an area is picked, so "+86" becomes "86". replace removes
        // every "+", not only the leading one.
        if (areaCode.startsWith("+")) {
            areaCode = areaCode.replace("+", "");
        }

        // Any earlier bind request is cancelled before a fresh control replaces it.
        if (mBindPhoneControl != null){
            mBindPhoneControl.cancelTask();
        }
        mBindPhoneControl = new V2BindPhoneControl(mContext);
        // The arguments are phone, SMS code, two nulls, the area code without "+", and the shared
        // callback.
        mBindPhoneControl.bindPhone(phone,code,null,null,areaCode,mBindPhoneCallback);
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String phone = mEtPhone.getText().toString();
        // Here code holds the area-code text, not an SMS code.
        String code = mTvCountryCode.getText().toString();

        if (TextUtils.isEmpty(phone)){
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_hint_phone_error"), mContext);
            return;
        }
        if (TextUtils.isEmpty(code)){
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_hint_areacode_error"), mContext);
            return;
        }
        if (code.startsWith("+")) {
            code = code.replace("+", "");
        }
        if (mGetPhoneCodeControl != null){
            mGetPhoneCodeControl.cancelTask();
        }

        // The widget starts before the request is sent, and mGetPhoneCodeCallback stops it on any
        // result other than 1.
        mTtvGet.starRun();
        mGetPhoneCodeControl = new GetPhoneCodeControl(mContext);
        mGetPhoneCodeControl.getPhoneCode(phone,code,mGetPhoneCodeCallback);
    }

    @Override
    public void dismiss() {
        // After closing, any request still held is cancelled. The null checks allow dismiss before
        // either button has been used.
        super.dismiss();

        if (mGetPhoneCodeControl != null){
            mGetPhoneCodeControl.cancelTask();
        }
        if (mBindPhoneControl != null){
            mBindPhoneControl.cancelTask();
        }
    }


    /**
     * 显示国家码列表
     */
    private void showPopupWindowCountryCode() {
        Logger.i("显示国家区号列表");
        // The adapter is null until the area-code fetch succeeds, and stays null if it fails, so
        // the popup cannot open before then.
        if (areaCodeAdapter == null) {
            return;
        }
        if (popupWindow_country == null) {
            // Created lazily on first open, so its width copies the phone row as laid out then.
            // Height is fixed at 123 dp, and it opens 8 px below that row.
            popupWindow_country = new PopupWindow(listContentViewCountry, mLlayPhone.getWidth(), ScreenUtil.dip2px(mContext, 123), true);
            popupWindow_country.setOutsideTouchable(true);
            popupWindow_country.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_background_transparent"));
            //点击外部关闭
            popupWindow_country.setFocusable(true);
        }

        ((AreaCodeAdapter) accountListCountry.getAdapter()).notifyDataSetChanged(areaListInfos);

        // The show animation is attached to the content view again on every open.
        popupWindow_country.getContentView().setAnimation(ReflectResource.getInstance(mContext).getAnim(mContext, "galroren_anim_pop_show"));
        popupWindow_country.showAsDropDown(mLlayPhone, 0, 8);

        areaCodeAdapter.notifyDataSetChanged(areaListInfos);
    }

    /**
     * 隐藏国家码列表
     */
    private void closePopupWindowCountry() {
        // Does nothing if the popup was never created. Otherwise dismissal waits for the hide
        // animation to end.
        if (popupWindow_country != null) {
            Animation anim = ReflectResource.getInstance(mContext).getAnim(mContext, "galroren_anim_pop_hide");
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    popupWindow_country.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            popupWindow_country.getContentView().startAnimation(anim);
        }
    }
}
