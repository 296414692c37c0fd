/*
 * On SHOW_INTERSTITIAL_AD, call shows a full-screen ad through the launcher's AdMob helper.
 */
package com.zalvevik.listeners;

import com.zalvevik.ListenerManagers.Listener;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.glassypath.AndroidLauncher;

public class ShowInterstitialAdListener implements Listener  {
	
	AndroidLauncher base;

	public ShowInterstitialAdListener(AndroidLauncher act) {
		base = act;
	}

	@Override
	public void call() {
		// This checks the same Constants.isAdsDisabled flag as ShowAdListener, so one flag stops
		// both kinds of ad.
		if(!Constants.isAdsDisabled)base.getAdmobAds().showInterstitial();
	}

	@Override
	public ListenerManager.ListenerType type() {
		return ListenerManager.ListenerType.SHOW_INTERSTITIAL_AD;
	}

}
