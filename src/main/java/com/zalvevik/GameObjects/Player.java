/*
 * Models the player as a Box2D dynamic circle body that carries a Box2DSprite as its user data,
 * plus counters for health, stones and contacts. Direction state lives in static fields shared by
 * every instance. movePlayer reads those fields to choose between stopping and sliding sideways,
 * and each move method rewrites them and rotates the sprite. createPhysics must run before any
 * move, scale or visibility call, because those use playerBody and player_sprite. reset destroys
 * the existing body before rebuilding it, so a body must already exist.
 */
package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Box2dVars;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.aManagers.ObjectsManager;

import net.dermetfan.gdx.graphics.g2d.Box2DSprite;

public class Player{
	public static final String GLASS_SKIN = "_glass";
	public static final String face = "PlayerFace";
	public static final String head = "PlayerHead";
	public static String  skin = Player.NORMAL_SKIN;
	public static final String NORMAL_SKIN = "";
	public static final String STONE_SKIN = "_stone";
	
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int UP = 2;
	/**
	 * Static, so a direction set through one Player is seen by all of them and survives until
	 * reset writes UP and LEFT back.
	 */
	public static int movingDirection = UP;
	public static int LastSideDirection = LEFT;
	
	public static float speed = 2.45f;
	
	Box2DSprite player_sprite;
	
	Body playerBody;
	TextureRegion [] sprites;

	private int stones = 0;
	
	private Vector2 velocity = new Vector2();
	float gravity =108f;
	
	private boolean isPlayerOnGround = false;
	private int contact_count = 0;
	private int health = 100;
	private boolean isDead = false;
	private boolean isDying = false;
	
	private boolean isBalloonLaunched = false;
	
	float runTime = 0;
	private float mass = 1;
	
	public Player(){
		health = 100;
		stones = 0;
		skin = PrefsLoader.getSkin();
		
	}
	

	public void update(World world,float delta) {
		runTime +=delta;
	}
	
	
	/**
	 * Alternates on each call between moving and stopping: a moving player stops and remembers its
	 * side, and a stopped player slides away from the last side. Trace from UP with last side
	 * LEFT: moveRight, then stop with last side RIGHT, then moveLeft.
	 */
	public void movePlayer(){
		if(movingDirection == LEFT){
			LastSideDirection = LEFT;
			moveUp();
		}
		else if(movingDirection == RIGHT){
			LastSideDirection = RIGHT;
			moveUp();
		}
		else if(LastSideDirection == LEFT){
			moveRight();
		}else{
			moveLeft();
		}
		ObjectsManager.setVelocity = false;
	}
	private void changeSkin(String newSkin){
		if(newSkin.equals(STONE_SKIN)){
			setPlayerScale(1.3f);
		}
		else{
			setPlayerScale(1f);
		}
		// The scale finally applied depends on the active world skin, 1.2 for ids containing
		// "ball" and 1.67 otherwise, and the region comes from GameWorld.skin.player.
		if(!GameWorld.skin.getId().contains("ball"))
			setPlayerScale(1.67f);
		else setPlayerScale(1.2f);
		player_sprite.setRegion(AssetLoader.menu_atlas.findRegion(GameWorld.skin.player));
	}
	
	public void setPlayerScale(float xy){
		player_sprite.setScale(xy);
		// The fixed 55x81 size is set after the scale, and the scale multiplies it.
		player_sprite.setWidth(55);
		player_sprite.setHeight(81);
		
	}
	public void createPhysics(World world, float x, float y){
		BodyDef bdef = new BodyDef();
		// Bullet mode turns on continuous collision so the fast sideways slide does not pass
		// through thin ground fixtures.
		bdef.bullet = true;
		FixtureDef fdef = new FixtureDef();
		fdef.restitution = 0.1f;
		fdef.friction = 0;
		fdef.density = mass;
		// Collides only with fixtures in the ground category, such as the wheels.
		fdef.filter.categoryBits = Box2dVars.BIT_PLAYER;
		fdef.filter.maskBits = Box2dVars.BIT_GROUND;
		
		bdef.type = BodyDef.BodyType.DynamicBody;
		// A gravity scale of 0 means world gravity never moves the body, so only the velocities
		// set by the move methods move it.
		bdef.gravityScale = 0f;
		// Halves the input before converting pixels to metres, e.g. x=400 becomes 200/PPM.
		bdef.position.set((x/2)/Box2dVars.PPM,(y/2)/Box2dVars.PPM);
     	
		player_sprite = new Box2DSprite(AssetLoader.menu_atlas.findRegion("face"));
		
		playerBody = world.createBody(bdef);
		CircleShape cshape = new CircleShape();
		cshape.setPosition(new Vector2(0,0.04f));
		cshape.setRadius(0.1f);
		fdef.shape = cshape;
		// The fixture holds this Player so contact handling can reach it, while the body holds the
		// sprite for drawing.
		playerBody.createFixture(fdef).setUserData(this);
		cshape.dispose();
			
		playerBody.setUserData(player_sprite);
	
	}
	public void draw(Batch batch, ShapeRenderer shapeRenderer){
		
	}


