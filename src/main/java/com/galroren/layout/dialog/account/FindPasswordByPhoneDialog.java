/*
 * Lets a user reset a password by phone: they pick an area code from a drop-down list, request a
 * verification code, then submit phone, code, area code and new password. onCreate wires
 * everything in a fixed order: views, then callbacks, then listeners, then the area list load.
 * Every click goes through onClick into sendCode, resetPassword or the popup helpers. The areaList
 * field is shared by the load callback, the popup and the item click handler. The chosen area code
 * lives only as the text of areaCodeText, with a leading plus that both request paths strip.
 * dismiss cancels whichever request tasks are still held.
 */
package com.galroren.layout.dialog.account;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.galroren.layout.base.BaseNothingDialog2;
import com.galroren.layout.bean.AreaListInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control2.AreaListControl;
import com.galroren.layout.control2.FindPasswordController;
import com.galroren.layout.control2.PhoneCodeTask;
import com.galroren.layout.adapter.AreaCodeAdapter2;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.util.DensityUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;
import com.galroren.layout.util.ValidationUtil;
import com.galroren.layout.widget.TimeTextView;

import java.util.ArrayList;

public class FindPasswordByPhoneDialog extends BaseNothingDialog2 implements View.OnClickListener {
    private View rootView;
    private ImageView backIcon;
    private TextView areaCodeText;
    private ImageView areaCodeIcon;
    private TextView titleText;
    private LinearLayout phoneLayout;
    private EditText phoneEdit;
    private ImageView clearButton;
    private EditText codeEdit;
    private TimeTextView sendCodeView;
    private EditText passwordEdit;
    private Button submitButton;
    /**
     * Kept so that a later send or dismiss can cancel it; sendCode replaces it with a new instance
     * each time.
     */
    private PhoneCodeTask sendCodeTask;
    private ActionCallBack sendCodeCallback;
    /**
     * Held for the same reason as sendCodeTask; resetPassword replaces it on every submit that
     * passes validation.
     */
    private FindPasswordController resetTask;
    private ActionCallBack resetCallback;
    private PopupWindow areaPopup;
    /**
     * Set only by the area list load callback and stays null until that reports result code 1;
     * list view positions index straight into it.
     */
    private ArrayList<AreaListInfo> areaList;
    private AreaListControl areaListTask;
    private AreaCodeAdapter2 areaAdapter;
    private ListView areaListView;
    /**
     * Inflated once in findViews, apart from the popup, so the list view can get its listener and
     * adapter before the popup window is ever built.
     */
    private View areaPopupView;

