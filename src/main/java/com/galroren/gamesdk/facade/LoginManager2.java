/*
 * Forwards login, logout and logout-listener registration to an ILogin component (id 2) that
 * init() takes from ComponentFactory. The caller's login callback is wrapped so that a null
 * callback is tolerated. When no component is held, isLogin reports false and every other call
 * returns without doing anything.
 */
package com.galroren.gamesdk.facade;

import android.app.Activity;

import com.galroren.gamesdk.callback.YLOSLoginCallBack;
import com.galroren.gamesdk.callback.YLOSLogoutCallBack;
import com.galroren.gamesdk.face.ILogin;
import com.galroren.gamesdk.manager.ComponentFactory;
import com.galroren.gamesdk.model.params.YLOSUserInfo;

public class LoginManager2 {

  private ILogin login;

  private static LoginManager2 instance;

  public static LoginManager2 getInstance() {
    if (instance == null) {
      instance = new LoginManager2();
    }
    return instance;
  }

  public void init() {
    login = (ILogin) ComponentFactory.getInstance().createComponent(2);
    // Prints the component to standard output on every init.
    System.out.println("ILogin=====" + login);
  }

  public boolean isLogin() {
    if (login == null) {
      return false;
    }

    return login.isLogin();
  }

  public void logout() {
    if (login == null) {
      return;
    }

    login.logoutAccount();
  }

  public void login(Activity activity, YLOSLoginCallBack callback) {
    // When no component is held, the caller's callback is never invoked, so a caller waiting on it
    // gets no answer.
    if (login == null) {
      return;
    }

    // Each event is passed on unchanged; the wrapper only adds the null checks on the caller's
    // callback.
    YLOSLoginCallBack callBack = new YLOSLoginCallBack() {
      @Override
      public void onLoginCanceled() {
        if (callback != null) {
          callback.onLoginCanceled();
        }
      }

      @Override
      public void onLoginFailed() {
        if (callback != null) {
          callback.onLoginFailed();
        }
      }

      @Override
      public void onLoginSuccess(YLOSUserInfo info) {
        if (callback != null) {
          callback.onLoginSuccess(info);
        }
      }
    };

    login.Login(activity, callBack);
  }

  public void registerLogoutCallBack(YLOSLogoutCallBack logoutCallBack) {
    if (login == null) {
      return;
    }

    login.registerLogoutCallBack(logoutCallBack);
  }

}
