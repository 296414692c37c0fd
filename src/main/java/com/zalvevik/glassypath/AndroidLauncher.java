/*
 * An Android activity that hosts the libGDX game in a RelativeLayout alongside an ad view, and
 * links the game to ad, billing, analytics and Facebook helpers. onCreate builds the helpers,
 * registers listener objects with the game (each given this activity), then attaches the game view
 * and loads an ad. Lifecycle callbacks forward to the helpers, and the public getters plus showAd
 * and hideAd give other code access to them. The static facebook field is shared across instances
 * and is replaced on every onCreate.
 */
package com.zalvevik.glassypath;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.zalvevik.apis.AdmobAds;
import com.zalvevik.apis.AnalyticsImp;
import com.zalvevik.apis.Billing;
import com.zalvevik.apis.FacebookImp;
import com.zalvevik.lazyboy.MainGame;
import com.zalvevik.listeners.AnalyticsListener;
import com.zalvevik.listeners.BillingSetupListener;
import com.zalvevik.listeners.FacebookLeaderListener;
import com.zalvevik.listeners.FacebookLoginListener;
import com.zalvevik.listeners.HideAdListener;
import com.zalvevik.listeners.PostScoreListener;
import com.zalvevik.listeners.PurchaseRemoveAdsListener;
import com.zalvevik.listeners.ShareListener;
import com.zalvevik.listeners.ShowAdListener;
import com.zalvevik.listeners.ShowInterstitialAdListener;

public class AndroidLauncher extends AndroidApplication {
	//Fields
	private Billing billing;
	private AnalyticsImp analytics;
	/**
	 * Created at construction, unlike the other helpers, so it exists before onCreate calls its
	 * own onCreate.
	 */
	private AdmobAds admobAds=new AdmobAds();
	/**
	 * Static, so it outlives this activity instance. It is reassigned on each onCreate.
	 */
	public static FacebookImp facebook;
	MainGame app;
	public boolean isResumed=false;
	
	 @Override
	protected void onCreate (Bundle savedInstanceState) {
       
        // One container for both the game view and the ad, filled by admobAds.addToView.
        RelativeLayout layout = new RelativeLayout(this);
        
        //remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Window features are set before super.onCreate and before any content view, since Android
        // rejects requestWindowFeature once content exists.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
       
        super.onCreate(savedInstanceState);
        
        // Helpers are built before the listeners, which receive this activity and can reach the
        // helpers through its getters.
        analytics=new AnalyticsImp(this);
    	billing=new Billing(this);
    	admobAds.onCreate(this);
     
        //create the game instance
        app = new MainGame();
        
        /** 
         * Create a listener for showing the banner ad in the 
         * game 
         */
       
        ShowAdListener show = new ShowAdListener(this);
        // Each listener is given this activity so the game can trigger activity-side actions
        // through it.
        HideAdListener hide = new HideAdListener(this);
        AnalyticsListener analyticslistener = new AnalyticsListener(this);
        FacebookLeaderListener fleader= new FacebookLeaderListener(this);
        PostScoreListener post_score=new PostScoreListener(this);
        ShareListener share=new ShareListener(this);
        FacebookLoginListener flogin=new FacebookLoginListener(this);
        
        //add facebook leaderboard listener
        app.addListener(fleader);     
       
        //Add your created listener to the game
       app.addListener(show); 
       //add hide listener
       app.addListener(hide);
       // add analytics Listener 
       app.addListener(analyticslistener);
       //add interstitial ad listener
       app.addListener(new ShowInterstitialAdListener(this));
       //add our purchase listener
       app.addListener(new PurchaseRemoveAdsListener(this));
       //add our billing setup listener
       app.addListener(new BillingSetupListener(this));
       //add our post score listener
       app.addListener(post_score);
       //facebook sharing listener
       app.addListener(share);
       //facebooklogin listener
       app.addListener(flogin);
      
        //create an configuration instance to set additional option
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
      
        
        	//initialize the game instance for android 
            View gameView = initializeForView(app,config);
            
            //add the view to the layout 
            admobAds.addToView(gameView, layout);
           
        // The layout becomes the content only after addToView has placed the game view in it.
        setContentView(layout);
        
        admobAds.loadAd();
        // Must be assigned here, because onSaveInstanceState, onActivityResult, onResume and
        // onDestroy all call methods on it.
        facebook=new FacebookImp(this);
        
        Log.d("testting..", "15");
        // Passes the saved state so the Facebook helper can restore its session data.
        facebook.onCreate(savedInstanceState);
        Log.d("testting..", "16");
      
	}
	 @Override
	    public void onStart(){
		 super.onStart();
		 // Analytics starts with the activity's visible lifecycle.
		 analytics.onStart();
	 }
	 
	 public AnalyticsImp getAnalytics(){
		 return analytics;
	 }
	 
	 @Override
		protected void onStop () {
		 	super.onStop();
		}
	 @Override
	 protected void onSaveInstanceState(Bundle outState) {
         super.onSaveInstanceState(outState);
         facebook.onSaveInstanceState(outState);   

	 }
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Facebook always sees the result first. super receives it only when billing returns
		// false, meaning billing did not consume it.
		facebook.onActivityResult(requestCode, resultCode, data);
		if(!billing.onActivityResult(requestCode, resultCode, data))
		super.onActivityResult(requestCode, resultCode, data);
	 }
	 
	@Override
	protected void onResume () {
		 super.onResume();
		 // Public flag that other code can read to know the activity has resumed.
		 isResumed=true;
		 admobAds.onResume();
		 facebook.onResume();
		 
		
	}
	 @Override
	  public void onDestroy() {
	      super.onDestroy();
	      // Helpers are torn down after the framework's own onDestroy.
	      admobAds.onDestroy();
	      facebook.onDestroy();
	      billing.onDestroy();
	  }
	 
	@Override
	protected void onPause () {
	  super.onPause();
	  admobAds.onPause();
	 
	}
	

	/**
	 * Banner visibility goes through the ad helper, so game-side listeners need only this
	 * activity.
	 */
	public void showAd(){
		admobAds.showBanner();
	}
	
	public void hideAd(){
		admobAds.hideBanner();
	}
	public AdmobAds getAdmobAds(){
		return admobAds;
	}
	public Billing getBilling(){
		return billing;
	}
	public FacebookImp getFacebook(){
		return facebook;
	}

}
