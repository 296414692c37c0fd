/*
 * Starts the game once through the shared test support and checks what MainGame.create leaves
 * behind: the menu screen, a generated user id kept in the preferences and copied into Constants,
 * and the atlas regions, skin backgrounds and UI styles it loads. A second create on the same game
 * then shows that the stored id is reused, not regenerated.
 */
package com.zalvevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.zalvevik.GameObjects.PlayerSkin;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.Screens.MainScreen;
import com.zalvevik.lazyboy.MainGame;

import org.junit.Test;

/** MainGame.create loads every file the game names and opens the menu. */
public class StartTest {

	@Test
	public void createLoadsTheFilesShowsTheMenuAndKeepsTheUserId() throws Exception {
		MainGame game = GameTestSupport.start();
		assertTrue(game.getScreen() instanceof MainScreen);
		String userId = PrefsLoader.getEmail();
		// The id must be "user" followed by digits, e.g. user42, and Constants.user_id must hold
		// the same string as the preference.
		assertTrue(userId.matches("user\\d+"));
		assertEquals(userId, Constants.user_id);

		game.create(); // the next start keeps the stored id
		assertEquals(userId, PrefsLoader.getEmail());

		for (String region : ("blue_color box character_bg face glass gray_color key key_thumbnail logo name pin profile "
				+ "red_pin red_wheel rod tick wheel").split(" "))
			assertNotNull(region, AssetLoader.menu_atlas.findRegion(region));
		// For each skin that PlayerSkin.getSkins returns, its straight and corner path pieces,
		// border and player must all be regions of the menu atlas. The region name is the failure
		// message.
		for (PlayerSkin skin : PlayerSkin.getSkins()) {
			for (String region : new String[] { skin.path + "_straight", skin.path + "_corner", skin.border, skin.player })
				assertNotNull(region, AssetLoader.menu_atlas.findRegion(region));
			// The skin's background is loaded first, so that background_texture and this skin's
			// backgroundMap entry can be compared right away, by height only.
			AssetLoader.loadBackground(skin.background);
			assertEquals(AssetLoader.background_texture.getHeight(), AssetLoader.backgroundMap.get(skin.background).getHeight());
		}
		// Skin.get throws for a style name it doesn't know, so a misspelled name fails before the
		// null check on the up drawable.
		for (String style : ("alltime back balloon character character_bg classic close daily facebook fbconnect freeplay "
				+ "friends global jump leaderboard like menu_text move_left move_right music music_off pause play powers "
				+ "price_buy rate rate_text remove_ads restart resume share share_text shop sound sound_off tick").split(" "))
			assertNotNull(style, AssetLoader.skin.get(style, Button.ButtonStyle.class).up);
		// Looking a style up by type alone makes Skin fetch the one registered under the name
		// default.
		assertNotNull(AssetLoader.skin.get(Label.LabelStyle.class).font);
		assertNotNull(AssetLoader.skin.get(List.ListStyle.class).selection);
	}
}
