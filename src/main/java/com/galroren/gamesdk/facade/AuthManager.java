/*
 * Runs SDK authorization in two stages. auth() stores the caller's callback in InitCallbackHolder,
 * asks TaskManager to log in with the app version and deep channel, and when that login answers,
 * hands off to the IAuth component. That component's outcome is reported back through the callback
 * read from the holder, and on success a deep-activation request follows. init() must have run
 * first, or auth fails at once.
 */
package com.galroren.gamesdk.facade;

import android.content.Context;
import android.util.Log;

import com.galroren.gamesdk.api.YLOSApi;
import com.galroren.gamesdk.callback.YLOSActionCallBack;
import com.galroren.gamesdk.callback.YLOSInitCallBack;
import com.galroren.gamesdk.face.IAuth;
import com.galroren.gamesdk.manager.ComponentFactory;
import com.galroren.gamesdk.manager.InitCallbackHolder;
import com.galroren.gamesdk.manager.TaskManager;

public class AuthManager {

    private IAuth auth;

    private static AuthManager instance;

    public static AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    public boolean isAuthed() {
        if (auth == null) {
            return false;
        }

        return auth.isAuthed();
    }

    public void auth(final Context context, final YLOSInitCallBack initCallBack) {
        if (auth == null) {
            // The failure is reported synchronously, so initCallBack must not be null here.
            initCallBack.onAuthFailed();
            return;
        }

        // The wrappers below read the callback back from the holder, so a later auth() call
        // replaces the one that receives the result.
        InitCallbackHolder.getInstance().setInitCallback(initCallBack);

        YLOSActionCallBack callBack = new YLOSActionCallBack() {
            // Neither code nor response is checked: the auth stage runs whatever the login
            // returned.
            @Override
            public void onActionResult(int code, Object response) {
                YLOSInitCallBack callBack = new YLOSInitCallBack() {
                    @Override
                    public void onAuthSuccess() {
                        InitCallbackHolder.getInstance().getInitCallback().onAuthSuccess();

                        TaskManager.getInstance()
                            .requestDeepActive(context, new YLOSActionCallBack() {
                                @Override
                                public void onActionResult(int code, Object response) {
                                    // The activation result is only logged; it does not reach the
                                    // caller.
                                    Log.d("activeInfo", "activeInfo success");
                                }
                            });
                    }

                    @Override
                    public void onAuthFailed() {
                        InitCallbackHolder.getInstance().getInitCallback().onAuthFailed();
                    }
                };

                auth.auth(context, callBack);
            }
        };

        TaskManager.getInstance()
            .login(context, callBack, YLOSApi.getAppVersion(), YLOSApi.getDeepChannel());
    }

    public void init() {
        // Component id 1 selects the authorization implementation.
        auth = (IAuth) ComponentFactory.getInstance().createComponent(1);
    }

}
