// Stand-in for the in-app billing service: no store is reached, and every purchase answers
// unpaid. Only a test's own call to onRemoveAdsPurchased marks the purchase made.
package com.zalvevik.apis;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;

public class Billing {
	private static final String TAG = "Billing";
	public static final int RC_REQUEST = 10001;

	public Billing(Activity activity) {
	}

	public void onCreate() {
		Log.d(TAG, "billing set up");
	}

	/** The stand-in store never takes payment, so ads stay on. */
	public void purchaseRemoveAds() {
		Log.d(TAG, "remove ads: not purchased");
	}

	/** What a made purchase does in this game: ads off, now and on later starts. */
	public void onRemoveAdsPurchased() {
		PrefsLoader.setAdsDisabled();
		Constants.isAdsDisabled = true;
	}

	/** Claims only the results of its own purchase requests. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return requestCode == RC_REQUEST;
	}

	public void onDestroy() {
	}
}
