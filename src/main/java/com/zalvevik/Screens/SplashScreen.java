/*
 * Draws the logo centred on a white screen until more than 1.5 seconds of summed frame time have
 * passed, then switches the game to a new MainScreen.
 */
package com.zalvevik.Screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.superclasses.MyScreen;

/**
 * Shows the logo briefly, then the main menu.
 */
public class SplashScreen extends MyScreen {

	private static final float DURATION = 1.5f;
	private Game game;
	private SpriteBatch batcher = new SpriteBatch();
	private float time = 0;

	public SplashScreen(Game game) {
		this.game = game;
		OrthographicCamera camera = new OrthographicCamera();
		// A 480 by 800 camera with its origin at the bottom left, so (240, 400) is the screen's
		// centre.
		camera.setToOrtho(false, 480, 800);
		batcher.setProjectionMatrix(camera.combined);
	}

	@Override
	public void render(float delta) {
		time += delta;
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The region is looked up every frame, so AssetLoader.menu_atlas must be loaded before
		// this screen renders.
		TextureRegion logo = AssetLoader.menu_atlas.findRegion("logo");
		batcher.begin();
		// Half the region's size is taken off the centre; a 200 pixel wide logo is drawn from x =
		// 240 - 100 = 140.
		batcher.draw(logo, 240 - logo.getRegionWidth() / 2, 400 - logo.getRegionHeight() / 2);
		batcher.end();
		// Checked after drawing, so the frame that crosses DURATION still shows the logo;
		// Game.setScreen then calls hide, which frees the batch.
		if (time > DURATION)
			game.setScreen(new MainScreen());
	}

	@Override
	public void hide() {
		batcher.dispose();
	}
}
