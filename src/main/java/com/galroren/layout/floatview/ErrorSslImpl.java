/*
 * Handles certificate errors of a web view with a two-button dialog whose texts come from KvStore.
 * One field remembers the chosen host, so only the most recent host passes without a prompt. Every
 * way out of the dialog answers the handler.
 */
package com.galroren.layout.floatview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.galroren.layout.util.KvStore;

/**
 * Asks the user whether to open a page whose certificate fails, as the notice dialog does. Once
 * the user goes on, later certificate errors of the same host proceed without asking.
 */
public class ErrorSslImpl implements ErrorSslInterceptor {

    /**
     * Only one host is kept: accepting a second host replaces the first, which will then be asked
     * about again.
     */
    private String proceedHost;

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // The host comes from the failing resource's URL. A null host never matches, so it always
        // leads to the dialog.
        final String host = android.net.Uri.parse(error.getUrl()).getHost();
        if (host != null && host.equals(proceedHost)) {
            handler.proceed();
            return;
        }
        Context context = view.getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(KvStore.getInstance().getStringOrResource(context, "galroren_java_onreeceivedsslerror_tip"));
        builder.setPositiveButton(KvStore.getInstance().getStringOrResource(context, "galroren_java_onreeceivedsslerror_continue"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                        // Set only after proceeding, so declining leaves the earlier choice as it
                        // was.
                        proceedHost = host;
                    }
                });
        builder.setNegativeButton(KvStore.getInstance().getStringOrResource(context, "galroren_java_dialog_exit_cancel_lable"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
        // Closing the dialog any other way also answers the handler.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handler.cancel();
            }
        });
        builder.create().show();
    }
}
