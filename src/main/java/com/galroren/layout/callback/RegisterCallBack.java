/*
 * Reports a registration outcome: success carries a UserInfo and failure carries nothing.
 */
package com.galroren.layout.callback;

import com.galroren.layout.bean.UserInfo;

public interface RegisterCallBack {
    void onRegisterSuccess(UserInfo userInfo);

    void onRegisterFail();
}
