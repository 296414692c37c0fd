package com.zalvevik.Screens;

import static com.zalvevik.GameTestSupport.button;
import static com.zalvevik.GameTestSupport.stage;
import static com.zalvevik.GameTestSupport.tap;
import static com.zalvevik.GameTestSupport.tapAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvevik.GameTestSupport;
import com.zalvevik.ZBHelpers.PrefsLoader;

import org.junit.Test;

/** PLAY, a tap that steers into a stone wall, game over with the score saved, MENU. */
public class PlayTest {

	@Test
	public void aRunThatHitsAStoneWallEndsInGameOverWithTheHighScoreSaved() throws Exception {
		// start() builds the game; the menu is then set again so the run begins from a fresh
		// MainScreen.
		GameTestSupport.start().setScreen(new MainScreen());
		// Cleared after start so the saved high score and games count begin at zero; the asserts
		// of 1 below depend on it.
		GameTestSupport.clearPrefs();
		tap(button("7")); // PLAY
		GameScreen screen = (GameScreen) GameTestSupport.game.getScreen();
		assertTrue(screen.world.isRunning());

		tapAt(stage(), 60, 200); // a tap anywhere steers the player sideways, into the path's wall
		// At most 60 frames of 1/60 s, one second of play, so a run that never crashes stops here
		// and fails the next assert.
		for (int frame = 0; frame < 60 && !screen.world.isGameOver(); frame++)
			screen.render(1 / 60f);
		assertTrue(screen.world.isGameOver());
		assertEquals(1, PrefsLoader.getHighScore());
		assertEquals(1, PrefsLoader.getGamesPlayed());

		tap(button("5")); // MENU
		MainScreen menu = (MainScreen) GameTestSupport.game.getScreen();
		assertEquals(1, menu.highscore);
		assertEquals(1, menu.games);
	}
}
