// Stand-in for the Facebook SDK: no Facebook is reached. Login signs in a local account and hands
// it to the game as the SDK's login callback would.
package com.zalvevik.apis;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.glassypath.AndroidLauncher;

public class FacebookImp {
	private static final String TAG = "FacebookImp";
	public String fbid = "";

	public FacebookImp(AndroidLauncher launcher) {
	}

	public void loginToFacebook() {
		fbid = "local" + Math.abs((long) Build.MODEL.hashCode());
		PrefsLoader.setLoggedIn(fbid, Build.MODEL + " player", "");
		Log.d(TAG, "logged in as " + fbid);
	}

	public void showfleader() {
		Log.d(TAG, "leaderboard shown for " + fbid);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
