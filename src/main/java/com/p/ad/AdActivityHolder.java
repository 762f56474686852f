/*
 * Holds an activity through a weak reference, so subclasses can finish it later without keeping it
 * alive; passing null clears it.
 */
package com.p.ad;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class AdActivityHolder {
	protected WeakReference<Activity> activityRef;
	
	public final void setActivity(final Activity activity) {
		if (activity == null) {
			this.activityRef = null;
		} else {
			this.activityRef = new WeakReference<Activity>(activity);
		}
	}
}
