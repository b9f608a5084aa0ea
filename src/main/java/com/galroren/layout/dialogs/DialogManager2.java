/*
 * Tracks one live instance of each of the SDK's dialogs in fields of a lazily created singleton,
 * and opens, queries and closes them slot by slot. Most show methods first close whatever the same
 * slot holds, build a new dialog from their arguments, show it and usually attach an
 * OnDismissListener that calls the matching dismiss method, so the field goes back to null however
 * the dialog closes. Dismiss methods close the held dialog and then always null the field, so a
 * second call does nothing. A few show methods reuse a held instance instead of replacing it. Some
 * attach no dismiss listener, so their fields clear only through an explicit dismiss call or the
 * next show.
 */
package com.galroren.layout.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.galroren.layout.bean.PayInfoWrapper;
import com.galroren.layout.bean.PayMethodItemInfo;
import com.galroren.layout.bean.PayOrderInfo;
import com.galroren.layout.bean.PayVoucher;
import com.galroren.layout.bean.PreOrderInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.ChoosePhotoFromCallBack;
import com.galroren.layout.callback.function.SelectDataCallBack;
import com.galroren.layout.dialog.DistributionStatusDialog;
import com.galroren.layout.dialog.LoadingDialog2;
import com.galroren.layout.dialog.LogoutHintDialog;
import com.galroren.layout.dialog.PhotoViewerDialog;
import com.galroren.layout.dialog.SelectBottomSheetDialog;
import com.galroren.layout.dialog.account.AgreementDialog2;
import com.galroren.layout.dialog.account.BindPhoneDialog2;
import com.galroren.layout.dialog.account.FindPasswordByPhoneDialog;
import com.galroren.layout.dialog.account.FindPasswordDialog;
import com.galroren.layout.dialog.account.FindPasswordSelectDialog2;
import com.galroren.layout.dialog.account.H5Dialog;
import com.galroren.layout.dialog.account.LoginDialog2;
import com.galroren.layout.dialog.account.LoginingDialog2;
import com.galroren.layout.dialog.account.PhoneDialog;
import com.galroren.layout.dialog.account.RegisterDialog;
import com.galroren.layout.dialog.account.RegisterEmailCodeDialog;
import com.galroren.layout.dialog.account.ResetPasswordDialog;
import com.galroren.layout.dialog.account.WaitDialog;
import com.galroren.layout.dialog.afterlogin.ActionDialog;
import com.galroren.layout.dialog.afterlogin.ChoosePhotoDialog;
import com.galroren.layout.dialog.afterlogin.CodeDialog;
import com.galroren.layout.dialog.afterlogin.CommandGiftDialog;
import com.galroren.layout.dialog.afterlogin.DatePickerDialog;
import com.galroren.layout.dialog.afterlogin.GiftDetailDialog2;
import com.galroren.layout.dialog.afterlogin.NormalDialog;
import com.galroren.layout.dialog.afterlogin.NoticeDialog;
import com.galroren.layout.dialog.afterlogin.PayChannelDialog;
import com.galroren.layout.dialog.afterlogin.PayConfirmDialog;
import com.galroren.layout.dialog.afterlogin.PayMethodDialog;
import com.galroren.layout.dialog.afterlogin.PayOrderDialog;
import com.galroren.layout.dialog.afterlogin.RewardDialog;
import com.galroren.layout.dialog.afterlogin.VoucherSelectDialog;
import com.galroren.layout.dialog.afterlogin.WebDialog;
import com.galroren.layout.enums.ThirdLoginTypeEnum;
import com.galroren.layout.util.KvStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps at most one instance of each SDK dialog and shows or dismisses it.
 */
public class DialogManager2 {

    /**
     * Created on the first getInstance call. With the constructor private, every caller shares
     * this one object, so the static and instance dialog fields below work as a single set of
     * slots.
     */
    private static DialogManager2 instance;

