/*
 * Groups a Tiled sensor rectangle, the region, with the kinematic bodies listed under the same
 * name, so a whole block can be placed, scrolled and torn down as one unit. generateObstacle
 * builds the region and its pieces, dropping some glass pieces at random. initiate then moves the
 * group into place, publishes it as the active region and resets any destroyed pieces. update sets
 * every body's velocity from the player's direction each frame. The three edge tests read the
 * region's position and size, and destroyPhysics removes all of the group's bodies from the world.
 */
package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Pool;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.GameWorld.MapBodyManager;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Box2dVars;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.aManagers.ObjectsManager;

import java.util.ArrayList;
import java.util.List;

public class Obstacle implements Pool.Poolable{
    /**
     * Static, so these fields hold the values of whichever obstacle called initiate last.
     */
    public static Body activeRegion;
    public static float windowHeight;
    public static final String stone_userData="Obstacle";
    public static final String glass_userData="glass";


    public static int V=1;
    public static int LV=2;
    public static int RV=3;
    public static int R=4;
    public static int L=5;
    public static int H=6;


    public int block_type;

    GameWorld gameWorld;
    List<Body> bodies=new ArrayList<Body>();
    Body region;
    float height,width;
    /**
     * Shared loop counters reused by update and destroyPhysics.
     */
    int i,j,k;
    boolean isActivated=false;
    boolean isDynamicObjects=false;
    public float block_angle=0f;
    public TextureRegion blockSprite=AssetLoader.menu_atlas.findRegion(GameWorld.skin.path+"_straight");
    BodyDef.BodyType bodyType= BodyDef.BodyType.KinematicBody;
    float block_size=ObjectsManager.block_size;

    // 1 = glass piece is created, 0 = skipped
    int[] glassProbs={1,1,1,0,0,0,0};

    public void moveBodies(Vector2 pos){
        Body body=null;
        Vector2[] localPos=new Vector2[bodies.size()];

        // Each body's world center is recorded in the region's local frame before the region
        // moves, so the pieces can be put back at the same offsets around the new position.
        for(int i=0,k=0;i<bodies.size();i++,k++){
            body=bodies.get(i);
            localPos[k]=new Vector2(region.getLocalPoint(body.getWorldCenter()));
        }

        region.setTransform(pos, region.getAngle());

        for(int i=0,k=0;i<bodies.size();i++,k++){
            body=bodies.get(i);
            body.setTransform(region.getWorldPoint(localPos[k]),body.getAngle());
        }
    }

    public void draw(SpriteBatch batcher){
        // Draws a block_size square centered on the region's position in pixels, rotated about its
        // own center by block_angle.
        batcher.draw(blockSprite, region.getPosition().x * Box2dVars.PPM - block_size / 2, region.getPosition().y * Box2dVars.PPM - block_size / 2, block_size / 2, block_size / 2, block_size, block_size, 1, 1, block_angle);
    }

    private void setBackground(String skinName,String type){
        blockSprite=AssetLoader.menu_atlas.findRegion(skinName+"_"+type);
    }

    public void setRegion(Body region) {
        this.region=region;
    }

    public void initiate(Vector2 position){
        activeRegion=region;
        windowHeight=height;
        moveBodies(position);
        for(Body body:bodies){
            if(body.getUserData() instanceof DestroyableSprite){
                ((DestroyableSprite)body.getUserData()).reset();
            }
        }
    }

    /**
     * Moving up scrolls every body and the region down at the player's speed; any other direction
     * stops them.
     */
    public void update(final GameWorld myWorld) {
        if(Player.movingDirection==Player.UP) {
            for (i = bodies.size() - 1; i >= 0; i--) {
                bodies.get(i).setLinearVelocity(0, -Player.speed);
            }
            region.setLinearVelocity(0, -Player.speed);
        }
        else{
            for (i = bodies.size() - 1; i >= 0; i--) {
                bodies.get(i).setLinearVelocity(0, 0);
            }
            region.setLinearVelocity(0,0);
        }
    }

