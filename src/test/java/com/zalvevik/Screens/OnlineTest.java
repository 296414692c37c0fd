/*
 * Exercises the online features against an HttpServer started on this machine: setting the JVM's
 * HTTP proxy properties sends each request the game makes there, with its full absolute URI. The
 * handler records every request as host, path and query in a queue that the tests search, and
 * answers by path with global rank pages taken from globalPages, a fixed rank, a leaders list, the
 * house ad's JSON or a small PNG, or an empty object. Tests set saved prefs, open screens and wait
 * for rows or messages while GameTestSupport runs what the game posts to its render thread.
 */
package com.zalvevik.Screens;

import static com.zalvevik.GameTestSupport.stage;
import static com.zalvevik.GameTestSupport.tap;
import static com.zalvevik.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.sun.net.httpserver.HttpServer;
import com.zalvevik.GameTestSupport;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.aManagers.AdsManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The house ad, the leaderboards, the score upload and the user sync against a server this test
 * starts on this machine, reached as the game reaches its servers: through the JVM's HTTP proxy
 * settings.
 */
public class OnlineTest {
	private static HttpServer server;
	/**
	 * Filled by the server's thread and drained by request, so it has to be a thread-safe queue.
	 */
	private static final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
	private static final String TWO_PLAYERS = "{\"scores\":[{\"fbid\":\"1\",\"name\":\"ann@mail.example\",\"score\":30},{\"fbid\":\"2\",\"name\":\"Bob\",\"score\":20}]}";
	/** The global ranks' pages, by page_no. */
	private static volatile List<String> globalPages;

