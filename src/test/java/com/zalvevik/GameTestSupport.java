package com.zalvevik;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.lazyboy.MainGame;

import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts MainGame on libGDX's headless backend with GL mocked, on the test's thread, and taps
 * actors through the stage that the current screen made the input processor.
 */
public class GameTestSupport {
	public static MainGame game;
	public static String prefsDirectory;
	private static InputProcessor inputProcessor;

	/**
	 * Only the first call builds the game. Later tests get the same instance and share its static
	 * state.
	 */
	public static synchronized MainGame start() throws Exception {
		if (game == null) {
			GL20 gl = mock(GL20.class);
			// Non-zero handles, since libGDX treats 0 as a failed shader or program.
			when(gl.glCreateProgram()).thenReturn(1);
			when(gl.glCreateShader(anyInt())).thenReturn(1);
			// Shaders report compiled and linked; every other status queried reads 0.
			doAnswer(call -> {
				int name = call.getArgument(1);
				((IntBuffer) call.getArgument(2)).put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
			}).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
			// Programs report linked and nothing else.
			doAnswer(call -> {
				int name = call.getArgument(1);
				((IntBuffer) call.getArgument(2)).put(0, name == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
			}).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
			// Set before anything creates a shader.
			Gdx.gl = Gdx.gl20 = gl;

			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// A fresh temporary directory per run, so tests never read or write the real saved
			// progress.
			config.preferencesDirectory = prefsDirectory = Files.createTempDirectory("prefs").toString() + "/";
			config.updatesPerSecond = 1; // the tests drive the game's frames themselves
			final MainGame mainGame = new MainGame();
			// The headless loop gets an empty listener, so it never renders MainGame on its own
			// thread. getApplicationListener still answers MainGame for code that asks Gdx.app.
			new HeadlessApplication(new ApplicationAdapter() {
			}, config) {
				@Override
				public ApplicationListener getApplicationListener() {
					return mainGame;
				}
			};
			// Installed after the application is built, since its constructor sets Gdx.input. The
			// mock remembers the processor a screen sets, so stage() can find it.
			Input input = mock(Input.class);
			doAnswer(call -> inputProcessor = call.getArgument(0)).when(input).setInputProcessor(any());
			when(input.getInputProcessor()).thenAnswer(call -> inputProcessor);
			Gdx.input = input;
			// create runs on this thread. game is stored only after create returns, so a failed
			// start is tried again on the next call.
			mainGame.create();
			game = mainGame;
		}
		return game;
	}

	/** Clears the saved progress, as on a new install. */
	public static void clearPrefs() {
		PrefsLoader.prefs.clear();
		// Written through so that a new HeadlessPreferences on the same file also sees it empty.
		PrefsLoader.prefs.flush();
	}

	public static Stage stage() {
		// Assumes the current screen set a Stage itself as the input processor; anything else
		// fails the cast.
		return (Stage) Gdx.input.getInputProcessor();
	}

	/** A touch at the actor's centre, through the stage's own hit test. */
	public static void tap(Actor actor) {
		actor.getStage().draw(); // lays the tables out
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tapAt(actor.getStage(), point.x, point.y);
	}

	public static void tapAt(Stage stage, float x, float y) {
		// The viewport is sized to the 480x800 window before every tap, so the stage-to-screen
		// mapping matches the desktop window.
		stage.getViewport().update(480, 800, true);
		Vector2 screen = stage.stageToScreenCoordinates(new Vector2(x, y));
		// Pointer 0 and button 0 make a single left touch, down then up at the same point.
		stage.touchDown((int) screen.x, (int) screen.y, 0, 0);
		stage.touchUp((int) screen.x, (int) screen.y, 0, 0);
	}

	/** Every actor under the group, depth first. */
	public static List<Actor> actors(Group group) {
		List<Actor> found = new ArrayList<Actor>();
		for (Actor actor : group.getChildren()) {
			// A parent comes before its children.
			found.add(actor);
			if (actor instanceof Group)
				found.addAll(actors((Group) actor));
		}
		return found;
	}

	/** The texts of the labels under the group that show any. */
	public static List<String> labels(Group group) {
		List<String> texts = new ArrayList<String>();
		for (Actor actor : actors(group))
			if (actor instanceof Label && ((Label) actor).getText().length() > 0)
				texts.add(((Label) actor).getText().toString().trim());
		return texts;
	}

	public static Actor button(String name) {
		// Finds by actor name and returns null when no actor has it; the menus name their buttons
		// with digits.
		return stage().getRoot().findActor(name);
	}

	/** Runs what the game posted to its render thread until the condition holds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 200 tries 25 ms apart, about 5 seconds. A condition that is already true returns
		// without waiting.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			if (Gdx.app != null)
				((HeadlessApplication) Gdx.app).executeRunnables();
		}
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}
}
