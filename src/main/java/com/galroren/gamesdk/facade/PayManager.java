/*
 * Starts payments through an IPay component (id 3) that init() takes from ComponentFactory. pay()
 * first blocks a repeated request within two seconds, then lets NetworkUtils veto the request with
 * a message. It marks pay_interface_status true in ChannelPreferences and wraps the callback so
 * that every outcome clears that flag and the repeat guard. Blocked requests show a toast and
 * report onPayCancel.
 */
package com.galroren.gamesdk.facade;

import android.app.Activity;
import android.text.TextUtils;

import com.galroren.gamesdk.callback.YLOSPayCallBack;
import com.galroren.gamesdk.face.IPay;
import com.galroren.gamesdk.manager.ComponentFactory;
import com.galroren.gamesdk.model.params.YLOSPayParams;
import com.galroren.layout.util.ChannelPreferences;
import com.galroren.gamesdk.storage.NetworkUtils;
import com.galroren.gamesdk.storage.ResourceUtils;
import com.galroren.gamesdk.storage.ToastUtils2;

public class PayManager {

  private IPay pay;

  private static PayManager instance;

  public static PayManager getInstance() {
    if (instance == null) {
      instance = new PayManager();
    }
    return instance;
  }

  /**
   * Static and shared by all calls: the time the last payment was started, or -1 once an outcome
   * has arrived.
   */
  private static long lastPayTime = -1;

  public void pay(Activity activity, YLOSPayParams params, YLOSPayCallBack callback) {
    // A missing component or activity returns without any callback.
    if (pay == null || activity == null) {
      return;
    }
    //处理双点
    if(lastPayTime != -1 && System.currentTimeMillis() - lastPayTime < 2000){
      ToastUtils2.show(ResourceUtils.getString(activity.getBaseContext(), "galroren_jhjava_pay_time"), activity);
      if (callback != null) {
        callback.onPayCancel();
      }
      return;
    }
    // The time is recorded before the network check, and the check's cancel branch does not reset
    // it, so a retry after that failure is blocked for two seconds.
    lastPayTime = System.currentTimeMillis();

    // 非空结果表示不能发起支付，内容为提示文字
    String network = NetworkUtils.check(activity.getBaseContext(), params);
    if (!TextUtils.isEmpty(network)) {
      ToastUtils2.show(network, activity);
      if (callback != null) {
        callback.onPayCancel();
      }
      return;
    }

    // Set true only once every check has passed; each of the four outcomes below sets it back to
    // false.
    ChannelPreferences.getInstance(activity).putBoolean("pay_interface_status", true);

    YLOSPayCallBack payCallBack = new YLOSPayCallBack() {

      @Override
      public void onPayCancel() {
        ChannelPreferences.getInstance(activity).putBoolean("pay_interface_status", false);
        // Resetting to -1 lets a new payment start right after this one resolves instead of
        // waiting out the two seconds.
        lastPayTime = -1;
        if (callback != null) {
          callback.onPayCancel();
        }
      }
      @Override
      public void onPayChecking() {
        ChannelPreferences.getInstance(activity).putBoolean("pay_interface_status", false);
        lastPayTime = -1;
        if (callback != null) {
          callback.onPayChecking();
        }
      }

      @Override
      public void onPayFailed() {
        ChannelPreferences.getInstance(activity).putBoolean("pay_interface_status", false);
        lastPayTime = -1;
        if (callback != null) {
          callback.onPayFailed();
        }
      }

      @Override
      public void onPaySuccess() {
        ChannelPreferences.getInstance(activity).putBoolean("pay_interface_status", false);
        lastPayTime = -1;
        if (callback != null) {
          callback.onPaySuccess();
        }
      }


    };

    pay.Pay(activity, params, payCallBack);
  }

  public void init() {
    pay = (IPay) ComponentFactory.getInstance().createComponent(3);
  }

}
