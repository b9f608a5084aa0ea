/*
 * Read-only SDK details and the exit flow, delegated to an IOther component (id 6) fetched in
 * init(). Each getter returns null while no component is held, and exit then returns without ever
 * calling exitCallBack.
 */
package com.galroren.gamesdk.facade;

import android.content.Context;

import com.galroren.gamesdk.callback.YLOSExitCallBack;
import com.galroren.gamesdk.face.IOther;
import com.galroren.gamesdk.manager.ComponentFactory;

public class OtherManager {

    private IOther other;

    private static OtherManager instance;

    public static OtherManager getInstance() {
        if (instance == null) {
            instance = new OtherManager();
        }
        return instance;
    }

    public String getGameId() {
        if (other == null) {
            return null;
        }
        return other.getGameId();
    }

    public String getSDKVersion() {
        if (other == null) {
            return null;
        }
        return other.getSDKVersion();
    }

    public String getToken() {
        if (other == null) {
            return null;
        }
        return other.getToken();
    }

    public String getUserName() {
        if (other == null) {
            return null;
        }
        return other.getUserName();
    }

    /**
     * A caller relying on exitCallBack to finish shutting down gets no call before init().
     */
    public void exit(Context context, YLOSExitCallBack exitCallBack) {
        if (other == null) {
            return;
        }

        other.exit(context, exitCallBack);
    }

    public String getFixSDKVersion() {
        if (other == null) {
            return null;
        }

        return other.getFixSDKVersion();
    }

    public void init() {
        other = (IOther) ComponentFactory.getInstance().createComponent(6);
    }
}
