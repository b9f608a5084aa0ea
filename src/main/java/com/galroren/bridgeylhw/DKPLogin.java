/*
 * Implements ILogin by delegating to DKPSDK. Login and LoginDefault run the same YLGame.login
 * flow. logoutAccount acts only after one of them has stored an activity, and
 * registerLogoutCallBack routes YLGame's logout event back to the game's callback.
 */
package com.galroren.bridgeylhw;

import android.app.Activity;

import com.galroren.gamesdk.callback.YLOSLoginCallBack;
import com.galroren.gamesdk.callback.YLOSLogoutCallBack;
import com.galroren.gamesdk.face.ILogin;

public class DKPLogin implements ILogin {

    @Override
    public void Login(Activity context, YLOSLoginCallBack ylosLoginCallBack) {
        DKPSDK.getInstance().login(context, ylosLoginCallBack);
    }

    @Override
    public void LoginDefault(Activity context, YLOSLoginCallBack ylosLoginCallBack) {
        DKPSDK.getInstance().loginDefault(context, ylosLoginCallBack);
    }

    @Override
    public void logoutAccount() {
        DKPSDK.getInstance().logoutAccount();
    }

    @Override
    public void registerLogoutCallBack(YLOSLogoutCallBack logoutCallBack) {
        DKPSDK.getInstance().registerLogoutCallBack(logoutCallBack);
    }

    @Override
    public boolean isLogin() {
        return DKPSDK.getInstance().isLogin();
    }

}
