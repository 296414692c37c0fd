/*
 * Registers for POST_SCORE, but its call method has an empty body. getScore reads a long score
 * from preferences and checks it against the check value stored under highscore.
 */
package com.zalvevik.listeners;

import com.zalvevik.ListenerManagers.Listener;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.glassypath.AndroidLauncher;

public class PostScoreListener implements Listener {
	AndroidLauncher base;

	public PostScoreListener(AndroidLauncher act) {
		base = act;
	}

	@Override
	public void call() {
	}

	@Override
	public ListenerManager.ListenerType type() {
		return ListenerManager.ListenerType.POST_SCORE;
	}
	
	// Returns 1 when the stored score doesn't match its encrypted check value (tampered prefs).
	public long getScore(String id) {
		// The check value always comes from the highscore key, whatever id is asked for; both
		// reads return 0 when a key is missing.
		if(AssetLoader.encrypt(PrefsLoader.prefs.getLong(id, 0)) != PrefsLoader.prefs.getLong("highscore", 0)) return 1;
		return PrefsLoader.prefs.getLong(id, 0);
	}

}
