/*
 * First step of phone registration. The user picks an area code, enters a phone number, requests
 * an SMS code, ticks the agreement and submits the code. onCreate inflates the layout, resets the
 * stored agreement flag, finds the views, builds the two callbacks, binds the listeners and starts
 * loading the area-code list; when that list arrives it fills the popup's ListView. sendPhoneCode
 * starts a countdown and a PhoneCodeTask. register starts a PhoneCodeSender, and on state 1 its
 * callback swaps this dialog for the password dialog, passing the number and area code that
 * register saved. dismiss cancels both network tasks.
 */
package com.galroren.layout.dialog.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.galroren.layout.control2.PhoneCodeSender;
import com.galroren.layout.control2.PhoneCodeTask;
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.util.DensityUtil;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.SpHelper;
import com.galroren.layout.util.ToastUtil2;
import com.galroren.layout.widget.TimeTextView;

import java.util.ArrayList;

public class WaitDialog extends BaseNothingDialog2 implements View.OnClickListener{

    /**
     * Created only when the area list loads successfully; it stays null until then.
     */
    private AreaCodeAdapter2 areaAdapter;
    private TextView areaCodeText;
    private TextView registerLink;
    /**
     * The countdown widget also acts as the "get code" button; sendPhoneCode starts its timer and
     * phoneCodeCallback stops it.
     */
    private TimeTextView sendCodeView;
    private View rootView;

    private LinearLayout phoneLayout;
    private ImageView clearButton;
    private ImageView backButton;
    private ImageView areaCodeIcon;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView titleText;
    private CheckBox agreeCheckBox;
    private TextView agreementText;
    /**
     * Clicking it calls register() rather than requesting a code; its label is the "next" string.
     */
    private Button sendCodeButton;

    //请求发送验证码的任务
    private PhoneCodeTask phoneCodeTask;
    /**
     * Reacts only to failure: any state other than 1 stops the countdown.
     */
    private ActionCallBack phoneCodeCallback;

    /**
     * Sent by register() with the number, the typed code and the area code; its result goes to
     * registerCallback.
     */
    private PhoneCodeSender phoneCodeSender;
    private ActionCallBack registerCallback;


    /**
     * Recorded in register just before the request, so registerCallback forwards the values that
     * were submitted rather than whatever the inputs hold later.
     */
    private String phoneNumber;
    private String areaCode;

    public WaitDialog(Context context) {
        super(context);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Both tasks are cancelled on close, whichever of them was started.
        if (phoneCodeTask != null){
            phoneCodeTask.cancelTask();
        }

        if (phoneCodeSender != null){
            phoneCodeSender.cancelTask();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Back abandons phone registration, closes the dialog and falls back to an automatic
        // login.
        if (vId == backButton.getId()){
            DialogManager2.getInstance().dismissWaitDialog();
            //自动登陆
            UserSession.autoLogin(context);
        }else if (vId == areaCodeText.getId() || vId == areaCodeIcon.getId()){
            showAreaPopup();
        }else if (vId == clearButton.getId()){
            phoneInput.setText("");
        }else if (vId == sendCodeView.getId()){
            sendPhoneCode();
        }else if (vId == agreementText.getId()){
            // When that dialog reports state 1, the box is ticked in code. The tick still passes
            // through the checkbox listener in bindListeners, which checks the stored flag.
            DialogManager2.getInstance().showServerDialog(context,
                    1, new ActionCallBack() {
                        @Override
                        public void onActionResult(int state, Object data) {
                            if (state == 1){
                                agreeCheckBox.setChecked(true);
                            }
                        }
                    });
        }else if (vId == sendCodeButton.getId()){
            register();
        }else if (vId == registerLink.getId()){
            // Switches to the ordinary registration dialog, closing this one first.
            DialogManager2.getInstance().dismissWaitDialog();
            DialogManager2.getInstance().showRegisterDialog(context);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = ReflectResource.getInstance(context).getLayoutView("galroren_dialog_reg_by_phone");
        setContentView(rootView);

        // Reset on every creation, so an agreement from an earlier showing does not carry over;
        // the checkbox listener reads this flag.
        SpHelper.getInstance(context).putBoolean("argee_register_flag",
                false);

        //初始化视图数据
        findViews();

        //初始化回调
        initCallbacks();

        bindListeners();

        // Runs last because its callback uses areaListView, which findViews assigns.
        loadAreaList();
    }


    //加载国家区号列表
    private ArrayList<AreaListInfo> areaListData;
    /**
     * On state 1 the data is cast to an ArrayList of AreaListInfo, each entry is logged, and a new
     * adapter is built and attached to the popup list. On any other state areaListData stays unset
     * and the popup list has no adapter.
     */
    private void loadAreaList(){
        areaListControl = new AreaListControl(context);
        areaListControl.loadAreaList(new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object data) {
                if (state == 1){
                    areaListData = (ArrayList<AreaListInfo>) data;
                    for (AreaListInfo info : areaListData){
                        Logger.i(info.getCname()+":"+info.getEname()+":"+info.getAreanum());
                    }

                    areaAdapter = new AreaCodeAdapter2(context,areaListData);
                    areaListView.setAdapter(areaAdapter);
                    areaAdapter.setData(areaListData);
                }
            }
        });
    }

