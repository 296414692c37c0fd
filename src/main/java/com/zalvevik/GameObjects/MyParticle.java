/*
 * Simple particles that fly straight out from a start point at 2 units per move. draw moves,
 * renders and retires them. startParticles adds two particles per call, reusing retired ones from
 * the recycle list before allocating new ones.
 */
package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.Random;

public class MyParticle {
    private static final int NO_OF_DIRECTION=400;
    private int initX;
    private int initY;
    public int x;
    public int y;
    public float distFromOrigin=0;
    private double direction;
    private double directionCosine;
    private double directionSine;
    public int color;

    public MyParticle(int x,int y,int i) {
        init(x,y);

        // Picks one of 400 evenly spaced angles; for example 100 gives 2π·100/400 = π/2, so cosine
        // 0 and sine 1, and the particle moves along y only.
        direction=2*Math.PI*new Random().nextInt(NO_OF_DIRECTION)/NO_OF_DIRECTION;
        directionCosine=Math.cos(direction);
        directionSine=Math.sin(direction);

        // Color indexes mImage in draw, so i must be positive and mImage must hold at least i
        // regions.
        color=new Random().nextInt(i);
    }

    public void init(int x,int y){
        distFromOrigin=0;

        this.x=x;
        this.initX=x;
        this.y=y;
        this.initY=y;
    }

    public synchronized void move(){
        distFromOrigin+=2;
        x=(int)(initX+distFromOrigin*directionCosine);
        y=(int)(initY+distFromOrigin*directionSine);
    }

    public static void draw(SpriteBatch batcher,TextureRegion[] mImage,ArrayList<MyParticle> mParticleList,ArrayList<MyParticle> mRecycleList){
        synchronized (mParticleList){
            for(int i=0;i<mParticleList.size();i++){
                MyParticle p=mParticleList.get(i);
                p.move();
                batcher.draw(mImage[p.color],p.x-10,p.y-10);

                // Distance grows by 2 per frame, so a particle is retired on its 21st move (42 >
                // 40); i-- keeps the loop from skipping the element that shifted into slot i.
                if(p.distFromOrigin>40){
                    mRecycleList.add(mParticleList.remove(i));
                    i--;
                }
            }
        }
    }

    public static void startParticles(ArrayList<MyParticle> mParticleList,ArrayList<MyParticle> mRecycleList,float x,float y){
        try{
            Random r=new Random();
            int recycleCount;
            if(mRecycleList.size()>1)
                recycleCount=2;
            else recycleCount=mRecycleList.size();

            for (int k = 0; k < recycleCount; k++) {
                MyParticle p=mRecycleList.remove(0);
                // Recycled particles keep their old direction and color; only the start point,
                // jittered by 0 to 29 units on each axis, is new.
                p.init((int)x+r.nextInt(30), (int)y+r.nextInt(30));
                mParticleList.add(p);
            }

            for (int k = 0; k < 2-recycleCount; k++) {
                mParticleList.add(new MyParticle((int)x+r.nextInt(30),(int)y+r.nextInt(30),3));
            }
        }
        catch(Exception e){
        }

    }
}
