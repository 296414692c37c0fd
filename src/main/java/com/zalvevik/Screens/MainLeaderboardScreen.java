/*
 * Shows a paged leaderboard fetched over HTTP, with tabs for type (global or friends), mode and
 * period. show() builds the stage, buttons and scroll pane, then refreshList() requests page 1 for
 * the current tab. fetchGlobalLeaderboard sends each request; jsonparse turns the reply into
 * scoreboardEntriesList, and setupScrollLayout then adds one row per entry to innerContainer on
 * the render thread. Scrolling to the bottom asks for the next page, and hasRequestedNextPage
 * keeps it to one such request at a time. Button presses change the query strings that getLink
 * sends and reload from page 1, while render() draws the background, status text and player rank
 * under the stage.
 */
package com.zalvevik.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.aManagers.TextureDownload;
import com.zalvevik.lazyboy.MainGame;
import com.zalvevik.leaderboard.LeaderboardJSONModel;
import com.zalvevik.leaderboard.Rank;
import com.zalvevik.leaderboard.ScoreboardEntry;
import com.zalvevik.leaderboard.SingleEntry;
import com.zalvevik.superclasses.ImageButton;

import java.util.ArrayList;
import java.util.Iterator;

public class MainLeaderboardScreen implements Screen {

	/**
	 * Button ids are stored as each actor's name, and buttonTouchListener parses the name back to
	 * pick the action.
	 */
	private static final int BUTTON_BACK = 0;
	private static final int BUTTON_REFRESH = 1;
	private static final int BUTTON_FRIENDS = 2;
	private static final int BUTTON_GLOBAL = 3;
	private static final int BUTTON_FACEBOOK = 4;
	private static final int BUTTON_CLASSIC = 5;
	private static final int BUTTON_FREEPLAY = 6;
	private static final int BUTTON_ALLTIME = 7;
	private static final int BUTTON_DAILY = 8;

	/**
	 * Tab values are saved through PrefsLoader, so show() reopens the tab last chosen.
	 */
	private static final int FRIENDS_TAB = 1;
	private static final int GLOBAL_TAB = 0;
	private static final String TITLE_GLOBAL = "GLOBAL RANKS";
	private static final String TITLE_FRIENDS = "FRIENDS RANKS";

	/**
	 * currentMode, currentType and currentPeriod are the query values that getLink adds to every
	 * request; after changing one, the list must be reloaded from page 1.
	 */
	private String currentMode = "classic";
	private String currentType = "global";
	public static TextureDownload profile_image;
	private String currentPeriod = "daily";
	private OrthographicCamera camera;
	private Stage stage;
	/**
	 * Static, so it is shared by every instance of this screen; show() reads the saved value again
	 * anyway.
	 */
	private static int currentTab = PrefsLoader.getlastLeaderBoardTab();
	float gameWidth, gameHeight;
	SpriteBatch batcher;
	protected static final String NO_FACEBOOK = "NOT CONNECTED TO FACEBOOK...";
	private String NO_INTERNET = "NO INTERNET CONNECTION...";

	Skin skin = AssetLoader.skin;
	BitmapFont font = new BitmapFont();
	/**
	 * Built once when the screen is created; refreshList rebuilds friends_url and rank_url with
	 * the access token, so the id and token in use are those current at the refresh.
	 */
	private String friends_url = "http://leaderboard.example/glassypath/rest/fetchFriendsRanks?fbid="
			+ PrefsLoader.getFBId() + "&player_id=" +Constants.user_id;
	private String global_url = "http://leaderboard.example/glassypath/rest/fetchGlobalRanks?player_id="+Constants.user_id;
	private String rank_url = "http://leaderboard.example/glassypath/rest/fetchRank?fbid="
			+ PrefsLoader.getFBId() + "&fbtoken=" + PrefsLoader.getAccessToken();
	Rank myRank = new Rank();
	/**
	 * While false, render draws the status message; setupScrollLayout sets it true once rows are
	 * built.
	 */
	private boolean isLoaded = false;
	private String message = "LOADING HIGHSCORES";
	private String title = TITLE_GLOBAL;
	/**
	 * One-based page number added to each link: set to 1 on refresh, raised by one for the next
	 * page, and lowered again when that request fails or is cancelled.
	 */
	private int page = 1;
	private boolean hasRequestedNextPage = false;

