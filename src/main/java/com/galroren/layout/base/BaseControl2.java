/*
 * Holds a Context for subclasses. A null context is logged and stored as null, while a context
 * equal to its own application context is rejected with IllegalArgumentException.
 */
package com.galroren.layout.base;

import android.content.Context;
import android.util.Log;

public class BaseControl2 {

	public Context mContext;
	
	public BaseControl2(Context context) {
		
		if(context == null){
			mContext = null;
			Log.e("eeeeee", "BaseControl of Context is null !!!");
			return;
		}
		
		if(context.getClass().equals("Application") || context.equals(context.getApplicationContext())){
			throw new IllegalArgumentException("BaseControl of Context can't be ApplicationContext!!!");
		}
		
		mContext = context;

	}

}
