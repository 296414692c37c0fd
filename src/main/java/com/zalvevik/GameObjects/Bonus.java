package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;

public class Bonus implements Pool.Poolable{
    public static Pool<Bonus> pool=new Pool<Bonus>() {
        @Override
        protected Bonus newObject() {
            return new Bonus();
        }
    };
    public float centerX,centerY;
    Color color;
    public String score;
    public float speedX,speedY;
    public float distance=0;
    public boolean visible;



    public void init(float x,float y,String score,Color color){
        centerX=x;
        centerY=y;
        this.color=color;
        this.score=score;
    }


    /**
     * Each step moves up by speedY, shifts left with the player's speed and adds |speedY| to
     * distance; with the reset speedY of 1 it hides after 31 steps.
     */
    public void update() {
        centerY+=speedY;
        centerX-=Player.speed;
        distance+=Math.abs(speedY);


        if(distance>30||centerY<0)
            visible=false;

    }

    /**
     * Pool hook; distance must return to 0 and visible to true, or a reused bonus would hide at
     * once.
     */
    @Override
    public void reset() {
        distance=0;
        visible=true;
        speedY=1;

    }

    public Color getColor(){
        return color;
    }
}