	public void destroyPhysics(World world) {
		world.destroyBody(playerBody);
		
	}
	public void reset(World world, float x, float y){
		contact_count = 0;
		health = 100;
		isBalloonLaunched = false;
		isPlayerOnGround = false;
		destroyPhysics(world);
		// The body is rebuilt before changeSkin because createPhysics makes the new player_sprite
		// that changeSkin edits.
		createPhysics(world,x,y);
		isDead= false;
		isDying = false;
		stones = 0;
		movingDirection = UP;
		LastSideDirection = LEFT;
		if(getStones() >0)changeSkin(STONE_SKIN);	
		else changeSkin(skin);
		 
	}
	
	public Vector2 getVelocity() {
		return velocity;
	}

	public int getHealth(){
		return health;
	}
	public void incrementHealth(int units){
		this.health +=units;
	}
	public void decrementHealth(int units){
		this.health -=units;
	}
	
	public void setHealth(int health){
		this.health = health;
	}


	public void setVelocity(Vector2 velocity) {
		this.velocity = velocity;
	}

	public float getSpeed(){
		return speed;
	}
	public void setSpeed(float speed){
		Player.speed = speed;
	}


	public float getGravity() {
		return gravity;
	}


	public void setGravity(float gravity) {
		this.gravity = gravity;
	}


	public void destroyJoint(World world) {
	}


	public boolean isBalloonLaunched() {
		return isBalloonLaunched;
	}


	public void setBalloonLaunched(boolean isBalloonLaunched) {
		this.isBalloonLaunched = isBalloonLaunched;
	}
	public boolean isVisible(){
		// Visible only while x is at least -2.4 and y lies between 0 and 8, in metres.
		return !(playerBody.getPosition().x < -2.4f || playerBody.getPosition().y > 8 || playerBody.getPosition().y < 0);
	}
	
	
	public void jump(){

		
	}


	public void moveLeft() {
		// Velocity is replaced rather than added, so the slide runs at the shared static speed
		// with no vertical part.
		playerBody.setLinearVelocity(-speed,0);
		movingDirection = LEFT;
		LastSideDirection = LEFT;
		player_sprite.setRotation(90);
		
	}


	public void moveRight() {
		playerBody.setLinearVelocity(speed,0);
		movingDirection = RIGHT;
		LastSideDirection = RIGHT;
		player_sprite.setRotation(-90);
		
	}


	public void moveUp() {
		playerBody.setLinearVelocity(0,0);
		movingDirection = UP;
		player_sprite.setRotation(0);
		
	}

	public int getStones() {
		return stones;
	}

	public void addStones(int stones) {
		this.stones += stones;
		// Clamps at zero, e.g. 2 stones plus -5 gives 0.
		if(this.stones < 0)this.stones =0;
	}


	public boolean isPlayerOnGround() {
		return isPlayerOnGround;
	}


	public void setPlayerOnGround(boolean isPlayerOnGround) {
		this.isPlayerOnGround = isPlayerOnGround;
	}
	public void contact_ended() {
		contact_count--;
		
	}
	public void contacted() {
		contact_count++;
	}


	public boolean isDead() {
		return isDead;
	}


	public void setDead(boolean isDead) {
		this.isDead = isDead;
	}


	public boolean isDying() {
		return isDying;
	}


	public void setDying(boolean isDying,int amount) {
		// Health drops on every call, but the flag changes only once health reaches 0 or less,
		// e.g. 30 minus 50 gives -20 and sets it.
		this.health -=amount;
		if(health <= 0)
			this.isDying = isDying;
	}
	
	
	
	
	
}
