/*
 * Process-wide registry of open activities keyed by class-name strings. Callers register with
 * addActivity and unregister with removeActivity. finishActivity, finishAll and keepOnlyActivity
 * finish the matching activities and remove their entries. hasWebOrPluginActivity reports whether
 * any of six plugin or web activity classes is registered. Apart from getInstance nothing is
 * synchronized, so the plain HashMap should be used from one thread.
 */
package com.galroren.layout.dialogs;

import android.app.Activity;

import com.galroren.layout.activity.CardPayWeb$GenPluginActivity;
import com.galroren.layout.activity.OfflineRewardH5Web$PortProxyActivity;
import com.galroren.layout.activity.OverseasH5Web$GenPluginActivity;
import com.galroren.layout.activity.PayCenter$DialogPluginActivity;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.activity.WXGFWeb$GenPluginActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ActivityStack {
	/**
	 * One activity per key: adding a name that is already present replaces the earlier entry
	 * without finishing it.
	 */
	private HashMap<String, Activity> activities = null;

	private static ActivityStack sInstance = null;

	private ActivityStack() {
		this.activities = new HashMap<String, Activity>();
	}

	public synchronized static ActivityStack getInstance() {
		if (sInstance == null) {
			sInstance = new ActivityStack();
		}
		return sInstance;
	}

	/**
	 * Drops null and finishing entries through iterator.remove, which is safe during iteration,
	 * and then returns the number left.
	 */
	public int countAliveActivities() {
		Activity activity;
		Iterator<String> iterator = activities.keySet().iterator();

		while (iterator.hasNext()) {
			activity = activities.get(iterator.next());
			if (activity == null || activity.isFinishing()) {
				iterator.remove();
			}
		}

		return activities.size();
	}

	/**
	 * Removes the entry before finishing it; an unknown name gives null, and nothing happens.
	 */
	public void finishActivity(String className) {
		Activity activity = activities.remove(className);
		finishIfAlive(activity);
	}

	/**
	 * Finishes every entry and clears the map only after the loop, since removing keys inside a
	 * for-each over keySet would throw ConcurrentModificationException.
	 */
	public void finishAll() {
		final Set<String> keySet = activities.keySet();
		for (String key : keySet) {
			Activity activity = activities.get(key);
			finishIfAlive(activity);
		}
		activities.clear();
	}

	/**
	 * 判断当前的Activity栈中是否还开启了封装的web等activity
	 * 
	 * @return boolean
	 */
	public boolean hasWebOrPluginActivity() {
		// 以下所有的判断均封装在hasActivity方法中
		if (hasActivity(OfflineRewardH5Web$PortProxyActivity.class.getName())) {
			return true;
		}

		if (hasActivity(CardPayWeb$GenPluginActivity.class.getName())) {
			return true;
		}

		if (hasActivity(OverseasH5Web$GenPluginActivity.class.getName())) {
			return true;
		}

		if (hasActivity(UserCenter$TransPluginActivity.class.getName())) {
			return true;
		}

		if (hasActivity(PayCenter$DialogPluginActivity.class.getName())) {
			return true;
		}

		if (hasActivity(WXGFWeb$GenPluginActivity.class.getName())) {
			return true;
		}

		return false;
	}

	/**
	 * Skips null and already-finishing activities, so calling finish twice is avoided.
	 */
	private final void finishIfAlive(Activity activity) {
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * If className was not registered, me is null and the map ends with one null entry, which
	 * countAliveActivities later removes.
	 */
	public void keepOnlyActivity(String className) {
		final Set<String> keySet = activities.keySet();
		Activity me = activities.get(className);
		for (String key : keySet) {
			if (!key.equals(className)) {
				Activity activity = activities.get(key);
				finishIfAlive(activity);
			}
		}
		activities.clear();
		activities.put(className, me);
	}

	/**
	 * Returns the key it was given.
	 */
	public String addActivity(String className, Activity activity) {
		activities.put(className, activity);
		return className;
	}

	public boolean containsActivity(Activity activity) {
		return activities.containsValue(activity);
	}

	public boolean hasActivity(String className) {
		return activities.containsKey(className);
	}

	public Activity getActivity(String className) {
		return activities.get(className);
	}

	public boolean isEmpty() {
		return activities.isEmpty();
	}

	public void removeActivity(String className) {
		activities.remove(className);
	}
}
