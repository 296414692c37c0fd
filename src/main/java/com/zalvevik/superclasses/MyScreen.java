package com.zalvevik.superclasses;

import com.badlogic.gdx.Screen;

/**
 * The Screen that the menu, shop and leaderboard screens extend; each fills in what it needs.
 */
public abstract class MyScreen implements Screen {

	@Override
	public void show() {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
	}
}
