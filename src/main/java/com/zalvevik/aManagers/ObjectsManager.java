/*
 * Creates and recycles the obstacle blocks that form the path, plus the map's pins, hinged walls
 * and wheel attacks. Each block type has its own pool that builds the obstacle with a shape
 * letter, angle and sprite region, and poolMap maps the type to that pool. addNewObstacle builds
 * the path in a zigzag, alternating between an upward run and a sideways run joined by corner
 * blocks. update calls addNewObstacle when Obstacle.activeRegion falls low enough, and returns
 * invisible blocks to their pools. reset clears initialized, so the next addNewObstacle builds the
 * starting column again.
 */
package com.zalvevik.aManagers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zalvevik.GameObjects.Bonus;
import com.zalvevik.GameObjects.HingedWall;
import com.zalvevik.GameObjects.Obstacle;
import com.zalvevik.GameObjects.Pin;
import com.zalvevik.GameObjects.Player;
import com.zalvevik.GameObjects.WheelAttack;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Box2dVars;
import com.zalvevik.ZBHelpers.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dermetfan.gdx.graphics.g2d.Box2DSprite;

public class ObjectsManager {

	// objects

	private List<HingedWall> hinged_walls = new ArrayList<HingedWall>();
	private List<WheelAttack> wheel_attacks = new ArrayList<WheelAttack>();
	private List<Pin> pins = new ArrayList<Pin>();

	private GameWorld gameWorld;

	private World world;
    public static ArrayList<Bonus> bonuses=new ArrayList<Bonus>();

	// obstacles
	private HashMap<Integer, Pool<Obstacle>> poolMap = new HashMap<Integer, Pool<Obstacle>>();

	/**
	 * Pools build blocks lazily, so gameWorld must already be set by reset before the first
	 * obtain.
	 */
	private Pool<Obstacle> HobstaclePool = new Pool<Obstacle>() {
		@Override
		protected Obstacle newObject() {
			Obstacle obstacle = new Obstacle();
			obstacle.generateObstacle(gameWorld, "h");
			obstacle.block_type = Obstacle.H;
			obstacle.block_angle = 90f;
			obstacle.blockSprite=AssetLoader.menu_atlas.findRegion(GameWorld.skin.path + "_straight");
			return obstacle;
		}
	};
	
	private Pool<Obstacle> VobstaclePool = new Pool<Obstacle>() {
		@Override
		protected Obstacle newObject() {
			Obstacle obstacle = new Obstacle();
			obstacle.generateObstacle(gameWorld, "v");
			obstacle.block_type = Obstacle.V;
			obstacle.block_angle = 0f;
			obstacle.blockSprite=AssetLoader.menu_atlas.findRegion(GameWorld.skin.path + "_straight");
			return obstacle;
		}
	};

	private Pool<Obstacle> LobstaclePool = new Pool<Obstacle>() {
		@Override
		protected Obstacle newObject() {
			Obstacle obstacle = new Obstacle();
			obstacle.generateObstacle(gameWorld, "l");
			obstacle.block_type = Obstacle.L;
			obstacle.block_angle = 0f;
			obstacle.blockSprite=AssetLoader.menu_atlas.findRegion(GameWorld.skin.path + "_corner");
			return obstacle;
		}
	};

	private Pool<Obstacle> RobstaclePool = new Pool<Obstacle>() {
		@Override
		protected Obstacle newObject() {
			Obstacle obstacle = new Obstacle();
			obstacle.generateObstacle(gameWorld, "r");
			obstacle.block_type = Obstacle.R;
			obstacle.block_angle = 90f;
			obstacle.blockSprite=AssetLoader.menu_atlas.findRegion(GameWorld.skin.path + "_corner");
			return obstacle;
		}
	};
	private Pool<Obstacle> RVobstaclePool = new Pool<Obstacle>() {
		@Override
		protected Obstacle newObject() {
			Obstacle obstacle = new Obstacle();
			obstacle.generateObstacle(gameWorld, "rv");
			obstacle.block_type = Obstacle.RV;
			obstacle.block_angle = -90f;
			obstacle.blockSprite=AssetLoader.menu_atlas.findRegion(GameWorld.skin.path + "_corner");
			return obstacle;
		}
	};
	private Pool<Obstacle> LVobstaclePool = new Pool<Obstacle>() {
		@Override
		protected Obstacle newObject() {
			Obstacle obstacle = new Obstacle();
			obstacle.generateObstacle(gameWorld, "lv");
			obstacle.block_type = Obstacle.LV;
			obstacle.block_angle = -180;
			obstacle.blockSprite=AssetLoader.menu_atlas.findRegion(GameWorld.skin.path + "_corner");
			return obstacle;
		}
	};
	/**
	 * removeObstacles collects invisible blocks during a pass so that activeObstacles is not
	 * changed while it is being iterated.
	 */
	private Array<Obstacle> activeObstacles = new Array<Obstacle>();
	private Array<Obstacle> removeObstacles = new Array<Obstacle>();
	
	  
	