    public void setVelocity(){

    }

    public boolean isLeftOfScreenRight(){
        // True when the region's right edge is at or left of x = 4.8 world units; for example, x
        // 4.0 with width 1.6 gives 4.8, which counts.
        return region.getPosition().x+width/2<=4.8f;
    }

    public boolean isVisible(){
        // Visible while the region's bottom edge stays above -0.5, which allows half a unit below
        // the origin.
        return region.getPosition().y-height/2>-0.5f;
    }

    public boolean isLeftOfScreenLeft(){
        return region.getPosition().x+width/2<=0;
    }

    public void generateObstacle(GameWorld myWorld,String name){
        this.gameWorld=myWorld;
        isDynamicObjects=false;
        int test;
        TiledMap tiledMap=myWorld.getTiledMap2();
        MapBodyManager mapBodyManager=myWorld.getMapBodyManager();
        MapLayer ml = tiledMap.getLayers().get("objects");
        MapObjects objects = ml.getObjects();

        int count=1;
        MapLayer msl = tiledMap.getLayers().get("sensors");
        MapObjects sobjects = msl.getObjects();

        MapObject squareMapObject=sobjects.get(name);

        Body region=mapBodyManager.createPhysicsForObject(squareMapObject,true);
        // Uses the type held in bodyType, kinematic, so the region moves only by the velocities
        // update sets and is not pushed by collisions.
        region.setType(bodyType);

        float owidth=(Float)squareMapObject.getProperties().get("width");
        float oheight=(Float)squareMapObject.getProperties().get("height");
        // Sizes come from the map in pixels and are divided by PPM to get world units, which the
        // edge tests compare against.
        this.width=owidth/Box2dVars.PPM;
        this.height=oheight/Box2dVars.PPM;
        setRegion(region);

        while(objects.get(name+"_"+count)!=null){
            // The post-increment in the lookup moves count on for the next loop test.
            MapObject obj=objects.get(name+"_"+count++);

            float x=(Float)obj.getProperties().get("x");
            float y=(Float)obj.getProperties().get("y");
            float width=(Float)obj.getProperties().get("width");
            float height=(Float)obj.getProperties().get("height");
            float angle=obj.getProperties().get("rotation", 0f, Float.class);

            String texture=(String)obj.getProperties().get("texture");
            String material=(String)obj.getProperties().get("material");

            Body body;
            // glassProbs holds three 1s among seven entries, so a glass piece is kept with
            // probability 3/7.
            test=glassProbs[Constants.random.nextInt(glassProbs.length)];
            // Skips only glass pieces whose roll was 0; any other material is always built, and
            // material must be present because it is compared directly.
            if(!(material.equalsIgnoreCase("glass") && test!=1)){
                body=mapBodyManager.createPhysicsForObject(obj, true);

                if(angle!=0)
                    Box2dVars.rotateObject(body, x, y, width, height, angle);
                body.setType(bodyType);

                DestroyableSprite sprite;

                if(texture!=null)
                    sprite=new DestroyableSprite(AssetLoader.menu_atlas.findRegion(texture));
                else
                    sprite=new DestroyableSprite(AssetLoader.menu_atlas.findRegion(GameWorld.skin.border));

                sprite.setGameWorld(myWorld);
                sprite.setUserData(material);

                body.setUserData(sprite);

                addBody(body);
            }
        }

    }

    public void destroyPhysics(World world){
        for (i=bodies.size()-1;i>=0;i--) {
            world.destroyBody(bodies.get(i));
        }
        // The region is destroyed after its pieces and the list is cleared, so the group holds no
        // bodies until generateObstacle runs again.
        world.destroyBody(region);
        bodies.clear();
    }

    public void addBody(Body bdy){
        bodies.add(bdy);
    }

    public Body getRegion(){
        return region;
    }

    public void setAction() {
        this.isActivated = true;
    }

    @Override
    public void reset() {

    }
}
