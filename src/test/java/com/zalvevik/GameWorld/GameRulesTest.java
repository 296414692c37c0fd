/*
 * Checks the rules of play on a real GameWorld with Box2D bodies and the shipped maps. Every test
 * builds a new world on the shared headless game, after clearing saved progress and seeding the
 * random source, so the generated path comes out the same on each run. Several tests build their
 * own contact situations by adding fixtures and sensor bodies to the world and stepping it once,
 * then read the world's counters and flags.
 */
package com.zalvevik.GameWorld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.zalvevik.GameObjects.DestroyableSprite;
import com.zalvevik.GameObjects.Obstacle;
import com.zalvevik.GameObjects.Player;
import com.zalvevik.GameTestSupport;
import com.zalvevik.ListenerManagers.Listener;
import com.zalvevik.ListenerManagers.ListenerManager.ListenerType;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Box2dVars;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.aManagers.ObjectsManager;
import com.zalvevik.lazyboy.MainGame;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The rules of play, with real Box2D and the real maps. */
public class GameRulesTest {
	private GameWorld world;

	@Before
	public void newGame() throws Exception {
		GameTestSupport.start();
		GameTestSupport.clearPrefs();
		// Seed 7 fixes the sequence of path blocks that the world generates.
		Constants.random = new Random(7);
		world = new GameWorld(240, 400);
		// The world is given its renderer and input stage as GameScreen does, before any update
		// runs.
		world.setRenderer(new GameRenderer(world, 240, 400));
		world.setInputStage(new InputStage(world, 240, 400));
	}

	/**
	 * Finds the player by the user data of a body's first fixture; bodies without fixtures are
	 * skipped so get(0) is never called on an empty list.
	 */
	private Body playerBody() {
		Array<Body> bodies = new Array<Body>();
		world.getWorld().getBodies(bodies);
		for (Body body : bodies)
			if (body.getFixtureList().size > 0 && body.getFixtureList().get(0).getUserData() instanceof Player)
				return body;
		throw new AssertionError("no player");
	}

	/** Gives the player a second fixture and lays a piece of the material over both. */
	private DestroyableSprite touchWithTwoFixtures(String material) {
		Body player = playerBody();
		// A second player fixture with the player category, colliding only with ground and
		// carrying the same Player user data, so one piece can see two player contacts.
		CircleShape circle = new CircleShape();
		circle.setRadius(0.1f);
		FixtureDef second = new FixtureDef();
		second.shape = circle;
		second.filter.categoryBits = Box2dVars.BIT_PLAYER;
		second.filter.maskBits = Box2dVars.BIT_GROUND;
		player.createFixture(second).setUserData(GameWorld.player);

		// A static sensor body of the ground category is placed at the player's position, small
		// enough to overlap both player fixtures.
		BodyDef def = new BodyDef();
		def.position.set(player.getPosition());
		Body piece = world.getWorld().createBody(def);
		PolygonShape box = new PolygonShape();
		box.setAsBox(0.05f, 0.05f);
		FixtureDef fixture = new FixtureDef();
		fixture.shape = box;
		fixture.isSensor = true;
		fixture.filter.categoryBits = Box2dVars.BIT_GROUND;
		piece.createFixture(fixture);
		DestroyableSprite sprite = new DestroyableSprite(AssetLoader.menu_atlas.findRegion("glass_pane"));
		// The sprite carries the material string and the body carries the sprite.
		sprite.setUserData(material);
		piece.setUserData(sprite);
		// One step lets Box2D find both overlaps and fire its contact callbacks.
		world.getWorld().step(1 / 60f, 10, 2);
		return sprite;
	}

	@Test
	public void aGlassPaneCountsOnceHoweverManyPlayerFixturesTouchIt() {
		DestroyableSprite pane = touchWithTwoFixtures(Obstacle.glass_userData);
		// The pane records two contacts, yet the glass count rises only once and the run goes on.
		assertEquals(2, pane.getContactCount());
		assertEquals(1, world.getGlass_count());
		assertTrue(pane.isDestroyed());
		assertTrue(world.isRunning());
	}

	@Test
	public void aStoneWallEndsTheRunOnlyOnItsFirstContact() {
		// adCount is static and shared by all tests, so it is read first and checked for a rise of
		// exactly one.
		int gameOvers = GameWorld.adCount;
		touchWithTwoFixtures(Obstacle.stone_userData);
		assertTrue(world.isGameOver());
		assertEquals(gameOvers + 1, GameWorld.adCount);
	}

	@Test
	public void theHighScoreIsKeptOnlyWhenBeaten() {
		// The first run ends at 5, which is saved; the second ends at 3, below 5, so both the
		// prefs and the field stay 5.
		world.score = 5;
		world.setGameOver();
		world.restart();
		world.score = 3;
		world.setGameOver();
		assertEquals(5, PrefsLoader.getHighScore());
		assertEquals(5, world.highscore);
	}

