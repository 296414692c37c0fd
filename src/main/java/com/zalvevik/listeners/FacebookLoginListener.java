/*
 * On the LOGIN event, call starts a Facebook login through the launcher.
 */
package com.zalvevik.listeners;

import com.zalvevik.ListenerManagers.Listener;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.glassypath.AndroidLauncher;

public class FacebookLoginListener implements Listener{
AndroidLauncher base;
	
	public FacebookLoginListener(AndroidLauncher act) {
		base = act;
	}

	@Override
	public void call() {
		// Login runs only when fbid has fewer than two characters, so an empty id triggers it;
		// fbid must not be null.
		if(base.getFacebook().fbid.length()<2)base.getFacebook().loginToFacebook();
		
		
	}

	@Override
	public ListenerManager.ListenerType type() {
		return ListenerManager.ListenerType.LOGIN;
	}

}
