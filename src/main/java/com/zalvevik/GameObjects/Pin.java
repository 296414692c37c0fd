/*
 * Pin sprites bound to map bodies: generateObjects makes one for every object of type "pin" in the
 * objects layer, rotated by its degree property, and links each pin and its body in both
 * directions. After setAction, the next update swaps the image to the red pin and pushes the body
 * down once.
 */
package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.zalvevik.GameWorld.MapBodyManager;
import com.zalvevik.ZBHelpers.AssetLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dermetfan.gdx.graphics.g2d.Box2DSprite;

public class Pin extends Box2DSprite {
    Body body;
    public final static String userData="Pin";

    boolean isActivated=false;

    public Pin(){
        super(new Sprite(AssetLoader.menu_atlas.findRegion("pin")));
    }

    public void setBody(Body physicsBody){
        body=physicsBody;
        body.setUserData(this);
    }

    public void update(){
        if(isActivated){
            Sprite sprite=new Sprite(AssetLoader.menu_atlas.findRegion("red_pin"));
            // set copies the whole sprite, rotation included, so the current rotation is copied
            // onto the new sprite first to keep the pin's angle.
            sprite.setRotation(this.getRotation());
            set(sprite);

            // Applies a force of 200 straight down along y at the body's center; the true argument
            // wakes a sleeping body so the push takes effect.
            body.applyForceToCenter(new Vector2(0,-200),true);
            isActivated=false;
        }
    }

    public static List<Pin> generateObjects(TiledMap tiledMap, MapBodyManager mapBodyManager){
        List<Pin> pins=new ArrayList<Pin>();

        MapLayer ml = tiledMap.getLayers().get("objects");
        MapObjects objects = ml.getObjects();
        Iterator<MapObject> objectIt =objects.iterator();

        while(objectIt.hasNext()){
            MapObject obj=objectIt.next();
            String type=(String)obj.getProperties().get("type");

            if(type!=null){
                float degree=0;
                try{
                    // Any failure, such as a missing degree property or text that is not a number,
                    // leaves the angle at 0.
                    degree=Float.parseFloat((String)obj.getProperties().get("degree"));
                }
                catch(Exception e){
                    degree=0;
                }

                if(type.equals("pin")){
                    Pin pin=new Pin();
                    pin.setRotation(degree);
                    Body physicsBody= mapBodyManager.createPhysicsForObject(obj,false);
                    physicsBody.setUserData(pin);
                    pin.setBody(physicsBody);

                    pins.add(pin);
                }
            }
        }



        return pins;
    }

    public Body getBody() {
        return body;
    }

    public void setAction() {
        this.isActivated = true;
    }
}
