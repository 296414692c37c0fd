/*
 * Holds shared static settings and helpers for the game: screen size, gravity and angle conversion
 * factors, the sound and music switches, a rotating colour palette, a run-time formatter, texture
 * edge trimming, screen switching, rounded-rectangle drawing and HTTP calls that send scores and
 * user data to a remote service. playSound and playMusic read isSoundOn and isMusicOn on every
 * call, so flipping those flags takes effect on the next play. initColors must fill COLORLIST
 * before getColor is called. The network helpers each build a GET URL from their arguments and
 * pass it to the libGDX net module.
 */
package com.zalvevik.ZBHelpers;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpRequestBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Constants {
	public final static float WIDTH = 240f;
	public final static float HEIGHT = 400f;
	public final static float HALF_WIDTH = 240f;
	public final static float HALF_HEIGHT = 400f;
	public static float SCALE = 1/2.0f;
	public static boolean isSoundOn = true;
	public static boolean isMusicOn = true;
	public final static float GRAVITY = -4.8f;
	public final static float DEGTORAD = 0.0174532925199432957f;
	public final static float RADTODEG = 57.295779513082320876f;
	public static List<Color> COLORLIST = new ArrayList<Color>();
	/**
	 * Index of the next palette entry that getColor will return.
	 */
	public static int color_count = 0;
	public static Random random = new Random();
	public static String user_id = null;
	public static boolean isAdsDisabled = false; 
	
	/**
	 * Formats seconds as minutes:seconds:hundredths, each padded to at least two digits; for
	 * example 125.5 gives 125/60 = 2 minutes, 125 % 60 = 5 seconds and 0.5 * 100 = 50 hundredths,
	 * so "02:05:50". Minutes are not capped, so 6000 seconds gives "100:00:00".
	 */
	public static String getTime(float runTime) {
		return String.format("%02d", (int) ((int) (runTime) / 60f))+ ":"+ String.format("%02d", (int) (runTime) % 60)+ ":"+ 
				String.format("%02d", (int) (((runTime) - (int) (runTime)) % 100.0f * 100.0f));
	}
	
	/**
	 * Adds 16 colours, so each call appends another 16 entries to the palette.
	 */
	public static void initColors() {
		COLORLIST.add(Color.MAGENTA);COLORLIST.add(Color.ORANGE);COLORLIST.add(Color.RED);COLORLIST.add(Color.GREEN);
		COLORLIST.add(Color.CYAN);COLORLIST.add(Color.YELLOW);COLORLIST.add(Color.PINK);COLORLIST.add(Color.TEAL);
		COLORLIST.add(Color.WHITE);COLORLIST.add(Color.MAROON);COLORLIST.add(Color.NAVY);COLORLIST.add(Color.PURPLE);
		COLORLIST.add(new Color(1,0,0,1));COLORLIST.add(new Color(0.7f,0.5f,0,1));COLORLIST.add(new Color(1,1,0.5f,1));COLORLIST.add(new Color(1,0.5f,0.5f,1));
	}
	
	/**
	 * Hands out palette colours in turn and wraps back to index 0 after the last one. With 16
	 * entries, the call that returns index 15 leaves the counter at 16, and the next call resets
	 * it and returns index 0. If COLORLIST is empty, get(0) throws IndexOutOfBoundsException.
	 */
	public static Color getColor() {
		if(color_count >= COLORLIST.size()) {
			color_count = 0;
		}
		return COLORLIST.get(color_count++);
	}
	
	/**
	 * Requests a garbage collection before switching screens. The cast requires the application
	 * listener to be a libGDX Game.
	 */
	public static void goToScreen(Screen s) {
		System.gc();
		((Game)Gdx.app.getApplicationListener()).setScreen(s);
	}
	
	/**
	 * Applies the single-region trim to every region in a 2D grid, such as the one
	 * TextureRegion.split returns.
	 */
	public static void fixBleeding(TextureRegion[][] region) {
		for (TextureRegion[] a : region)
			for (TextureRegion t : a)
				fixBleeding(t);

	}
	
	public static void playSound(Sound s,float vol) {
		if(isSoundOn) {s.play(vol);}
	}
	
	public static void playSound(Sound s) {
		if(isSoundOn){s.play();}
	}
	
	/**
	 * Pulls each texture coordinate 0.01 pixel inward so that filtering does not sample pixels
	 * from neighbouring atlas regions. For example, a 32-pixel region at x = 0 in a 256-pixel-wide
	 * texture gets u = 0.01/256 and u2 = 31.99/256.
	 */
	public static void fixBleeding(TextureRegion region){
		float fix = 0.01f;
		float x = region.getRegionX();
		float y = region.getRegionY();
		float width = region.getRegionWidth();
		float height = region.getRegionHeight();
		float invTexWidth = 1f / region.getTexture().getWidth();
		float invTexHeight = 1f / region.getTexture().getHeight();
		region.setRegion((x + fix) * invTexWidth, (y + fix) * invTexHeight, (x + width - fix) * invTexWidth, (y + height - fix) * invTexHeight);
	}
	
	/**
	 * Starts the track only when it is not already playing, so repeated calls do not restart it.
	 */
	public static void playMusic(Music sound) {
		if(isMusicOn) {
			if(!sound.isPlaying()) {sound.play();}
		}
	}
	
	/**
	 * The volume is applied only when playback starts; a track that is already playing keeps its
	 * current volume.
	 */
	public static void playMusic(Music sound,float f) {
		if(isMusicOn) {
			if(!sound.isPlaying()){sound.setVolume(f);sound.play();}
		}
	}

	/**
	 * Sends the high score, truncated to an int, with the current score, id, name, level and
	 * lowercased mode as query parameters. The token argument is not put into the URL.
	 */
	public static void uploadScore(final String fbid,final String name,final String token,final float score,final float currentScore,final int level,final String mode) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				System.out.println("HTTP Tread Running");
				// Only spaces in the name are escaped, as %20; the other values are concatenated
				// as they are.
				final String url = "http://game-backend.example/glassypath/rest/saveScore?highscore=" + (int)score+ "&score=" + currentScore+"&fbid="+fbid+"&name="+name.replace(" ", "%20")+"&level="+level+"&mode="+mode.toLowerCase();
				HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
				Net.HttpRequest httpRequest = requestBuilder.newRequest().timeout(0).method(Net.HttpMethods.GET).url(url).build();
				Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {

					@Override
					public void handleHttpResponse(Net.HttpResponse httpResponse) {
						final String result = httpResponse.getResultAsString();
						// Moves the log output onto the render thread, because the response
						// arrives on a network thread.
						Gdx.app.postRunnable(new Runnable() {
							
							@Override
							public void run() {
								System.out.println("Save Score Result:"+result);
							}
						});
					}
					
					@Override
					public void failed(Throwable t) {
					}

					@Override
					public void cancelled() {
					}
				});
			}
		}).start();
	}
	
	/**
	 * Builds a path-style URL with spaces in the name replaced by underscores and the token and
	 * score as path segments.
	 */
	public static void uploadScoreOLD(final String fbid,final String name,final String token,final int score) {
		System.out.println("HTTP uploadScore called");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				System.out.println("HTTP Tread Running");
				final String url = "http://legacy-backend.example/main/"+fbid+"/"+name.replace(" ", "_")+"//"+token+"/"+Integer.toString(score);
				HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
				Net.HttpRequest httpRequest = requestBuilder.newRequest().method(Net.HttpMethods.GET).url(url).build();
				Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {

					@Override
					public void handleHttpResponse(Net.HttpResponse httpResponse) {
						System.out.println("Result:"+httpResponse.getResultAsString());
						Gdx.app.log("UploadScore:",httpResponse.toString());
					}
					
					@Override
					public void failed(Throwable t) {
					}

					@Override
					public void cancelled() {
					}
				});
			}
		}).run();
	}
	
	/**
	 * A single builder shared by every requestURL call.
	 */
	static HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
	
	/**
	 * Sends a GET to the given URL with a 7000 ms timeout and passes the response to the given
	 * listener.
	 */
	public static void requestURL(final String URL,final Net.HttpResponseListener handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				System.out.println("Netwrk Thread Running");
				Net.HttpRequest httpRequest = requestBuilder.newRequest().method(Net.HttpMethods.GET).url(URL).build();
				httpRequest.setTimeOut(7000);
				Gdx.net.sendHttpRequest(httpRequest, handler);
			}
		}).run();
	}
	
	public static void updateUserOnCloud(String id,String name,String token) {
		// Registers the user with current_level fixed at 1. If user_id has not been set, string
		// concatenation writes "null" into the URL.
		requestURL("http://game-backend.example/glassypath/rest/addUser?name="+name.replace(" ", "_")+"&fbid="+id+"&fb_token="+token+"&current_level=1&user_id="+user_id,null);
	}
	
	/**
	 * Paints a rounded rectangle as two overlapping rectangles, one full width and one full
	 * height, and then a circle in each corner. For example, width 100, height 40 and radius 10
	 * give a 100x20 band at y = 10, an 80x40 band at x = 10 and circles centred at (10,10),
	 * (10,30), (90,10) and (90,30).
	 */
	public static Pixmap getPixmapRoundedRectangle(int width,int height,int radius,Color color) 
	{
	    Pixmap pixmap = new Pixmap( width, height, Pixmap.Format.RGBA8888 );
	
	    pixmap.setColor( color );
	    pixmap.fillRectangle( 0, radius, pixmap.getWidth(), pixmap.getHeight() - radius * 2 );
	    pixmap.fillRectangle( radius, 0, pixmap.getWidth() - radius * 2, pixmap.getHeight() );
	
	    // Draw four filled circles in the corners
	    pixmap.fillCircle( radius, radius, radius );
	    pixmap.fillCircle( radius, pixmap.getHeight() - radius, radius );
	    pixmap.fillCircle( pixmap.getWidth() - radius, radius, radius );
	    pixmap.fillCircle( pixmap.getWidth() - radius, pixmap.getHeight() - radius, radius );
	    return pixmap;
	}
}
