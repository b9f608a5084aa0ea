/*
 * Static toast helpers: each call picks a system length and posts the toast to the main thread, so
 * callers may be on any thread.
 */
package com.galroren.gamesdk.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Plain system toasts for the outer SDK. They need no layout of the resource loader, so they also
 * work before it is ready. Every toast is posted to the main thread.
 */
public class ToastUtils2 {

    /**
     * Bound to the main looper when the class loads, whichever thread loads it.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void show(String msg, Context context) {
        show(context, msg, 2000);
    }

    public static void showToast(String msg, Context context) {
        show(context, msg, 2000);
    }

    /**
     * A system toast knows only two lengths: more than 2000 ms shows the long one.
     */
    public static void show(final Context context, final String msg, int ms) {
        // For example, 2000 ms gives LENGTH_SHORT and 2001 gives LENGTH_LONG; both two-argument
        // methods pass 2000, so they are always short.
        final int duration = ms > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, duration).show();
            }
        });
    }
}
