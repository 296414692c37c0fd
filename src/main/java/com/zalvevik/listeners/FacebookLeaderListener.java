/*
 * On the LEADERBOARDS event, call asks the launcher's Facebook helper to show its leaderboard; the
 * launcher passed to the constructor must be non-null.
 */
package com.zalvevik.listeners;

import com.zalvevik.ListenerManagers.Listener;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.glassypath.AndroidLauncher;

public class FacebookLeaderListener implements Listener{
AndroidLauncher base;
	
	public FacebookLeaderListener(AndroidLauncher act) {
		base = act;
	}

	@Override
	public void call() {
		base.getFacebook().showfleader();
		
		
	}

	@Override
	public ListenerManager.ListenerType type() {
		return ListenerManager.ListenerType.LEADERBOARDS;
	}

}
