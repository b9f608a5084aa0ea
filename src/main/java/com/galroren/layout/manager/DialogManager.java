/*
 * Keeps one live reference, or slot, per dialog type for the login, registration, password
 * recovery, payment, gift, notice and photo screens, and offers a show and a close method for each
 * type, plus an is-showing check for many. Most show methods close whatever the slot already
 * holds, build a new dialog from the caller's arguments, and show it. Most also register a dismiss
 * listener that calls the matching close method, so the slot is emptied however the dialog goes
 * away. A few types keep and reuse the dialog they already hold: loading, logging-in, pre-order,
 * exit-login, permission tip and payment description. Every close method ends by writing null to
 * its slot, so a second call finds nothing left to dismiss. closeAllDialog and isAfterLandingShow
 * each work on a fixed subset of the slots.
 */
package com.galroren.layout.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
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
import com.galroren.layout.dialog.DesDialog;
import com.galroren.layout.dialog.FafangDesDialog;
import com.galroren.layout.dialog.LoadingDialog;
import com.galroren.layout.dialog.MsgHintDialog;
import com.galroren.layout.dialog.SelectBottomSheetDialog;
import com.galroren.layout.dialog.ViewPhotoDialog;
import com.galroren.layout.dialog.afterlogin.BalancePayDialog;
import com.galroren.layout.dialog.afterlogin.ChoosePhotoFromDialog;
import com.galroren.layout.dialog.afterlogin.CommandGiftDialog;
import com.galroren.layout.dialog.afterlogin.ExitGameDialog;
import com.galroren.layout.dialog.afterlogin.ExitLoginDialog;
import com.galroren.layout.dialog.afterlogin.GiftDetailDialog;
import com.galroren.layout.dialog.afterlogin.GiftGetDialog;
import com.galroren.layout.dialog.afterlogin.NoticeDialog;
import com.galroren.layout.dialog.afterlogin.OrderBeforeDialog;
import com.galroren.layout.dialog.afterlogin.PayBalanceDialog;
import com.galroren.layout.dialog.afterlogin.PayCancelDialog;
import com.galroren.layout.dialog.afterlogin.PayDesDialog;
import com.galroren.layout.dialog.afterlogin.PaySecondaryDialog;
import com.galroren.layout.dialog.afterlogin.PermissionTipDialog;
import com.galroren.layout.dialog.afterlogin.SelectDataDialog;
import com.galroren.layout.dialog.afterlogin.SelectVoucherDialog;
import com.galroren.layout.dialog.beforelogin.AgreementDialog;
import com.galroren.layout.dialog.beforelogin.BindPhoneDialog;
import com.galroren.layout.dialog.beforelogin.FindPasswdH5Dialog;
import com.galroren.layout.dialog.beforelogin.FindPasswordSelectDialog;
import com.galroren.layout.dialog.beforelogin.FindPswdByPhoneDialog;
import com.galroren.layout.dialog.beforelogin.FindPwdDialog;
import com.galroren.layout.dialog.beforelogin.LoginDialog;
import com.galroren.layout.dialog.beforelogin.LoginingDialog;
import com.galroren.layout.dialog.beforelogin.RegByAccountDialog;
import com.galroren.layout.dialog.beforelogin.RegByEmailFirstDialog;
import com.galroren.layout.dialog.beforelogin.RegByEmailSecondDialog;
import com.galroren.layout.dialog.beforelogin.RegByPhoneDialog;
import com.galroren.layout.dialog.beforelogin.RegByPhoneNextDialog;
import com.galroren.layout.enums.ThirdLoginTypeEnum;
import com.galroren.layout.util.KvStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Reached only through getInstance, because the constructor is private. The first block of slots
 * is static and the second belongs to the instance. getInstance hands out the same object every
 * time, so both blocks act as one shared set of slots.
 */
public class DialogManager {

    private static AgreementDialog mAgreementDialog;
    private static ChoosePhotoFromDialog mChoosePhotoFromDialog;
    private static LoadingDialog mLoadingDialog;
    private static LoginDialog mLoginDialog;
    private static RegByAccountDialog mRegByAccountDialog;
    private static RegByEmailFirstDialog mRegByEmailFirstDialog;
    private static RegByEmailSecondDialog mRegByEmailSecondDialog;
    private static RegByPhoneDialog mRegByPhoneDialog;
    private static RegByPhoneNextDialog mRegByPhoneNextDialog;
    private static BindPhoneDialog mBindPhoneDialog;
    private static FindPasswordSelectDialog mFindPasswordSelectDialog;
    private static FindPswdByPhoneDialog mFindPswdByPhoneDialog;
    private static MsgHintDialog mMsgHintDialog;
    private static FindPwdDialog mFindPwdDialog;
    private static NoticeDialog mNoticeDialog;
    private static ExitGameDialog mExitGameDialog;
    private static SelectDataDialog mSelectDataDialog;
    private static PayCancelDialog mPayCancelDialog;
    private static CommandGiftDialog mCommandGiftDialog;
    private static BalancePayDialog mBalancePayDialog;
    private static OrderBeforeDialog mOrderBeforeDialog;
    private static SelectVoucherDialog mSelectVoucherDialog;
    private static PayDesDialog mPayDesDialog;
    private static PaySecondaryDialog mPaySecondaryDialog;
    private static PayBalanceDialog mPayBalanceDialog;
    private static FindPasswdH5Dialog mFindPasswdH5Dialog;
    private static GiftGetDialog mGiftGetDialog;
    /**
     * Filled by getInstance on its first call and never reset in this class.
     */
    private static DialogManager mDialogManager;

