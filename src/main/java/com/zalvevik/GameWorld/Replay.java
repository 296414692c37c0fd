/*
 * Records player actions in a map keyed by a frame counter that update advances by one per call,
 * and play walks that counter again until it reaches the recorded or loaded end time. A second
 * action in the same frame is stored at the key plus fix. play reads the keys time, time plus fix
 * and so on until one is missing. Once stopReplay is set, the next play call clears isPlaying and
 * ends the game through GameWorld.
 */
package com.zalvevik.GameWorld;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalvevik.ZBHelpers.PrefsLoader;

import java.util.Collections;
import java.util.HashMap;

public class Replay {

	private HashMap<Float, Integer> replayData ;
	private float time;
	private float replayTime;
	int balloonCount;
	float offset;
	private float fix, step;
	private final float WORLD_STEP;
	float worldStep ;
	private String errorString;
	private boolean isPlaying;
	private boolean stopReplay;
	GameWorld gameWorld;
	
	public Replay(GameWorld world)
	{
		
		
		time = 0;
		fix  = 0.001f;
		WORLD_STEP = 0.0167f;
		step = 1;
		replayData = new HashMap<Float, Integer>();
		worldStep = WORLD_STEP;
		errorString = "";
		isPlaying = false;
		stopReplay = false;
		this.gameWorld = world;
		reset();
	}
	
	public void draw(SpriteBatch batcher)
	{
		
	}

	public void play(float delta)
	{   
		if(stopReplay == false){
			isPlaying = true;
			offset=0;
			
			// This reads every action stored for the current frame, starting at time itself and
			// stepping by fix until the first missing key.
			while(replayData.containsKey(time+offset))
			{
				int data = replayData.get(time+offset);
				offset+=fix;			
			}
			time+=step;
			
			if(time >= replayTime)
				stopReplay = true;
		}else{
			isPlaying = false;
			gameWorld.setGameOver();
		}	
	}
	public void update(float delta)
	{
		time+=step;
		replayTime = time;
	}

	public void addToReplay(int action)
	{

		// When the frame's key is taken, the action goes to time+fix, and a third action in the
		// same frame replaces that entry.
		if(replayData.containsKey(time))
		{
			errorString+="overlap!!\n";
			replayData.put(time+fix, action);
		}
		else
			replayData.put(time, action);
	}

	public void endReplay()
	{
		stopReplay = true;
		gameWorld.setGameOver();
	}
	
	public void init()
	{
		// Resets the playback position and flags but keeps the recorded data; reset also clears
		// the data and replayTime.
		time = 0;
		isPlaying = false;
		stopReplay = false;
		System.out.println("data: " + replayData);
		errorString = "";
	}
	
	public void reset()
	{
		
		System.out.println("Replay reset calledd...");
		init();
		replayTime = 0;
		replayData.clear();
		
	}

	public boolean isPlaying() {
		return isPlaying;
	}
	
	public void forward()
	{
		// Doubling is allowed only below 0.0668, so from the starting 0.0167 the step can rise to
		// about four times its start.
		if(worldStep<0.0668f)
		worldStep*=2;
	}
	
	public float getWorldStep()
	{
		return worldStep;
	}
	
	public void backward()
	{
		if(worldStep>0.00835f)
		worldStep/=2;
	}
	
	public void save()
	{
		// The map is saved in HashMap's toString form, for example {1.0=2, 2.0=0}.
		PrefsLoader.saveReplay(gameWorld.getCurrentLevel(), replayData.toString());
	}
	
	public void loadReplay(String level)
	{
		this.replayData = PrefsLoader.getReplay(level);
		// Playback runs until the last loaded action has been read.
		replayTime = replayData.isEmpty() ? 0 : Collections.max(replayData.keySet());
	}
}
