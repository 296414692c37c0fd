/*
 * Reads and writes the player's persistent state through one static libGDX Preferences object:
 * audio switches, high score, currency counters, per-level replays and run times, the chosen skin,
 * the ad setting, login identity and a random payload. prefs must be assigned before any method
 * here runs, because every accessor uses it. Some writers flush immediately, but the counters,
 * score, replays and run times only change the in-memory preferences. Those changes are written to
 * storage by a later flush, such as the ones in saveUser or setLoggedIn. Login state lives both in
 * static fields and in stored keys.
 */
package com.zalvevik.ZBHelpers;

import com.badlogic.gdx.Preferences;
import com.zalvevik.Screens.LeaderboardScreenOLD;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

public class PrefsLoader {
	public static Preferences prefs;
	public static boolean isLoggedIn;
	/**
	 * In the code shown, fbid and token are set only by setLoggedIn.
	 */
	public static String fbid;
	public static String profile_url = "";
	public static String token;

	/**
	 * Rebuilds the profile picture address from the stored user id, but only when isLoggedIn is
	 * already true.
	 */
	public static void initialize() {
		if (isLoggedIn) {
			profile_url = "https://graph.facebook.com/" + getFBId()+ "/picture?type=square";
		}
	}

	public static void setSound(boolean sound) {
		prefs.putBoolean("sound", sound);
		prefs.flush();
	}

	public static boolean getMusic() {
		return prefs.getBoolean("music", true);
	}

	public static boolean getSound() {
		return prefs.getBoolean("sound", true);
	}

	public static void setMusic(boolean music) {
		prefs.putBoolean("music", music);
		prefs.flush();
	}

	public static String getEmail() {
		return prefs.getString("Email", null);
	}

	public static void saveEmail(String email_id) {
		prefs.putString("Email", email_id);
		prefs.flush();
	}

	/**
	 * Keeps the larger of the stored and the given score; a lower or equal score is ignored.
	 */
	public static void setHighScore(int highscore) {
		if(highscore > getHighScore())
		prefs.putInteger("highscore", highscore);
	}

	public static void incrementGamesPlayed() {
		prefs.putInteger("gamesPlayed", getGamesPlayed() + 1);
	}

	public static void addGlasses(int glasses) {
		prefs.putInteger("glasses", getGlasses() + glasses);
	}

	public static int getGlasses() {
		return prefs.getInteger("glasses", 0);
	}

	public static int getHighScore() {
		return prefs.getInteger("highscore", 0);
	}

	public static String getTime(String level) {
		float runTime = prefs.getFloat("runtime"+level, 0);
		return Constants.getTime(runTime);
	}
	
	/**
	 * Stores a replay as a string in Map.toString form, which getReplay parses back.
	 */
	public static void saveReplay(String level,String jsondata) {
		prefs.putString("replay"+level, jsondata);
	}
	
