/*
 * Shows a leaderboard screen that fetches a JSON score list over HTTP, from either a global or a
 * friends URL, and parses it into sorted entries. It then builds a scrollable table with one row
 * per entry: rank, downloaded profile picture, name and score. show() sets up the sprite batch,
 * the stage and the buttons, then starts the first fetch. The HTTP callback posts jsonparse
 * followed by setupLayout to the render thread, so the entry list is filled before the layout
 * reads it. The shared isLoaded flag and message string decide whether render draws a status text
 * or the list title.
 */
package com.zalvevik.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.scenes.scene2d.Actor;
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
import com.zalvevik.aManagers.TextureDownload;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.lazyboy.MainGame;
import com.zalvevik.leaderboard.LeaderboardJSONModel;
import com.zalvevik.leaderboard.ScoreboardEntry;
import com.zalvevik.leaderboard.SingleEntry;
import com.zalvevik.superclasses.MyScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class LeaderboardScreenOLD extends MyScreen {

	Skin skin = AssetLoader.skin;
	BitmapFont font = new BitmapFont();
	List<Table> list;
	SpriteBatch batcher;
	Button backButton,refreshButton,friendsButton,globalButton,facebookButton;
	/**
	 * Each button's actor name is one of these numbers as a string, and the touch listener parses
	 * the name back to choose an action.
	 */
	private static final int BUTTON_BACK = 0, BUTTON_REFRESH = 1,BUTTON_FRIENDS=2,BUTTON_GLOBAL=3,BUTTON_FACEBOOK=4;
	private String global_url ="http://leaderboard.example/leaders";
	/**
	 * Built once, when the screen object is created, so it carries the Facebook id and access
	 * token stored in PrefsLoader at that moment.
	 */
	private String friends_url="http://leaderboard.example/get/"+PrefsLoader.getFBId()+"/"+PrefsLoader.getAccessToken();
	
	public static TextureDownload profile_image;
	ScrollPane scrollPane;
	ArrayList<ScoreboardEntry> scoreboardEntriesList;
	/**
	 * False until setupLayout finishes; while false, render draws the message text instead of the
	 * title.
	 */
	private boolean isLoaded=false;
	private static final String TITLE_FRIENDS = "FRIENDS HIGHSCORES",TITLE_GLOBAL="TOP 101 OF WEEK";
	private String title = TITLE_GLOBAL;
	/**
	 * Status text shown while nothing is loaded; the HTTP callbacks and the buttons replace it.
	 */
	private String message="LOADING HIGHSCORES",NO_INTERNET="NO INTERNET CONNECTION...";
	private OrthographicCamera camera;
	protected static final String NO_FACEBOOK = "NOT CONNECTED TO FACEBOOK...";
	private Stage stage;
	/**
	 * backgroundX is the horizontal scroll offset of the tiled background and changes every frame
	 * in render.
	 */
	float gameWidth,gameHeight,backgroundX=0;
	@Override
	public void show() {
		gameWidth = 240;
		gameHeight = 400;
		
		batcher = new SpriteBatch();

		camera = new OrthographicCamera();
		// The camera covers 480x800, twice the stage's 240x400, so everything drawn straight
		// through batcher uses doubled coordinates.
		camera.setToOrtho(false, gameWidth * 2, gameHeight * 2);
		batcher.setProjectionMatrix(camera.combined);
		stage = new Stage(new StretchViewport(gameWidth, gameHeight));
		Gdx.input.setInputProcessor(stage);
		// The profile image object is created even when logged out, because render draws it every
		// frame; only the download is skipped.
		profile_image = new TextureDownload(batcher,PrefsLoader.profile_url);
		if(PrefsLoader.isLoggedIn)
			profile_image.downloadImage();

		createButtons();
		
		
		// A logged-in user starts on the friends list, and anyone else starts on the global list.
		if(PrefsLoader.isLoggedIn) {
			title = TITLE_FRIENDS;
			fetchGlobalLeaderboard(friends_url);
		} else 
			fetchGlobalLeaderboard(global_url);
		
	}

	private void fetchGlobalLeaderboard(String URL) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				System.out.println("HTTP Tread Running");
				HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
				Net.HttpRequest httpRequest = requestBuilder.newRequest().method(Net.HttpMethods.GET).url(URL).build();
				// On a response, the body is read here and handed to the render thread, where
				// parsing and layout happen together with stage updates.
				Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {

					@Override
					public void handleHttpResponse(
							final Net.HttpResponse httpResponse) {
						final String result = httpResponse.getResultAsString();
						Gdx.app.postRunnable(new Runnable() {
							
							@Override
							public void run() {
								jsonparse(result);
								setupLayout();
							}
						});
						System.out.print("getLeaders:"+httpResponse.getResultAsString());
					}

					@Override
					public void failed(Throwable t) {
						// Only the message changes; isLoaded stays false, so render keeps showing
						// this text.
						message = NO_INTERNET;
						System.out.print("getLeaders:faied"+t.getMessage());
					}

					@Override
					public void cancelled() {
						message = "Cancelled";
						System.out.print("getLeaders:cancelleds");
					}
				});
			}
			
		}).run();
		
	}

	private void setupLayout() {
		// Rebuilt from scratch on every successful fetch from scoreboardEntriesList, which
		// jsonparse must have set first.
		list = new List<Table>(AssetLoader.skin);
		Table table = new Table();
		// One empty label is reused as a spacer between the cells of each row.
		Label space = new Label("", skin);		
		
		float fontScale = 0.8f;
		Iterator<ScoreboardEntry> scoreboardEntriesIterator = scoreboardEntriesList.iterator();
		// Ranks are 1-based and follow the sorted order of the list.
		int i=1;
		while (scoreboardEntriesIterator.hasNext()) {
			ScoreboardEntry currentScoreboardEntry=scoreboardEntriesIterator.next();
			Table rowLayout = new Table(skin);
			Label rank = new Label(i + "", skin);
			rank.setAlignment(Align.center);
			rank.setFontScale(fontScale);
			// Each row starts its own picture download from the entry's id.
			TextureDownload td = new TextureDownload(batcher, "https://graph.facebook.com/"+ currentScoreboardEntry.getId() + "/picture?type=square");
			td.downloadImage();
			
			// Picks up the downloaded texture once it becomes available
			Image image = new Image(td.getTexture()){
				// act copies whatever texture td holds into this drawable every frame, so the
				// picture swaps in by itself once the download finishes.
				TextureRegionDrawable tDrawable=new TextureRegionDrawable(td.getTexture());

				@Override
				public void act(float delta) {
					super.act(delta);
					tDrawable.setRegion(td.getTexture());
					setDrawable(tDrawable);
				}
			};
			
			Label score = new Label(currentScoreboardEntry.getScore() + "", skin);
			Label name = new Label(currentScoreboardEntry.getName(), skin);
			name.setFontScale(fontScale);
			score.setFontScale(fontScale);
			rowLayout.add(rank).width(50).right();
			rowLayout.add(space).width(10);
			rowLayout.add(image).fill().height(50).width(50);
			rowLayout.add(space).width(10);
			rowLayout.add(name).expand().left().padLeft(1);
			rowLayout.add(space).width(10);
			rowLayout.add(score).expand().right().padRight(5);
			// Rows alternate colours: ranks 2, 4, 6 get blue and ranks 1, 3, 5 get gray.
			if(i%2==0)
			rowLayout.setBackground(new TextureRegionDrawable(AssetLoader.menu_atlas.findRegion("blue_color")));
			else
			rowLayout.setBackground(new TextureRegionDrawable(AssetLoader.menu_atlas.findRegion("gray_color")));
				
			
			table.add(rowLayout).pad(2, 0, 2, 0).expandX()
					.fillX();
			table.row();
			i++;
		}

		
		scrollPane = new ScrollPane(table);
		// The pane is 360 by 500 before scaling; with gameWidth 240, its x works out to 120 -
		// 300/4 = 45.
		scrollPane.setBounds(0, 0, gameWidth + 120, gameHeight + 100);
		scrollPane.setSmoothScrolling(true);
		// The y position centres the scaled height around gameHeight/2 = 200, then moves it 10
		// lower.
		scrollPane.setPosition(gameWidth / 2 - (gameWidth + 60) / 4,
				(gameHeight / 2) - (scrollPane.getHeight()* Constants.SCALE ) / 2 - 10);
		scrollPane.setTransform(true);
		scrollPane.setScale(Constants.SCALE);
		
		// Any earlier ScrollPane is taken off the stage first, so a refresh replaces the old list
		// instead of stacking a new one on top.
		for (Actor actor : stage.getActors()) {
			if (actor instanceof ScrollPane)
				actor.remove();
		}
		stage.addActor(scrollPane);
		isLoaded=true;
	}
	
	/**
	 * @category Creating Buttons and their listeners
	 */
	private void createButtons() {
		backButton = new Button(skin,"back");
		backButton.setName(Integer.toString(BUTTON_BACK));
		backButton.setTransform(true);
		backButton.setScale(0.5f);
		// Positions use stage units, where the top edge is gameHeight = 400, and Constants.SCALE
		// sizes the scaled button.
		backButton.setPosition(20, gameHeight - backButton.getHeight()*Constants.SCALE - 10);
		backButton.addListener(buttonTouchListener);
		stage.addActor(backButton);
		
		refreshButton = new Button(skin,"restart");
		refreshButton.setName(Integer.toString(BUTTON_REFRESH));
		refreshButton.setTransform(true);
		refreshButton.setScale(0.5f);
		refreshButton.setPosition(gameWidth - refreshButton.getWidth()*Constants.SCALE - 20, gameHeight - refreshButton.getHeight()*Constants.SCALE - 10);
		refreshButton.addListener(buttonTouchListener);
		
		friendsButton = new Button(skin,"friends");
		friendsButton.setName(Integer.toString(BUTTON_FRIENDS));
		friendsButton.setTransform(true);
		friendsButton.setScale(0.5f);
		// The friends button sits one button height below the global button.
		friendsButton.setPosition(10, gameHeight - backButton.getHeight()*Constants.SCALE - 2*friendsButton.getHeight()*Constants.SCALE - 30);
		friendsButton.addListener(buttonTouchListener);
		stage.addActor(friendsButton);
		
		globalButton = new Button(skin,"global");
		globalButton.setName(Integer.toString(BUTTON_GLOBAL));
		globalButton.setTransform(true);
		globalButton.setScale(0.5f);
		globalButton.setPosition(10, gameHeight - backButton.getHeight()*Constants.SCALE -  globalButton.getHeight()*Constants.SCALE - 20);
		globalButton.addListener(buttonTouchListener);
		stage.addActor(globalButton);
		
		facebookButton = new Button(skin,"facebook");
		facebookButton.setName(Integer.toString(BUTTON_FACEBOOK));
		facebookButton.setTransform(true);
		facebookButton.setScale(0.5f);
		facebookButton.setPosition(gameWidth - facebookButton.getWidth()*Constants.SCALE - 20, gameHeight - facebookButton.getHeight()*Constants.SCALE - 10);
		facebookButton.addListener(buttonTouchListener);
		stage.addActor(facebookButton);
		
	}
	
	// Listener for all the buttons
	private InputListener buttonTouchListener = new InputListener() {

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			int button_name=Integer.parseInt(event.getListenerActor().getName());

			return true;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button_) {
			super.touchUp(event, x, y, pointer, button_);
			// The actor name holds one of the BUTTON_ constants as a string.
			int button_name=Integer.parseInt(event.getListenerActor().getName());
			Constants.playSound(AssetLoader.button_click_sound);
			switch (button_name) {
			case BUTTON_BACK:
				Constants.goToScreen(new MainScreen());
				break;
			case BUTTON_REFRESH:
				// Refresh always fetches the global URL, whatever title is shown.
				message="LOADING HIGHSCORES...";
				isLoaded=false;
				fetchGlobalLeaderboard(global_url);
				break;
			case BUTTON_FRIENDS:
				message="LOADING FRIENDS HIGHSCORES...";
				title= TITLE_FRIENDS;
				isLoaded=false;
				// When logged out, no request is sent; the old list is removed so only the
				// Facebook message shows.
				if(PrefsLoader.isLoggedIn)
					fetchGlobalLeaderboard(friends_url);
				else{
					message = NO_FACEBOOK;
					for (Actor actor : stage.getActors()) {
						if (actor instanceof ScrollPane)
							actor.remove();
					}
				}
				break;
			case BUTTON_GLOBAL:
				title= TITLE_GLOBAL;
				message="LOADING GLOBAL HIGHSCORES...";
				isLoaded=false;
				fetchGlobalLeaderboard(global_url);
				break;
			case BUTTON_FACEBOOK:
				System.out.println("IsLoggedin:"+PrefsLoader.isLoggedIn);
				// The login request is only made when not already logged in.
				if(!PrefsLoader.isLoggedIn)
					MainGame.listenerManager.call(ListenerManager.ListenerType.LOGIN);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batcher.begin();
		// The background moves left 1.5 units per frame and wraps at minus its width; the second
		// copy, drawn one width to the right, fills the gap.
		backgroundX-=1.5f;
		if(backgroundX<=-AssetLoader.background_texture.getWidth())
		backgroundX=0;
		batcher.draw(AssetLoader.background_texture, backgroundX, 0);	
		batcher.draw(AssetLoader.background_texture, backgroundX+AssetLoader.background_texture.getWidth(), 0);
			
		if(!isLoaded){
			// This is a reference comparison, which matches here because message is assigned these
			// exact constant objects.
			if(message == NO_INTERNET||message == NO_FACEBOOK){
				AssetLoader.font_white.setColor(Color.RED);
				AssetLoader.font_white.getData().setScale(0.85f);
				AssetLoader.font_white.draw(batcher, message, gameWidth/2-20, gameHeight);
				AssetLoader.font_white.setColor(Color.WHITE);
			}
			else{
				AssetLoader.font_black.getData().setScale(0.85f);
				AssetLoader.font_black.draw(batcher, message , gameWidth/2-20, gameHeight);
			}
			batcher.setColor(Color.WHITE);
		}
		else{
			font.getData().setScale(1.5f);
			font.setColor(Color.BLACK);
			// Batch coordinates are doubled, so (140, 670) lies near the top of the 480x800 camera
			// space.
			font.draw(batcher, title, gameWidth/2+20, gameHeight+270);
		}
		
		// The Facebook button is only visible while logged out.
		if(!PrefsLoader.isLoggedIn){
			font.getData().setScale(1.5f);
			font.setColor(Color.ORANGE);
			facebookButton.setVisible(true);
			// Until the Facebook reward is recorded, a badge with the number 500 is drawn beside
			// the button, again in doubled batch coordinates.
			if(!PrefsLoader.isfacebookRewarded()){
				batcher.draw(AssetLoader.menu_atlas.findRegion("glass"), gameWidth*2 - facebookButton.getWidth() - 50, gameHeight*2 - facebookButton.getHeight() - 60);
				font.setColor(Color.BLACK);
				font.draw(batcher, "500", gameWidth*2 - facebookButton.getWidth() - 0, gameHeight*2 - facebookButton.getHeight() - 40);
			}
		}
		else{
			facebookButton.setVisible(false);
		}
		// The batch is ended before profile_image.render and the stage draw, each of which draws
		// on its own afterwards.
		batcher.end();
		profile_image.render(batcher);
		stage.act(delta);
		stage.draw();
	}

	public void jsonparse(String result) {
		try{
			// A fresh list is created before parsing, so if parsing fails midway, setupLayout
			// shows only the entries added so far, possibly none.
			scoreboardEntriesList =new ArrayList<ScoreboardEntry>();
			Json json=new Json();
			LeaderboardJSONModel entries= json.fromJson(LeaderboardJSONModel.class,result);
			ArrayList<SingleEntry> jArray=entries.getScores();
			for (int i=0; i < jArray.size(); i++) {
				SingleEntry oneObject = jArray.get(i);
			// The shown name is the part of fname before the first underscore
			ScoreboardEntry currentUserScoreboardEntry=new ScoreboardEntry(oneObject.fbid,
			oneObject.fname.substring(0,oneObject.fname.indexOf("_")),oneObject.score);
			scoreboardEntriesList.add(currentUserScoreboardEntry);
		}
		
		// The entries are sorted in the reverse of ScoreboardEntry's natural ordering, so
		// ScoreboardEntry must be Comparable.
		Comparator<ScoreboardEntry> comparator = Collections.reverseOrder();
		Collections.sort(scoreboardEntriesList, comparator);
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		// Only objects this screen created are disposed; the shared skin and AssetLoader assets
		// stay alive.
		stage.dispose();
		batcher.dispose();
		font.dispose();
	}

}