	// Main container is a table with inner for scroll pane
	Table innerContainer = new Table();
	/**
	 * Running rank shown in each row; it continues across appended pages, restarts at 1 on refresh
	 * and also picks the row stripe colour.
	 */
	int rankIndex = 1;

	Button backButton, refreshButton, globalButton, friendsButton,
			facebookButton;
	private ImageButton classicButton, freeplayButton, allTimeButton,
			dailyButton;

	ArrayList<ScoreboardEntry> scoreboardEntriesList;
	ScrollPane scrollPane;
	List<Table> list;

	/**
	 * The link ends in "&page_no=", so callers add the page number; with the defaults the tail
	 * reads "&mode=classic&period=daily&type=global&page_no=" followed by the page.
	 */
	private String getLink(String url) {
		return url + "&mode=" + this.currentMode + "&period="
				+ this.currentPeriod + "&type=" + this.currentType
				+ "&page_no=";
	}

	@Override
	public void show() {
		MainGame.listenerManager.call(ListenerManager.ListenerType.SHOWAD);
		gameWidth = 240;
		gameHeight = 400;

		batcher = new SpriteBatch();
		camera = new OrthographicCamera();
		// The camera covers 480 by 800, twice the stage's 240 by 400, so batcher drawing in render
		// uses doubled coordinates; that is why render doubles freeplayButton.getY().
		camera.setToOrtho(false, gameWidth * 2, gameHeight * 2);

		batcher.setProjectionMatrix(camera.combined);

		// The stage maps its 240 by 400 space onto the whole window and takes input, so buttons
		// and scrolling respond.
		stage = new Stage(new StretchViewport(gameWidth, gameHeight));
		Gdx.input.setInputProcessor(stage);

		// The picture is downloaded only when logged in, but render calls profile_image.render
		// every frame either way.
		profile_image = new TextureDownload(batcher, PrefsLoader.profile_url);
		if (PrefsLoader.isLoggedIn) {
			profile_image.downloadImage();
		}
		// Must run before the colour settings below, which use globalButton, friendsButton,
		// dailyButton and classicButton; it relies on stage and gameHeight set above.
		createButtons();

		scrollPane = new ScrollPane(innerContainer);
		scrollPane.setBounds(0, 0, gameWidth + 120, gameHeight + 150);
		scrollPane.setSmoothScrolling(true);

		// x works out to 120 - 300 / 4 + 5 = 50; y centres the scaled pane height and then moves
		// it down 20.
		scrollPane.setPosition(gameWidth / 2
				- (gameWidth + 60) / 4 + 5, gameHeight
				/ 2 - (scrollPane.getHeight() * Constants.SCALE) / 2 - 20);
		// Transform is needed for setScale to affect how the pane and its rows are drawn.
		scrollPane.setTransform(true);
		scrollPane.setScale(Constants.SCALE);
		scrollPane.addListener(new EventListener() {

			@Override
			public boolean handle(Event event) {
				// Load the next page once the list is scrolled to the bottom
				if (scrollPane.getScrollPercentY() == 1
						&& !hasRequestedNextPage) {
					// The listener receives every event on the pane, so without this flag each
					// event while at the bottom would send another page request; the response,
					// failure or cancel clears it.
					hasRequestedNextPage = true;
					switch (currentTab) {
					case GLOBAL_TAB:
						currentType = "global";
						fetchGlobalLeaderboard(getLink(global_url), false);
						break;
					case FRIENDS_TAB:
						currentType = "friends";
						fetchGlobalLeaderboard(getLink(friends_url), false);
						break;
					}
				}
				return false;
			}
		});
		stage.addActor(scrollPane);

		// The saved tab decides the starting type and title and which tab button is highlighted.
		currentTab = PrefsLoader.getlastLeaderBoardTab();
		if (currentTab == GLOBAL_TAB) {
			title = TITLE_GLOBAL;
			this.currentType = "global";
			globalButton.setColor(Color.LIGHT_GRAY);
		} else {
			title = TITLE_FRIENDS;
			this.currentType = "friends";
			friendsButton.setColor(Color.LIGHT_GRAY);
		}
		dailyButton.setColor(Color.LIGHT_GRAY);
		classicButton.setColor(Color.LIGHT_GRAY);
		refreshList();
	}