    /**
     * Set by showSelectPhotoDialog, which attaches no dismiss listener. After the sheet closes on
     * its own, this keeps the old reference until dismissSelectPhotoDialog or the next show, and
     * dismissAllDialogs does not touch it.
     */
    private SelectBottomSheetDialog selectPhotoDialog;
    /**
     * Opened with showDialog and closed with dismissDialog, not show and dismiss. No dismiss
     * listener is attached, so only dismissVerifyCodeDialog, the next showVerifyCodeDialog or
     * dismissAllDialogs clears it.
     */
    private static RegisterEmailCodeDialog verifyCodeDialog;
    private static ResetPasswordDialog accountCodeDialog;
    /**
     * Shared by both showLoadingDialog overloads and setLoadingMessage. Unlike most slots, it is
     * reused rather than replaced while non-null.
     */
    private static LoadingDialog2 messageDialog;
    private static LoginDialog2 loginDialog;
    /**
     * Holds the RegisterDialog built by showRegisterDialog.
     */
    private static RegisterDialog progressDialog;
    /**
     * One slot for both showThirdLoginDialog overloads. Whichever overload builds it first fixes
     * its constructor arguments until the field is cleared.
     */
    private LoginingDialog2 thirdLoginDialog;
    private static AgreementDialog2 serverDialog;
    private static FindPasswordSelectDialog2 captchaDialog;
    private static LogoutHintDialog updateDialog;
    private static FindPasswordByPhoneDialog pictureDialog;
    private static FindPasswordDialog protocolDialog;
    private static NoticeDialog noticeDialog;
    private static RewardDialog rewardDialog;
    private static DatePickerDialog dateDialog;
    private static VoucherSelectDialog voucherDialog;
    private static ChoosePhotoDialog choosePhotoDialog;
    private static ActionDialog actionDialog;
    private static PayConfirmDialog payConfirmDialog;
    private NormalDialog commonDialog;
    /**
     * Fully qualified because two different MessageDialog classes are used: this one from the
     * afterlogin package backs the confirm tip, and the one in copyDialog backs the copy prompt.
     */
    private com.galroren.layout.dialog.afterlogin.MessageDialog confirmTipDialog;
    private static PayOrderDialog payOrderDialog;
    private static WebDialog webDialog;
    private static PayChannelDialog payDialog;
    private static PayMethodDialog payMethodDialog;

    /**
     * Like selectPhotoDialog, this is set without a dismiss listener and is left out of
     * dismissAllDialogs.
     */
    private PhotoViewerDialog photoViewDialog;
    private GiftDetailDialog2 titleDialog;
    private static CodeDialog codeDialog;
    private com.galroren.layout.dialog.MessageDialog copyDialog;
    private static PhoneDialog phoneDialog;

    private static WaitDialog waitDialog;
    private static H5Dialog shareDialog;
    private DistributionStatusDialog confirmDialog;
    private static CommandGiftDialog commandGiftDialog;
    private static BindPhoneDialog2 hintDialog;

    private DialogManager2() {
    }

    /**
     * Builds the single instance on the first call and returns that same object on every later
     * call.
     */
    public static DialogManager2 getInstance() {
        if (instance == null) {
            instance = new DialogManager2();
        }

        return instance;
    }

    /**
     * Dismisses only when the dialog is showing, but clears the field either way. A hidden or
     * never-shown instance is therefore dropped rather than reused by the next
     * showConfirmTipDialog.
     */
    public void dismissConfirmTipDialog() {
        if ((confirmTipDialog != null) && confirmTipDialog.isShowing()) {
            confirmTipDialog.dismiss();
        }

        confirmTipDialog = null;
    }

    /**
     * Every dismiss method has this shape: close the held dialog if there is one, then null the
     * field unconditionally. A second call, or the dismiss-listener call that follows a manual
     * dismiss, then finds null and does nothing.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Uses dismissDialog, the counterpart of the showDialog call in showVerifyCodeDialog.
     */
    public void dismissVerifyCodeDialog() {
        if (verifyCodeDialog != null) {
            verifyCodeDialog.dismissDialog();
        }
        verifyCodeDialog = null;
    }

    public void dismissAccountCodeDialog() {
        if (accountCodeDialog != null) {
            accountCodeDialog.dismiss();
        }
        accountCodeDialog = null;
    }

