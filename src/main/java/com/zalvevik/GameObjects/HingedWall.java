/*
 * Builds rod-and-hinge pairs from a Tiled map and joins each pair with a revolute joint so the rod
 * can swing around the hinge. generateObjects creates the rod body, rotates it to the map angle,
 * attaches its sprite and fixture tag, and creates the hinge body. Only then does it make the
 * joint, since createJoint reads both bodies. A rod keeps the body type it was created with until
 * update runs while isActivated is set, which switches it to dynamic so it responds to forces.
 * draw marks the hinge with a small black dot in pixel coordinates.
 */
package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.zalvevik.GameWorld.MapBodyManager;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Box2dVars;

import java.util.ArrayList;
import java.util.List;

import net.dermetfan.gdx.graphics.g2d.Box2DSprite;

public class HingedWall {
    public final static String userData="HingedWall";
    Body hinge,rod;
    Joint joint;

    /**
     * Starts true, so the first update call already makes the rod dynamic; setAction re-arms it.
     */
    boolean isActivated=true;

    public void update(){
        if(isActivated){
            rod.setType(BodyDef.BodyType.DynamicBody);
            System.out.println("Ball SET DYNAMIC!");
            isActivated=false;
        }
    }

    public void draw(ShapeRenderer shapeRenderer){
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(0f, 0f, 0f, 255f);
        shapeRenderer.circle(hinge.getWorldCenter().x * Box2dVars.PPM, hinge.getWorldCenter().y * Box2dVars.PPM, 3.5f);
        shapeRenderer.end();
    }

    public static List<HingedWall> generateObjects(World world,TiledMap tiledMap, MapBodyManager mapBodyManager){
        List<HingedWall> hinged_walls=new ArrayList<HingedWall>();

        MapLayer ml = tiledMap.getLayers().get("objects");
        MapObjects objects = ml.getObjects();

        int count=1;
        // Walks hinged_wall_1, hinged_wall_2 and so on, stopping at the first missing number, so a
        // gap ends the scan; each rod expects a wall_hinge_ object with the same number.
        while(objects.get("hinged_wall_"+count)!=null){
            MapObject rod_object=objects.get("hinged_wall_"+count);
            MapObject hinge_object=objects.get("wall_hinge_"+count);

            float x=(Float)rod_object.getProperties().get("x");
            float y=(Float)rod_object.getProperties().get("y");
            float width=(Float)rod_object.getProperties().get("width");
            float height=(Float)rod_object.getProperties().get("height");
            // A missing rotation defaults to 0; the four sizes above must exist as Float
            // properties or the casts fail.
            float angle=rod_object.getProperties().get("rotation", 0f, Float.class);

            HingedWall hingedWall=new HingedWall();

            Body rod=mapBodyManager.createPhysicsForObject(rod_object, false);

            System.out.println("before:"+rod.getPosition().toString());
            Box2dVars.rotateObject(rod, x, y, width, height, angle);
            System.out.println("after:" + rod.getPosition().toString());

            hingedWall.setRod(rod);

            Body hinge=mapBodyManager.createPhysicsForObject(hinge_object, false);
            hingedWall.setHinge(hinge);

            hingedWall.createJoint(world);

            hinged_walls.add(hingedWall);
            count++;
        }
        return hinged_walls;
    }

    float joint_distance=0f;
    private void createJoint(World world){

        RevoluteJointDef jd=new RevoluteJointDef();
        jd.bodyA=hinge;
        jd.bodyB=rod;
        jd.collideConnected=false;
        // Anchor B is the hinge's world center expressed in the rod's local frame, so the pivot
        // sits where the hinge is when the joint is made; anchor A keeps its default.
        jd.localAnchorB.set(rod.getLocalPoint(hinge.getWorldCenter()));
        joint=world.createJoint(jd);
    }

    public void destroyPhysics(World world){

    }

    public Body getHinge() {
        return hinge;
    }

    public void setHinge(Body hinge) {
        this.hinge = hinge;
    }

    public Body getRod() {
        return rod;
    }

    public void setRod(Body rod) {
        this.rod = rod;

        Box2DSprite sprite=new Box2DSprite(AssetLoader.menu_atlas.findRegion("rod"));
        rod.setUserData(sprite);
        rod.getFixtureList().get(0).setUserData("HingedWall");

    }


    public void setAction() {
        this.isActivated = true;
    }
}
