/*
 * Posts toasts to the main looper so that show can be called from any thread. The context is
 * chosen when show is called: the application given to init if set, otherwise
 * PUDApi.getAppContext().
 */
package com.raldanor.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.raldanor.PUDApi;

/**
 * Short system toasts from any thread, shown with the application set by init (before that, the
 * application context PUDApi keeps from its first init call).
 */
public class ToastUtils {

    private static Application sApplication;
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static void init(Application application) {
        sApplication = application;
    }

    /**
     * The text goes through String.valueOf, so null shows as the word null and any other object
     * shows its toString.
     */
    public static void show(final Object text) {
        final Context context = sApplication != null ? sApplication : PUDApi.getAppContext();
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, String.valueOf(text), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
