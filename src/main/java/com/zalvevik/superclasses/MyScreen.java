package com.zalvevik.superclasses;

import com.badlogic.gdx.ScreenAdapter;

/**
 * The Screen that the menu, shop, leaderboard and game screens extend; each fills in what it needs.
 */
public abstract class MyScreen extends ScreenAdapter {
}
