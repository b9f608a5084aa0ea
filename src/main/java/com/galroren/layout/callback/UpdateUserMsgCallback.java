/*
 * Asks the implementer to refresh its view from the given UserInfo.
 */
package com.galroren.layout.callback;

import com.galroren.layout.bean.UserInfo;

public interface UpdateUserMsgCallback {
    void refreshView(UserInfo userInfo);
}
