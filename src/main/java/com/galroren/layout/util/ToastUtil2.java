/*
 * Shows a single shared custom-layout Toast, either centered or near the bottom. Every request is
 * posted to the main looper and runs under toastLock, so callers on any thread are serialized. The
 * first request creates the Toast and inflates its layout through ReflectResource. Later requests
 * reuse it and only change the text, duration and gravity before showing it again.
 */
package com.galroren.layout.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raldanor.resloader.ReflectResource;

public class ToastUtil2 {
   /**
    * Bound to the main looper so posted toasts always run on the UI thread.
    */
   private static Handler mainHandler = new Handler(Looper.getMainLooper());
   private static Toast toast = null;
   private static Object toastLock = new Object();
   /**
    * Build.VERSION.SDK is a string, so it is parsed once into an int.
    */
   private static int sdkLevel = Integer.parseInt(Build.VERSION.SDK);

   public static void showCenterToast(final String msg, Context act) {
      // Duration 0 is Toast.LENGTH_SHORT.
      showCenterToastWithDuration(act, msg, 0);
   }

   public static void showBottomToast(final String msg, Context act) {
      showBottomToastWithDuration(act, msg, 0);
   }

   public static void showCenterToastWithDuration(final Context context, final String message, final int duration) {
      mainHandler.post(new Runnable() {
         @Override
         public void run() {
            synchronized(ToastUtil2.toastLock) {
               if (ToastUtil2.toast != null) {
                  // On API 14 and below the shared toast is cancelled before reuse; on newer
                  // levels it is updated in place.
                  if (ToastUtil2.sdkLevel <= 14) {
                     ToastUtil2.toast.cancel();
                  }

                  // The reused Toast keeps the Context it was created with; the context passed
                  // here is used only to find the message view.
                  TextView tvMsg = (TextView)ReflectResource.getInstance(context).getWidgetView(ToastUtil2.toast.getView(), "galroren_pay_toast_message_tv");
                  tvMsg.setText(message);
                  ToastUtil2.toast.setDuration(duration);
                  // Gravity 17 is Gravity.CENTER, with no offset.
                  ToastUtil2.toast.setGravity(17, 0, 0);
               } else {
                  ToastUtil2.toast = new Toast(context);
                  View view = ReflectResource.getInstance(context).getLayoutView("galroren_toast_bg_layout");
                  TextView tvMsgx = (TextView)ReflectResource.getInstance(context).getWidgetView(view, "galroren_pay_toast_message_tv");
                  tvMsgx.setText(message);
                  ToastUtil2.toast.setView(view);
                  ToastUtil2.toast.setDuration(duration);
                  ToastUtil2.toast.setGravity(17, 0, 0);
               }

               ToastUtil2.toast.show();
            }
         }
      });
   }

   public static void showBottomToastResId(final int msgId, Context act) {
      // Resolves the string id through ReflectResource on the caller's thread, then shows it as a
      // short bottom toast.
      showBottomToastWithDuration(act, ReflectResource.getInstance(act).getString(msgId), 0);
   }

   public static void showBottomToastWithDuration(final Context context, final String message, final int duration) {
      // The 24dp offset is converted to pixels on the caller's thread before posting, and the
      // runnable captures it.
      final int offy = DensityUtil.dip2px(context, 24.0F);
      mainHandler.post(new Runnable() {
         @Override
         public void run() {
            synchronized(ToastUtil2.toastLock) {
               if (ToastUtil2.toast != null) {
                  if (ToastUtil2.sdkLevel <= 14) {
                     ToastUtil2.toast.cancel();
                  }

                  TextView tvMsg = (TextView)ReflectResource.getInstance(context).getWidgetView(ToastUtil2.toast.getView(), "galroren_pay_toast_message_tv");
                  tvMsg.setText(message);
                  ToastUtil2.toast.setDuration(duration);
                  // Gravity 80 is Gravity.BOTTOM, raised from the edge by offy pixels.
                  ToastUtil2.toast.setGravity(80, 0, offy);
               } else {
                  ToastUtil2.toast = new Toast(context);
                  View view = ReflectResource.getInstance(context).getLayoutView("galroren_toast_bg_layout");
                  TextView tvMsgx = (TextView)ReflectResource.getInstance(context).getWidgetView(view, "galroren_pay_toast_message_tv");
                  tvMsgx.setText(message);
                  ToastUtil2.toast.setView(view);
                  ToastUtil2.toast.setDuration(duration);
                  ToastUtil2.toast.setGravity(80, 0, offy);
               }

               ToastUtil2.toast.show();
            }
         }
      });
   }
}
