/*
 * On the SHARE event, call delegates to Share, which opens the Android share sheet with a
 * plain-text link to the game's store page.
 */
package com.zalvevik.listeners;

import android.content.Intent;

import com.zalvevik.ListenerManagers.Listener;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.glassypath.AndroidLauncher;

public class ShareListener implements Listener {
	AndroidLauncher base;

	public ShareListener(AndroidLauncher act) {
		base = act;
	}

	@Override
	public void call() {
		this.Share();
	}

	@Override
	public ListenerManager.ListenerType type() {
		return ListenerManager.ListenerType.SHARE;
	}
	
	
	public void Share()
	{
		// The intent is built and started inside runOnUiThread because libGDX game code runs on
		// its render thread, while Android activity calls belong on the UI thread.
		base.runOnUiThread(new Runnable() {
   	           @Override
   	           public void run() {
   	            
   	               Intent sendIntent = new Intent(Intent.ACTION_SEND);
   	               sendIntent.setType("text/plain");
		   	       sendIntent.putExtra(Intent.EXTRA_TEXT, "Play Lazy Boy in Android:\nhttps://play.google.com/store/apps/details?id=com.zalvevik.lazyboy");
		   	       // createChooser shows the app picker titled Share via on every share instead of
		   	       // going to a default app.
		   	       base.startActivity(Intent.createChooser(sendIntent,"Share via"));
   				
		 }
       });
	
		
	}

}
