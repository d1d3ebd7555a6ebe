package com.dalvetia.p3.errlog;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities: each BaseActivity adds itself in onCreate and removes itself in
 * onDestroy.
 */
public class ActivitysManager {

	private static ActivitysManager instance;

	private List<Activity> activities = new ArrayList<Activity>();

	private ActivitysManager() {
	}

	public static synchronized ActivitysManager getInstance() {
		if (instance == null) {
			instance = new ActivitysManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Whether an activity of this class is alive.
	 */
	public boolean containActivity(Class<?> cls) {
		for (Activity activity : activities) {
			if (activity.getClass().equals(cls)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Finishes every activity that is not of this class.
	 */
	public void finishOtherActivity(Class<?> cls) {
		// A copy: finished activities remove themselves later, in onDestroy.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.getClass().equals(cls)) {
				activity.finish();
			}
		}
	}

	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}
}
