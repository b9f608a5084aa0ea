/*
 * Forwards IAuth to DKPSDK: auth starts SDK initialisation and reports through the callback, and
 * isAuthed asks YLGame whether it is initialised.
 */
package com.galroren.bridgeylhw;

import android.content.Context;

import com.galroren.gamesdk.callback.YLOSInitCallBack;
import com.galroren.gamesdk.face.IAuth;

public class DKPAuth implements IAuth {

    @Override
    public void auth(Context context, YLOSInitCallBack ylosInitCallBack) {
        DKPSDK.getInstance().auth(context, ylosInitCallBack);
    }

    @Override
    public boolean isAuthed() {
        return DKPSDK.getInstance().isAuthed();
    }
}