	/**
	 * reset runs before the pools are registered, but it only stores references, so the order is
	 * harmless.
	 */
	public ObjectsManager(GameWorld gworld) {
		reset(gworld);
		poolMap.put(Obstacle.V, VobstaclePool);
		poolMap.put(Obstacle.L, LobstaclePool);
		poolMap.put(Obstacle.H, HobstaclePool);
		poolMap.put(Obstacle.R, RobstaclePool);
		poolMap.put(Obstacle.LV, LVobstaclePool);
		poolMap.put(Obstacle.RV, RVobstaclePool);
	}

	
	public void createObjects() {
		pins = Pin.generateObjects(gameWorld.getTiledMap(),
				gameWorld.getMapBodyManager());
		hinged_walls = HingedWall.generateObjects(world,
				gameWorld.getTiledMap(), gameWorld.getMapBodyManager());
		wheel_attacks = WheelAttack.generateObjects(world,
				gameWorld.getTiledMap(), gameWorld.getMapBodyManager());
		
		 
		// Builds the first batch, which is the starting column, because reset left initialized
		// false.
		addNewObstacle();

	}

	
	boolean initialized = false;
	
	int currentDirection = Player.UP;
	int lastSideDirection = Player.LEFT;
	/**
	 * While this is true, update skips updating the obstacles; addNewObstacle sets it back to
	 * false.
	 */
	public static boolean setVelocity=false;

	
	/**
	 * Block edge length in pixels; positions divide it by Box2dVars.PPM to get world units.
	 */
	public static float block_size=60.86f;
	int objectCount;
	Vector2 position = new Vector2();
	/**
	 * Segment lengths chosen at random once the score reaches 5. Eight of the twelve entries are
	 * 1, so short runs are most likely.
	 */
	int[] array = { 1, 1, 1, 1,
					1, 1, 1, 1, 2, 2, 4, 3};
	
	/**
	 * Segment lengths used while the score is below 5; each run is 2 to 4 blocks long.
	 */
	int[] low_array = { 2, 3, 3, 4};
	int blockType;
	
	/**
	 * Each call adds one segment: a corner block and then objectCount - 1 straight blocks.
	 * Starting from UP with lastSideDirection LEFT, the segments are an R corner followed by H
	 * blocks to the right, then an RV corner followed by V blocks upward, then an L corner
	 * followed by H blocks to the left, and so on.
	 */
	private void addNewObstacle() 
	{
		setVelocity=false;
		if (!initialized) 
		{
			objectCount = 7;
			lastSideDirection=Player.LEFT;
			currentDirection=Player.UP;
			
			// Starts the column centred on x = 240 pixels; each of the 7 V blocks is then placed
			// one block above the one before it.
			position.x =(240f-block_size/2)/Box2dVars.PPM;
			position.y = 3f;
			for (int i = 0; i < objectCount; i++)
			 {
				 
				Obstacle obstacle = poolMap.get(Obstacle.V).obtain();
				position.y += block_size/Box2dVars.PPM;
				obstacle.initiate(position);
			
				activeObstacles.add(obstacle);
				 
			}

			initialized = true;

		} 
		else 
		{
			
			if(gameWorld.getScore()<5)
			 objectCount =low_array[ Constants.random.nextInt(low_array.length)];
			else
			 objectCount =array[ Constants.random.nextInt(array.length)];
			
			
			   
				// get the last added or current active obstacle pos
				if (currentDirection == Player.LEFT) 
				{
					
					
					lastSideDirection=Player.LEFT;
					currentDirection=Player.UP;
								    
									// A sideways run has just ended, so an LV corner is placed one
									// block to the left of activeRegion and the path turns upward.
									position.y = Obstacle.activeRegion.getPosition().y;
									position.x = Obstacle.activeRegion.getPosition().x - block_size/Box2dVars.PPM;
									blockType =Obstacle.LV;
									
					
				}
				else if (currentDirection == Player.RIGHT) 
				{
					
					
					lastSideDirection=Player.RIGHT;
					currentDirection=Player.UP;
					position.y = Obstacle.activeRegion.getPosition().y;
					position.x = Obstacle.activeRegion.getPosition().x + block_size/Box2dVars.PPM;
					blockType =Obstacle.RV;					
				 
				} else
				{
						// An upward run has ended, so the path turns to the side it did not use
						// last time, placing a corner one block above activeRegion.
						if(lastSideDirection==Player.LEFT)
						{
							currentDirection=Player.RIGHT;
							position.y = Obstacle.activeRegion.getPosition().y +  block_size/Box2dVars.PPM;
							position.x = Obstacle.activeRegion.getPosition().x;
							blockType =Obstacle.R;
							
						}
						else 
						{
							currentDirection=Player.LEFT;
							position.y = Obstacle.activeRegion.getPosition().y +  block_size/Box2dVars.PPM;
							position.x = Obstacle.activeRegion.getPosition().x;	
							blockType =Obstacle.L;
						}
					
				}
				Obstacle obstacle = poolMap.get(blockType).obtain();
				obstacle.initiate(position);
				activeObstacles.add(obstacle);
				// Each straight block is positioned one block_size from Obstacle.activeRegion, in
				// the current direction.
				for (int i = 0; i < objectCount - 1; i++) 
				{
					if (currentDirection == Player.LEFT) 
					{
						blockType = Obstacle.H;
						position.y = Obstacle.activeRegion.getPosition().y;
						position.x = Obstacle.activeRegion.getPosition().x - block_size/Box2dVars.PPM;
					} 
					else if (currentDirection == Player.RIGHT) 
					{
						blockType =Obstacle.H;
						position.y = Obstacle.activeRegion.getPosition().y;
						
						position.x = Obstacle.activeRegion.getPosition().x + block_size/Box2dVars.PPM;
						
					} 
					else 
					{
						blockType =Obstacle.V;
						
						position.y = Obstacle.activeRegion.getPosition().y +block_size/Box2dVars.PPM;
						position.x = Obstacle.activeRegion.getPosition().x;
					}
					// Blocks outside the horizontal band between block_size and 480 - block_size
					// pixels are skipped, but the loop keeps going, so a run near the edge ends up
					// shorter.
					if(position.x<((480f-block_size))/Box2dVars.PPM&& position.x>block_size/Box2dVars.PPM)
					{
					Obstacle obstacleE = poolMap.get(blockType).obtain();
					obstacleE.initiate(position);
					activeObstacles.add(obstacleE);
					}
				}  
				
			

		}
	}

