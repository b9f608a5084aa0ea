/*
 * Handles the login click from LoginWriteDiaLog on behalf of a JuheLoginTask. It reloads the
 * account's user info through UserInfoLoader. When that succeeds it starts a deep login with the
 * task's stored user name, token, device id and callback. When it fails it closes the third-party
 * login dialog.
 */
package com.galroren.layout.control2;

import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.server.DeepLoginTask;
import com.galroren.layout.dialog.afterlogin.LoginWriteDiaLog;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.util.DeviceUtil2;

class LoginClickListener implements LoginWriteDiaLog.UserLoginClick {
    /**
     * Shared state: this class reads fields of the task directly and replaces its deepLoginTask on
     * success.
     */
    final JuheLoginTask juheLoginTask;

    LoginClickListener(JuheLoginTask juheLoginTask) {
        this.juheLoginTask = juheLoginTask;
    }

    /**
     * 重新拉取一遍用户信息，成功后走深度登录
     */
    @Override
    public void loginClickListener() {
        new UserInfoLoader(juheLoginTask.mContext)
                .loadUserInfo(juheLoginTask.account, new ActionCallBack() {
                    @Override
                    public void onActionResult(int actionType, Object result) {
                        // The loaded info itself is not used. The deep login takes the name and
                        // token from juheLoginTask.userInfo, which is dereferenced here and so
                        // must be non-null.
                        if (actionType == 1) {
                            //获取成功，走深度登录
                            juheLoginTask.deepLoginTask = new DeepLoginTask(juheLoginTask.mContext);
                            juheLoginTask.deepLoginTask.requestDeepLogin(
                                    juheLoginTask.userInfo.getUserName(),
                                    juheLoginTask.userInfo.getToken(),
                                    DeviceUtil2.getDeviceId(juheLoginTask.mContext),
                                    juheLoginTask.callback);
                        } else {
                            //获取失败
                            DialogManager2.getInstance().dismissThirdLoginDialog();
                        }

                    }
                });
    }
}
