/*
 * Reads the chosen language from the "YL_QP_SY" preferences in getChosenLocale and applies it in
 * two ways. attachBaseContext wraps a base context in a new configuration. callbacks, once
 * registered with an Application, rewrites each new activity's resources in onActivityCreated.
 * Both leave everything unchanged when no language is stored.
 */
package com.galroren.layout.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Applies the language chosen inside the SDK (the "sp_language" key of the layout layer's
 * "YL_QP_SY" preferences, a language tag such as "zh-TW" or "en") to the app and its activities.
 * With no language chosen the system language stays.
 */
public class MultiLanguageUtils {

    private static final String PREFS_NAME = "YL_QP_SY";
    private static final String SP_LANGUAGE = "sp_language";

    /**
     * Meant for an attachBaseContext override. It returns the given context itself when no
     * language is chosen.
     */
    public static Context attachBaseContext(Context context) {
        Locale locale = getChosenLocale(context);
        if (locale == null) {
            return context;
        }
        // A copy of the configuration is changed, so the original context's resources keep their
        // own locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    public static Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Locale locale = getChosenLocale(activity);
            if (locale == null) {
                return;
            }
            Resources resources = activity.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private static Locale getChosenLocale(Context context) {
        String language = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(SP_LANGUAGE, "");
        // An empty or missing value means no choice. Otherwise the tag is parsed; for example
        // "zh-TW" gives Locale zh_TW.
        return TextUtils.isEmpty(language) ? null : Locale.forLanguageTag(language);
    }
}
