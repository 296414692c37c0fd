// Stand-in for the AdMob ad service: no ad network is reached. The banner is a plain coloured
// view laid under the game; an interstitial is only counted.
package com.zalvevik.apis;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdmobAds {
	private static final String TAG = "AdmobAds";
	private Activity activity;
	private TextView banner;
	public int interstitialsShown = 0;

	public void onCreate(Activity activity) {
		this.activity = activity;
	}

	/** Lays the game view into the layout, with the placeholder banner at its bottom. */
	public void addToView(View gameView, RelativeLayout layout) {
		layout.addView(gameView);
		banner = new TextView(activity);
		banner.setText("AD");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.rgb(40, 90, 160));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 150);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(banner, params);
	}

	public void loadAd() {
		Log.d(TAG, "banner loaded");
	}

	public void showBanner() {
		setBannerVisibility(View.VISIBLE);
	}

	public void hideBanner() {
		setBannerVisibility(View.GONE);
	}

	private void setBannerVisibility(final int visibility) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				banner.setVisibility(visibility);
			}
		});
	}

	public void showInterstitial() {
		interstitialsShown++;
		Log.d(TAG, "interstitial asked for");
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
