/*
 * Drives MainScreen, the shop and ImageLeaderboard by tapping named actors on the headless game,
 * then checks the saved preferences, which buttons are visible and which listener events fired.
 * Each test starts from cleared saved progress with a new MainScreen set on the game;
 * GameTestSupport finds buttons by the names of actors on the stage that the current screen made
 * the input processor.
 */
package com.zalvevik.Screens;

import static com.zalvevik.GameTestSupport.button;
import static com.zalvevik.GameTestSupport.stage;
import static com.zalvevik.GameTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.zalvevik.GameObjects.PlayerSkin;
import com.zalvevik.GameTestSupport;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ListenerManagers.Listener;
import com.zalvevik.ListenerManagers.ListenerManager.ListenerType;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.lazyboy.MainGame;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The menu's settings and events, the shop's skins and ImageLeaderboard. */
public class MenuShopTest {

	@Before
	public void menu() throws Exception {
		GameTestSupport.start();
		GameTestSupport.clearPrefs();
		GameTestSupport.game.setScreen(new MainScreen());
	}

	@Test
	public void theMenuSavesItsTogglesAppliesThemOnTheNextStartAndFiresItsEvents() {
		// Turning sound and music off must change both the Constants flags and the saved prefs.
		tap(button("1")); // SOUND
		tap(button("6")); // MUSIC
		assertFalse(Constants.isSoundOn || Constants.isMusicOn);
		assertFalse(PrefsLoader.getSound() || PrefsLoader.getMusic());

		// A second MainScreen reads the saved toggles, so it starts with the off buttons showing
		// and tapping one turns that setting back on.
		MainScreen next = new MainScreen();
		assertFalse(next.soundButton.isVisible() || next.musicButton.isVisible());
		assertTrue(next.soundOffButton.isVisible() && next.musicOffButton.isVisible());
		tap(next.soundOffButton);
		assertTrue(Constants.isSoundOn && PrefsLoader.getSound() && next.soundButton.isVisible());

		final List<ListenerType> fired = new ArrayList<ListenerType>();
		// One listener per event type appends its type, so the list shows which taps fired what,
		// in order.
		for (final ListenerType type : new ListenerType[] { ListenerType.SHARE, ListenerType.PURCHASE_REMOVE_ADS })
			MainGame.listenerManager.add(new Listener() {
				public ListenerType type() {
					return type;
				}

				public void call() {
					fired.add(type);
				}
			});
		Net net = Gdx.net;
		// Gdx.net is swapped for a mock so the like button's link is recorded rather than opened,
		// and the real one comes back in finally even if a tap throws.
		Gdx.net = mock(Net.class);
		try {
			tap(next.shareButton);
			tap(next.noAdsButton);
			tap(next.likeButton);
			verify(Gdx.net).openURI("https://www.facebook.com/examplestudio");
		} finally {
			Gdx.net = net;
		}
		// The like tap fires no listener event, so only share and remove-ads are recorded, in tap
		// order.
		assertEquals(List.of(ListenerType.SHARE, ListenerType.PURCHASE_REMOVE_ADS), fired);
	}

	@Test
	public void aSkinBoughtWithGlassesIsChosenKeptAndUsedByTheNextGame() {
		// 2500 glasses buy the ball, which costs 2000 and leaves 500.
		PrefsLoader.addGlasses(2500);
		tap(button("8")); // SHOP
		List<Button> cards = cards();
		// The cards keep the pane's order: index 1 is the ball and index 2 the penguin.
		Button ball = cards.get(1);

		tap(ball);
		assertEquals("ball", PrefsLoader.getSkin());
		assertEquals(500, PrefsLoader.getGlasses());
		assertSame(AssetLoader.skin.get("character_bg", Button.ButtonStyle.class), ball.getStyle());
		// Reading the prefs file afresh from the temporary directory shows that the purchase was
		// flushed to disk.
		HeadlessPreferences stored = new HeadlessPreferences("glassypath00", GameTestSupport.prefsDirectory);
		assertEquals(500, stored.getInteger("glasses"));
		assertTrue(stored.getBoolean("ball"));

		// Sound is on and lock_sound is a mock, so the refused purchase can be seen to play it.
		Constants.isSoundOn = true;
		AssetLoader.lock_sound = mock(Sound.class);
		ScrollPane pane = (ScrollPane) stage().getActors().peek();
		// The penguin card lies below the visible part of the pane, so the pane is scrolled to the
		// bottom and the scroll applied at once before the tap is aimed.
		pane.setScrollPercentY(1); // scrolled down to the penguin
		pane.updateVisualScroll();
		tap(cards.get(2)); // 500 glasses are too few for it
		verify(AssetLoader.lock_sound).play();
		assertEquals("ball", PrefsLoader.getSkin());
		assertEquals(500, PrefsLoader.getGlasses());

		tap(button("0")); // BACK
		tap(button("7")); // PLAY
		// Starting a game picks up the saved skin and loads the sky background.
		assertEquals("ball", GameWorld.skin.getId());
		assertTrue(AssetLoader.backgroundMap.containsKey("sky_background"));
	}

	/** The skin cards in the shop's scroll pane. */
	private static List<Button> cards() {
		List<Button> cards = new ArrayList<Button>();
		for (Actor actor : GameTestSupport.actors((ScrollPane) stage().getActors().peek()))
			if (actor instanceof Button)
				cards.add((Button) actor);
		return cards;
	}

	@Test
	public void theShopsTabsSwitchBetweenPowersAndCharacters() {
		tap(button("8")); // SHOP
		tap(button("2")); // POWERS
		assertTrue(cards().isEmpty());
		Actor characters = button("1");
		// The tap lands 5 units in from the tab's lower left corner, since its centre is under the
		// scroll pane.
		GameTestSupport.tapAt(stage(), characters.getX() + 5, characters.getY() + 5); // the pane covers its right part
		assertEquals(3, cards().size());
	}

	@Test
	public void buySkinTakesThePriceOnlyWhenTheGlassesCoverIt() {
		List<PlayerSkin> skins = PlayerSkin.getSkins();
		PlayerSkin car = skins.get(0), penguin = skins.get(2);
		// The first skin costs 0, so buying it with no glasses unlocks and selects it.
		car.buySkin(); // price 0, no glasses
		assertTrue(car.isUnlocked());
		assertEquals("car", PrefsLoader.getSkin());

		// 1999 glasses are one short of the penguin's 2000, so nothing is taken; with one more it
		// is bought and the balance falls to 0.
		PrefsLoader.addGlasses(1999);
		penguin.buySkin();
		assertFalse(penguin.isUnlocked());
		assertEquals(1999, PrefsLoader.getGlasses());
		PrefsLoader.addGlasses(1);
		penguin.buySkin();
		assertTrue(penguin.isUnlocked() && PrefsLoader.prefs.getBoolean("penguin"));
		assertEquals(0, PrefsLoader.getGlasses());
		assertEquals("penguin", PrefsLoader.getSkin());
	}

	@Test
	public void imageLeaderboardShowsItsRowsAndGoesBack() {
		GameTestSupport.game.setScreen(new ImageLeaderboard());
		// The board must show the expected name among its label texts, and the actor named 0 leads
		// back to the menu.
		assertTrue(GameTestSupport.labels(stage().getRoot()).contains("Jane Doe"));
		tap(button("0"));
		assertTrue(GameTestSupport.game.getScreen() instanceof MainScreen);
	}
}
