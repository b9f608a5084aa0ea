/*
 * Reports one of four payment states: success, failure, cancellation, or still being checked.
 */
package com.galroren.layout.callback;

public interface PayCallBack {
    void onPaySuccess();

    void onPayFailed();

    void onPayCancel();

    void onPayChecking();
}
