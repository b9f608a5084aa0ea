/*
 * Forwards role reporting to DKPSDK, which copies the YLOSRoleInfo fields into a RoleInfo and
 * submits it with the user name.
 */
package com.galroren.bridgeylhw;

import android.content.Context;

import com.galroren.gamesdk.face.IGetInfo;
import com.galroren.gamesdk.model.params.YLOSRoleInfo;

public class DKPGetInfo implements IGetInfo {

    @Override
    public void setUserGameRole(Context context, String userName, YLOSRoleInfo info) {
        DKPSDK.getInstance().setUserGameRole(context, userName, info);
    }
}
