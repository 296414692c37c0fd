/*
 * On PURCHASE_REMOVE_ADS, call starts the remove-ads purchase through the launcher's billing
 * helper. Ad listeners skip ads while Constants.isAdsDisabled is set.
 */
package com.zalvevik.listeners;

import com.zalvevik.ListenerManagers.Listener;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.glassypath.AndroidLauncher;

public class PurchaseRemoveAdsListener implements Listener {
	
	
	AndroidLauncher base;
	
	public PurchaseRemoveAdsListener(AndroidLauncher act) {
		base = act;
	}

	@Override
	public void call() {
		base.getBilling().purchaseRemoveAds();
	}

	@Override
	public ListenerManager.ListenerType type() {
		return ListenerManager.ListenerType.PURCHASE_REMOVE_ADS;
	}

}
