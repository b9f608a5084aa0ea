/*
 * Keeps at most one update dialog and one loading dialog open at a time. The references live in
 * static fields; each show method dismisses the current dialog of its kind before creating and
 * showing a new one, and each dismiss method closes the dialog if any and clears the field so the
 * next show starts fresh.
 */
package com.galroren.gamesdk.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.galroren.gamesdk.model.bean.UpdataResponse;
import com.galroren.gamesdk.view.dialog.UpdataDialog;
import com.galroren.gamesdk.view.dialog.UploadLoadingDialog;

public class DialogManager2 {

    private static DialogManager2 instance;
    private DialogManager2(){}

    public static DialogManager2 getInstance() {
        if (instance == null) {
            instance = new DialogManager2();
        }
        return instance;
    }

    /**
     * Current dialogs, or null when none is open or after dismissal.
     */
    private static UpdataDialog updataDialog;
    private static UploadLoadingDialog loadingDialog;

    public void showUpdateDialog(Context context, UpdataResponse response){
        if (updataDialog != null) {
            dismissUpdateDialog();
        }
        updataDialog = new UpdataDialog(context, response);
        updataDialog.show();
        updataDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Identity check: a replaced dialog reporting its dismissal late must not clear
                // the field that now points at the newer dialog.
                if (updataDialog == dialog) {
                    dismissUpdateDialog();
                }
            }
        });
    }


    public void showLoadingDialog(Context context){
        if (loadingDialog != null) {
            dismissLoadingDialog();
        }
        loadingDialog = new UploadLoadingDialog(context);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // A local copy keeps the null check and the dismiss on one reference; the field is cleared
        // either way, so a second call finds null and does nothing.
        AlertDialog dialog = loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        loadingDialog = null;
    }

    public void dismissUpdateDialog() {
        AlertDialog dialog = updataDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        updataDialog = null;
    }
}
