/*
 * Fetches one advertisement and shows it as a modal overlay on the menu stage. requestAd starts a
 * background thread that sends a GET request and parses the JSON reply into the static ad. It then
 * posts loadAd to the render thread, which hands the ad's image URL to the shared ad_image
 * downloader. update checks ad_image until the image exists, then adds the picture and the close
 * and tick buttons to the stage. draw dims the screen behind the ad until the close button is
 * released. The static flags mean only one request and one display happen across all instances.
 */
package com.zalvevik.aManagers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Json;
import com.zalvevik.Screens.MainScreen;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;

public class AdsManager {
	
	
	private Stage stage;
	
	private String message = "";
	/**
	 * Null until a response parses; written by jsonparse on the request thread and read by loadAd
	 * and the play listener.
	 */
	private static AdModel ad;
	/**
	 * Set by update when the ad is first shown; from then on requestAd starts no request.
	 */
	private static boolean isAdLoaded = false;
	/**
	 * Set inside the request thread and cleared by failed or cancelled, so a later requestAd can
	 * retry.
	 */
	private static boolean isAdRequested = false;
	/**
	 * Set when the close button is released; draw stops dimming from then on.
	 */
	private static boolean isAdClosed = false;
	/**
	 * These values double as actor names, and the listener parses the name back to an int. The ad
	 * image is also named BUTTON_PLAY, so tapping it acts like the tick button.
	 */
	private static final int
	BUTTON_CLOSE = 0,BUTTON_PLAY = 1;
	// Menu buttons
	private Button closeButton;
	private Button tickButton;
	private MainScreen menuScreen;
	
	/**
	 * Fixed at 240 by 400 in the constructor, half of the 480 by 800 area that draw dims.
	 */
	private float gameWidth;
	
	private float gameHeight;
	public static TextureDownload ad_image=new TextureDownload();
	static String URL;

	/**
	 * The sizes are set before initStage because the tick button's first position is derived from
	 * gameHeight.
	 */
	public AdsManager(MainScreen menuScreen) {
		this.menuScreen = menuScreen;
		this.gameHeight = 400;
		this.gameWidth = 240;
		initStage();
	}

	public void update() {
		
		// Runs the setup once, on the first call after the download completes; isAdLoaded stops it
		// repeating.
		if(ad_image.getImage()!=null && !isAdLoaded)
		{
			menuScreen.setAllButtonsVisibility(false);
			closeButton.setVisible(true);
			tickButton.setVisible(true);
			isAdLoaded=true;
			image=new Image(ad_image.getImage());
			image.setName(Integer.toString(BUTTON_PLAY));
			// Centres the half-scaled image using integer division: a 400x300 region gives x = 120
			// - 100 = 20 and y = 200 - 75 = 125, so the image spans 200x150.
			image.setPosition(gameWidth/2-ad_image.getImage().getRegionWidth()/4,gameHeight/2-ad_image.getImage().getRegionHeight()/4);
			image.setScale(0.5f);
			image.addListener(buttonTouchListener);
			stage.addActor(image);
			// For that 400x300 example the close button sits 5 units in from the left edge at y =
			// 200 - 2.5 + 75 = 272.5, just under the image's top edge at 275.
			closeButton.setPosition(5+(gameWidth/2-ad_image.getImage().getRegionWidth()/4),gameHeight/2+-2.5f+ad_image.getImage().getRegionHeight()/4);
			// Mirrors the close button across the centre line: 240 - (2.5 + half the tick width +
			// 20).
			tickButton.setPosition(gameWidth-(2.5f+tickButton.getWidth()/2+gameWidth/2-ad_image.getImage().getRegionWidth()/4),gameHeight/2+-2.5f+ad_image.getImage().getRegionHeight()/4);
			stage.addActor(closeButton);
			stage.addActor(tickButton);
		}
	}