	@BeforeClass
	public static void startServer() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 30 by 20 PNG, served for any path ending in ad.png, whose width the ad test
		// checks.
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_ARGB), "png", png);
		// Port 0 lets the system pick a free port, read back before each test for the proxy port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Proxied requests carry an absolute URI, so its host can be recorded together with
			// path and query.
			requests.add(exchange.getRequestURI().getHost() + path + "?" + exchange.getRequestURI().getRawQuery());
			String query = exchange.getRequestURI().getRawQuery();
			// page_no is read from just after its name to the end of the query, so it has to be
			// the last parameter; "...&page_no=2" gives 2, and other paths get 0.
			int page = path.endsWith("fetchGlobalRanks") ? Integer.parseInt(query.substring(query.indexOf("page_no=") + 8)) : 0;
			// Page n answers globalPages[n - 1], and a page past the last one gets an empty scores
			// list.
			byte[] body = (page > 0
					? (page <= globalPages.size() ? globalPages.get(page - 1) : "{\"scores\":[]}")
					: path.endsWith("fetchRank") ? "{\"rank\":3}"
					: path.equals("/leaders") ? "{\"scores\":[{\"fbid\":\"1\",\"fname\":\"Ann_1\",\"score\":10},{\"fbid\":\"2\",\"fname\":\"Bob_Smith\",\"score\":30}]}"
					: path.endsWith("adRequest") ? "{\"image_url\":\"http://ads.example/ad.png\",\"url\":\"http://ads.example/page\"}"
					: "{}").getBytes(StandardCharsets.UTF_8);
			// A path ending in ad.png gets the PNG bytes, whatever text the chain above picked.
			if (path.endsWith("ad.png"))
				body = png.toByteArray();
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// Only the proxy host is set once; the port is set before each test because some tests
		// point it at a closed port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		GameTestSupport.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void reachTheServer() {
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		GameTestSupport.clearPrefs();
		requests.clear();
		// One page of two players unless a test calls openTheRanks.
		globalPages = List.of(TWO_PLAYERS);
	}

	@After
	public void logOut() {
		// isLoggedIn is static, so clearing it keeps one test's login from reaching the next.
		PrefsLoader.isLoggedIn = false;
	}

	private static String request(String path) throws InterruptedException {
		// Drops earlier requests that don't contain the path and gives up after ten seconds with
		// no new request; the matching request is taken out of the queue.
		for (String request = requests.poll(10, TimeUnit.SECONDS); request != null; request = requests.poll(10, TimeUnit.SECONDS))
			if (request.contains(path))
				return request;
		throw new AssertionError("no request for " + path);
	}

	@Test
	public void gameOverUploadsTheScoreWithItsFields() throws Exception {
		// The saved user's id and name must appear in the upload.
		PrefsLoader.saveUser("Ann Lee", "42", "token");
		GameScreen screen = new GameScreen();
		GameTestSupport.game.setScreen(screen);
		screen.world.score = 7;
		screen.world.setGameOver();
		// Both highscore and score carry the 7 set before game over, score as a float, and the
		// name's space is percent-encoded.
		assertEquals("game-backend.example/glassypath/rest/saveScore?highscore=7&score=7.0&fbid=42&name=Ann%20Lee&level=1&mode=classic",
				request("saveScore"));
	}

	@Test
	public void theMenuSyncsTheUserWhenLoggedIn() throws Exception {
		PrefsLoader.setLoggedIn("42", "Ann Lee", "token");
		new MainScreen();
		String addUser = request("addUser");
		// The user sync sends the name with its space turned into an underscore.
		assertTrue(addUser, addUser.contains("addUser?name=Ann_Lee&fbid=42&fb_token=token&current_level=1&user_id=" + Constants.user_id));
	}

	@Test
	public void theLeaderboardShowsTheRanksItGets() throws Exception {
		PrefsLoader.setlastLeaderBoardTab(0);
		MainLeaderboardScreen screen = new MainLeaderboardScreen();
		GameTestSupport.game.setScreen(screen);
		// The first request asks for page 1 of the daily global classic ranks.
		assertTrue(request("fetchGlobalRanks").endsWith("&mode=classic&period=daily&type=global&page_no=1"));
		// Two rows, one per player, and the rank from fetchRank must be 3.
		waitFor(() -> screen.innerContainer.getChildren().size == 2 && screen.myRank.rank == 3);
		List<String> texts = GameTestSupport.labels(screen.innerContainer);
		// Each row gives rank, name and score; the name that looks like a mail address shows only
		// its part before the @.
		assertEquals(List.of("1", "ann", "30", "2", "Bob", "20"), texts);
	}

	/** A page of players ranked from the given rank on, each one point below the last. */
	private static String players(int fromRank, int count) {
		// For players(13, 3) the page holds P13, P14 and P15 with scores 87, 86 and 85.
		StringBuilder scores = new StringBuilder();
		for (int rank = fromRank; rank < fromRank + count; rank++)
			scores.append(rank > fromRank ? "," : "").append("{\"fbid\":\"").append(rank).append("\",\"name\":\"P").append(rank)
					.append("\",\"score\":").append(100 - rank).append("}");
		return "{\"scores\":[" + scores + "]}";
	}

	/** The global ranks, opened on a server that answers these pages, with the first page laid out. */
	private static MainLeaderboardScreen openTheRanks(String... pages) throws InterruptedException {
		globalPages = List.of(pages);
		PrefsLoader.setlastLeaderBoardTab(0);
		MainLeaderboardScreen screen = new MainLeaderboardScreen();
		GameTestSupport.game.setScreen(screen);
		// Twelve children are the twelve rows of the first page.
		waitFor(() -> screen.innerContainer.getChildren().size == 12);
		return screen;
	}

	/** Where a finger touches the list, in screen coordinates. */
	private static Vector2 onTheList(MainLeaderboardScreen screen) {
		// The point 100 units into the pane, taken through stage coordinates to screen
		// coordinates.
		return stage().stageToScreenCoordinates(screen.scrollPane.localToStageCoordinates(new Vector2(100, 100)));
	}

	/** Pushes the ranks up with a finger until the list is at its end, and lifts it. */
	private static void dragToTheEnd(MainLeaderboardScreen screen) {
		Stage stage = stage();
		// The viewport update and a draw give the stage its 480 by 800 layout, so converted points
		// hit what a finger would.
		stage.getViewport().update(480, 800, true);
		stage.draw();
		Vector2 down = onTheList(screen);
		stage.touchDown((int) down.x, (int) down.y, 0, 0);
		// Screen y grows downward, so lowering y by 10 per frame moves the finger up and scrolls
		// the list down until the pane reports 100 percent.
		for (int y = (int) down.y; screen.scrollPane.getScrollPercentY() < 1; ) { // a finger pushing the list up
			stage.touchDragged((int) down.x, y -= 10, 0);
			screen.render(1 / 60f); // the rows move under the finger, and the pane hears of it
		}
		stage.touchUp((int) down.x, (int) down.y, 0, 0);
		screen.render(1 / 60f); // the finger leaves the row it was on
	}

	/** Touches the list, as often as it takes, until it asks for the page. */
	private static void touchUntilItAsksFor(MainLeaderboardScreen screen, int page) throws InterruptedException {
		Vector2 at = onTheList(screen);
		// A touch can set off the next page load; up to 100 touches, each waiting 100 ms, until a
		// request for this page is seen.
		for (int touch = 0; touch < 100; touch++) {
			stage().touchDown((int) at.x, (int) at.y, 0, 0);
			stage().touchUp((int) at.x, (int) at.y, 0, 0);
			String asked = requests.poll(100, TimeUnit.MILLISECONDS);
			if (asked != null && asked.contains("fetchGlobalRanks") && asked.endsWith("&page_no=" + page))
				return;
		}
		throw new AssertionError("page " + page + " was not asked for");
	}

	@Test
	public void draggingTheRanksToTheirEndAppendsEachNextPageOnce() throws Exception {
		// Three pages of 12, 3 and 2 players, 17 rows in all.
		MainLeaderboardScreen screen = openTheRanks(players(1, 12), players(13, 3), players(16, 2));
		assertTrue(request("fetchGlobalRanks").endsWith("&page_no=1"));

		dragToTheEnd(screen);
		assertTrue(request("fetchGlobalRanks").endsWith("&page_no=2"));
		// A request for page 4 shows that pages 2 and 3 were both taken, so 17 rows are expected.
		touchUntilItAsksFor(screen, 4); // pages 2 and 3 both come back before a frame lays them out
		waitFor(() -> screen.innerContainer.getChildren().size == 17);
		List<String> texts = GameTestSupport.labels(screen.innerContainer);
		// Each row gives three labels, so labels 33 to 50 are rows 12 to 17: the end of page 1
		// joined to pages 2 and 3 with no row twice.
		assertEquals(List.of("12", "P12", "88", "13", "P13", "87", "14", "P14", "86", "15", "P15", "85", "16", "P16", "84", "17", "P17", "83"),
				texts.subList(33, 51));
	}

	@Test
	public void aNextPageThatFailsIsAskedForAgain() throws Exception {
		MainLeaderboardScreen screen = openTheRanks(players(1, 12), players(13, 3));
		String port = System.getProperty("http.proxyPort");
		// Opening and closing a socket gives a port nothing listens on, so the next page request
		// fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		}
		dragToTheEnd(screen);
		// Once the failure message shows, the real port is restored and touching the list must ask
		// for page 2 again, giving 12 + 3 = 15 rows.
		waitFor(() -> NO_INTERNET.equals(message(screen)));
		System.setProperty("http.proxyPort", port);
		touchUntilItAsksFor(screen, 2);
		waitFor(() -> screen.innerContainer.getChildren().size == 15);
	}

	@Test
	public void theFreeplayButtonAsksForTheFreeplayRanks() throws Exception {
		PrefsLoader.setlastLeaderBoardTab(0);
		GameTestSupport.game.setScreen(new MainLeaderboardScreen());
		request("fetchGlobalRanks");
		// Switching to freeplay sends a new ranks request with mode=freeplay.
		tap(GameTestSupport.button("6")); // FREEPLAY
		assertTrue(request("fetchGlobalRanks").contains("&mode=freeplay&"));
	}

	@Test
	public void theOldLeaderboardListsBestFirstWithNamesCutAtTheUnderscore() throws Exception {
		LeaderboardScreenOLD screen = new LeaderboardScreenOLD();
		GameTestSupport.game.setScreen(screen);
		waitFor(() -> stage().getActors().peek() instanceof ScrollPane);
		// The leaders answer lists scores 10 then 30; the screen sorts them best first and keeps
		// each name only up to its underscore.
		assertEquals("Bob", screen.scoreboardEntriesList.get(0).getName());
		assertEquals(30, screen.scoreboardEntriesList.get(0).getScore());
		assertEquals("Ann", screen.scoreboardEntriesList.get(1).getName());
	}

	@Test
	public void theHouseAdBecomesTheMenusOverlay() throws Exception {
		MainScreen menu = new MainScreen();
		GameTestSupport.game.setScreen(menu);
		// Waits until the ad's image, named by its image_url, has been downloaded, then renders
		// one frame so the menu shows it.
		waitFor(() -> AdsManager.ad_image.getImage() != null);
		menu.render(1 / 60f);
		Array<Actor> actors = stage().getActors();
		// The overlay image is third from the top of the stage's actors, under the close button
		// and the tick.
		Image ad = (Image) actors.get(actors.size - 3);
		assertEquals(30, ((TextureRegionDrawable) ad.getDrawable()).getRegion().getRegionWidth());
		// While the ad shows, the play button is hidden.
		assertFalse(menu.playButton.isVisible());

		Net net = Gdx.net;
		Gdx.net = mock(Net.class);
		try {
			// Tapping the tick opens the ad's url through Gdx.net, mocked here so it is only
			// recorded.
			tap(actors.peek()); // the tick
			verify(Gdx.net).openURI("http://ads.example/page");
		} finally {
			Gdx.net = net;
		}
		tap(actors.get(actors.size - 2)); // CLOSE
		assertTrue(menu.playButton.isVisible());
		// After closing, each sound and music pair shows exactly one of its two buttons.
		assertTrue(menu.soundButton.isVisible() != menu.soundOffButton.isVisible());
		assertTrue(menu.musicButton.isVisible() != menu.musicOffButton.isVisible());
		assertFalse(ad.isVisible());
	}

	@Test
	public void withoutTheServerTheLeaderboardSaysNoInternet() throws Exception {
		// Every request goes to the closed port, so the leaderboard ends up showing NO_INTERNET.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		}
		MainLeaderboardScreen screen = new MainLeaderboardScreen();
		GameTestSupport.game.setScreen(screen);
		waitFor(() -> NO_INTERNET.equals(message(screen)));
	}

	private static final String NO_INTERNET = "NO INTERNET CONNECTION...";

	private static Object message(MainLeaderboardScreen screen) {
		try {
			// message is private, so reflection reads it; it is compared with NO_INTERNET by
			// equals.
			Field message = MainLeaderboardScreen.class.getDeclaredField("message");
			message.setAccessible(true);
			return message.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