	@Test
	public void restartRebuildsThePathAndThePlayer() {
		// Two rounds, so a restart must also work from a world that was restarted once already.
		for (int round = 0; round < 2; round++) {
			GameWorld.player.setDying(true, 100);
			GameWorld.player.moveLeft(); // into the path's wall
			for (int frame = 0; frame < 120 && !world.isGameOver(); frame++)
				world.update(1 / 60f);
			assertTrue(world.isGameOver());
			// The restart happens on the next update, which puts the player back at (2.15, 4)
			// metres, moving up, with score 0.
			world.setRestart();
			world.update(1 / 60f);
			assertTrue(world.isRunning());
			assertEquals(0, world.getScore(), 0);
			assertEquals(2.15f, playerBody().getPosition().x, 0.001f);
			assertEquals(4f, playerBody().getPosition().y, 0.001f);
			assertEquals(Player.UP, Player.movingDirection);
			assertFalse(GameWorld.player.isDying());
		}
	}

	@Test
	public void aMapPieceIsPlacedAtTheCentreOfItsRotatedRectangle() {
		Body rod = null;
		Array<Body> bodies = new Array<Body>();
		world.getWorld().getBodies(bodies);
		for (Body body : bodies)
			if ("HingedWall".equals(body.getFixtureList().get(0).getUserData()))
				rod = body;
		// objects.tmx's hinged wall, 20x4 at (5, 700) and not rotated, stays on its rectangle
		assertEquals(0.15f, rod.getPosition().x, 1e-4f);
		assertEquals(7.02f, rod.getPosition().y, 1e-4f);
		// turned 90 degrees clockwise about its top-left corner (0, 104), a 20x4 bar hangs down from it
		Box2dVars.rotateObject(rod, 0, 100, 20, 4, 90);
		// After the turn the bar spans x from -4 to 0 and y from 84 to 104 pixels, so its centre
		// is (-2, 94), or (-0.02, 0.94) metres.
		assertEquals(-0.02f, rod.getPosition().x, 1e-4f);
		assertEquals(0.94f, rod.getPosition().y, 1e-4f);
	}

	@Test
	public void aSavedReplayPlaysToItsLastActionAfterAReset() {
		Replay replay = world.getReplay();
		// Loading a key with no saved replay leaves it empty, so only the three LEFT frames
		// recorded below are in it.
		replay.loadReplay("none saved"); // an empty replay
		for (int frame = 0; frame < 3; frame++) {
			replay.addToReplay(Player.LEFT);
			replay.update(1 / 60f);
		}
		replay.save();
		replay.reset();
		replay.loadReplay(world.getCurrentLevel());
		replay.play(1 / 60f);
		replay.play(1 / 60f);
		assertTrue(replay.isPlaying());
		// The third play step uses up the last recorded action, playing stops, and by then the
		// world reports game over.
		replay.play(1 / 60f);
		assertFalse(replay.isPlaying());
		assertTrue(world.isGameOver());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void thePathChainsItsBlocksByTheDirectionRulesInsideTheScreen() throws Exception {
		ObjectsManager objects = world.getObjectsManager();
		// activeObstacles is private, so reflection reads the live array that update appends
		// blocks to.
		Field field = ObjectsManager.class.getDeclaredField("activeObstacles");
		field.setAccessible(true);
		Array<Obstacle> active = (Array<Obstacle>) field.get(objects);
		StringBuilder path = new StringBuilder();
		List<Obstacle> seen = new ArrayList<Obstacle>();
		for (Obstacle block : active) {
			seen.add(block);
			path.append(name(block.block_type));
		}
		for (int frame = 0; frame < 900; frame++) {
			Obstacle last = seen.get(seen.size() - 1);
			objects.update(1 / 60f);
			// Blocks after the last one already recorded, found by identity, are the ones added
			// this frame.
			for (int i = active.indexOf(last, true) + 1; i < active.size; i++) {
				Obstacle block = active.get(i);
				seen.add(block);
				path.append(name(block.block_type));
				// Each new block's region must lie strictly inside the screen's 4.8 metre width.
				assertTrue(block.getRegion().getPosition().x > 0 && block.getRegion().getPosition().x < 4.8f);
			}
			world.getWorld().step(1 / 60f, 10, 2);
		}
		// up, then turns that alternate right and left, each back up after its sideways run
		assertTrue(path.toString(), path.toString().matches("V{7}(RH*TV*LH*UV*)+(RH*(TV*)?)?(LH*(UV*)?)?"));
		assertTrue(path.toString(), path.length() > 30);
	}

	/**
	 * One letter per block type; RV becomes T and any type not listed becomes U.
	 */
	private static String name(int type) {
		return type == Obstacle.V ? "V" : type == Obstacle.H ? "H" : type == Obstacle.R ? "R" : type == Obstacle.L ? "L"
				: type == Obstacle.RV ? "T" : "U";
	}

	@Test
	public void movePlayerAlternatesSidewaysAndUp() {
		// Starting from the upward move, movePlayer goes right, up, left, up, right.
		int[] expected = { Player.RIGHT, Player.UP, Player.LEFT, Player.UP, Player.RIGHT };
		for (int direction : expected) {
			GameWorld.player.movePlayer();
			assertEquals(direction, Player.movingDirection);
		}
	}

	@Test
	public void theInterstitialIsAskedForOnEveryFifthGameOver() {
		final int[] asked = { 0 };
		MainGame.listenerManager.add(new Listener() {
			@Override
			public ListenerType type() {
				return ListenerType.SHOW_INTERSTITIAL_AD;
			}

			@Override
			public void call() {
				asked[0]++;
			}
		});
		// Ten game overs with a listener on the interstitial type give two calls, one for each
		// fifth.
		for (int i = 0; i < 10; i++)
			world.setGameOver();
		assertEquals(2, asked[0]);
	}
}
