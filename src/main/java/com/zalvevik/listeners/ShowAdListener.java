/*
 * On the SHOWAD event, call shows the launcher's ad unless ads are disabled.
 */
package com.zalvevik.listeners;

import com.zalvevik.ListenerManagers.Listener;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.glassypath.AndroidLauncher;

public class ShowAdListener implements Listener {
	AndroidLauncher base;

	public ShowAdListener(AndroidLauncher act) {
		base = act;
	}

	@Override
	public void call() {
		// With Constants.isAdsDisabled set, SHOWAD does nothing.
		if(!Constants.isAdsDisabled)base.showAd();
	}

	@Override
	public ListenerManager.ListenerType type() {
		return ListenerManager.ListenerType.SHOWAD;
	}

}