    //请求发送手机验证码
    private void sendPhoneCode(){
        // The country code comes from the displayed text, for example "+82", not from a separate
        // stored value.
        String phone = phoneInput.getText().toString();
        String countryCode = areaCodeText.getText().toString();
        if (TextUtils.isEmpty(phone)){
            ToastUtil2.showBottomToast( KvStore.getInstance().getStringOrResource(context,
                     "galroren_java_hint_phone_error"),context);
            return;
        }
        if (TextUtils.isEmpty(countryCode)){
            ToastUtil2.showBottomToast( KvStore.getInstance().getStringOrResource(context,
                     "galroren_java_hint_areacode_error"),context);
            return;
        }

        // Removes every '+', so "+82" becomes "82" before it is sent.
        if (countryCode.startsWith("+")){
            countryCode = countryCode.replace("+","");
        }

        // An earlier request is cancelled before the field is replaced, so only the latest request
        // is tracked.
        if (phoneCodeTask != null){
            phoneCodeTask.cancelTask();
        }

        //开始倒计时
        sendCodeView.starRun();

        phoneCodeTask = new PhoneCodeTask(context);
        phoneCodeTask.sendPhoneCode(phone,countryCode,phoneCodeCallback);
    }

    private void initCallbacks(){
        phoneCodeCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object data) {
                if (state != 1){
                    //结束倒计时
                    sendCodeView.stopRun();
                }
            }
        };

        registerCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object data) {
                // Re-enabled for every state so the user can retry after a failed check.
                sendCodeButton.setEnabled(true);
                if (state == 1){
                    DialogManager2.getInstance().dismissWaitDialog();
                    // Passes the values saved in register, with the area code already stripped of
                    // '+'.
                    DialogManager2.getInstance().showPhoneDialog(context,phoneNumber,areaCode);
                }
            }
        };
    }

    private void bindListeners(){
        backButton.setOnClickListener(this);
        areaCodeText.setOnClickListener(this);
        areaCodeIcon.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        registerLink.setOnClickListener(this);

        // The position indexes areaListData, the same list the adapter was built from. The code is
        // written back with a '+' prefix, so areanum 82 shows as "+82".
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AreaListInfo info = areaListData.get(position);
                areaCodeText.setText("+"+info.getAreanum());
                hideAreaPopup();
            }
        });

        // A tick is undone with a toast unless the stored flag is true. The setChecked(false) call
        // re-enters this listener with isChecked false, which does nothing, so it cannot loop.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    boolean isArgee = SpHelper.getInstance(context).
                            getBoolean("argee_register_flag", false);
                    if (!isArgee){
                        ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context,
                                         "galroren_java_dialog_reg_agreement"),context);
                        agreeCheckBox.setChecked(false);
                    }
                }
            }
        });
    }

    private void findViews(){
        backButton = (ImageView) ReflectResource.getInstance(this.context
        ).getWidgetView(rootView,"galroren_iv_back");
        areaCodeText = (TextView) ReflectResource.getInstance(this.context
        ).getWidgetView(rootView,"galroren_user_quhao_as_phone");
        areaCodeIcon = (ImageView) ReflectResource.getInstance(this.context
        ).getWidgetView(rootView,"galroren_user_quhao_icon_as_phone");
        phoneLayout = (LinearLayout) ReflectResource.getInstance(this.context
        ).getWidgetView(rootView,"galroren_rl_login_as_phone");
        phoneInput = (EditText) ReflectResource.getInstance(this.context
        ).getWidgetView(rootView,"galroren_loginaccount_as_phone");
        clearButton = (ImageView) ReflectResource.getInstance(this.context
        ).getWidgetView(rootView,"galroren_btn_delete_account_as_phone");
        codeInput = (EditText) ReflectResource.getInstance(this.context
        ).getWidgetView(rootView,"galroren_et_phone_code");
        sendCodeView = (TimeTextView)ReflectResource.getInstance(this.context
        ).getWidgetView(rootView,"galroren_getPhoneCode");
        // Gives the countdown view the normal button background.
        sendCodeView.setBackgroundDrawable(ReflectResource.getInstance(this.context
        ).getDrawable("galroren_background_login_button_nomal"));
        sendCodeView.setText(KvStore.getInstance(
        ).getStringOrResource(this.context,"galroren_layout_find_getcode_lable"));


        agreeCheckBox = (CheckBox) ReflectResource.getInstance(this.context
        ).getWidgetView(rootView,"galroren_cb_regist_phone");
        agreementText = (TextView) ReflectResource.getInstance(this.context
        ).getWidgetView(rootView,"galroren_tv_agreement_text");
        registerLink = (TextView) ReflectResource.getInstance(this.context
        ).getWidgetView(rootView,"galroren_tv_regist_normal");
        titleText = (TextView) ReflectResource.getInstance(this.context
        ).getWidgetView(rootView,"galroren_phone_register_title_tv");
        sendCodeButton = (Button) ReflectResource.getInstance(this.context
        ).getWidgetView(rootView,"galroren_sendPhoneCode");

        phoneInput.setHint(KvStore.getInstance(
        ).getStringOrResource(this.context,"galroren_layout_login_phone_hint"));
        codeInput.setHint(KvStore.getInstance(
        ).getStringOrResource(this.context,"galroren_layout_hint_input_phone_code"));
        titleText.setText(KvStore.getInstance(
        ).getStringOrResource(this.context,"galroren_layout_login_reg_phonenum_lable"));
        agreementText.setText(KvStore.getInstance(
        ).getStringOrResource(this.context,"galroren_layout_reg_email_agreement_lable"));
        registerLink.setText(KvStore.getInstance(
        ).getStringOrResource(this.context,"galroren_layout_login_reg_nomal_lable"));
        sendCodeButton.setText(KvStore.getInstance(
        ).getStringOrResource(this.context,"galroren_layout_reg_email_next_lable"));

        // The agreement box always starts unticked, matching the flag reset in onCreate.
        agreeCheckBox.setChecked(false);

        // The popup content and its ListView are inflated once here; loadAreaList later attaches
        // the adapter to this ListView.
        areaPopupView = ReflectResource.getInstance(
                context).getLayoutView("galroren_pop_options");
        areaListView = (ListView) ReflectResource.getInstance(
                context).getWidgetView(areaPopupView,"galroren_acc_list");

        // Sets the default area code: device language code "ko_KR" gives "+82", and any other
        // value gives "+86".
        String phoneCode = "ko_KR".equals(DeviceUtil2.getLanguageCode(context))
                ? "+82" : "+86";
        areaCodeText.setText(phoneCode);
    }

    private PopupWindow areaPopup;
    private View areaPopupView;
    private ListView areaListView;
    private AreaListControl areaListControl;
    //显示国家区号popup
    private void showAreaPopup(){
        Logger.i("\u663e\u793a\u56fd\u5bb6\u533a\u53f7\u5217\u8868");
        // Built lazily on first open, so its width copies phoneLayout's width at that moment; its
        // height is fixed at 123dp. It is focusable and outside-touchable, with a background set,
        // so a touch outside can dismiss it.
        if (areaPopup == null){
            areaPopup = new PopupWindow(areaPopupView, phoneLayout.getWidth(),
                    DensityUtil.dpToPx(context,123.0F),true);
            areaPopup.setOutsideTouchable(true);
            areaPopup.setBackgroundDrawable(ReflectResource.getInstance(
                    context).getDrawable("galroren_background_transparent"));
            areaPopup.setFocusable(true);
        }

        // Before the list has loaded, neither adapter exists and both refreshes are skipped, so
        // the popup opens empty.
        AreaCodeAdapter2 adapter = (AreaCodeAdapter2) areaListView.getAdapter();
        if (adapter != null){
            adapter.setData(areaListData);
        }

        areaPopup.getContentView().setAnimation(ReflectResource.getInstance(
                context).getAnim(context,"galroren_anim_pop_show"));
        // Anchored below the phone row and shifted 8 pixels down.
        areaPopup.showAsDropDown(phoneLayout,0,8);

        if (areaAdapter != null){
            areaAdapter.setData(areaListData);
        }
    }

    private void register() {
        // The agreement is checked before any field is read, so an unticked box stops the request
        // with a toast.
        boolean isArgee = agreeCheckBox.isChecked();
        if (!isArgee){
            ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context,
                    "galroren_java_dialog_reg_agreement"),context);
            return;
        }

        String account = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        // Read with its '+' still present; the '+' is stripped only after every field has passed.
        String countryCode = areaCodeText.getText().toString();//区号

        if(TextUtils.isEmpty(account)){
            ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context,
                    "galroren_java_hint_phone_error"),context);
            return;
        }

        if(TextUtils.isEmpty(code)){
            ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context,
                    "galroren_java_hint_code_error"),context);
            return;
        }
        if (TextUtils.isEmpty(countryCode)){
            ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context,
                    "galroren_java_hint_areacode_error"),context);
            return;
        }
        // Stays disabled until registerCallback re-enables it, which blocks repeat taps while the
        // check is pending.
        sendCodeButton.setEnabled(false);

        if (countryCode.startsWith("+")){
            countryCode = countryCode.replace("+","");
        }

        //点击下一步验证验证码
        phoneNumber = account;
        areaCode = countryCode;
        // A previous code check is cancelled before a new one replaces it.
        if (phoneCodeSender != null){
            phoneCodeSender.cancelTask();
        }

        phoneCodeSender = new PhoneCodeSender(context);
        phoneCodeSender.requestPhoneCode(account,code,countryCode,registerCallback);

    }

    /**
     * Plays the hide animation and dismisses the popup only when the animation ends, so the list
     * stays visible until then. It does nothing if the popup was never created.
     */
    private void hideAreaPopup(){
        if (areaPopup != null){
            Animation hideAnim = ReflectResource.getInstance(
                    context).getAnim(context,"galroren_anim_pop_hide");
            hideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {
                    areaPopup.dismiss();
                }
                @Override
                public void onAnimationRepeat(Animation animation) {}
            });

            areaPopup.getContentView().startAnimation(hideAnim);
        }
    }

}