    private ExitLoginDialog mExitLoginDialog;
    private LoginingDialog mLoginingDialog;
    private FafangDesDialog mFafangDesDialog;
    private PermissionTipDialog mPermissionTipDialog;
    private SelectBottomSheetDialog mSelectBottomSheetDialog;
    private ViewPhotoDialog mViewPhotoDialog;
    private DesDialog mActivationCodeDialog;
    private GiftDetailDialog mGiftDetailDialog;

    /**
     * Creates the manager when the field is still null and returns that same object on every later
     * call.
     */
    public static DialogManager getInstance() {
        if (null == mDialogManager) {
            mDialogManager = new DialogManager();
        }
        return mDialogManager;
    }

    /**
     * Dismisses the held bottom sheet, if any, and then empties the slot. With an empty slot it
     * only writes null again, so extra calls have no further effect.
     */
    public void closeSelectBottomSheetDialog() {
        if (mSelectBottomSheetDialog != null) {
            mSelectBottomSheetDialog.dismiss();
        }
        mSelectBottomSheetDialog = null;
    }


    /**
     * Replaces any held sheet with a new one built from isReq and the photo callback. No dismiss
     * listener is set here. After the user closes the sheet, the slot still holds it until
     * closeSelectBottomSheetDialog or the next call to this method.
     */
    public void showSelectBottomSheetDialog(Context mContext, boolean isReq, SelectBottomSheetDialog.SelectPhoto mSelectPhoto) {
        if (mSelectBottomSheetDialog != null) {
            closeSelectBottomSheetDialog();
        }
        mSelectBottomSheetDialog = new SelectBottomSheetDialog(mContext, isReq, mSelectPhoto);
        mSelectBottomSheetDialog.show();
    }


    public void closeViewPhotoDialog() {
        if (mViewPhotoDialog != null) {
            mViewPhotoDialog.dismiss();
        }
        mViewPhotoDialog = null;
    }


    /**
     * initPosition and photoList are passed unchanged to a new viewer. It follows the same
     * replace-then-show order as the bottom sheet and also has no dismiss listener, so the slot is
     * cleared only by closeViewPhotoDialog or the next call.
     */
    public void showViewPhotoDialog(Context mContext, int initPosition, List<String> photoList) {
        if (mViewPhotoDialog != null) {
            closeViewPhotoDialog();
        }
        mViewPhotoDialog = new ViewPhotoDialog(mContext, initPosition, photoList);
        mViewPhotoDialog.show();
    }


    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private DialogManager() {

    }

    /**
     * Called from the dialog's own click and dismiss callbacks as well as by callers. Because the
     * slot is set to null after dismiss, the slot is empty once any of these paths finishes.
     */
    public void closeFafangDesDialog() {
        if (mFafangDesDialog != null) {
            mFafangDesDialog.dismiss();
        }
        mFafangDesDialog = null;
    }

