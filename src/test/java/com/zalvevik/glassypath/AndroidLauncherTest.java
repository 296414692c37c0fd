package com.zalvevik.glassypath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidEventListener;
import com.zalvevik.ListenerManagers.ListenerManager.ListenerType;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.apis.Billing;
import com.zalvevik.lazyboy.MainGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** AndroidLauncher's wiring and platform listeners, each event fired the way the game fires it. */
@RunWith(GdxRobolectricRunner.class)
@Config(shadows = ShadowEGLImpl.class)
public class AndroidLauncherTest {
	/**
	 * Kept so that close can drive the activity through pause, stop and destroy after each test.
	 */
	private ActivityController<AndroidLauncher> controller;
	private AndroidLauncher launcher;

	@Before
	public void launch() {
		Constants.isAdsDisabled = false;
		PrefsLoader.isLoggedIn = false;
		// setup runs create, start, postCreate, resume and visible, so the launcher has wired its
		// services before any test body runs.
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		launcher = controller.get();
		// AssetLoader.load() opens them on a GL surface, which Robolectric does not make
		PrefsLoader.prefs = Gdx.app.getPreferences("glassypath00");
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	/**
	 * Calls the listener the way the game does, then runs every task queued on the main looper, so
	 * work the listener posted there finishes before the assertions.
	 */
	private static void fire(ListenerType type) {
		MainGame.listenerManager.call(type);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
	}

	@Test
	public void lifecycleReachesTheServicesAndShareStartsTheChooser() {
		// The content view's first child is the launcher's layout. It must hold exactly the game
		// view and the banner that AdmobAds.addToView appends.
		ViewGroup layout = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, layout.getChildCount()); // the game view and the banner
		assertTrue(logged("AnalyticsImp", "session started"));

		fire(ListenerType.SHARE);
		// The share handler starts a chooser; the actual share intent is nested inside it under
		// EXTRA_INTENT.
		Intent chooser = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		// Only the store-link prefix is checked, so any package id after id= passes.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));

		// No assertions follow: these calls pass as long as saving state and a pause-resume cycle
		// don't throw.
		controller.saveInstanceState(new Bundle());
		controller.pause().resume();
	}

	@Test
	public void bannerShowsAndHidesUntilAdsAreDisabled() {
		// Index 1 is the banner, the second view addToView adds.
		View banner = ((ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		fire(ListenerType.HIDEAD);
		assertEquals(View.GONE, banner.getVisibility());
		fire(ListenerType.SHOWAD);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The banner is hidden again before ads are disabled, so the final GONE shows that SHOWAD
		// was ignored, not merely left over.
		fire(ListenerType.HIDEAD);
		Constants.isAdsDisabled = true;
		fire(ListenerType.SHOWAD);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void interstitialIsAskedForUnlessAdsAreDisabled() {
		fire(ListenerType.SHOW_INTERSTITIAL_AD);
		assertEquals(1, launcher.getAdmobAds().interstitialsShown);
		Constants.isAdsDisabled = true;
		fire(ListenerType.SHOW_INTERSTITIAL_AD);
		assertEquals(1, launcher.getAdmobAds().interstitialsShown);
	}

	@Test
	public void analyticsTracksAndLeaderboardShows() {
		fire(ListenerType.ANALYTICS_TRACK);
		assertTrue(logged("AnalyticsImp", "track"));
		fire(ListenerType.LEADERBOARDS);
		assertTrue(logged("FacebookImp", "leaderboard shown"));
	}

	@Test
	public void removeAdsIsUnpaidUntilThePurchaseIsMadeThenStaysOff() {
		fire(ListenerType.BILLING_SETUP);
		assertTrue(logged("Billing", "billing set up"));
		fire(ListenerType.PURCHASE_REMOVE_ADS);
		assertTrue(PrefsLoader.isAdsEnabled());
		assertFalse(Constants.isAdsDisabled);

		// Runs the purchase-made path directly. The ads_en key is read with a default of true, so
		// a key that was never written would fail the check.
		launcher.getBilling().onRemoveAdsPurchased();
		assertTrue(Constants.isAdsDisabled);
		// the stored flag the menu reads on the next start
		assertFalse(Gdx.app.getPreferences("glassypath00").getBoolean("ads_en", true));
	}

	@Test
	public void billingClaimsOnlyItsOwnActivityResults() {
		// Collects the request codes that reach libGDX's event listeners, to which
		// AndroidApplication.onActivityResult forwards results. Only 7 may arrive, because billing
		// claims RC_REQUEST.
		final List<Integer> reachedSuperclass = new ArrayList<Integer>();
		launcher.addAndroidEventListener(new AndroidEventListener() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				reachedSuperclass.add(requestCode);
			}
		});
		launcher.onActivityResult(Billing.RC_REQUEST, Activity.RESULT_OK, new Intent());
		launcher.onActivityResult(7, Activity.RESULT_OK, new Intent());
		assertEquals(List.of(7), reachedSuperclass);
	}

	@Test
	public void loginSignsInOnceAndRewardsOnce() {
		fire(ListenerType.LOGIN);
		assertTrue(PrefsLoader.isLoggedIn);
		assertEquals(launcher.getFacebook().fbid, PrefsLoader.getFBId());
		assertEquals(500, PrefsLoader.getGlasses());

		// Cleared by hand, so the next fire can show whether a sign-in happened.
		PrefsLoader.isLoggedIn = false;
		fire(ListenerType.LOGIN); // an fbid is known: no second sign-in
		assertFalse(PrefsLoader.isLoggedIn);

		// With fbid emptied, the launcher signs in again, but the glasses stay at 500: the reward
		// is given once.
		launcher.getFacebook().fbid = "";
		fire(ListenerType.LOGIN); // signed in again, rewarded no more
		assertTrue(PrefsLoader.isLoggedIn);
		assertEquals(500, PrefsLoader.getGlasses());
	}
}
