/*
 * Process-wide singleton holding a list of navigation activities; getInstance is synchronized so
 * two threads can't create separate instances.
 */
package com.quadefen.amap.navigation;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 导航页面栈
 */
public class MainApplication {

	private static MainApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static synchronized MainApplication getInstance() {
		if (instance == null) {
			instance = new MainApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Drops activities that are already finishing; Iterator.remove avoids the
		// ConcurrentModificationException that removing inside a for-each loop would cause.
		for (Iterator<Activity> it = activityList.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activityList.add(activity);
	}
}