	/**
	 * Replaces myRank with the parsed Rank on success; on failure or cancel myRank keeps its
	 * previous value.
	 */
	private void fetchRank(String URL) {
		Net.HttpResponseListener listener = new Net.HttpResponseListener() {

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				Json json = new Json();
				myRank = json.fromJson(Rank.class,
						httpResponse.getResultAsString());
			}

			@Override
			public void failed(Throwable t) {
				System.out.print("Ranks Result FAILED\n" + t.getMessage());
			}

			@Override
			public void cancelled() {
				System.out.print("Ranks Result: CALCNELD");
			}
		};
		// The page added here is the one the caller set, which is 1 because only a refresh calls
		// this.
		Constants.requestURL((URL + page), listener);
	}

	private void fetchGlobalLeaderboard(String URL,
			final boolean isRefreshed) {
		// A refresh starts over at page 1 and fetches the rank again; otherwise the counter moves
		// to the next page, so URL + page below uses the new value.
		if (isRefreshed) {
			page = 1;
			fetchRank(getLink(rank_url));
		} else {
			page++;
		}

		Net.HttpResponseListener listener = new Net.HttpResponseListener() {

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String jsonString = httpResponse.getResultAsString();
				// Parsing and row building are posted to the render thread, so the scene graph is
				// changed there and not from the network callback.
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						jsonparse(jsonString);
						setupScrollLayout(isRefreshed);
					}
				});
				// Cleared in the callback itself, which can happen before the posted runnable has
				// added the new rows.
				hasRequestedNextPage = false;
				System.out.print("getLeaders:"
						+ httpResponse.getResultAsString());
			}

			@Override
			public void failed(Throwable t) {
				message = NO_INTERNET;
				System.out.print("getLeaders:faied" + t.getMessage());
				// The page is rolled back so the next scroll to the bottom asks for the same page
				// again; a refresh stays on page 1.
				if (!isRefreshed)
					page--;
				hasRequestedNextPage = false;
			}

			@Override
			public void cancelled() {
				message = "Cancelled";
				System.out.print("getLeaders:cancelleds");
				if (!isRefreshed)
					page--;
				hasRequestedNextPage = false;
			}
		};

		Constants.requestURL(URL + page, listener);
	}

	private void setupScrollLayout(boolean isRefreshed) {
		// A refresh clears the rows and restarts numbering; a next page is appended below the
		// existing rows.
		if (isRefreshed) {
			rankIndex = 1;
			innerContainer.clear();
		}
		list = new List<Table>(AssetLoader.skin);
		Label space = new Label("", skin);
		float fontScale = .8f;

		// Loop through the arrays and add to the scrollpanel
		Iterator<ScoreboardEntry> scoreboardEntriesIterator = scoreboardEntriesList
				.iterator();

		while (scoreboardEntriesIterator.hasNext()) {
			ScoreboardEntry currentScoreboardEntry = scoreboardEntriesIterator
					.next();

			Table rowLayout = new Table(skin);

			// The rank shown is the local counter, not a value from the reply.
			Label rank = new Label(rankIndex + "", skin);
			rank.setAlignment(Align.center);
			rank.setFontScale(fontScale);

			// download profile pic
			TextureDownload td = new TextureDownload(batcher,
					"https://graph.facebook.com/"
							+ currentScoreboardEntry.getId()
							+ "/picture?type=square");
			// Each row starts its own download of the square picture for the entry's id.
			td.downloadImage();
			// act reloads td.getTexture() every frame, so the row shows the picture once the
			// download supplies a new texture.
			Image image = new Image(td.getTexture()) {
				TextureRegionDrawable tDrawable = new TextureRegionDrawable(td.getTexture());

				@Override
				public void act(float delta) {
					super.act(delta);
					tDrawable.setRegion(td.getTexture());
					setDrawable(tDrawable);
				}
			};

			Label score = new Label(currentScoreboardEntry.getScore() + " ",
					skin);

			Label nameLabel = new Label(currentScoreboardEntry.getName(), skin);
			nameLabel.setFontScale(fontScale);
			score.setFontScale(fontScale);

			// Row columns: rank 50 wide, spacer, 50 by 50 picture, spacer, name expanding to the
			// left, spacer, score expanding to the right.
			rowLayout.add(rank).width(50).right();
			rowLayout.add(space).width(10);
			rowLayout.add(image).fill().height(50).width(50);
			rowLayout.add(space).width(10);
			rowLayout.add(nameLabel).expand().left().padLeft(1);
			rowLayout.add(space).width(10);
			rowLayout.add(score).expand().right().padRight(5);

			// Odd ranks get gray and even ranks blue, e.g. 1 gray, 2 blue; since rankIndex carries
			// over, the stripes continue across pages.
			if (rankIndex % 2 == 0) {
				rowLayout
						.setBackground(new TextureRegionDrawable(
								AssetLoader.menu_atlas
										.findRegion("blue_color")));
			} else {
				rowLayout.setBackground(new TextureRegionDrawable(
						AssetLoader.menu_atlas.findRegion("gray_color")));
			}

			// Two units of padding above and below each row, which stretches to the container
			// width.
			innerContainer.add(rowLayout).pad(2, 0, 2, 0).expandX().fillX();
			innerContainer.row();
			rankIndex++;
		}
		isLoaded = true;
	}

	/**
	 * Positions are in stage coordinates; most y values count down from the top edge, gameHeight,
	 * by the scaled button height plus a margin.
	 */
	private void createButtons() {
		backButton = new Button(skin, "back");
		backButton.setName(Integer.toString(BUTTON_BACK));
		backButton.setTransform(true);
		backButton.setScale(.5f);
		backButton.setPosition(10, gameHeight - backButton.getHeight()
				* Constants.SCALE - 10);
		backButton.addListener(buttonTouchListener);

		stage.addActor(backButton);

		refreshButton = new Button(skin, "restart");
		refreshButton.setName(Integer.toString(BUTTON_REFRESH));
		refreshButton.setTransform(true);
		refreshButton.setScale(.5f);
		refreshButton.setPosition(157, gameHeight - refreshButton.getHeight()
				* Constants.SCALE - 10);
		refreshButton.addListener(buttonTouchListener);
		stage.addActor(refreshButton);

		// Period buttons

		allTimeButton = new ImageButton(skin, "alltime");
		allTimeButton.setWidth(90);
		allTimeButton.setHeight(40);
		// addButton also sets the scale to 0.5 and adds the button to the stage, so stage must
		// already exist.
		addButton(allTimeButton, BUTTON_ALLTIME);
		allTimeButton.setPosition(55, gameHeight - allTimeButton.getHeight()
				* Constants.SCALE - 5);

		dailyButton = new ImageButton(skin, "daily");
		dailyButton.setWidth(90);
		dailyButton.setHeight(40);
		addButton(dailyButton, BUTTON_DAILY);
		dailyButton.setPosition(55,
				gameHeight - dailyButton.getHeight() * Constants.SCALE - 30);

		// type buttons

		friendsButton = new Button(skin, "friends");
		addButton(friendsButton, BUTTON_FRIENDS);
		friendsButton.setPosition(105,
				gameHeight - friendsButton.getHeight() * Constants.SCALE - 5);

		globalButton = new Button(skin, "global");
		addButton(globalButton, BUTTON_GLOBAL);
		globalButton.setPosition(105,
				gameHeight - globalButton.getHeight() * Constants.SCALE - 30);

		facebookButton = new Button(skin, "facebook");
		facebookButton.setName(Integer.toString(BUTTON_FACEBOOK));
		facebookButton.setTransform(true);
		facebookButton.setScale(.5f);
		facebookButton.setPosition(gameWidth - facebookButton.getWidth()
				* Constants.SCALE - 10, gameHeight
				- facebookButton.getHeight() * Constants.SCALE - 10);
		facebookButton.addListener(buttonTouchListener);
		stage.addActor(facebookButton);

		// Mode buttons

		classicButton = new ImageButton(skin, "classic");
		classicButton.setWidth(80);
		classicButton.setHeight(40);
		addButton(classicButton, BUTTON_CLASSIC);
		// Mode buttons sit at fixed stage positions, classic above freeplay; render aligns the
		// rank text to freeplayButton.
		classicButton.setPosition(4, 325);

		freeplayButton = new ImageButton(skin, "freeplay");
		freeplayButton.setWidth(80);
		freeplayButton.setHeight(40);
		addButton(freeplayButton, BUTTON_FREEPLAY);
		freeplayButton.setPosition(4, 300);
	}

	/**
	 * Names the button with its id, halves its size, attaches the shared listener and adds it to
	 * the stage.
	 */
	private void addButton(Button bt, int name) {
		bt.setName(Integer.toString(name));
		bt.setTransform(true);
		bt.setScale(.5f);
		bt.addListener(buttonTouchListener);
		stage.addActor(bt);
		bt.setVisible(true);
	}

	/**
	 * One listener serves every button; touchDown returns true so that touchUp, where the action
	 * runs, is delivered.
	 */
	private InputListener buttonTouchListener = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			Integer.parseInt(event.getListenerActor().getName());

			return true;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			super.touchUp(event, x, y, pointer, button);

			int button_name = Integer.parseInt(event.getListenerActor()
					.getName());
			// Every button plays the click sound before its action.
			Constants.playSound(AssetLoader.button_click_sound);

			switch (button_name) {

			case BUTTON_BACK:
				Constants.goToScreen(new MainScreen());
				break;

			// Clears the rows and reloads page 1 for the current tab with the current mode and
			// period.
			case BUTTON_REFRESH:
				message = "LOADING RANKS...";
				innerContainer.clear();
				isLoaded = false;
				refreshList();

				break;

			case BUTTON_FRIENDS:
				currentType = "friends";
				globalButton.setColor(Color.WHITE);
				friendsButton.setColor(Color.LIGHT_GRAY);
				message = "LOADING FRIENDS RANKS...";
				title = TITLE_FRIENDS;
				// Rows are cleared here only when the tab changes; on the same tab, the refreshed
				// reply clears them in setupScrollLayout.
				if (currentTab != FRIENDS_TAB) {
					innerContainer.clear();
				}

				currentTab = FRIENDS_TAB;
				PrefsLoader.setlastLeaderBoardTab(currentTab);
				isLoaded = false;
				// The friends list is requested only when logged in; otherwise isLoaded stays
				// false and render shows the message in red.
				if (PrefsLoader.isLoggedIn) {
					fetchGlobalLeaderboard(getLink(friends_url), true);
				} else {
					message = NO_FACEBOOK;
				}
				break;

			case BUTTON_GLOBAL:
				currentType = "global";
				globalButton.setColor(Color.LIGHT_GRAY);
				friendsButton.setColor(Color.WHITE);
				if (currentTab != GLOBAL_TAB) {
					innerContainer.clear();
				}
				currentTab = GLOBAL_TAB;
				PrefsLoader.setlastLeaderBoardTab(currentTab);
				title = TITLE_GLOBAL;
				message = "LOADING GLOBAL RANKS...";
				isLoaded = false;
				fetchGlobalLeaderboard(getLink(global_url), true);
				break;

			case BUTTON_FACEBOOK:
				System.out.println("IsLoggedin:" + PrefsLoader.isLoggedIn);
				if (!PrefsLoader.isLoggedIn) {
					MainGame.listenerManager.call(ListenerManager.ListenerType.LOGIN);
				}
				break;
			// Rows are not cleared here; setupScrollLayout clears them when the refreshed reply
			// arrives.
			case BUTTON_CLASSIC:
				classicButton.setColor(Color.LIGHT_GRAY);
				freeplayButton.setColor(Color.WHITE);
				currentMode = "classic";
				isLoaded = false;
				refreshList();

				break;
			case BUTTON_FREEPLAY:
				freeplayButton.setColor(Color.LIGHT_GRAY);
				classicButton.setColor(Color.WHITE);
				currentMode = "freeplay";
				innerContainer.clear();
				isLoaded = false;
				refreshList();

				break;
			case BUTTON_ALLTIME:
				allTimeButton.setColor(Color.LIGHT_GRAY);
				dailyButton.setColor(Color.WHITE);
				currentPeriod = "all";
				isLoaded = false;
				refreshList();
				break;
			case BUTTON_DAILY:
				dailyButton.setColor(Color.LIGHT_GRAY);
				allTimeButton.setColor(Color.WHITE);
				currentPeriod = "daily";
				isLoaded = false;
				refreshList();
				break;
			}
		}
	};

	@Override
	public void render(float delta) {
		// Clears to a fixed background colour given as 0 to 255 components divided by 255.
		Gdx.gl.glClearColor(249f / 255, 237f / 255, 221.0f / 255, 1);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batcher.begin();
		// The background moves down half a unit per frame; two copies are drawn one above the
		// other, and the offset resets to 0 after a full texture height, so it loops without a
		// gap.
		backgroundY -= 0.5;

		if (backgroundY <= -AssetLoader.background_texture.getHeight())
			backgroundY = 0;
		batcher.draw(AssetLoader.background_texture, 0, backgroundY);
		batcher.draw(AssetLoader.background_texture, 0,
				backgroundY + AssetLoader.background_texture.getHeight());

		// The status message shows only while not loaded; the two error messages are drawn in red
		// and the font colour is then set back to white.
		if (!isLoaded) {
			if (message == NO_INTERNET || message == NO_FACEBOOK) {
				AssetLoader.font_white.setColor(Color.RED);

				AssetLoader.font_white.getData().setScale(.85f);
				AssetLoader.font_white.draw(batcher, message, gameWidth / 2
						- 60, gameHeight);
				AssetLoader.font_white.setColor(Color.WHITE);
			} else {
				AssetLoader.font_black.getData().setScale(.85f);
				AssetLoader.font_black.draw(batcher, message, gameWidth / 2
						- 20, gameHeight);
			}
			batcher.setColor(Color.WHITE);
		}
		font.getData().setScale(1.5f);
		font.setColor(Color.BLACK);
		font.getData().setScale(.95f);
		font.setColor(Color.BLACK);

		// Text here uses the camera's doubled coordinates, 480 by 800.
		font.draw(batcher, "HIGHSCORE", gameWidth * 2 - 130, gameHeight + 255);
		// The rank label and value are centred in a 40-wide column, their height taken from
		// freeplayButton's stage y doubled.
		font.draw(batcher, "RANK", 25, freeplayButton.getY() * 2 - 10, 40,
				Align.center, true);
		if (myRank != null)
			font.draw(batcher, myRank.rank + "", 25, freeplayButton.getY() * 2
					- 30, 40, Align.center, true);

		// Logged-out players see a prompt and the connect button; once logged in the button is
		// hidden.
		if (!PrefsLoader.isLoggedIn) {
			font.getData().setScale(1.5f);
			font.setColor(Color.ORANGE);
			font.draw(batcher, "Connect to facebook to upload score", 110,
					gameHeight * 2 - 109);
			facebookButton.setVisible(true);
		} else {
			facebookButton.setVisible(false);
		}
		batcher.end();
		profile_image.render(batcher);

		// The stage is drawn last, so buttons and rows appear above everything the batcher drew.
		stage.act(delta);
		stage.draw();
	}

	private float backgroundY = 0;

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
		// Releases the stage, batcher and font that this screen created; shared assets from
		// AssetLoader are left alone.
		stage.dispose();
		batcher.dispose();
		font.dispose();
	}

	/**
	 * Rebuilds the friends and rank links from the current id and token, so a login after the
	 * screen was built takes effect, then reloads page 1 for the current tab.
	 */
	public void refreshList() {
		friends_url = "http://leaderboard.example/glassypath/rest/fetchFriendsRanks?fbid="
				+ PrefsLoader.getFBId() + "&player_id=" + 
				Constants.user_id + "&fbtoken=" + PrefsLoader.getAccessToken();
		rank_url = "http://leaderboard.example/glassypath/rest/fetchRank?fbid="
				+ PrefsLoader.getFBId() + "&fbtoken=" + PrefsLoader.getAccessToken();
		switch (currentTab) {
		case GLOBAL_TAB:
			fetchGlobalLeaderboard(getLink(global_url), true);
			break;
		case FRIENDS_TAB:
			fetchGlobalLeaderboard(getLink(friends_url), true);
			break;
		}

	}

	public void jsonparse(String result) {
		try {
			// Each call starts a new list, so it holds only the page just received; a parse error
			// leaves it empty or partly filled.
			scoreboardEntriesList = new ArrayList<ScoreboardEntry>();
			LeaderboardJSONModel entries;
			Json json = new Json();
			
			entries = json.fromJson(LeaderboardJSONModel.class, result);
			if (entries != null) {
				ArrayList<SingleEntry> jArray = entries.getScores();
				for (int i = 0; i < jArray.size(); i++) {
					SingleEntry oneObject = jArray.get(i);

					// Null entries are skipped; a name containing '@' is cut there, e.g.
					// "name@domain" becomes "name".
					if (oneObject != null) {
						// Names that are e-mail addresses are cut at the '@'
						ScoreboardEntry currentUserScoreboardEntry = new ScoreboardEntry(
								oneObject.fbid,
								oneObject.name.contains("@") ? oneObject.name
										.substring(0,
												oneObject.name.indexOf("@"))
										: oneObject.name, oneObject.score);
						scoreboardEntriesList.add(currentUserScoreboardEntry);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
