/*
 * On the HIDEAD event, call hides the launcher's ad; MainGame.create fires this event at startup,
 * after billing setup.
 */
package com.zalvevik.listeners;

import com.zalvevik.ListenerManagers.Listener;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.glassypath.AndroidLauncher;

public class HideAdListener implements Listener {
	AndroidLauncher base;
	
	public HideAdListener(AndroidLauncher act) {
		base = act;
	}

	@Override
	public void call() {
		base.hideAd();
	}

	@Override
	public ListenerManager.ListenerType type() {
		return ListenerManager.ListenerType.HIDEAD;
	}

}
