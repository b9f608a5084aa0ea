/*
 * Forwards a player's game server and role info to an IGetInfo component taken from
 * ComponentFactory (id 4) in init(). Before init(), or with a null component, the call is dropped.
 */
package com.galroren.gamesdk.facade;

import android.content.Context;

import com.galroren.gamesdk.face.IGetInfo;
import com.galroren.gamesdk.manager.ComponentFactory;
import com.galroren.gamesdk.model.params.YLOSRoleInfo;

public class GetInfoManager {

    private IGetInfo getInfo;

    private static GetInfoManager instance;

    public static GetInfoManager getInstance() {
        if (instance == null) {
            instance = new GetInfoManager();
        }
        return instance;
    }

    public void setUserGameRole(Context context, String gameServer, YLOSRoleInfo roleInfo) {
        if (getInfo == null) {
            return;
        }

        getInfo.setUserGameRole(context, gameServer, roleInfo);
    }

    public void init() {
        getInfo = (IGetInfo) ComponentFactory.getInstance().createComponent(4);
    }
}
