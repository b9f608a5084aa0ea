/*
 * Implements IOther through DKPSDK. exit relays YLGame's onExit, and the version strings come from
 * YLGame. Token, user name and game ID are read from YLGame's current user info, with an empty
 * string when it has none.
 */
package com.galroren.bridgeylhw;

import android.content.Context;

import com.galroren.gamesdk.callback.YLOSExitCallBack;
import com.galroren.gamesdk.face.IOther;

public class DKPOther implements IOther {

    @Override
    public void exit(Context context, YLOSExitCallBack callBack) {
        DKPSDK.getInstance().exit(context, callBack);
    }

    @Override
    public String getFixSDKVersion() {
        return DKPSDK.getInstance().getFixSDKVersion();
    }

    @Override
    public String getGameId() {
        return DKPSDK.getInstance().getGameId();
    }

    @Override
    public String getSDKVersion() {
        return DKPSDK.getInstance().getSDKVersion();
    }

    @Override
    public String getToken() {
        return DKPSDK.getInstance().getToken();
    }

    @Override
    public String getUserName() {
        return DKPSDK.getInstance().getUserName();
    }

}