    /**
     * The title is read from KvStore under the key galroren_welfare_dialog_copy and passed to
     * DesDialog together with code. The caller's click listener goes to the dialog as is, so this
     * overload does not close the dialog on click by itself. The slot is cleared by the dismiss
     * listener below or by closeActivationCodeDialog.
     */
    public void showActivationCodeDialog(Context mContext, String code, View.OnClickListener mClickListener) {
        if (mActivationCodeDialog != null) {
            closeActivationCodeDialog();
        }
        String title = KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_dialog_copy");
        mActivationCodeDialog = new DesDialog(mContext, title, code, mClickListener);
        // A cancellable dialog can be closed with the back key. Cancelling ends in a dismissal, so
        // the listener below still clears the slot.
        mActivationCodeDialog.setCancelable(true);
        mActivationCodeDialog.show();
        // Attached after show(). It still fires when the dialog is later dismissed, and it empties
        // the slot so the next call starts clean.
        mActivationCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeActivationCodeDialog();
            }
        });
    }

    /**
     * Same as the overload above, except that it supplies its own click listener, which closes the
     * dialog. Any click the dialog routes to that listener ends it and empties the slot.
     */
    public void showActivationCodeDialog(Context mContext, String code) {
        if (mActivationCodeDialog != null) {
            closeActivationCodeDialog();
        }
        String title = KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_dialog_copy");
        mActivationCodeDialog = new DesDialog(mContext, title, code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivationCodeDialog();
            }
        });
        mActivationCodeDialog.setCancelable(true);
        mActivationCodeDialog.show();
        mActivationCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeActivationCodeDialog();
            }
        });
    }

    public void closeActivationCodeDialog() {
        if (mActivationCodeDialog != null) {
            mActivationCodeDialog.dismiss();
        }
        mActivationCodeDialog = null;
    }

    /**
     * The dialog gets a click listener and a dismiss listener, and both call closeFafangDesDialog.
     * Either path leaves the slot empty.
     */
    public void showFafangDesDialog(Context mContext) {
        if (mFafangDesDialog != null) {
            closeFafangDesDialog();
        }
        mFafangDesDialog = new FafangDesDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFafangDesDialog();
            }
        });
        mFafangDesDialog.setCancelable(true);
        mFafangDesDialog.show();
        mFafangDesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeFafangDesDialog();
            }
        });
    }

    /**
     * Closes the dialogs listed below and leaves the rest open with their slots still filled: the
     * bottom sheet, the photo viewer, the activation code, FafangDes, GiftGet, CommandGift,
     * permission tip and FindPasswdH5 dialogs. Each close method accepts an empty slot, so the
     * order only decides which dialog is dismissed first.
     */
    public void closeAllDialog() {
        closeLoadingDialog();
        closeLoginDialog();
        closeRegByAccountDialog();
        closeRegByEmailFirstDialog();
        closeRegByEmailSecondDialog();
        closeLoginingDialog();
        closeAgreementDialog();
        closeFindPwdDialog();
        closeRegByPhoneDialog();
        closeRegByPhoneNextDialog();
        closeMsgHintDialog();
        closeBindPhoneDialog();
        closeFindPasswordSelectDialog();
        closeFindPswdByPhoneDialog();
        closeNoticeDialog();
        closeExitGameDialog();
        closeSelectDataDialog();
        closeSelectVoucherDialog();
        closeChoosePhotoFromDialog();
        closePayCancelDialog();
        closeBalancePayDialog();
        closeExitLoginDialog();

        closeOrderBeforeDialog();
        closePayDesDialog();
        closePaySecondaryDialog();
        closePayBalanceDialog();
        closeGiftDetailDialog();

    }

    /**
     * Returns true as soon as one of eleven payment-side and post-login dialogs reports isShowing,
     * checking them in the order written. For example, if only the pay-cancel dialog is visible,
     * the first four checks return false and the fifth returns true. A held but hidden dialog
     * counts as not shown.
     */
    public boolean isAfterLandingShow() {
        if (isSelectDataDialogShow()) {
            return true;
        }
        if (isChoosePhotoFromDialogShow()) {
            return true;
        }
        if (isSelectVoucherDialogShow()) {
            return true;
        }
        if (isBalancePayDialogShow()) {
            return true;
        }
        if (isPayCancelDialogShow()) {
            return true;
        }
        if (isOrderBeforeDialogShow()) {
            return true;
        }
        if (isExitLoginDialogShow()) {
            return true;
        }
        if (isPermissionTipDialogShow()) {
            return true;
        }
        if (isPayDesDialogShow()) {
            return true;
        }
        if (isPaySecondaryDialogShow()) {
            return true;
        }
        if (isPayBalanceDialogShow()) {
            return true;
        }
        return false;
    }


    /**
     * Reuses the held loading dialog when there is one, so mContext is used only when the slot is
     * empty. The message is set after show(), and only when msg is neither null nor empty. With an
     * empty msg the dialog keeps its current text; a reused dialog, for example, still shows the
     * message from the previous call.
     */
    public LoadingDialog showLoadingDialog(Context mContext, CharSequence msg) {
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog(mContext);
        }
        // The listener is replaced on every call. It empties the slot on dismissal, so the next
        // show builds a fresh dialog.
        mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeLoadingDialog();
            }
        });
        mLoadingDialog.show();
        if (!TextUtils.isEmpty(msg)) {
            mLoadingDialog.setMessage(msg);
        }
        return mLoadingDialog;
    }

    /**
     * Changes the text only while the dialog is visible. With no dialog or a hidden one, the
     * message is dropped, not stored for later.
     */
    public void setLoadingDialogMessage(CharSequence msg) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.setMessage(msg);
        }
    }

    /**
     * A dialogId of 0 leaves the current message alone. Any other value goes to setMessage(int)
     * before show(), whereas the CharSequence overload sets its text after show().
     */
    public LoadingDialog showLoadingDialog(Context mContext, int dialogId) {
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog(mContext);
        }
        if (dialogId != 0) {
            mLoadingDialog.setMessage(dialogId);
        }
        mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeLoadingDialog();
            }
        });
        mLoadingDialog.show();
        return mLoadingDialog;
    }


    /**
     * Dismisses only a visible dialog but clears the slot in every case. A dialog that was created
     * but is not showing is dropped without a dismiss call.
     */
    public void closeLoadingDialog() {
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }


    /**
     * Shown with customShow rather than show, and no dismiss listener is registered. The slot
     * stays filled until closeLoginDialog, closeAllDialog or the next call here. The default
     * account, password and country code go to the constructor.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LoginDialog showLoginDialog(Context mContext, String mDefaultAccount, String mDefaultPwd, String countryCode) {
        if (null != mLoginDialog) {
            closeLoginDialog();
        }
        mLoginDialog = new LoginDialog(mContext, mDefaultAccount, mDefaultPwd, countryCode);
        mLoginDialog.customShow();
        return mLoginDialog;
    }


    /**
     * Uses customDismiss, matching the customShow call in showLoginDialog.
     */
    public void closeLoginDialog() {
        if (null != mLoginDialog) {
            mLoginDialog.customDismiss();
        }
        mLoginDialog = null;
    }


    /**
     * Replaces any held dialog, registers a listener that clears the slot on dismissal, then
     * shows. The new dialog is returned so the caller can keep working with it.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RegByAccountDialog showRegByAccountDialog(Context mContext) {
        if (null != mRegByAccountDialog) {
            this.closeRegByAccountDialog();
        }
        mRegByAccountDialog = new RegByAccountDialog(mContext);
        mRegByAccountDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeRegByAccountDialog();
            }
        });
        mRegByAccountDialog.show();
        return mRegByAccountDialog;
    }


    public void closeRegByAccountDialog() {
        if (null != mRegByAccountDialog) {
            mRegByAccountDialog.dismiss();
        }
        mRegByAccountDialog = null;
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RegByPhoneDialog showRegByPhoneDialog(Context mContext) {
        // This guard closes the previous phone-registration dialog. The same guard-then-assign
        // shape repeats in the next several show methods.
        if (null != mRegByPhoneDialog) {
            // Detaching the old listener first means the old dialog's dismissal cannot run
            // closeRegByPhoneDialog again once the slot holds the dialog built below.
            mRegByPhoneDialog.setOnDismissListener(null);
            closeRegByPhoneDialog();
        }
        mRegByPhoneDialog = new RegByPhoneDialog(mContext);
        mRegByPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeRegByPhoneDialog();
            }
        });
        mRegByPhoneDialog.show();
        return mRegByPhoneDialog;
    }

    public void closeRegByPhoneDialog() {
        if (null != mRegByPhoneDialog) {
            mRegByPhoneDialog.dismiss();
        }
        mRegByPhoneDialog = null;
    }


    /**
     * pwd and phone are passed straight to the constructor. Otherwise it follows
     * showRegByPhoneDialog, including detaching the old listener before closing the old dialog.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RegByPhoneNextDialog showRegByPhoneNextDialog(Context mContext, String pwd, String phone) {
        if (null != mRegByPhoneNextDialog) {
            mRegByPhoneNextDialog.setOnDismissListener(null);
            closeRegByPhoneNextDialog();
        }
        mRegByPhoneNextDialog = new RegByPhoneNextDialog(mContext, pwd, phone);
        mRegByPhoneNextDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeRegByPhoneNextDialog();
            }
        });
        mRegByPhoneNextDialog.show();
        return mRegByPhoneNextDialog;
    }


    public void closeRegByPhoneNextDialog() {
        if (null != mRegByPhoneNextDialog) {
            mRegByPhoneNextDialog.dismiss();
        }
        mRegByPhoneNextDialog = null;
    }


    /**
     * Detaches, closes, rebuilds, attaches the listener and shows, in the same order as
     * showRegByPhoneDialog, for the bind-phone slot.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BindPhoneDialog showBindPhoneDialog(Context mContext) {
        if (null != mBindPhoneDialog) {
            mBindPhoneDialog.setOnDismissListener(null);
            closeBindPhoneDialog();
        }
        mBindPhoneDialog = new BindPhoneDialog(mContext);
        mBindPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeBindPhoneDialog();
            }
        });
        mBindPhoneDialog.show();
        return mBindPhoneDialog;
    }

    public void closeBindPhoneDialog() {
        if (null != mBindPhoneDialog) {
            mBindPhoneDialog.dismiss();
        }
        mBindPhoneDialog = null;
    }

    /**
     * Same detach-before-close order. This keeps a late dismissal of the old selector from
     * emptying the slot that now holds the new one.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FindPasswordSelectDialog showFindPasswordSelectDialog(Context mContext) {
        if (null != mFindPasswordSelectDialog) {
            mFindPasswordSelectDialog.setOnDismissListener(null);
            closeFindPasswordSelectDialog();
        }
        mFindPasswordSelectDialog = new FindPasswordSelectDialog(mContext);
        mFindPasswordSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeFindPasswordSelectDialog();
            }
        });
        mFindPasswordSelectDialog.show();
        return mFindPasswordSelectDialog;
    }

    public void closeFindPasswordSelectDialog() {
        if (null != mFindPasswordSelectDialog) {
            mFindPasswordSelectDialog.dismiss();
        }
        mFindPasswordSelectDialog = null;
    }

    /**
     * Same pattern for the phone-based password dialog. The returned instance is the one held in
     * the slot.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FindPswdByPhoneDialog showFindPswdByPhoneDialog(Context mContext) {
        if (null != mFindPswdByPhoneDialog) {
            mFindPswdByPhoneDialog.setOnDismissListener(null);
            closeFindPswdByPhoneDialog();
        }
        mFindPswdByPhoneDialog = new FindPswdByPhoneDialog(mContext);
        mFindPswdByPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeFindPswdByPhoneDialog();
            }
        });
        mFindPswdByPhoneDialog.show();
        return mFindPswdByPhoneDialog;
    }

    public void closeFindPswdByPhoneDialog() {
        if (null != mFindPswdByPhoneDialog) {
            mFindPswdByPhoneDialog.dismiss();
        }
        mFindPswdByPhoneDialog = null;
    }

    /**
     * The hint dialog is built from mContext alone. Callers fill it in through the returned
     * instance, after it is already showing.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MsgHintDialog showMsgHintDialog(Context mContext) {
        if (null != mMsgHintDialog) {
            mMsgHintDialog.setOnDismissListener(null);
            closeMsgHintDialog();
        }
        mMsgHintDialog = new MsgHintDialog(mContext);
        mMsgHintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeMsgHintDialog();
            }
        });
        mMsgHintDialog.show();
        return mMsgHintDialog;
    }

    public void closeMsgHintDialog() {
        if (null != mMsgHintDialog) {
            mMsgHintDialog.dismiss();
        }
        mMsgHintDialog = null;
    }


    /**
     * Like showLoginDialog, this uses customShow and registers no dismiss listener. Only
     * closeRegByEmailFirstDialog, closeAllDialog or another call here empties the slot.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RegByEmailFirstDialog showRegByEmailFirstDialog(Context mContext, String mDefaultAccount, String mDefaultPwd) {
        if (null != mRegByEmailFirstDialog) {
            closeRegByEmailFirstDialog();
        }
        mRegByEmailFirstDialog = new RegByEmailFirstDialog(mContext, mDefaultAccount, mDefaultPwd);
        mRegByEmailFirstDialog.customShow();
        return mRegByEmailFirstDialog;
    }


    public void closeRegByEmailFirstDialog() {

        if (null != mRegByEmailFirstDialog) {
            mRegByEmailFirstDialog.customDismiss();
        }
        mRegByEmailFirstDialog = null;
    }


    /**
     * phoneNum and originalPwd are passed to the constructor. The listener reaches the close
     * method through getInstance(), which returns this same object, so the effect is the same as a
     * direct call.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RegByEmailSecondDialog showRegByEmailSecondDialog(Context mContext, String phoneNum, String originalPwd) {
        if (null != mRegByEmailSecondDialog) {
            closeRegByEmailSecondDialog();
        }
        mRegByEmailSecondDialog = new RegByEmailSecondDialog(mContext, phoneNum, originalPwd);
        mRegByEmailSecondDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogManager.getInstance().closeRegByEmailSecondDialog();
            }
        });
        mRegByEmailSecondDialog.show();
        return mRegByEmailSecondDialog;
    }


    public void closeRegByEmailSecondDialog() {

        if (null != mRegByEmailSecondDialog) {
            mRegByEmailSecondDialog.dismiss();
        }
        mRegByEmailSecondDialog = null;
    }


    /**
     * Uses customShow and registers no dismiss listener, like the login dialog. The slot is
     * cleared only by closeFindPwdDialog, closeAllDialog or the next call.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FindPwdDialog showFindPwdDialog(Context mContext) {
        if (null != mFindPwdDialog) {
            closeFindPwdDialog();
        }
        mFindPwdDialog = new FindPwdDialog(mContext);
        mFindPwdDialog.customShow();
        return mFindPwdDialog;
    }


    public void closeFindPwdDialog() {
        if (null != mFindPwdDialog) {
            mFindPwdDialog.customDismiss();
        }
        mFindPwdDialog = null;
    }


    /**
     * whichProtocol goes to the constructor, and mListener is attached through setListener before
     * show(). The callback is therefore in place as soon as the dialog is visible.
     */
    public AgreementDialog showAgreementDialog(Context mContext, int whichProtocol, ActionCallBack mListener) {
        if (null != mAgreementDialog) {
            closeAgreementDialog();
        }
        mAgreementDialog = new AgreementDialog(mContext, whichProtocol);

        mAgreementDialog.setListener(mListener);

        mAgreementDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeAgreementDialog();
            }
        });

        mAgreementDialog.show();
        return mAgreementDialog;
    }


    public void closeAgreementDialog() {
        if (null != mAgreementDialog) {
            mAgreementDialog.dismiss();
        }
        mAgreementDialog = null;
    }


    /**
     * mNoticeUrl is passed to the constructor. The dismiss listener is attached right after show()
     * and clears the slot however the notice closes.
     */
    public NoticeDialog showNoticeDialog(Context mContext, String mNoticeUrl) {
        if (null != mNoticeDialog) {
            closeNoticeDialog();
        }
        mNoticeDialog = new NoticeDialog(mContext, mNoticeUrl);
        mNoticeDialog.show();
        mNoticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeNoticeDialog();
            }
        });
        return mNoticeDialog;
    }

    /**
     * Returns false for an empty slot and otherwise the dialog's own isShowing value, so a held
     * but hidden dialog also reads false. The other is-showing checks follow the same rule.
     */
    public boolean isNoticeDialogShow() {
        return mNoticeDialog == null ? false : mNoticeDialog.isShowing();
    }


    public void closeNoticeDialog() {
        if (mNoticeDialog != null) {
            mNoticeDialog.dismiss();
        }
        mNoticeDialog = null;
    }

    /**
     * Builds a new exit dialog each time, shows it, then attaches the slot-clearing listener.
     */
    public ExitGameDialog showExitGameDialog(Context mContext) {
        if (null != mExitGameDialog) {
            closeExitGameDialog();
        }
        mExitGameDialog = new ExitGameDialog(mContext);
        mExitGameDialog.show();
        mExitGameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeExitGameDialog();
            }
        });
        return mExitGameDialog;
    }

    public boolean isExitGameDialogShow() {
        return mExitGameDialog == null ? false : mExitGameDialog.isShowing();
    }


    public void closeExitGameDialog() {
        if (mExitGameDialog != null) {
            mExitGameDialog.dismiss();
        }
        mExitGameDialog = null;
    }


    /**
     * selectDate and selectDataCallBack go to the constructor. This slot is one of those checked
     * by isAfterLandingShow and closed by closeAllDialog.
     */
    public SelectDataDialog showSelectDataDialog(Context mContext, String selectDate, SelectDataCallBack selectDataCallBack) {
        if (null != mSelectDataDialog) {
            closeSelectDataDialog();
        }
        mSelectDataDialog = new SelectDataDialog(mContext, selectDate, selectDataCallBack);
        mSelectDataDialog.show();
        mSelectDataDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeSelectDataDialog();
            }
        });
        return mSelectDataDialog;
    }

    public boolean isSelectDataDialogShow() {
        return mSelectDataDialog == null ? false : mSelectDataDialog.isShowing();
    }

    public void closeSelectDataDialog() {
        if (mSelectDataDialog != null) {
            mSelectDataDialog.dismiss();
        }
        mSelectDataDialog = null;
    }


    /**
     * mChoosePhotoFromCallBack is handed to the new dialog. The dialog counts toward
     * isAfterLandingShow while it is visible.
     */
    public ChoosePhotoFromDialog showChoosePhotoFromDialog(Context mContext, ChoosePhotoFromCallBack mChoosePhotoFromCallBack) {
        if (null != mChoosePhotoFromDialog) {
            closeChoosePhotoFromDialog();
        }
        mChoosePhotoFromDialog = new ChoosePhotoFromDialog(mContext, mChoosePhotoFromCallBack);
        mChoosePhotoFromDialog.show();
        mChoosePhotoFromDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeChoosePhotoFromDialog();
            }
        });
        return mChoosePhotoFromDialog;
    }

    public boolean isChoosePhotoFromDialogShow() {
        return mChoosePhotoFromDialog == null ? false : mChoosePhotoFromDialog.isShowing();
    }

    public void closeChoosePhotoFromDialog() {
        if (mChoosePhotoFromDialog != null) {
            mChoosePhotoFromDialog.dismiss();
        }
        mChoosePhotoFromDialog = null;
    }


    /**
     * mListener is handed to the dialog. showPayCancelDialogWechatPay uses the same slot, so
     * showing either variant closes whichever one is held.
     */
    public PayCancelDialog showPayCancelDialog(Context mContext, ActionCallBack mListener) {
        if (null != mPayCancelDialog) {
            closePayCancelDialog();
        }
        mPayCancelDialog = new PayCancelDialog(mContext, mListener);
        mPayCancelDialog.show();
        mPayCancelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closePayCancelDialog();
            }
        });
        return mPayCancelDialog;
    }

    /**
     * Differs from showPayCancelDialog only in the extra true argument to the constructor. It
     * shares the slot, the listener and closePayCancelDialog.
     */
    public PayCancelDialog showPayCancelDialogWechatPay(Context mContext, ActionCallBack mListener) {
        if (null != mPayCancelDialog) {
            closePayCancelDialog();
        }
        mPayCancelDialog = new PayCancelDialog(mContext, mListener, true);
        mPayCancelDialog.show();
        mPayCancelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closePayCancelDialog();
            }
        });
        return mPayCancelDialog;
    }

    public boolean isPayCancelDialogShow() {
        return mPayCancelDialog == null ? false : mPayCancelDialog.isShowing();
    }

    public void closePayCancelDialog() {
        if (null != mPayCancelDialog) {
            mPayCancelDialog.dismiss();
        }
        mPayCancelDialog = null;
    }


    /**
     * If a dialog is already held, it is shown again and every argument here is ignored, the
     * credentials included. New values take effect only after the slot has been cleared by
     * dismissal or by closeLoginingDialog.
     */
    public void showLoginingDialog(Context mContext, int thirdLoginType, String userName, String loginPwd, String loginTime,
                                   String loginKey, String accessToken, String showName, String countryCode) {

        if (null == mLoginingDialog) {
            mLoginingDialog = new LoginingDialog(mContext, thirdLoginType, userName, loginPwd, loginTime, loginKey, accessToken, showName, countryCode);
        }
        mLoginingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeLoginingDialog();
            }
        });
        mLoginingDialog.show();
    }

    /**
     * Third-party overload with the same reuse rule: the token, secret, uid, display name and
     * ThirdLoginTypeEnum apply only when the slot is empty. Both overloads share mLoginingDialog,
     * so a dialog built by one is reused by the other.
     */
    public void showLoginingDialog(Context mContext, String thirdLoginAccountToken, String thirdLoginAccountSecret,
                                   String thirdLoginUid, String thirdShowName, ThirdLoginTypeEnum thirdLoginTypeEnum) {
        if (null == mLoginingDialog) {
            mLoginingDialog = new LoginingDialog(mContext, thirdLoginAccountToken, thirdLoginAccountSecret,
                    thirdLoginUid, thirdShowName, thirdLoginTypeEnum);
        }
        mLoginingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeLoginingDialog();
            }
        });

        mLoginingDialog.show();
    }

    public boolean isLoginingDialogShow() {
        if (null == mLoginingDialog) {
            return false;
        }
        return mLoginingDialog.isShowing();
    }


    /**
     * Dismisses only while the dialog is visible, but clears the slot either way. Clearing it is
     * what lets the next show call build a dialog from fresh arguments.
     */
    public void closeLoginingDialog() {
        if (null != mLoginingDialog && mLoginingDialog.isShowing()) {
            mLoginingDialog.dismiss();
        }
        mLoginingDialog = null;
    }


    /**
     * Reuses a held dialog and in that case ignores the new mPayOrderInfo and mPayListener. For
     * example, a second call while the first dialog is still held shows the first order again.
     */
    public OrderBeforeDialog showOrderBeforeDialog(Context mContext, PayOrderInfo mPayOrderInfo, ActionCallBack mPayListener) {

        if (null == mOrderBeforeDialog) {
            mOrderBeforeDialog = new OrderBeforeDialog(mContext, mPayOrderInfo, mPayListener);
        }
        mOrderBeforeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeOrderBeforeDialog();
            }
        });
        mOrderBeforeDialog.show();
        return mOrderBeforeDialog;
    }

    public boolean isOrderBeforeDialogShow() {
        if (null == mOrderBeforeDialog) {
            return false;
        }
        return mOrderBeforeDialog.isShowing();
    }

    public void closeOrderBeforeDialog() {
        if (null != mOrderBeforeDialog && mOrderBeforeDialog.isShowing()) {
            mOrderBeforeDialog.dismiss();
        }
        mOrderBeforeDialog = null;
    }

    /**
     * A null msg is ignored. Unlike setLoadingDialogMessage, the text is set whether or not the
     * dialog is visible, as long as one is held.
     */
    public void setOrderBeforeDialogMsg(CharSequence msg) {
        if (mOrderBeforeDialog != null && msg != null) {
            mOrderBeforeDialog.setMessage(msg);
        }
    }


    /**
     * firstCurrentVoucherAmount, the voucher list and the callback go straight to a new dialog.
     * Any held voucher dialog is closed first.
     */
    public SelectVoucherDialog showSelectVoucherDialog(Context mContext, double firstCurrentVoucherAmount,
                                                       ArrayList<PayVoucher> mPayVoucherList, ActionCallBack mActionCallBack) {
        if (null != mSelectVoucherDialog) {
            closeSelectVoucherDialog();
        }
        mSelectVoucherDialog = new SelectVoucherDialog(mContext, firstCurrentVoucherAmount, mPayVoucherList, mActionCallBack);
        mSelectVoucherDialog.show();
        mSelectVoucherDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeSelectVoucherDialog();
            }
        });
        return mSelectVoucherDialog;
    }

    public boolean isSelectVoucherDialogShow() {
        return mSelectVoucherDialog == null ? false : mSelectVoucherDialog.isShowing();
    }

    public void closeSelectVoucherDialog() {
        if (mSelectVoucherDialog != null) {
            mSelectVoucherDialog.dismiss();
        }
        mSelectVoucherDialog = null;
    }

    /**
     * The pre-order data, payment wrapper and callback are passed to a new dialog. Its slot is
     * checked by isAfterLandingShow and closed by closeAllDialog.
     */
    public BalancePayDialog showBalancePayDialog(Context mContext, PreOrderInfo mPreOrderInfo, PayInfoWrapper mPayInfoWrapper, ActionCallBack mActionCallBack) {
        if (null != mBalancePayDialog) {
            closeBalancePayDialog();
        }
        mBalancePayDialog = new BalancePayDialog(mContext, mPreOrderInfo, mPayInfoWrapper, mActionCallBack);
        mBalancePayDialog.show();
        mBalancePayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeBalancePayDialog();
            }
        });
        return mBalancePayDialog;
    }

    public boolean isBalancePayDialogShow() {
        return mBalancePayDialog == null ? false : mBalancePayDialog.isShowing();
    }

    public void closeBalancePayDialog() {
        if (mBalancePayDialog != null) {
            mBalancePayDialog.dismiss();
        }
        mBalancePayDialog = null;
    }


    /**
     * Also takes the list of payment methods. It has its own slot, separate from
     * showBalancePayDialog, so both dialogs can be held at the same time.
     */
    public PayBalanceDialog showPayBalanceDialog(Context mContext, PreOrderInfo mPreOrderInfo,
                                                 PayInfoWrapper mPayInfoWrapper, ArrayList<PayMethodItemInfo> mPayMethodItemInfos, ActionCallBack mActionCallBack) {
        if (null != mPayBalanceDialog) {
            closePayBalanceDialog();
        }
        mPayBalanceDialog = new PayBalanceDialog(mContext, mPreOrderInfo, mPayInfoWrapper, mPayMethodItemInfos, mActionCallBack);
        mPayBalanceDialog.show();
        mPayBalanceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closePayBalanceDialog();
            }
        });
        return mPayBalanceDialog;
    }

    public boolean isPayBalanceDialogShow() {
        return mPayBalanceDialog == null ? false : mPayBalanceDialog.isShowing();
    }

    public void closePayBalanceDialog() {
        if (mPayBalanceDialog != null) {
            mPayBalanceDialog.dismiss();
        }
        mPayBalanceDialog = null;
    }


    /**
     * Takes the same arguments as showPayBalanceDialog but fills its own slot, so showing one does
     * not close the other.
     */
    public PaySecondaryDialog showPaySecondaryDialog(Context mContext, PreOrderInfo mPreOrderInfo,
                                                     PayInfoWrapper mPayInfoWrapper, ArrayList<PayMethodItemInfo> mPayMethodItemInfos, ActionCallBack mActionCallBack) {
        if (null != mPaySecondaryDialog) {
            closePaySecondaryDialog();
        }
        mPaySecondaryDialog = new PaySecondaryDialog(mContext, mPreOrderInfo, mPayInfoWrapper, mPayMethodItemInfos, mActionCallBack);
        mPaySecondaryDialog.show();
        mPaySecondaryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closePaySecondaryDialog();
            }
        });
        return mPaySecondaryDialog;
    }

    public boolean isPaySecondaryDialogShow() {
        return mPaySecondaryDialog == null ? false : mPaySecondaryDialog.isShowing();
    }

    public void closePaySecondaryDialog() {
        if (mPaySecondaryDialog != null) {
            mPaySecondaryDialog.dismiss();
        }
        mPaySecondaryDialog = null;
    }


    /**
     * giftCode goes to the constructor. This dialog is neither closed by closeAllDialog nor
     * counted by isAfterLandingShow. Its slot is cleared by its dismiss listener or by
     * closeGiftGetDialog.
     */
    public GiftGetDialog showGiftGetDialog(Context mContext, String giftCode) {
        if (null != mGiftGetDialog) {
            closeGiftGetDialog();
        }
        mGiftGetDialog = new GiftGetDialog(mContext, giftCode);
        mGiftGetDialog.show();
        mGiftGetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeGiftGetDialog();
            }
        });
        return mGiftGetDialog;
    }


    public void closeGiftGetDialog() {
        if (mGiftGetDialog != null) {
            mGiftGetDialog.dismiss();
        }
        mGiftGetDialog = null;
    }


    /**
     * Fills the mCommandGiftDialog slot, which closeCommandGiftDialog clears. commandGiftListener
     * is the dialog's own submit listener type. This dialog is also left open by closeAllDialog.
     */
    public CommandGiftDialog showGiftCommandDialog(Context mContext, CommandGiftDialog.SubmitCommandGiftListener commandGiftListener) {
        if (null != mCommandGiftDialog) {
            closeCommandGiftDialog();
        }
        mCommandGiftDialog = new CommandGiftDialog(mContext, commandGiftListener);
        mCommandGiftDialog.show();
        mCommandGiftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeCommandGiftDialog();
            }
        });
        return mCommandGiftDialog;
    }


    public void closeCommandGiftDialog() {
        if (mCommandGiftDialog != null) {
            mCommandGiftDialog.dismiss();
        }
        mCommandGiftDialog = null;
    }


    /**
     * loginTag and mOnClickListener apply only when the slot is empty; a held dialog is shown
     * again unchanged. The dismiss listener is replaced on each call.
     */
    public void showExitLoginDialog(Context mContext, int loginTag, View.OnClickListener mOnClickListener) {
        if (null == mExitLoginDialog) {
            mExitLoginDialog = new ExitLoginDialog(mContext, loginTag, mOnClickListener);
        }
        mExitLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeExitLoginDialog();
            }
        });
        mExitLoginDialog.show();
    }

    public boolean isExitLoginDialogShow() {
        if (mExitLoginDialog == null) {
            return false;
        }
        return mExitLoginDialog.isShowing();
    }

    public void closeExitLoginDialog() {
        if (null != mExitLoginDialog && mExitLoginDialog.isShowing()) {
            mExitLoginDialog.dismiss();
        }
        mExitLoginDialog = null;
    }


    /**
     * Same reuse rule as showExitLoginDialog, so sdName applies only to a newly built dialog.
     * closeAllDialog leaves this dialog open, yet isAfterLandingShow counts it while it is
     * visible.
     */
    public void showPermissionTipDialogg(Context mContext, String sdName, View.OnClickListener mOnClickListener) {
        if (null == mPermissionTipDialog) {
            mPermissionTipDialog = new PermissionTipDialog(mContext, sdName, mOnClickListener);
        }
        mPermissionTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closePermissionTipDialog();
            }
        });
        mPermissionTipDialog.show();
    }

    public boolean isPermissionTipDialogShow() {
        if (mPermissionTipDialog == null) {
            return false;
        }
        return mPermissionTipDialog.isShowing();
    }

    public void closePermissionTipDialog() {
        if (null != mPermissionTipDialog && mPermissionTipDialog.isShowing()) {
            mPermissionTipDialog.dismiss();
        }
        mPermissionTipDialog = null;
    }

    /**
     * A held dialog keeps the payDesUrl it was built with. A different URL is used only after the
     * slot has been cleared.
     */
    public void showPayDesDialog(Context mContext, String payDesUrl) {
        if (null == mPayDesDialog) {
            mPayDesDialog = new PayDesDialog(mContext, payDesUrl);
        }
        mPayDesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closePayDesDialog();
            }
        });
        mPayDesDialog.show();
    }

    public boolean isPayDesDialogShow() {
        return mPayDesDialog == null ? false : mPayDesDialog.isShowing();
    }

    public void closePayDesDialog() {
        if (null != mPayDesDialog && mPayDesDialog.isShowing()) {
            mPayDesDialog.dismiss();
        }
        mPayDesDialog = null;
    }


    /**
     * Built from mContext alone. The listener and fromWhere are then set through setters, before
     * show() and before the dismiss listener is attached, so both are in place when the dialog
     * appears.
     */
    public FindPasswdH5Dialog showFindPasswdH5Dialog(Context mContext, int fromWhere, ActionCallBack mListener) {
        if (null != mFindPasswdH5Dialog) {
            closeFindPasswdH5Dialog();
        }
        mFindPasswdH5Dialog = new FindPasswdH5Dialog(mContext);

        mFindPasswdH5Dialog.setListener(mListener);
        mFindPasswdH5Dialog.setFromWhere(fromWhere);
        mFindPasswdH5Dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeFindPasswdH5Dialog();
            }
        });

        mFindPasswdH5Dialog.show();
        return mFindPasswdH5Dialog;
    }


    public void closeFindPasswdH5Dialog() {
        if (null != mFindPasswdH5Dialog) {
            mFindPasswdH5Dialog.dismiss();
        }
        mFindPasswdH5Dialog = null;
    }


    /**
     * No dismiss listener is registered. The slot is cleared by the click listener passed in, by
     * closeGiftDetailDialog or by closeAllDialog. If the dialog closes any other way,
     * isGiftDetailDialog reads false while the slot still holds it.
     */
    public void showGiftDetailDialog(Context mContext, String giftBookTitle, String giftContent) {
        if (null != mGiftDetailDialog) {
            closeGiftDetailDialog();
        }
        mGiftDetailDialog = new GiftDetailDialog(mContext, giftBookTitle, giftContent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeGiftDetailDialog();
            }
        });
        mGiftDetailDialog.show();
    }


    public boolean isGiftDetailDialog() {
        return mGiftDetailDialog == null ? false : mGiftDetailDialog.isShowing();
    }


    public void closeGiftDetailDialog() {
        if (mGiftDetailDialog != null) {
            mGiftDetailDialog.dismiss();
        }
        mGiftDetailDialog = null;
    }
}
