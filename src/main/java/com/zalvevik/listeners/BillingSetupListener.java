/*
 * On the BILLING_SETUP event, call runs the launcher's billing onCreate; MainGame.create fires
 * this event once at startup, after analytics tracking.
 */
package com.zalvevik.listeners;

import com.zalvevik.ListenerManagers.Listener;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.glassypath.AndroidLauncher;

public class BillingSetupListener implements Listener {
	AndroidLauncher base;
	
	public BillingSetupListener(AndroidLauncher act) {
		base = act;
	}

	@Override
	public void call() {
		base.getBilling().onCreate();
	}

	@Override
	public ListenerManager.ListenerType type() {
		return ListenerManager.ListenerType.BILLING_SETUP;
	}

}
