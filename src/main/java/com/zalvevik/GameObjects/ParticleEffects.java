/*
 * Keeps a pool of copies of one particle effect, loaded from effects/ with images from the menu
 * atlas, so repeated bursts reuse effect objects instead of loading new ones. setParticleEffect
 * starts one at a point, update advances all of them and returns finished ones to the pool, and
 * draw renders the active ones.
 */
package com.zalvevik.GameObjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.zalvevik.ZBHelpers.AssetLoader;

public class ParticleEffects {
    private Array<ParticleEffectPool.PooledEffect> effects;
    private ParticleEffectPool pool;
    private ParticleEffect prototype;
    private Array<ParticleEffectPool.PooledEffect> removeEffects;

    public ParticleEffects(String fileName) {
        initParticles(fileName);
    }

    int i,j,k;
    public void initParticles(String fileName){
        prototype = new ParticleEffect();
        prototype.load(Gdx.files.internal("effects/" + fileName), AssetLoader.menu_atlas);
        prototype.start();
        // The pool starts empty and keeps at most 50 freed effects for reuse.
        pool = new ParticleEffectPool(prototype, 0, 50);
        effects = new Array();
        removeEffects=new Array();
    }

    public void draw(SpriteBatch batcher){
        for (i = effects.size - 1; i >= 0; i--) {
            effects.get(i).draw(batcher);
        }
    }

    public void setParticleEffect(float x,float y){
        ParticleEffectPool.PooledEffect effect = pool.obtain();
        effect.setPosition(x, y);
        effects.add(effect);
    }

    public void update(float delta){
        for(i=effects.size-1;i>=0;i--){
            effects.get(i).update(delta);
            // Finished effects are gathered first and removed by identity afterwards, then freed
            // to the pool so they can be obtained again.
            if(effects.get(i).isComplete()){
                removeEffects.add(effects.get(i));
            }
        }

        for(i=removeEffects.size-1;i>=0;i--){
            effects.removeValue(removeEffects.get(i),true);
            removeEffects.get(i).free();
        }
        removeEffects.clear();
    }

    public void dispose(){
        prototype.dispose();
    }

    public void reset(){
        // Frees every active effect back to the pool at once, whether it has finished or not.
        for(i=effects.size-1;i>=0;i--){
            effects.get(i).free();
        }
        effects.clear();
    }
}
