/*
 * On the ANALYTICS_TRACK event, call forwards to the launcher's analytics tracker; MainGame.create
 * fires this event first at startup.
 */
package com.zalvevik.listeners;

import com.zalvevik.ListenerManagers.Listener;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.glassypath.AndroidLauncher;

public class AnalyticsListener implements Listener {
	AndroidLauncher base;

	public AnalyticsListener(AndroidLauncher act) {
		base = act;
	}

	@Override
	public void call() {
		base.getAnalytics().track();
		
		
	}

	@Override
	public ListenerManager.ListenerType type() {
		return ListenerManager.ListenerType.ANALYTICS_TRACK;
	}

}