	public void update(float delta) {
		
	  

		// obstacles
		if((Obstacle.activeRegion.getPosition().y+(Obstacle.windowHeight /2))<=9f)
		{
			addNewObstacle();
		}
		// The loop runs backwards over the blocks, updating visible ones and queuing invisible
		// ones for release.
		for (int i = activeObstacles.size - 1; i >= 0; i--) 
		{
			if (activeObstacles.get(i).isVisible())
			{
				if(!setVelocity)
				activeObstacles.get(i).update(gameWorld);
			}
			else
			{
			  removeObstacles.add(activeObstacles.get(i));	
			}
		}
		
		for (int i = removeObstacles.size - 1; i >= 0; i--) 
		{
			// Removal uses identity comparison (true) before the block goes back to the pool for
			// its own type.
			activeObstacles.removeValue(removeObstacles.get(i), true);
			poolMap.get(removeObstacles.get(i).block_type).free(removeObstacles.get(i));
		}
		removeObstacles.clear();
		 
	}

	public void draw(SpriteBatch batcher, ShapeRenderer shapeRenderer,
			Matrix4 debugMatrix, Matrix4 cameraMatrix) {
		batcher.begin();
		for (int i = activeObstacles.size - 1; i >= 0; i--)
		{
			activeObstacles.get(i).draw(batcher);
		}

		// Switching the projection matrix in the middle of the batch flushes the obstacle sprites
		// first. The Box2D body sprites are then drawn in debug-matrix space, and the camera
		// matrix is restored before end.
		batcher.setProjectionMatrix(debugMatrix);
		Box2DSprite.draw(batcher, gameWorld.getWorld());
		 
		batcher.setColor(1, 1, 1, 1);
		batcher.setProjectionMatrix(cameraMatrix);
		batcher.end();
	}

	public void dispose() {

	}

	/**
	 * Only stores references and clears initialized; existing blocks are removed by clearAll.
	 */
	public void reset(GameWorld gworld) {
		this.gameWorld = gworld;
		 
		world = gworld.getWorld();
		initialized = false;

	}

	/**
	 * Destroys the physics bodies of the walls, wheels and active blocks, then empties every list,
	 * including the shared static bonuses.
	 */
	public void clearAll() {

		for (int i = hinged_walls.size() - 1; i >= 0; i--) {
			hinged_walls.get(i).destroyPhysics(world);
		}
		for (int i = wheel_attacks.size() - 1; i >= 0; i--) {
			wheel_attacks.get(i).destroyPhysics(world);
		}
		// obstacles

		for (int i = activeObstacles.size - 1; i >= 0; i--) {
			activeObstacles.get(i).destroyPhysics(world);
		}

		activeObstacles.clear();
		pins.clear();
		wheel_attacks.clear();
		hinged_walls.clear();
		bonuses.clear();
 
	}
	/**
	 * Bonuses come from Bonus.pool and are kept in the static list that clearAll empties.
	 */
	public void addBonus(float x,float y,String score,Color color)
	{
		Bonus bonus =Bonus.pool.obtain();
		bonus.init( x, y, score, color);
		bonuses.add(bonus);
	}

	
	 
	 
	
	 
}
