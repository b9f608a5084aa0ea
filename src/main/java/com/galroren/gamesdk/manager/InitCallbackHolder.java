/*
 * Process-wide holder for a primary and a secondary init callback, reached through one lazily
 * created instance. The setters overwrite the held callback and the getters return null until one
 * is set; clearCallbacks drops both references at once.
 */
package com.galroren.gamesdk.manager;

import com.galroren.gamesdk.callback.YLOSInitCallBack;

public class InitCallbackHolder {

    private YLOSInitCallBack initCallback, secondaryInitCallback;

    public YLOSInitCallBack getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(YLOSInitCallBack initCallback) {
        this.initCallback = initCallback;
    }

    public YLOSInitCallBack getSecondaryInitCallback() {
        return secondaryInitCallback;
    }

    public void setSecondaryInitCallback(YLOSInitCallBack secondaryInitCallback) {
        this.secondaryInitCallback = secondaryInitCallback;
    }

    private static InitCallbackHolder instance = null;

    private InitCallbackHolder() {}

    public static InitCallbackHolder getInstance() {
        if (instance == null) {
            instance = new InitCallbackHolder();
        }
        return instance;
    }

    /**
     * Both references are reset, so neither earlier callback stays reachable through this holder.
     */
    public void clearCallbacks(){
        secondaryInitCallback = null;
        initCallback = null;
    }
}