	/**
	 * Turns a string such as "{1.5=3, 2.0=4}" into a map of time to value. The braces are stripped
	 * and each ", " becomes a newline, so Properties reads one key=value pair per line, here 1.5
	 * to 3 and 2.0 to 4. A level with no replay uses the default "{}" and gives an empty map.
	 */
	public static HashMap<Float, Integer> getReplay(String level) {
		String replayData = prefs.getString("replay"+level,"{}");
		Properties p = new Properties();
		try {
			p.load(new StringReader(replayData.substring(1, replayData.length()-1).replace(", ", "\n")));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		HashMap<Float, Integer> map = new HashMap<Float, Integer>();
		
		// Properties holds keys and values as strings
		for(Map.Entry<Object, Object> e : p.entrySet()) {
			map.put(Float.parseFloat((String) e.getKey()), Integer.parseInt((String) e.getValue()));
		}
		return map;
	}

	public static void saveRunTime(String level,float runTime) {
		prefs.putFloat("runtime"+level, runTime);
	}

	/**
	 * Writes the name and id and passes the token through updateAccessToken, so an empty or short
	 * token leaves the stored token unchanged.
	 */
	public static void saveUser(String username, String userid, String token) {
		
		prefs.putString("username",username);
		System.out.println("Saved User!!!!!!!!!!!!!!-->"+username);
		PrefsLoader.profile_url = "https://graph.facebook.com/" + userid+ "/picture?type=square";
		prefs.putString("userid",userid);
		updateAccessToken(token);
		prefs.flush();
	}

	public static String getAccessToken() {
		return prefs.getString("token", "");
	}

	public static String getFBId() {
		return prefs.getString("userid", "");
	}

	public static String getUserName() {
		return prefs.getString("username");
	}

	public static int getGamesPlayed() {
		return prefs.getInteger("gamesPlayed", 0);
	}

	public static int getMultiplier() {
		return prefs.getInteger("multiplier", 1);
	}

	public static void saveMultiplier(int mult) {
		prefs.putInteger("multiplier", mult);
	}

	/**
	 * Stores the token only when it is longer than two characters.
	 */
	public static void updateAccessToken(String token) {
		if (token.length() > 2) {
			prefs.putString("token", token);
		}
	}

	/**
	 * Sets the static login fields and refreshes the leaderboard profile image if one exists. It
	 * then saves the user with an empty token, so the stored token is kept. Any exception from
	 * saving or rewarding is swallowed.
	 */
	public static void setLoggedIn(String fb_id, String user_name, String token) {
		System.out.println("name: " + user_name);
		PrefsLoader.isLoggedIn = true;
		PrefsLoader.profile_url = "https://graph.facebook.com/" + fb_id+ "/picture?type=square";
		PrefsLoader.fbid = fb_id;
		PrefsLoader.token = token;
		
		if (LeaderboardScreenOLD.profile_image != null) {
			LeaderboardScreenOLD.profile_image.downloadImage();
		}
		try {
			PrefsLoader.saveUser(user_name, fb_id, "");
			// The FBReward flag makes the 500-glass bonus a one-time grant; the flush below writes
			// the added glasses to storage.
			if (!PrefsLoader.isfacebookRewarded()) {
				PrefsLoader.addGlasses(500);
				PrefsLoader.setfacebookRewarded();
			}
			prefs.flush();
		} catch (Exception e) {
		}

	}

	public static void saveSkin(String skinid) {
		prefs.putString("PlayerSkin", skinid);
		prefs.flush();
	}

	public static String getSkin() {
		return prefs.getString("PlayerSkin", "car");
	}

	public static void addStones(int stone_count) {
		prefs.putInteger("stones", getStones() + stone_count);
	}

	public static int getStones() {
		return prefs.getInteger("stones", 0);
	}

	public static void addKeys(int key_count) {
		prefs.putInteger("keys", getKeys() + key_count);
	}

	public static int getKeys() {
		// A player with no stored value starts with 10 keys.
		return prefs.getInteger("keys", 10);
	}

	public static boolean isfacebookRewarded() {
		return prefs.getBoolean("FBReward", false);
	}

	public static void setfacebookRewarded() {
		prefs.putBoolean("FBReward", true);
		prefs.flush();
	}

	public static int getlastLeaderBoardTab() {
		return prefs.getInteger("lastLeaderTab", 0);
	}

	public static void setlastLeaderBoardTab(int tabNo) {
		prefs.putInteger("lastLeaderTab", tabNo);
		prefs.flush();
	}

	public static boolean isAdsEnabled() {

		return prefs.getBoolean("ads_en", true);
	}
	
	public static void setAdsDisabled() {
		prefs.putBoolean("ads_en", false);
		prefs.flush();
	}

	/**
	 * Creates a random number in [0, 21314324) on first use and stores it, so later calls return
	 * the same value.
	 */
	public static String getPayLoad() {
		String fetched = prefs.getString("pdata", "");
		if (fetched.length() == 0) {
			fetched =""+ new Random().nextInt(21314324);
			savePayLoad(fetched);
		}

		return fetched;
	}

	public static void savePayLoad(String load) {
		prefs.putString("pdata", load);
		prefs.flush();
	}
	
}
