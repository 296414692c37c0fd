/*
 * Registers for the GOOGLE_LEADER event; its call method has an empty body, so firing that event
 * has no effect here.
 */
package com.zalvevik.listeners;

import com.zalvevik.ListenerManagers.Listener;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.glassypath.AndroidLauncher;

public class ShowLeaderListener implements Listener  {
	AndroidLauncher base;

	public ShowLeaderListener(AndroidLauncher act) {
		base = act;
	}

	@Override
	public void call() {
	}

	@Override
	public ListenerManager.ListenerType type() {
		return ListenerManager.ListenerType.GOOGLE_LEADER;
	}

}
