package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalvevik.ZBHelpers.PrefsLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Skin descriptor. Its unlocked state is read from preferences under the skin id.
 */
public class PlayerSkin {
	public String background;
	public String player;
	private TextureRegion image;
	public String path;
	public String border;
	private String id;
	private boolean isUnlocked = false;
	private int price;
	private String currency;

	/**
	 * Built when the class loads. Each constructor reads PrefsLoader.prefs, so the preferences
	 * must already be loaded.
	 */
	public static List<PlayerSkin> list = getSkins();
	
	
	public PlayerSkin(String id){
		this.id = id;
		isUnlocked = PrefsLoader.prefs.getBoolean(id,false);
		 
	}
	
	//set & get skin image
	public TextureRegion getImage() {
		return image;
	}

	public void setImage(TextureRegion image) {
		this.image = image;
	}
	
	//set & get boolean statement of this skin
	public boolean isUnlocked() {
		return isUnlocked;
	}

	public void setUnlocked(boolean isUnlocked) {
		this.isUnlocked = isUnlocked;
	}
	
	//buy this skin
	public void buySkin(){
		// A purchase goes through only when the balance covers the price, and a price of 0 always
		// succeeds. The price is deducted first, so the flushes that save the skin save it too.
		if(PrefsLoader.getGlasses() >=this.price){
			PrefsLoader.addGlasses(-this.price);
			setUnlocked(true);
			unlockCharacter();
			Player.skin = this.id;
			PrefsLoader.saveSkin(id);
		}
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	//get avilable skins in game
	public static List<PlayerSkin> getSkins(){
		List<PlayerSkin> skins = new ArrayList<PlayerSkin>();
		// Each loop runs once with i=0, so i%7==0 holds. Prices come out as car 0, ball 2000 and
		// penguin 2000.
		for(int i = 0; i <1;i++){
			PlayerSkin c = new PlayerSkin("car");
			c.background = "road_background";
			c.player = "car_red";
			c.path = "road";
			c.border = "yellow_border";
			int price = 0;
			if(i%7 ==0)price = 0;
			c.setPrice(price);
			skins.add(c);
			
		}
		
		for(int i = 0; i <1;i++){
			PlayerSkin c = new PlayerSkin("ball");
			c.background = "sky_background";
			c.player = "face_stone";
			c.path = "white_color";
			c.border = "black_border";
			int price = 10;
			if(i%7 ==0)price = 2000;
			c.setPrice(price);
			skins.add(c);
			
		}
		
		for(int i = 0; i <1;i++){
			PlayerSkin c = new PlayerSkin("penguin");
			c.background = "ice_background";
			c.player = "penguin";
			c.path = "ice";
			c.border = "white_border";
			int price = 10;
			if(i%7 ==0)price = 2000;
			c.setPrice(price);
			skins.add(c);
			
		}
		
		return skins;
		
	}

	//unlock a character
	public void unlockCharacter() {
		PrefsLoader.prefs.putBoolean(id,true);
		PrefsLoader.prefs.flush();
	}

	public void lockSkin() {
		PrefsLoader.prefs.putBoolean(id,false);
		PrefsLoader.prefs.flush();
		// Locking saves false for this id and switches the current skin back to normal.
		Player.skin =Player.NORMAL_SKIN;
		
	}
	
	
	
}