	public void initStage() {
		// The buttons start hidden and are only added to the stage by update once an image exists.
		stage = menuScreen.getStage();

		 closeButton = new Button(AssetLoader.skin, "close");
		 closeButton.setName(Integer.toString(BUTTON_CLOSE));
		 closeButton.setTransform(true);
		 closeButton.setScale(0.5f);
		 closeButton.setPosition(20,10);
		 closeButton.setVisible(false);
		 closeButton.addListener(buttonTouchListener);

		 tickButton = new Button(AssetLoader.skin, "tick");
		 tickButton.setName(Integer.toString(BUTTON_PLAY));
		 tickButton.setTransform(true);
		 tickButton.setScale(0.5f);
		 tickButton.setPosition(200,gameHeight-tickButton.getHeight()* Constants.SCALE-10);
		 tickButton.setVisible(false);
		 tickButton.addListener(buttonTouchListener);

	}
	public void initRenderer() {
		
		

	}
	/**
	 * Runs on the render thread and does nothing if the response did not parse into an ad.
	 */
	private static void loadAd()
	{
		if(ad!=null)
		{
			 System.out.println("IMAGE_URL: "+ad.getImage_url());
			 
			 ad_image.setURL(ad.getImage_url());
			 ad_image.downloadImage();
		}
		
	}
	private InputListener buttonTouchListener = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			// Every actor using this listener must have a numeric name, or parseInt throws.
			int button_name = Integer.parseInt(event.getListenerActor()
					.getName());
			switch (button_name) {
			
			case BUTTON_PLAY:
				Gdx.net.openURI(ad.getUrl());
			 
				break;
			 default:
					break;
			}
			// Returning true claims the touch, which scene2d needs before it will deliver touchUp
			// to this listener.
			return true;
		}
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button)
		{
			super.touchUp(event, x, y, pointer, button);
			int button_name = Integer.parseInt(event.getListenerActor()
					.getName());
			// The click sound plays on release of any of the three actors, including the ad image.
			Constants.playSound(AssetLoader.button_click_sound);
			switch (button_name) {
			case BUTTON_CLOSE:
				menuScreen.showOnlyMenuButtons();
				closeButton.setVisible(false);
				tickButton.setVisible(false);
				if(image!=null)
					image.setVisible(false);
				isAdClosed=true;
				 
				
				break;
			 
				
			 default:
				break;
			}
		}
	};
	Image image;
	public void draw(SpriteBatch batcher, ShapeRenderer shapeRenderer)
	{
		// The overlay is drawn only while an ad is on screen.
		if (isAdLoaded && !isAdClosed) {
			Gdx.gl.glEnable(GL20.GL_BLEND);
			// Standard alpha blending, so the 0.6 alpha black rectangle darkens the scene instead
			// of hiding it.
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			shapeRenderer.setColor(0, 0, 0, 0.6f);
			// Doubling the 240x400 layout size covers the full 480x800 area.
			shapeRenderer.rect(0, 0, gameWidth * 2, gameHeight * 2);
			shapeRenderer.end();
			
		}
		 
		 
		 
	}
	public static void requestAd()
	{
		String orientation="portrait";
	        
		String platform="android";
	    switch(Gdx.app.getType())
	    {
	    case Android:platform="android";break;
	    case iOS:platform="ios";break;
	    default: break;
	    } 
	    // The URL is rebuilt on every call, even when no request follows.
	    URL="http://ads.example/Advertisements/rest/adRequest?platform="+platform+"&orientation="+orientation+"&game=glassy_path";
		if(!isAdLoaded && !isAdRequested)
		{
			Thread t = new Thread(new Runnable() {
				public void run() {
					isAdRequested=true;
					System.out.println("HTTP Tread Running");
					HttpRequestBuilder requestBuilder = new HttpRequestBuilder();

					Net.HttpRequest httpRequest = requestBuilder.newRequest()
							.timeout(0).method("GET").url(URL)
							.build();
					Gdx.net.sendHttpRequest(httpRequest,
							new Net.HttpResponseListener() {

								@Override
								public void handleHttpResponse(
										final Net.HttpResponse httpResponse) {

									// The reply is parsed before loadAd is posted, so loadAd can
									// read the new ad.
									jsonparse(httpResponse.getResultAsString());
									Gdx.app.postRunnable(new Runnable() {

										@Override
										public void run() {
											loadAd();
										}
									});

									System.out
											.print("getLeaders:"
													+ httpResponse
															.getResultAsString());
								}

								private void jsonparse(String result) {
									try {

										Json json = new Json();
										AdsManager.ad = json.fromJson(
												AdModel.class, result);

									} catch (Exception e) {

										// On a parse failure ad keeps its previous value, which
										// may be null, and loadAd then does nothing.
										e.printStackTrace();
										System.out.print("AdsManager:Exception"
												+ e.getMessage());

									}

								}

								@Override
								public void failed(Throwable t) {

									System.out.print("AdsManager:faied"
											+ t.getMessage());
									isAdRequested=false;

								}

								@Override
								public void cancelled() {

									System.out.print("AdsManager:Cancelleds");
									isAdRequested=false;

								}
							});
					
				}
			});

			t.start();
		}
		
	}

}
