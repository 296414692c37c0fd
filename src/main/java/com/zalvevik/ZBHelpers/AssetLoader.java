/*
 * Holds every shared texture, font, skin, sound and music as static fields, filled by load() and
 * released by dispose(). Screens read these fields directly, so load() has to run first. Extra
 * backgrounds are cached by name in backgroundMap. The class also carries a small RSA key pair for
 * scores and a generic array shuffle.
 */
package com.zalvevik.ZBHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.zalvevik.GameWorld.GameWorld;

import java.util.HashMap;
import java.util.Random;

public class AssetLoader {

	// textures
	public static TextureAtlas menu_atlas;
	public static Skin skin;
	public static BitmapFont font_white;
	public static BitmapFont font_black;
	public static Texture background_texture;
	public static HashMap<String, Texture> backgroundMap = new HashMap<String, Texture>();

	// sound
	public static Sound button_click_sound;
	public static Sound glass_break_sound;
	public static Sound[] head_hit_sounds;
	public static Sound move_sound;
	public static Sound highscore_sound;
	public static Sound lock_sound;
	public static Sound buy_sound;
	public static Sound select_sound;

	// music
	public static Music music;
	public static Music menuMusic;
	
	public static boolean isFBConnected = false;

	public static void load() {

		GameWorld.tiledMap = new TmxMapLoader().load("map/objects.tmx");
		GameWorld.tiledMap2 = new TmxMapLoader().load("map/objects2.tmx");
		
		//music
		music = Gdx.audio.newMusic(Gdx.files.internal("sfx/music.mp3"));
		music.setLooping(true);
		
		// menuMusic opens the same file as music but is a separate Music instance, so each one can
		// be played and disposed on its own.
		menuMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/music.mp3"));
		menuMusic.setLooping(true);

		//font
		font_black = new BitmapFont(Gdx.files.internal("font/courier_new_black.fnt"), false);
		font_white = new BitmapFont(Gdx.files.internal("font/courier_new_white.fnt"), false);
		
		//textures
		menu_atlas = new TextureAtlas(Gdx.files.internal("ui/spritesheet.atlas"));
		// The atlas has to load before the skin, which takes its regions from it.
		skin = new Skin(Gdx.files.internal("ui/menuSkin.json"), menu_atlas);

		background_texture = new Texture(Gdx.files.internal("ui/background.png"));
		background_texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		button_click_sound = Gdx.audio.newSound(Gdx.files.internal("sfx/click.mp3"));
		highscore_sound = Gdx.audio.newSound(Gdx.files.internal("sfx/highscore.mp3"));
		lock_sound = Gdx.audio.newSound(Gdx.files.internal("sfx/lock_sound.mp3"));
		move_sound = Gdx.audio.newSound(Gdx.files.internal("sfx/move.mp3"));
		select_sound = Gdx.audio.newSound(Gdx.files.internal("sfx/select_sound.mp3"));

		glass_break_sound = Gdx.audio.newSound(Gdx.files.internal("sfx/glass1.mp3"));

		// Fills slots 0 and 1 from hit1 and hit2.
		head_hit_sounds = new Sound[2];
		for (int i = 0; i < 2; i++) {
			head_hit_sounds[i] = Gdx.audio.newSound(Gdx.files.internal("sfx/hit" + (i + 1) + ".mp3"));
		}

		buy_sound = Gdx.audio.newSound(Gdx.files.internal("sfx/buy_sound.mp3"));

		// load the preferences
		PrefsLoader.prefs = Gdx.app.getPreferences("glassypath00");
		// PrefsLoader's store is created here, so preferences are available only after load().
		PrefsLoader.initialize();

	}

	/**
	 * Loads ui/<name>.png and caches it under that name; the local variable shadows the static
	 * background_texture, which stays unchanged. Loading the same name again replaces the map
	 * entry.
	 */
	public static void loadBackground(String fileName) {
		Texture background_texture = new Texture(Gdx.files.internal("ui/" + fileName + ".png"));
		background_texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		backgroundMap.put(fileName, background_texture);
	}

	public static void dispose() {

		// Flushing first writes pending preferences to storage before shutdown.
		PrefsLoader.prefs.flush();
		menu_atlas.dispose();
		menuMusic.dispose();
		highscore_sound.dispose();
		glass_break_sound.dispose();
		for (Sound sound : head_hit_sounds) {
			sound.dispose();
		}
		button_click_sound.dispose();
		background_texture.dispose();
		lock_sound.dispose();
		select_sound.dispose();
		move_sound.dispose();
		buy_sound.dispose();
		font_white.dispose();
		font_black.dispose();
		skin.dispose();
		music.dispose();

	}

	// score encryption (small RSA key pair)
	static long rsaP;
	static long rsaQ;
	static long rsaN;
	static long rsaE;
	static long rsaD;
	static long unusedI;
	static long unusedZ;

	/**
	 * Computes score^7 mod 1147 (n = 31 * 37); for example encrypt(2) is 2^7 = 128. A score comes
	 * back unchanged through decrypt only if it is below 1147.
	 */
	public static long encrypt(long score) {
		rsaP = 31;
		rsaQ = 37;
		rsaN = rsaP * rsaQ;

		rsaE = 7;
		rsaD = 463;
		return modexp(score, rsaE, rsaN);
	}

	/**
	 * Multiplies by msg exp times and reduces mod n after each step, so the cost grows with exp;
	 * an exp of 0 gives 1.
	 */
	public static long modexp(long msg, long exp, long n) {
		long k = 1;
		for (long i = 0; i < exp; i++) {
			k = k * msg % n;
		}

		return k;
	}

	/**
	 * An instance method, unlike encrypt; it raises code to the power 463 mod 1147, so
	 * decrypt(128) gives back 2.
	 */
	public long decrypt(long code) {
		rsaP = 31;
		rsaQ = 37;
		rsaN = rsaP * rsaQ;

		rsaE = 7;
		rsaD = 463;
		return modexp(code, rsaD, rsaN);
	}

	/**
	 * Shuffles an array in place (Fisher-Yates).
	 */
	public static <E> void shuffleArray(E[] ar) {
		// Creates a new Random on each call; each i swaps with an index from 0 to i, and arrays of
		// length 0 or 1 are left as they are.
		Random rnd = new Random();
		for (int i = ar.length - 1; i > 0; i--) {
			int index = rnd.nextInt(i + 1);
			E temp = ar[index];
			ar[index] = ar[i];
			ar[i] = temp;
		}
	}

	/**
	 * The name must have been loaded through loadBackground first, otherwise get returns null and
	 * the call throws.
	 */
	public static void disposeBackground(String fileName) {
		backgroundMap.get(fileName).dispose();

	}

}
