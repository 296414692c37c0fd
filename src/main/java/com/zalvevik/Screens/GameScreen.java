/*
 * Ties one game's world, renderer and input stage together on a 240 by 400 area, and each frame
 * advances the world before drawing it.
 */
package com.zalvevik.Screens;

import com.zalvevik.GameWorld.GameRenderer;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.GameWorld.InputStage;
import com.zalvevik.superclasses.MyScreen;

/**
 * Runs one game: the world, its renderer and its input stage, on a 240x400 game area.
 */
public class GameScreen extends MyScreen {

	GameWorld world;
	GameRenderer renderer;
	InputStage inputStage;
	float runTime = 0;

	/**
	 * The world is built first because the renderer and input stage both take it, and only then is
	 * it given the two back.
	 */
	public GameScreen() {
		float gameWidth = 240, gameHeight = 400;
		world = new GameWorld(gameWidth, gameHeight);
		renderer = new GameRenderer(world, gameWidth, gameHeight);
		inputStage = new InputStage(world, gameWidth, gameHeight);
		world.setRenderer(renderer);
		world.setInputStage(inputStage);
	}

	@Override
	public void render(float delta) {
		// runTime sums every delta since construction and goes to the renderer beside the frame's
		// own delta.
		runTime += delta;
		world.update(delta);
		renderer.render(delta, runTime);
	}

	@Override
	public void hide() {
		dispose();
	}

	@Override
	public void dispose() {
		inputStage.dispose();
		renderer.dispose();
		world.dispose();
	}
}