    public void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        waitDialog = null;
    }

    public void dismissPhoneDialog() {
        if (phoneDialog != null) {
            phoneDialog.dismiss();
        }
        phoneDialog = null;
    }

    public void dismissSelectPhotoDialog() {
        if (selectPhotoDialog != null) {
            selectPhotoDialog.dismiss();
        }
        selectPhotoDialog = null;
    }

    public void dismissDateDialog() {
        if (dateDialog != null) {
            dateDialog.dismiss();
        }
        dateDialog = null;
    }

    public void dismissVoucherDialog() {
        if (voucherDialog != null) {
            voucherDialog.dismiss();
        }
        voucherDialog = null;
    }

    public void dismissPhotoViewDialog() {
        if (photoViewDialog != null) {
            photoViewDialog.dismiss();
        }
        photoViewDialog = null;
    }

    /**
     * Replaces any held sheet with a new one built from isCrop and selectPhoto. No dismiss
     * listener is set, so the field is not cleared when the user closes the sheet.
     */
    public void showSelectPhotoDialog(Context mContext, boolean isCrop, SelectBottomSheetDialog.SelectPhoto selectPhoto) {
        if (selectPhotoDialog != null) {
            dismissSelectPhotoDialog();
        }

        selectPhotoDialog = new SelectBottomSheetDialog(mContext, isCrop, selectPhoto);
        selectPhotoDialog.show();
    }

    /**
     * Replaces any held dialog and returns the new one so the caller can work with it. The dialog
     * is opened through showDialog and gets no dismiss listener from this class.
     */
    public RegisterEmailCodeDialog showVerifyCodeDialog(Context mContext, String account, String code) {
        if (verifyCodeDialog != null) {
            dismissVerifyCodeDialog();
        }

        verifyCodeDialog = new RegisterEmailCodeDialog(mContext, account,
                code);
        verifyCodeDialog.showDialog();

        return verifyCodeDialog;
    }

    /**
     * The dialog's click callback and its dismiss listener both go to dismissConfirmDialog. A
     * click dismisses the dialog and nulls the field, and the dismiss callback that follows finds
     * null and does nothing.
     */
    public void showConfirmDialog(Context context) {
        if (confirmDialog != null) {
            dismissConfirmDialog();
        }
        confirmDialog = new DistributionStatusDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissConfirmDialog();
            }
        });
        confirmDialog.setCancelable(true);
        confirmDialog.show();
        // Attached after show, so this listener covers every later close, including a back-key
        // cancel allowed by setCancelable(true).
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissConfirmDialog();
            }
        });
    }

    /**
     * Returns the new PhoneDialog after replacing any held one. The dismiss listener keeps
     * phoneDialog null once the dialog goes away by any route.
     */
    public PhoneDialog showPhoneDialog(Context mContext, String phone, String areaCode) {
        if (phoneDialog != null) {
            // The old listener is removed before dismissing because Android delivers the dismiss
            // callback through a posted message. Left in place, it could run after phoneDialog
            // already holds the new dialog and call dismissPhoneDialog on that one.
            phoneDialog.setOnDismissListener((DialogInterface.OnDismissListener) null);
            dismissPhoneDialog();
        }

        phoneDialog = new PhoneDialog(mContext, phone, areaCode);
        phoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissPhoneDialog();
            }
        });
        phoneDialog.show();

        return phoneDialog;
    }

    /**
     * Same replace-and-track sequence as showPhoneDialog, kept in hintDialog. The old listener is
     * cleared first for the same reason.
     */
    public BindPhoneDialog2 showBindPhoneDialog(Context mContext) {
        if (hintDialog != null) {
            hintDialog.setOnDismissListener((DialogInterface.OnDismissListener) null);
            dismissHintDialog();
        }

        hintDialog = new BindPhoneDialog2(mContext);
        hintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissHintDialog();
            }
        });
        hintDialog.show();

        return hintDialog;
    }

    public void dismissHintDialog() {
        // Reads the field once into a local; the result is the same as the other dismiss methods.
        BindPhoneDialog2 resetPasswordSelectDialog = hintDialog;
        if (resetPasswordSelectDialog != null) {
            resetPasswordSelectDialog.dismiss();
        }

        hintDialog = null;
    }

    /**
     * Kept in protocolDialog, opened via showDialog and given no dismiss listener. The field
     * clears only through dismissProtocolDialog, dismissAllDialogs or the next call.
     */
    public FindPasswordDialog showFindPasswordDialog(Context mContext) {
        if (protocolDialog != null) {
            dismissProtocolDialog();
        }

        protocolDialog = new FindPasswordDialog(mContext);
        protocolDialog.showDialog();

        return protocolDialog;
    }

    /**
     * Kept in updateDialog. The old listener is detached before dismissing so its late callback
     * cannot clear the replacement.
     */
    public LogoutHintDialog showLogoutHintDialog(Context mContext) {
        if (updateDialog != null) {
            updateDialog.setOnDismissListener((DialogInterface.OnDismissListener) null);
            dismissUpdateDialog();
        }

        updateDialog = new LogoutHintDialog(mContext);
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissUpdateDialog();
            }
        });
        updateDialog.show();

        return updateDialog;
    }

    /**
     * Kept in progressDialog. The dismiss listener runs dismissProgressDialog, which nulls the
     * field once the register dialog closes.
     */
    public RegisterDialog showRegisterDialog(Context mContext) {
        if (progressDialog != null) {
            dismissProgressDialog();
        }

        progressDialog = new RegisterDialog(mContext);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissProgressDialog();
            }
        });
        progressDialog.show();

        return progressDialog;
    }

    /**
     * Same sequence as showPhoneDialog, applied to WaitDialog, including detaching the old
     * listener before the old dialog is dismissed.
     */
    public WaitDialog showWaitDialog(Context mContext) {
        if (waitDialog != null) {
            waitDialog.setOnDismissListener((DialogInterface.OnDismissListener) null);
            dismissWaitDialog();
        }

        waitDialog = new WaitDialog(mContext);
        waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissWaitDialog();
            }
        });
        waitDialog.show();

        return waitDialog;
    }

    public void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        confirmDialog = null;
    }

    /**
     * Closes the H5Dialog that showH5Dialog keeps in shareDialog. dismissAllDialogs does not call
     * this method.
     */
    public void dismissShareDialog() {
        H5Dialog resetPasswordSelectDialog = shareDialog;
        if (resetPasswordSelectDialog != null) {
            resetPasswordSelectDialog.dismiss();
        }

        shareDialog = null;
    }

    public void dismissCaptchaDialog() {
        if (captchaDialog != null) {
            captchaDialog.dismiss();
        }

        captchaDialog = null;
    }

    public void dismissPictureDialog() {
        if (pictureDialog != null) {
            pictureDialog.dismiss();
        }

        pictureDialog = null;
    }

    public void dismissProtocolDialog() {
        if (protocolDialog != null) {
            protocolDialog.dismissDialog();
        }

        protocolDialog = null;
    }

    public void dismissTitleDialog() {
        if (titleDialog != null) {
            titleDialog.dismiss();
        }
        titleDialog = null;
    }

    public void dismissCodeDialog() {
        if (codeDialog != null) {
            codeDialog.dismiss();
        }
        codeDialog = null;
    }

    /**
     * Dismisses only when showing, then clears the field. A loading dialog that was never shown or
     * is already hidden is discarded, and the next showLoadingDialog builds a fresh one.
     */
    public void dismissMessageDialog() {
        if ((messageDialog != null) && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }

        messageDialog = null;
    }

    /**
     * Closes through dismissDialog to match the showDialog call in showLoginDialog.
     */
    public void dismissLoginDialog() {
        if (loginDialog != null) {
            loginDialog.dismissDialog();
        }
        loginDialog = null;
    }

    /**
     * Clearing the field here is what lets the next showThirdLoginDialog build a dialog from its
     * new arguments instead of reusing this one.
     */
    public void dismissThirdLoginDialog() {
        if ((thirdLoginDialog != null) && thirdLoginDialog.isShowing()) {
            thirdLoginDialog.dismiss();
        }

        thirdLoginDialog = null;
    }

    public void dismissUpdateDialog() {
        if (updateDialog != null) {
            updateDialog.dismiss();
        }

        updateDialog = null;
    }

    public void dismissNoticeDialog() {
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
        noticeDialog = null;
    }

    public void dismissPayOrderDialog() {
        if ((payOrderDialog != null) && payOrderDialog.isShowing()) {
            payOrderDialog.dismiss();
        }

        payOrderDialog = null;
    }

    public void dismissPayMethodDialog() {
        if (payMethodDialog != null) {
            payMethodDialog.dismiss();
        }
        payMethodDialog = null;
    }

    public void dismissActionDialog() {
        if (actionDialog != null) {
            actionDialog.dismiss();
        }

        actionDialog = null;
    }

    public void dismissWebDialog() {
        if ((webDialog != null) && webDialog.isShowing()) {
            webDialog.dismiss();
        }

        webDialog = null;
    }

    public void dismissPayDialog() {
        if (payDialog != null) {
            payDialog.dismiss();
        }
        payDialog = null;
    }

    /**
     * Returns true as soon as one of eleven slots reports isShowing: date, choose-photo, voucher,
     * pay-confirm, action, pay-order, common, confirm-tip, web, pay-channel and pay-method.
     * Loading, login, account, reward, notice, code, title and every other slot never make this
     * true.
     */
    public boolean isAnyDialogShowing() {
        if (isDateDialogShowing()
                || isChoosePhotoDialogShowing()
                || isVoucherDialogShowing()
                || isPayConfirmDialogShowing()
                || isActionDialogShowing()
                || isPayOrderDialogShowing()
                || isCommonDialogShowing()
                || isConfirmTipDialogShowing()
                || isWebDialogShowing()
                || isPayDialogShowing()
                || isPayMethodDialogShowing()) {
            return true;
        }

        return false;
    }

    /**
     * Each isXxxShowing method returns false for an empty slot and otherwise defers to the
     * dialog's own isShowing. A dialog that is held but hidden therefore also counts as not
     * showing.
     */
    public boolean isPayConfirmDialogShowing() {
        return (payConfirmDialog == null) ? false : payConfirmDialog.isShowing();
    }

    public boolean isChoosePhotoDialogShowing() {
        return (choosePhotoDialog == null) ? false : choosePhotoDialog.isShowing();
    }

    public boolean isRewardDialogShowing() {
        return (rewardDialog == null) ? false : rewardDialog.isShowing();
    }

    public boolean isCommonDialogShowing() {
        return (commonDialog == null) ? false : commonDialog.isShowing();
    }

    public boolean isTitleDialogShowing() {
        return (titleDialog == null) ? false : titleDialog.isShowing();
    }

    public boolean isThirdLoginDialogShowing() {
        return (thirdLoginDialog == null) ? false : thirdLoginDialog.isShowing();
    }

    public boolean isNoticeDialogShowing() {
        return (noticeDialog == null) ? false : noticeDialog.isShowing();
    }

    public boolean isPayOrderDialogShowing() {
        return (payOrderDialog == null) ? false : payOrderDialog.isShowing();
    }

    public boolean isPayMethodDialogShowing() {
        return (payMethodDialog == null) ? false : payMethodDialog.isShowing();
    }

    public boolean isActionDialogShowing() {
        return (actionDialog == null) ? false : actionDialog.isShowing();
    }

    public boolean isWebDialogShowing() {
        return (webDialog == null) ? false : webDialog.isShowing();
    }

    public boolean isPayDialogShowing() {
        return (payDialog == null) ? false : payDialog.isShowing();
    }

    public boolean isConfirmTipDialogShowing() {
        return (confirmTipDialog == null) ? false : confirmTipDialog.isShowing();
    }

    public boolean isDateDialogShowing() {
        return (dateDialog == null) ? false : dateDialog.isShowing();
    }

    public boolean isVoucherDialogShowing() {
        return (voucherDialog == null) ? false : voucherDialog.isShowing();
    }

    /**
     * Closes and clears twenty-seven slots in a fixed order. The SelectBottomSheetDialog,
     * DistributionStatusDialog, copy MessageDialog, PhotoViewerDialog, CodeDialog, H5Dialog,
     * CommandGiftDialog and confirm-tip MessageDialog slots are not included and keep whatever
     * they hold.
     */
    public void dismissAllDialogs() {
        dismissMessageDialog();
        dismissLoginDialog();
        dismissProgressDialog();
        dismissVerifyCodeDialog();
        dismissAccountCodeDialog();
        dismissThirdLoginDialog();
        dismissServerDialog();
        dismissProtocolDialog();
        dismissWaitDialog();
        dismissPhoneDialog();
        dismissUpdateDialog();
        dismissHintDialog();
        dismissCaptchaDialog();
        dismissPictureDialog();
        dismissNoticeDialog();
        dismissRewardDialog();
        dismissDateDialog();
        dismissVoucherDialog();
        dismissChoosePhotoDialog();
        dismissActionDialog();
        dismissPayConfirmDialog();
        dismissCommonDialog();
        dismissPayOrderDialog();
        dismissWebDialog();
        dismissPayDialog();
        dismissPayMethodDialog();
        dismissTitleDialog();
    }

    /**
     * Replaces any held copy prompt. The built-in click listener closes it, and the dismiss
     * listener nulls copyDialog whichever way it closes.
     */
    public void showCopyDialog(Context context, String msg) {
        if (copyDialog != null) {
            dismissCopyDialog();
        }
        // The title comes from KvStore's getStringOrResource for the given key; msg becomes the
        // body.
        copyDialog = new com.galroren.layout.dialog.MessageDialog(context, KvStore.getInstance().getStringOrResource(context, "galroren_welfare_dialog_copy"), msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCopyDialog();
            }
        });
        copyDialog.setCancelable(true);
        copyDialog.show();
        copyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissCopyDialog();
            }
        });
    }

    /**
     * Same as the two-argument overload, except that the caller's clickListener replaces the
     * self-closing one. This class therefore does not close the dialog on click, but the dismiss
     * listener still clears copyDialog.
     */
    public void showCopyDialog(Context context, String msg, View.OnClickListener clickListener) {
        if (copyDialog != null) {
            dismissCopyDialog();
        }
        copyDialog = new com.galroren.layout.dialog.MessageDialog(context, KvStore.getInstance().getStringOrResource(context, "galroren_welfare_dialog_copy"), msg, clickListener);
        copyDialog.setCancelable(true);
        copyDialog.show();
        copyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissCopyDialog();
            }
        });
    }

    /**
     * Replaces any held GiftDetailDialog2. Its click listener calls dismissTitleDialog, but no
     * dismiss listener is set. If the dialog closes some other way, titleDialog stays set and
     * isTitleDialogShowing reports false.
     */
    public void showTitleDialog(Context context, String title, String content) {
        if (titleDialog != null) {
            dismissTitleDialog();
        }

        titleDialog = new GiftDetailDialog2(context, title, content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTitleDialog();
            }
        });
        titleDialog.show();
    }

    public void dismissCopyDialog() {
        if (copyDialog != null) {
            copyDialog.dismiss();
        }
        copyDialog = null;
    }

    /**
     * Reuses the held LoadingDialog2 if there is one, so mContext matters only when the slot is
     * empty. Each call re-attaches the dismiss listener and shows the dialog again.
     */
    public LoadingDialog2 showLoadingDialog(Context mContext, CharSequence msg) {
        if (messageDialog == null) {
            messageDialog = new LoadingDialog2(mContext);
        }

        messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissMessageDialog();
            }
        });
        messageDialog.show();

        // Applied after show. A null or empty msg leaves the message the dialog already has, which
        // on a reused instance is the text from an earlier call.
        if (!TextUtils.isEmpty(msg)) {
            messageDialog.setMessage(msg);
        }

        return messageDialog;
    }

    /**
     * Updates the pay order dialog's text only when one is held and msg is non-null. Unlike
     * setLoadingMessage, it does not require the dialog to be showing.
     */
    public void setPayOrderMessage(CharSequence msg) {
        if ((payOrderDialog != null) && (msg != null)) {
            payOrderDialog.setMessage(msg);
        }
    }

    /**
     * Replaces any held PayChannelDialog with one built from the pre-order, wrapper, method list
     * and callback. It then shows the dialog and tracks its closing in payDialog.
     */
    public PayChannelDialog showPayDialog(Context context, PreOrderInfo preOrderInfo,
                                          PayInfoWrapper info, ArrayList<PayMethodItemInfo>
                                                  payMethodItemInfos, ActionCallBack actionCallBack) {
        if (payDialog != null) {
            dismissPayDialog();
        }

        payDialog = new PayChannelDialog(context, preOrderInfo, info,
                payMethodItemInfos, actionCallBack);
        payDialog.show();
        payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissPayDialog();
            }
        });

        return payDialog;
    }

    /**
     * Kept in accountCodeDialog. The listener reaches dismissAccountCodeDialog through
     * getInstance(), which yields this same object, so it behaves like the direct calls elsewhere.
     */
    public ResetPasswordDialog showResetPasswordDialog(Context mContext, String account, String code) {
        if (accountCodeDialog != null) {
            dismissAccountCodeDialog();
        }

        accountCodeDialog = new ResetPasswordDialog(mContext, account, code);
        accountCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getInstance().dismissAccountCodeDialog();
            }
        });
        accountCodeDialog.show();

        return accountCodeDialog;
    }

    public void dismissServerDialog() {
        if (serverDialog != null) {
            serverDialog.dismiss();
        }

        serverDialog = null;
    }

    /**
     * Changes the text only while the loading dialog is showing. With no dialog held, or a hidden
     * one, the call is ignored.
     */
    public void setLoadingMessage(CharSequence msg) {
        if ((messageDialog != null) && messageDialog.isShowing()) {
            messageDialog.setMessage(msg);
        }
    }

    /**
     * Follows the same reuse rule as the CharSequence overload, but the message is a resource id
     * set before show. An msgId of 0 is skipped, so showLoadingDialog(ctx, 0) keeps the previous
     * text.
     */
    public LoadingDialog2 showLoadingDialog(Context mContext, int msgId) {
        if (messageDialog == null) {
            messageDialog = new LoadingDialog2(mContext);
        }

        if (msgId != 0) {
            messageDialog.setMessageResId(msgId);
        }

        messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissMessageDialog();
            }
        });
        messageDialog.show();

        return messageDialog;
    }

    /**
     * Kept in serverDialog. The callback is attached before show so it is in place for the first
     * interaction.
     */
    public AgreementDialog2 showAgreementDialog(Context mContext, int type, ActionCallBack callBack) {
        if (serverDialog != null) {
            dismissServerDialog();
        }

        serverDialog = new AgreementDialog2(mContext, type);
        serverDialog.setActionCallBack(callBack);
        serverDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissServerDialog();
            }
        });
        serverDialog.show();

        return serverDialog;
    }

    /**
     * Kept in shareDialog. The callback and pageType are set before show, so the dialog has both
     * when it first appears.
     */
    public H5Dialog showH5Dialog(final Context mContext, int pageType, ActionCallBack actionCallBack) {
        if (shareDialog != null) {
            dismissShareDialog();
        }

        shareDialog = new H5Dialog(mContext);
        shareDialog.setCallBack(actionCallBack);
        shareDialog.setPageType(pageType);
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissShareDialog();
            }
        });
        shareDialog.show();

        return shareDialog;
    }

    /**
     * Kept in captchaDialog. As in showPhoneDialog, the old listener is detached before its dialog
     * is dismissed.
     */
    public FindPasswordSelectDialog2 showFindPasswordSelectDialog(Context mContext) {
        if (captchaDialog != null) {
            captchaDialog.setOnDismissListener((DialogInterface.OnDismissListener) null);
            dismissCaptchaDialog();
        }

        captchaDialog = new FindPasswordSelectDialog2(mContext);
        captchaDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissCaptchaDialog();
            }
        });
        captchaDialog.show();

        return captchaDialog;
    }

    /**
     * Kept in pictureDialog, using the same listener-detaching replacement as showPhoneDialog.
     */
    public FindPasswordByPhoneDialog showFindPasswordByPhoneDialog(Context mContext) {
        if (pictureDialog != null) {
            pictureDialog.setOnDismissListener((DialogInterface.OnDismissListener) null);
            dismissPictureDialog();
        }

        pictureDialog = new FindPasswordByPhoneDialog(mContext);
        pictureDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissPictureDialog();
            }
        });
        pictureDialog.show();

        return pictureDialog;
    }

    /**
     * Replaces any held NoticeDialog with one for noticeUrl. The dismiss listener is attached
     * right after show and nulls noticeDialog on close.
     */
    public NoticeDialog showNoticeDialog(Context context, String noticeUrl) {
        if (noticeDialog != null) {
            dismissNoticeDialog();
        }

        noticeDialog = new NoticeDialog(context, noticeUrl);
        noticeDialog.show();
        noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissNoticeDialog();
            }
        });

        return noticeDialog;
    }

    /**
     * Builds a MessageDialog only when the slot is empty; while one is held, this call's msg and
     * listener are ignored. For example, showing "A" and then "B" with no dismiss in between
     * displays "A" again.
     */
    public void showConfirmTipDialog(Context mContext, String msg, View.OnClickListener listener) {
        if (confirmTipDialog == null) {
            confirmTipDialog = new com.galroren.layout.dialog.afterlogin.MessageDialog(mContext, msg, listener);
        }

        confirmTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissConfirmTipDialog();
            }
        });
        confirmTipDialog.show();
    }

    /**
     * Replaces any held CodeDialog with one for content. This slot is outside both
     * dismissAllDialogs and isAnyDialogShowing.
     */
    public CodeDialog showCodeDialog(Context context, String content) {
        if (codeDialog != null) {
            dismissCodeDialog();
        }

        codeDialog = new CodeDialog(context, content);
        codeDialog.show();
        codeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissCodeDialog();
            }
        });

        return codeDialog;
    }

    /**
     * Replaces any held login dialog with one prefilled from account, passwd and areaCode. It
     * opens via showDialog with no dismiss listener, so loginDialog stays set until
     * dismissLoginDialog or the next call.
     */
    public LoginDialog2 showLoginDialog(Context mContext, String account, String passwd, String areaCode) {
        if (loginDialog != null) {
            dismissLoginDialog();
        }

        loginDialog = new LoginDialog2(mContext,
                account, passwd, areaCode);
        loginDialog.showDialog();

        return loginDialog;
    }

    /**
     * Reuses a held WebDialog, because url only reaches a newly built dialog. After
     * showWebDialog(ctx, urlA), a later showWebDialog(ctx, urlB) shows the urlA dialog unless
     * dismissWebDialog ran in between.
     */
    public void showWebDialog(Context mContext, String url) {
        if (webDialog == null) {
            webDialog = new WebDialog(mContext, url);
        }

        webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissWebDialog();
            }
        });
        webDialog.show();
    }

    /**
     * Shares actionDialog with showActionDialog and differs only by passing true as the third
     * constructor argument. Calling either method replaces whatever the other left in the slot.
     */
    public ActionDialog showFlaggedActionDialog(Context context, final ActionCallBack actionCallBack) {
        if (actionDialog != null) {
            dismissActionDialog();
        }

        actionDialog = new ActionDialog(context, actionCallBack, true);
        actionDialog.show();
        actionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissActionDialog();
            }
        });
        return actionDialog;
    }

    /**
     * Replaces any held RewardDialog, shows the new one and nulls rewardDialog when it closes.
     */
    public RewardDialog showRewardDialog(Context context) {
        if (rewardDialog != null) {
            dismissRewardDialog();
        }

        rewardDialog = new RewardDialog(context);
        rewardDialog.show();
        rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissRewardDialog();
            }
        });

        return rewardDialog;
    }

    public void dismissRewardDialog() {
        if (rewardDialog != null) {
            rewardDialog.dismiss();
        }
        rewardDialog = null;
    }

    /**
     * Replaces any held viewer with one opened at position within imgUrls. No dismiss listener is
     * set, and dismissAllDialogs skips this slot.
     */
    public void showPhotoViewDialog(Context mContext, int position, List<String> imgUrls) {
        if (photoViewDialog != null) {
            dismissPhotoViewDialog();
        }
        photoViewDialog = new PhotoViewerDialog(mContext, position, imgUrls);
        photoViewDialog.show();
    }

    /**
     * Replaces any held PayMethodDialog. The arguments mirror showPayDialog, but the dialog lives
     * in its own slot, so both can be held at once.
     */
    public PayMethodDialog showPayMethodDialog(Context context, PreOrderInfo preOrderInfo, PayInfoWrapper
            info, ArrayList<PayMethodItemInfo> payMethodItemInfos, ActionCallBack callBack) {
        if (payMethodDialog != null) {
            dismissPayMethodDialog();
        }

        payMethodDialog = new PayMethodDialog(context, preOrderInfo, info, payMethodItemInfos, callBack);
        payMethodDialog.show();
        payMethodDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissPayMethodDialog();
            }
        });

        return payMethodDialog;
    }

    /**
     * Replaces any held PayConfirmDialog with one built from the pre-order, pay info and callback,
     * and clears payConfirmDialog on close.
     */
    public PayConfirmDialog showPayConfirmDialog
            (Context context, PreOrderInfo preOrderInfo, PayInfoWrapper info, ActionCallBack callBack) {
        if (payConfirmDialog != null) {
            dismissPayConfirmDialog();
        }

        payConfirmDialog = new PayConfirmDialog(context, preOrderInfo, info, callBack);
        payConfirmDialog.show();
        payConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissPayConfirmDialog();
            }
        });

        return payConfirmDialog;
    }

    /**
     * Replaces any held VoucherSelectDialog; amonut, payVouchers and callBack go straight to its
     * constructor.
     */
    public VoucherSelectDialog showVoucherDialog
            (Context context, double amonut, ArrayList<PayVoucher> payVouchers, ActionCallBack callBack) {
        if (voucherDialog != null) {
            dismissVoucherDialog();
        }

        voucherDialog = new VoucherSelectDialog(context, amonut, payVouchers, callBack);
        voucherDialog.show();
        voucherDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissVoucherDialog();
            }
        });

        return voucherDialog;
    }

    /**
     * Builds a PayOrderDialog only when the slot is empty, so later calls' payOrderInfo and
     * payCallback are ignored until dismissPayOrderDialog clears it. setPayOrderMessage is the way
     * to change the held dialog's text.
     */
    public PayOrderDialog showPayOrderDialog(Context mContext, PayOrderInfo payOrderInfo
            , final ActionCallBack payCallback) {
        if (payOrderDialog == null) {
            payOrderDialog = new PayOrderDialog(mContext, payOrderInfo, payCallback);
        }

        payOrderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissPayOrderDialog();
            }
        });
        payOrderDialog.show();

        return payOrderDialog;
    }

    /**
     * Replaces any held DatePickerDialog with one seeded with birthday and given
     * mSelectDataCallBack, then clears dateDialog on close.
     */
    public DatePickerDialog showDateDialog(Context context, String birthday, final SelectDataCallBack mSelectDataCallBack) {
        if (dateDialog != null) {
            dismissDateDialog();
        }

        dateDialog = new DatePickerDialog(context, birthday, mSelectDataCallBack);
        dateDialog.show();
        dateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissDateDialog();
            }
        });

        return dateDialog;
    }

    public void dismissChoosePhotoDialog() {
        if (choosePhotoDialog != null) {
            choosePhotoDialog.dismiss();
        }

        choosePhotoDialog = null;
    }

    /**
     * Replaces any held ChoosePhotoDialog and clears choosePhotoDialog when it closes. This slot
     * is separate from the SelectBottomSheetDialog kept in selectPhotoDialog.
     */
    public ChoosePhotoDialog showChoosePhotoDialog(Context context, final ChoosePhotoFromCallBack mChoosePhotoFromCallBack) {
        if (choosePhotoDialog != null) {
            dismissChoosePhotoDialog();
        }

        choosePhotoDialog = new ChoosePhotoDialog(context, mChoosePhotoFromCallBack);
        choosePhotoDialog.show();
        choosePhotoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissChoosePhotoDialog();
            }
        });

        return choosePhotoDialog;
    }

    /**
     * Uses the two-argument ActionDialog constructor; the slot is shared with
     * showFlaggedActionDialog.
     */
    public ActionDialog showActionDialog(Context context, final ActionCallBack mCallBack) {
        if (actionDialog != null) {
            dismissActionDialog();
        }

        actionDialog = new ActionDialog(context, mCallBack);
        actionDialog.show();
        actionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissActionDialog();
            }
        });

        return actionDialog;
    }

    public void dismissPayConfirmDialog() {
        if (payConfirmDialog != null) {
            payConfirmDialog.dismiss();
        }

        payConfirmDialog = null;
    }

    /**
     * Replaces any held CommandGiftDialog. dismissAllDialogs does not close this slot.
     */
    public CommandGiftDialog showCommandGiftDialog(Context context, CommandGiftDialog.SubmitCommandGiftListener listener) {
        if (commandGiftDialog != null) {
            dismissCommandGiftDialog();
        }

        commandGiftDialog = new CommandGiftDialog(context, listener);
        commandGiftDialog.show();
        commandGiftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissCommandGiftDialog();
            }
        });

        return commandGiftDialog;
    }

    public void dismissCommandGiftDialog() {
        if (commandGiftDialog != null) {
            commandGiftDialog.dismiss();
        }

        commandGiftDialog = null;
    }

    /**
     * Reuses a held NormalDialog, so type and listener take effect only when commonDialog is null.
     */
    public void showCommonDialog(Context mContext, int type, View.OnClickListener listener) {
        if (commonDialog == null) {
            commonDialog = new NormalDialog(mContext, type, listener);
        }
        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissCommonDialog();
            }
        });
        commonDialog.show();
    }

    /**
     * Like dismissConfirmTipDialog, this dismisses only a showing dialog but always empties the
     * slot. That lets the next showCommonDialog apply a new type.
     */
    public void dismissCommonDialog() {
        if ((commonDialog != null) && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }

        commonDialog = null;
    }

    /**
     * Builds the dialog from token, secret, uid, countryCode and typeEnum only when the slot is
     * empty. If the other overload's dialog is still held, that one is shown instead.
     */
    public void showThirdLoginDialog
            (Context context, String token, String secret, String uid, String countryCode, ThirdLoginTypeEnum typeEnum) {
        if (thirdLoginDialog == null) {
            thirdLoginDialog = new LoginingDialog2(context, token, secret, uid, countryCode, typeEnum);
        }

        thirdLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissThirdLoginDialog();
            }
        });
        thirdLoginDialog.show();
    }

    /**
     * Credential-based overload that shares thirdLoginDialog and follows the same reuse rule.
     * dismissThirdLoginDialog must run before new login details take effect.
     */
    public void showThirdLoginDialog
            (Context context, int loginType, String userName, String passwd, String code, String accessToken, String refreshToken, String showName, String countryCode) {
        if (thirdLoginDialog == null) {
            thirdLoginDialog = new LoginingDialog2
                    (context, loginType, userName, passwd, code, accessToken, refreshToken, showName, countryCode);
        }

        thirdLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissThirdLoginDialog();
            }
        });
        thirdLoginDialog.show();
    }

}
