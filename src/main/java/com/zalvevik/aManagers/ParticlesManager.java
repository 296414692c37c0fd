/*
 * Holds one glass-break effect and one stone-break effect and forwards draw, update, reset and
 * dispose to both of them. The effects are static, so each new instance replaces the ones that
 * other code reads through these fields or the getters.
 */
package com.zalvevik.aManagers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalvevik.GameObjects.ParticleEffects;
import com.zalvevik.GameWorld.GameWorld;

public class ParticlesManager {
    GameWorld gameWorld;

    public static ParticleEffects glass_particlesManager;
    public static   ParticleEffects stone_particlesManager;
    
	public ParticlesManager(GameWorld gameWorld) {
		
		this.gameWorld=gameWorld;
		
		// Loaded from effect files named in the constructor; both must load before any of the
		// forwarding methods are called.
		glass_particlesManager=new ParticleEffects("glass_break.p");
		stone_particlesManager=new ParticleEffects("stone_break.p");
	}

	
	public void draw(SpriteBatch batcher){
		glass_particlesManager.draw(batcher);
		stone_particlesManager.draw(batcher);
	}
	public void update(float delta){
		glass_particlesManager.update(delta);
		stone_particlesManager.update(delta);
	}


	public void dispose() {
		glass_particlesManager.dispose();
		stone_particlesManager.dispose();
		
	}


	public void reset() {
		glass_particlesManager.reset();
		stone_particlesManager.reset();
	}
	 public ParticleEffects getStoneParticlesManager(){
	    	return stone_particlesManager;
	    }
	    public ParticleEffects getGlassParticlesManager(){
	    	return glass_particlesManager;
	    }


	 

}
