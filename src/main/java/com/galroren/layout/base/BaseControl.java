/*
 * Holds the Activity context for control classes. Given null, it logs an error and stores null;
 * given a context equal to its own application context, it throws IllegalArgumentException.
 */
package com.galroren.layout.base;

import android.content.Context;
import android.util.Log;

public class BaseControl {
    public Context mContext;

    public BaseControl(Context context) {
        if (context == null) {
            this.mContext = null;
            Log.e("eeeeee", "BaseControl of Context is null !!!");
        } else {

            // The Activity's context must be passed to BaseControl.
            if (!context.getClass().equals("Application")) {

                // An activity context differs from getApplicationContext() and passes; the
                // application context itself equals it and is rejected.
                if (context.equals(context.getApplicationContext())) {

                    throw new IllegalArgumentException(
                            "BaseControl of Context can't be ApplicationContext!!!");
                }

            } else {
                throw new IllegalArgumentException(
                        "BaseControl of Context can't be ApplicationContext!!!");
            }
            this.mContext = context;
        }
    }
}
