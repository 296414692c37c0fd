// Stand-in for the analytics service: nothing is sent anywhere, what it tracks is logged.
package com.zalvevik.apis;

import android.app.Activity;
import android.util.Log;

public class AnalyticsImp {
	private static final String TAG = "AnalyticsImp";
	private Activity activity;

	public AnalyticsImp(Activity activity) {
		this.activity = activity;
	}

	public void onStart() {
		Log.d(TAG, "session started: " + activity.getLocalClassName());
	}

	public void track() {
		Log.d(TAG, "track: game started");
	}
}
