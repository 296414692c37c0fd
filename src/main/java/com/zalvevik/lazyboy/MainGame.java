/*
 * Starts the libGDX game and wires it to platform code. The constructor creates the static
 * ListenerManager, and platform code fills it through addListener before create runs. create then
 * sets the user id in preferences, fires the analytics, billing and hide-ad listeners in that
 * order, and picks the first screen by platform.
 */
package com.zalvevik.lazyboy;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.zalvevik.ListenerManagers.Listener;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.Screens.MainScreen;
import com.zalvevik.Screens.SplashScreen;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;

import java.util.Random;

public class MainGame extends Game {
	/**
	 * Static, so any class can reach the listeners as MainGame.listenerManager; each new MainGame
	 * replaces it.
	 */
	public static ListenerManager listenerManager;
	public static String email_id = null; 
	public MainGame() {
		listenerManager = new ListenerManager();
	}

	public void addListener(Listener lis) {
		listenerManager.add(lis);
	}
	
	@Override
	public void create () {		
		AssetLoader.load(); // Here we load the assets. Make sure to write AssetLoader.load() before the setScreen method, as there are assets we need there.
		// A non-null email_id always overwrites the stored email; otherwise a stored email is
		// kept, and only when none exists is an id such as user482913 saved (number 0 to 999999).
		if(email_id!=null)PrefsLoader.saveEmail(email_id);
		else if(PrefsLoader.getEmail()==null) PrefsLoader.saveEmail("user"+new Random().nextInt(1000000));
		Constants.user_id = PrefsLoader.getEmail();
		listenerManager.call(ListenerManager.ListenerType.ANALYTICS_TRACK);
		listenerManager.call(ListenerManager.ListenerType.BILLING_SETUP);
		listenerManager.call(ListenerManager.ListenerType.HIDEAD);
		// Android opens on a SplashScreen that receives this game instance; other platforms start
		// directly on MainScreen.
		if(Gdx.app.getType() == Application.ApplicationType.Android)
			setScreen(new SplashScreen(this));
		else
			setScreen(new MainScreen());
		
	}

	@Override
	public void dispose() {
		super.dispose();
		AssetLoader.dispose();
	}
}
