/*
 * Draws a sprite attached to a Box2D body until it is marked destroyed. On the first draw after
 * that, it plays a glass or stone particle effect at its spot and turns its fixture into a sensor,
 * so the body stops blocking other bodies while it stays in the world. setDestroyed must supply
 * the fixture before that draw, and reset re-arms both flags so the sprite can be reused.
 */
package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.Box2dVars;
import com.zalvevik.aManagers.ParticlesManager;

import net.dermetfan.gdx.graphics.g2d.Box2DSprite;

public class DestroyableSprite extends Box2DSprite {
    Fixture fixture;
    GameWorld gameWorld;
    private boolean isDestroyed=false;
    TextureRegion[] particles=new TextureRegion[6];
    /**
     * Guards the one-time destroy handling in draw; without it every frame after destruction would
     * start another particle effect.
     */
    private boolean setParticlesAndScore=false;
    private String userData="";
    /**
     * Running contact tally; callers change it through addToContactCount, which can also take
     * negative steps.
     */
    private int contactCount=0;

    public DestroyableSprite(TextureRegion texture){
        super(texture);
    }

    public void setGameWorld(GameWorld gameWorld){
        this.gameWorld=gameWorld;
    }

    @Override
    public void draw(Batch batch, float x, float y, float width, float height, float rotation) {
        if(!isDestroyed){
            super.draw(batch, x, y, width, height, rotation);
        }
        else if(!setParticlesAndScore){
            if(getUserData().equalsIgnoreCase("glass")){
                // The effect is placed a quarter width left and a quarter height up from the drawn
                // position, then scaled by PPM from world units to pixels.
                ParticlesManager.glass_particlesManager.setParticleEffect((x - width / 4) * Box2dVars.PPM, (height / 4 + y) * Box2dVars.PPM);
            }
            else if(getUserData().equalsIgnoreCase("Obstacle")){
                ParticlesManager.stone_particlesManager.setParticleEffect((x - width / 4) * Box2dVars.PPM, (height / 4 + y) * Box2dVars.PPM);
            }
            setParticlesAndScore=true;
            fixture.setSensor(true);
        }
    }

    public void reset(){
        isDestroyed=false;
        setParticlesAndScore=false;
    }

    public boolean isDestroyed(){
        return isDestroyed;
    }

    public void setDestroyed(Fixture fixture,boolean isDestroyed){
        this.isDestroyed=isDestroyed;
        this.fixture=fixture;
    }

    public String getUserData(){
        return userData;
    }

    public void setUserData(String str){
        this.userData=str;
    }

    public int getContactCount(){
        return this.contactCount;
    }

    public void setContactCount(int contactCount){
        this.contactCount=contactCount;
    }

    public void addToContactCount(int contactCount){
        this.contactCount+=contactCount;
    }

}
