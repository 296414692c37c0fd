/*
 * Builds spinning wheel hazards from the Tiled map's "objects" layer. Each object named wheel_1,
 * wheel_2 and so on becomes a dynamic circle body, pinned by a zero-length distance joint to a
 * stand body made from the same map object. update keeps each wheel spinning, draw renders the
 * joint as a thick line, and attacked swaps the wheel's sprite to a red one once.
 */
package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.zalvevik.GameWorld.MapBodyManager;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Box2dVars;

import java.util.ArrayList;
import java.util.List;

import net.dermetfan.gdx.graphics.g2d.Box2DSprite;

public class WheelAttack {
	float x,y, stand_width,stand_height;
	public static final String userData = "WheelAttack";
	Joint joint;
	Body wheel_body;
	Body stand_body;
	boolean attacked = false;
	public WheelAttack(){
		
	}
	
	public void update(){
		// Set on every call, so the wheel keeps spinning clockwise at 20 rad/s whatever collisions
		// do to it.
		wheel_body.setAngularVelocity(-20);
	}
	public void draw(ShapeRenderer shapeRenderer, SpriteBatch batcher ){
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(0, 0, 0, 255);
		// Joint anchors are in metres and are scaled by PPM to pixels; the two lines after this
		// one repeat it shifted by 1 pixel each way to thicken it.
		shapeRenderer.line(joint.getAnchorA().x * Box2dVars.PPM,joint.getAnchorA().y*Box2dVars.PPM, joint.getAnchorB().x * Box2dVars.PPM,joint.getAnchorB().y*Box2dVars.PPM);
		shapeRenderer.line(joint.getAnchorA().x * Box2dVars.PPM-1,joint.getAnchorA().y*Box2dVars.PPM-1, joint.getAnchorB().x * Box2dVars.PPM-1,joint.getAnchorB().y*Box2dVars.PPM-1);
		shapeRenderer.line(joint.getAnchorA().x * Box2dVars.PPM+1,joint.getAnchorA().y*Box2dVars.PPM+1, joint.getAnchorB().x * Box2dVars.PPM+1,joint.getAnchorB().y*Box2dVars.PPM+1);
		shapeRenderer.end();

	}
	
	public static List<WheelAttack> generateObjects(World world, TiledMap tiledMap, MapBodyManager mapBodyManager){
		List<WheelAttack> wheel_attacks = new ArrayList<WheelAttack>();	
		MapLayer layer = tiledMap.getLayers().get("objects");
		MapObjects objects = layer.getObjects();
		int count = 1;
		// Numbering must be unbroken: if wheel_3 is absent, wheel_4 and later are never read.
		while(objects.get("wheel_"+count) !=null){
			float x1, y1, width1,height1;
			MapObject wheel_object = objects.get("wheel_"+count);
			// The casts need these properties to be Float, as the Tiled loader stores them.
			x1 = (Float) wheel_object.getProperties().get("x");
			y1 = (Float) wheel_object.getProperties().get("y");
			width1 = (Float) wheel_object.getProperties().get("width");
			height1 = (Float) wheel_object.getProperties().get("height");
			
			WheelAttack wheel = new WheelAttack();
			BodyDef bdef = new BodyDef();
			bdef.type = BodyDef.BodyType.DynamicBody;
			// Centres the wheel horizontally on the object and on its top edge, e.g. x=100,
			// width=40, y=200, height=60 gives (120, 260)/PPM with radius 30/PPM.
			bdef.position.x = ((width1/2) + x1) / Box2dVars.PPM;
			bdef.position.y = (y1 + height1) / Box2dVars.PPM;
			Body body = world.createBody(bdef);
             
			FixtureDef fdef = new FixtureDef();
			CircleShape cshape = new CircleShape();
			
			cshape.setRadius(height1/2 /Box2dVars.PPM);
			fdef.shape = cshape;
			fdef.density = 400f;
			fdef.restitution = 5f;
			fdef.friction =1f;
			// Ground category; touches the player and balloon categories.
			fdef.filter.categoryBits = Box2dVars.BIT_GROUND;
			// Ground category, so the player fixture, which masks only ground, collides with the
			// wheel.
			fdef.filter.maskBits = Box2dVars.BIT_PLAYER | Box2dVars.BIT_BALLOON;
			body.createFixture(fdef);
			cshape.dispose();
			
			// Reuses x1 and y1 for the stand's centre; with the numbers above that is (120,
			// 230)/PPM.
			x1 = ((width1/2) + x1) / Box2dVars.PPM;
			y1 = ((height1/2) + y1) / Box2dVars.PPM;
		    
			wheel.setWheel(body);
			wheel.setStandBounds(x1,y1,width1 /Box2dVars.PPM,height1 /Box2dVars.PPM);
			wheel.setStand(mapBodyManager.createPhysicsForObject(wheel_object,true));
			
			// Runs last because the joint needs both bodies and stand_height set.
			wheel.createJoint(world);
			wheel_attacks.add(wheel);
			count++;
		}
		return wheel_attacks;
	}

	private void setStand(Body body) {
		stand_body = body;
		stand_body.setUserData(new Box2DSprite
				(AssetLoader.menu_atlas.findRegion("box")));
	}
	private void setWheel(Body body) {
		wheel_body = body;
		wheel_body.setUserData(new Box2DSprite
				(AssetLoader.menu_atlas.findRegion("wheel")));
		// Tags the first fixture with this object so contact code can find the wheel and call
		// attacked.
		wheel_body.getFixtureList().get(0).setUserData(this);
	}
	
	private void createJoint(World world) {
		DistanceJointDef jd = new DistanceJointDef();
		jd.bodyA = wheel_body;
		jd.bodyB = stand_body;
		// Anchor B sits half the stand height above the stand body's origin, and anchor A defaults
		// to the wheel centre. A length of 0 holds the wheel centre on that point and still lets
		// it rotate.
		jd.localAnchorB.set(0,stand_height/2);
		jd.length = 0f;

		joint = world.createJoint(jd);
		
	}

	public void setStandBounds(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.stand_height = height;
		this.stand_width = width;
		
	}
	
	public void destroyPhysics(World world){
		// In Box2D, destroying the wheel body also destroys the joint attached to it.
		world.destroyBody(wheel_body);
	}

	public void attacked() {
		// The flag makes the sprite swap happen only on the first hit.
		if(!attacked){
			wheel_body.setUserData(new Box2DSprite
					(AssetLoader.menu_atlas.findRegion("red_wheel")));
			attacked = true;
		}
	}
}
