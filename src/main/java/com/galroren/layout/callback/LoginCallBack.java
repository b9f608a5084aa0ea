/*
 * Reports a login outcome: success carries the UserInfo, while failure and cancellation carry
 * nothing.
 */
package com.galroren.layout.callback;

import com.galroren.layout.bean.UserInfo;

public interface LoginCallBack {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFail();

    void onLoginCancel();
}
