/*
 * Shows short messages in one shared Toast built from a custom layout, at the bottom or in the
 * center of the screen. Calls from any thread are posted to the main looper. There, the Toast is
 * created on first use from a layout loaded by name and is reused afterwards: later calls only
 * change its text, duration and gravity and show it again, so a new message takes the place of the
 * current one rather than queueing. Both display paths lock on synObj around the shared Toast.
 */
package com.galroren.layout.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raldanor.resloader.ReflectResource;

public class ToastUtil {
	/**
	 * Bound to the main looper, so every Toast is built and shown on the UI thread, whatever
	 * thread calls in.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	private static Toast toast = null;
	private static Object synObj = new Object();
	/**
	 * The SDK level read from the string form of Build.VERSION.SDK.
	 */
	private static int sysVersion = Integer.parseInt(Build.VERSION.SDK);

	public static void showToastCenter(String msg, Context act) {
		showToastCenter(act, msg, Toast.LENGTH_SHORT);
	}

	public static void showToast(String msg, Context act) {
		showToast(act, msg, Toast.LENGTH_SHORT);
	}
	
	public static void showToast(int msgId, Context act) {
		showToast(act, ReflectResource.getInstance(act).getString(msgId),Toast.LENGTH_SHORT);
	}
	
	public static void showToast(final Context act, final String msg, final int len) {
		// 24dp is converted to pixels on the calling thread and is used as the offset from the
		// bottom edge.
		final int height = ScreenUtil.dip2px(act, 24.0F);
		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (synObj) {
					if (toast != null) {
						// On API level 14 or lower the current Toast is cancelled before it is
						// shown again.
						if (sysVersion<=14) {
							toast.cancel();
						}
						View toastView = toast.getView();
						TextView tv=(TextView) ReflectResource.getInstance(act).getWidgetView(toastView, "galroren_pay_toast_message_tv");
						tv.setText(msg);
						toast.setDuration(len);
						toast.setGravity(Gravity.BOTTOM, 0, height); //设置Toast在屏幕上的位置，
					} else {
						// The TextView is found by resource name, so it must exist in
						// galroren_toast_bg_layout for both branches.
						toast = new Toast(act);
						View toastView = ReflectResource.getInstance(act).getLayoutView("galroren_toast_bg_layout");
						TextView tv=(TextView) ReflectResource.getInstance(act).getWidgetView(toastView, "galroren_pay_toast_message_tv");
						tv.setText(msg);
						toast.setView(toastView);
						toast.setDuration(len);
						toast.setGravity(Gravity.BOTTOM, 0, height); //设置Toast在屏幕上的位置，
					}
					toast.show();
				}
			}
		});
	}

	// 在屏幕中间显示Toast
	public static void showToastCenter(final Context act, final String msg,
			final int len) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (synObj) {
					if (toast != null) {
						if (sysVersion<=14) {
							toast.cancel();
						}
						View toastView = toast.getView();
						TextView tv=(TextView) ReflectResource.getInstance(act).getWidgetView(toastView, "galroren_pay_toast_message_tv");
						tv.setText(msg);
						toast.setDuration(len);
						// This takes the same reuse path as showToast with centered gravity and no
						// offset; because the Toast is shared, the gravity of the last call wins.
						toast.setGravity(Gravity.CENTER, 0, 0); // 设置Toast在屏幕中心
					} else {
						toast = new Toast(act);
						View toastView = ReflectResource.getInstance(act).getLayoutView("galroren_toast_bg_layout");
						TextView tv=(TextView) ReflectResource.getInstance(act).getWidgetView(toastView, "galroren_pay_toast_message_tv");
						tv.setText(msg);
						toast.setView(toastView);
						toast.setDuration(len);
						toast.setGravity(Gravity.CENTER, 0, 0); // 设置Toast在屏幕中心
					}
					toast.show();
				}
			}
		});
	}

}
