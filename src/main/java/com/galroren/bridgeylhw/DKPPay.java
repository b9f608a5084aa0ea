/*
 * Forwards payment requests to DKPSDK, which checks the user name against the current user before
 * passing an order to YLGame.
 */
package com.galroren.bridgeylhw;

import android.app.Activity;

import com.galroren.gamesdk.callback.YLOSPayCallBack;
import com.galroren.gamesdk.face.IPay;
import com.galroren.gamesdk.model.params.YLOSPayParams;

public class DKPPay implements IPay {

    @Override
    public void Pay(Activity context, YLOSPayParams ylosPayParams, YLOSPayCallBack ylosPayCallBack) {
        DKPSDK.getInstance().pay(context, ylosPayParams, ylosPayCallBack);
    }
}
