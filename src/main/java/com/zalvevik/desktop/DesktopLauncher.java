package com.zalvevik.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.zalvevik.lazyboy.MainGame;

/**
 * Desktop start: the game in a 480x800 window, the 240x400 screens drawn doubled.
 */
public class DesktopLauncher {
	public static void main(String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Glassy Path");
		config.setWindowedMode(480, 800);
		// The fixed size keeps the window at exactly twice the 240x400 game area.
		config.setResizable(false);
		new Lwjgl3Application(new MainGame(), config);
	}
}