    public FindPasswordByPhoneDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // Pending code and reset requests are cancelled after the dialog closes; either field is
        // still null if its action was never triggered.
        super.dismiss();
        if (sendCodeTask != null) {
            sendCodeTask.cancelTask();
        }
        if (resetTask != null) {
            resetTask.cancelTask();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back closes through DialogManager2.dismissPictureDialog and then calls
        // UserSession.autoLogin.
        if (id == backIcon.getId()) {
            DialogManager2.getInstance().dismissPictureDialog();
            UserSession.autoLogin(context);
        } else if (id == areaCodeText.getId() || id == areaCodeIcon.getId()) {
            showAreaPopup();
        } else if (id == clearButton.getId()) {
            phoneEdit.setText("");
        } else if (id == sendCodeView.getId()) {
            sendCode();
        } else if (id == submitButton.getId()) {
            resetPassword();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ReflectResource.getInstance(context).getLayoutView("galroren_dialog_find_pwd_by_phone");
        setContentView(rootView);
        // Order matters: findViews must run before bindListeners and initAreaTask, which both use
        // areaListView, and initCallbacks must run before any click can reach sendCode or
        // resetPassword.
        findViews();
        initCallbacks();
        bindListeners();
        initAreaTask();
    }

    private void initAreaTask() {
        areaListTask = new AreaListControl(context);
        areaListTask.loadAreaList(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // Only result code 1 is handled; any other result leaves areaList null and the
                // list view without an adapter, so the picker opens empty.
                if (resultCode == 1) {
                    areaList = (ArrayList<AreaListInfo>) data;
                    for (AreaListInfo areaItem : areaList) {
                        Logger.i(areaItem.getCname() + ":" + areaItem.getEname() + ":" + areaItem.getAreanum());
                    }
                    areaAdapter = new AreaCodeAdapter2(context,areaList);
                    areaListView.setAdapter(areaAdapter);
                    areaAdapter.setData(areaList);
                }
            }
        });
    }

    private void sendCode() {
        String phone, areaCode, msg;
        phone = phoneEdit.getText().toString();
        areaCode = areaCodeText.getText().toString();
        // The phone is checked first, then the area code; the first empty one shows its toast and
        // no request is sent.
        if (TextUtils.isEmpty(phone)) {
            msg = KvStore.getInstance().getStringOrResource(context, "galroren_java_hint_phone_error");
            ToastUtil2.showBottomToast(msg, context);
            return;
        }
        if (TextUtils.isEmpty(areaCode)) {
            msg = KvStore.getInstance().getStringOrResource(context, "galroren_java_hint_areacode_error");
            ToastUtil2.showBottomToast(msg, context);
            return;
        }
        // The label reads like "+86"; replace removes every plus sign, so the request gets "86".
        if (areaCode.startsWith("+")) {
            areaCode = areaCode.replace("+", "");
        }
        // Any previous send task is cancelled before the new one takes its place in the field.
        if (sendCodeTask != null) {
            sendCodeTask.cancelTask();
        }
        // The countdown starts before the request goes out; sendCodeCallback stops it if the send
        // does not report result code 1, which lets the user try again.
        sendCodeView.starRun();
        sendCodeTask = new PhoneCodeTask(context);
        sendCodeTask.sendPhoneCode(phone, areaCode, sendCodeCallback);

    }

    private void initCallbacks() {
        sendCodeCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // Result code 1 leaves the countdown running; every other code ends it early.
                if (resultCode != 1) {
                    sendCodeView.stopRun();
                }
            }
        };

        resetCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // Only success is handled: a toast, closing through DialogManager2, then
                // autoLogin. Any other code leaves the form open as it is.
                if (resultCode == 1) {
                    String successMessage = KvStore.getInstance().getStringOrResource(context, "galroren_java_dialog_reset_success");
                    ToastUtil2.showBottomToast(successMessage, context);
                    DialogManager2.getInstance().dismissPictureDialog();
                    UserSession.autoLogin(context);
                }
            }
        };
    }

    private void bindListeners() {
        backIcon.setOnClickListener(this);
        areaCodeText.setOnClickListener(this);
        areaCodeIcon.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Position indexes areaList directly because the adapter was built from that same list;
        // the chosen Areanum is shown with a plus, so 86 becomes "+86".
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AreaListInfo selectedInfo = areaList.get(position);
                String areaCodeText = "+" + selectedInfo.getAreanum();
                // Qualified with the outer instance because the local string shadows the
                // areaCodeText field.
                FindPasswordByPhoneDialog.this.areaCodeText.setText(areaCodeText);
                hideAreaPopup();
            }
        });
    }

    private void findViews() {
        backIcon = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_iv_back");
        areaCodeText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_user_quhao_as_phone");
        areaCodeIcon = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_user_quhao_icon_as_phone");
        phoneLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_rl_login_as_phone");
        phoneEdit = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_loginaccount_as_phone");
        clearButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_btn_delete_account_as_phone");
        codeEdit = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_et_phone_code");
        sendCodeView = (TimeTextView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_getPhoneCode");
        Drawable background = ReflectResource.getInstance(context).getDrawable("galroren_background_login_button_nomal");
        sendCodeView.setBackgroundDrawable(background);
        String sendCodeLabel = KvStore.getInstance().getStringOrResource(context, "galroren_layout_find_getcode_lable");
        sendCodeView.setText(sendCodeLabel);
        passwordEdit = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_loginpassword");
        titleText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_find_password_phone_title_tv");
        submitButton = (Button) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_sendPhoneCode");
        String hint = KvStore.getInstance().getStringOrResource(context, "galroren_layout_login_phone_hint");
        phoneEdit.setHint(hint);
        hint = KvStore.getInstance().getStringOrResource(context, "galroren_layout_hint_input_phone_code");
        codeEdit.setHint(hint);
        hint = KvStore.getInstance().getStringOrResource(context, "galroren_write_input_password_length");
        passwordEdit.setHint(hint);
        String phoneHint = KvStore.getInstance().getStringOrResource(context, "galroren_layout_title_findpassword_phone_a_lable");
        titleText.setText(phoneHint);
        String confirmHint = KvStore.getInstance().getStringOrResource(context, "galroren_layout_find_confim_lable");
        submitButton.setText(confirmHint);
        // The popup content is inflated here, before any PopupWindow exists, so areaListView is
        // ready for bindListeners and the area load callback.
        areaPopupView = ReflectResource.getInstance(context).getLayoutView("galroren_pop_options");
        areaListView = (ListView) ReflectResource.getInstance(context).getWidgetView(areaPopupView, "galroren_acc_list");


    }

    private void showAreaPopup() {
        Logger.i("显示国家区号列表");
        // The PopupWindow is built lazily on first open, so its width is read from phoneLayout
        // after that row has been laid out; later opens reuse that size.
        if (areaPopup == null) {
            int requiredWidth = phoneLayout.getWidth();
            // Height is fixed at 123 dp, converted to pixels for this screen.
            int requiredHeight = DensityUtil.dip2px(context, 123.0F);
            areaPopup = new PopupWindow(areaPopupView, requiredWidth, requiredHeight, true);
            areaPopup.setOutsideTouchable(true);
            areaPopup.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("galroren_background_transparent"));
            areaPopup.setFocusable(true);
        }
        // Before the area list loads, the list view has no adapter and areaAdapter is null, so
        // both refresh steps are skipped.
        AreaCodeAdapter2 areaCodeAdapter = (AreaCodeAdapter2) areaListView.getAdapter();
        if (null != areaCodeAdapter) {
            areaCodeAdapter.setData(areaList);
        }
        View popupContent = areaPopup.getContentView();
        Animation showAnimation = ReflectResource.getInstance(context).getAnim(context, "galroren_anim_pop_show");
        popupContent.setAnimation(showAnimation);
        // The list drops 8 pixels below the phone row, aligned to its left edge.
        areaPopup.showAsDropDown(phoneLayout, 0, 8);
        if (areaAdapter != null) {
            areaAdapter.setData(areaList);
        }
    }

    private void resetPassword() {
        String phone, code, areaCode, password, message;
        phone = phoneEdit.getText().toString();
        // Fields are checked in the order phone, code, area code, password; the first failure
        // shows one toast and returns without a request.
        if (TextUtils.isEmpty(phone)) {
            message = KvStore.getInstance().getStringOrResource(context, "galroren_java_hint_phone_error");
            ToastUtil2.showBottomToast(message, context);
            return;
        }
        code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            message = KvStore.getInstance().getStringOrResource(context, "galroren_java_hint_code_error");
            ToastUtil2.showBottomToast(message, context);
            return;
        }
        areaCode = areaCodeText.getText().toString();
        if (TextUtils.isEmpty(areaCode)) {
            message = KvStore.getInstance().getStringOrResource(context, "galroren_java_hint_areacode_error");
            ToastUtil2.showBottomToast(message, context);
            return;
        }
        if (areaCode.startsWith("+")) {
            areaCode = areaCode.replace("+", "");
        }
        password = passwordEdit.getText().toString();
        // An empty result from checkPasswordMessage means the password is accepted; any other text
        // is shown as the error.
        message = ValidationUtil.checkPasswordMessage(password, context);
        if (!TextUtils.isEmpty(message)) {
            ToastUtil2.showBottomToast(message, context);
            return;
        }
        // A reset controller held from an earlier submit is cancelled before a new one replaces
        // it.
        if (resetTask != null) {
            resetTask.cancelTask();
        }
        resetTask = new FindPasswordController(context);
        resetTask.findPassword(phone, code, areaCode, password, resetCallback);
    }

    private void hideAreaPopup() {
        if (areaPopup != null) {
            // The popup is dismissed only when the hide animation ends, so it stays visible while
            // the animation plays; if the popup was never built, nothing happens.
            Animation anim = ReflectResource.getInstance(context).getAnim(context, "galroren_anim_pop_hide");
            anim.setAnimationListener(new Animation.AnimationListener() {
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
            areaPopup.getContentView().startAnimation(anim);
        }
    }
}
