/*
 * Holds the game's state machine and the data for one run of a level: the Box2D world, player,
 * score, glass and key counters, lives, and the objects and particles managers. The constructor
 * loads preferences and the skin, then calls startLevel, which builds a new world, map bodies,
 * player and objects and switches to RUNNING. restart keeps the same world and player and only
 * rebuilds bodies and counters. update runs each frame and dispatches on the current state,
 * stepping physics only while running. The renderer and input stage are attached afterwards
 * through setters, and initPlayer hands them the player whenever it is replaced.
 */
package com.zalvevik.GameWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.GameObjects.Player;
import com.zalvevik.GameObjects.PlayerSkin;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Box2dVars;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.aManagers.ObjectsManager;
import com.zalvevik.aManagers.ParticlesManager;
import com.zalvevik.lazyboy.MainGame;

public class GameWorld {


    /**
     * Static, so it can be reached without a GameWorld reference; setupPlayer replaces it on every
     * spawn.
     */
    public static Player player;
    public static PlayerSkin skin;
    /**
     * Read by loadMap and restart but never assigned in this class, so both maps must be loaded
     * before a GameWorld is constructed.
     */
    public static TiledMap tiledMap;
    public static TiledMap tiledMap2;
    public static float startTime = System.currentTimeMillis();
    /**
     * Counts game overs across all GameWorld instances. It starts at 1 and is compared before
     * incrementing, so the fifth, tenth and later multiples of five each request an interstitial
     * ad.
     */
    static int adCount = 1;

    MapBodyManager mapBodyManager;
    /**
     * Obstacle total read from the second map's "objects" layer in loadMap.
     */
    public int obstaclesCount2;
    private World world;
    private InputStage inputStage;

    private GameRenderer renderer;
    private String currentLevel = "";
    /**
     * Read at construction and again in restart; a score above it triggers the high-score sound
     * once.
     */
    public int highscore = PrefsLoader.getHighScore();
    public boolean shownHighscore = false;
 	private final int MAX_SCORE;
    public float score;
    private int glass_count;
    private int stone_count;


    private String time;

    private ObjectsManager objectsManager;
    private ParticlesManager particlesManager;
    private int adsThreshold;


    public float runTime;

    private int obstaclesCount = 0;
    private GameState currentState;

    /**
     * Spawn point used for every new player, reset and save.
     */
    float playerStartX = 430;
    float playerStartY = 800;
    /**
     * Keys spent to continue after dying; it starts at 1 and doubles on each setSaved, giving 1,
     * 2, 4 and so on.
     */
    private int keysRequired;

	private Replay replay;
	private MyContactListener contactListener;
	private float multiplier;

	/**
	 * Lives above 1 allow a respawn in place. loadMap sets 1, and restart reads the map's "lives"
	 * property, which defaults to 1.
	 */
	int lives = 1;

    /**
     * GameRenderer.render branches on these states; RESTART is consumed by update, which calls
     * restart and ends in RUNNING.
     */
    public enum GameState
    {
        MENU, READY, RUNNING, HINT, REPLAY, GAMEOVER, HIGHSCORE, PAUSE, RESTART, KEY_MENU
    }

    /**
     *
      setup the minimum basics.
     */
    public GameWorld(float gameWidth, float gameHeight) {

        MAX_SCORE =  0;
        score = 0;
        glass_count = 0;
        stone_count = 0;
        // The managers are created before startLevel, which resets them against this world.
        objectsManager = new ObjectsManager(this);
        particlesManager = new ParticlesManager(this);
        adsThreshold = 0;

        // With adsThreshold at 0, an ad is requested whenever the stored games-played count is
        // above zero; the check runs before this game increments that count.
        if (PrefsLoader.getGamesPlayed() > adsThreshold) {
            MainGame.listenerManager.call(ListenerManager.ListenerType.SHOWAD);
        }
        runTime = 0;
        playerStartX = 430;
        playerStartY = 800;
        keysRequired = 1;
        // Starts from the first skin, then loadSkin replaces it with the saved one if an id
        // matches; the background is loaded for whichever skin is chosen.
        skin = PlayerSkin.list.get(0);
        loadSkin();
        AssetLoader.loadBackground(skin.background);


        Constants.initColors();
        replay = new Replay(this);

        AssetLoader.menuMusic.stop();
        AssetLoader.music.stop();
        currentLevel = "level0";


        // Created once and attached to each new World that startLevel builds.
        contactListener = new MyContactListener(this);

        PrefsLoader.incrementGamesPlayed();
        multiplier = PrefsLoader.getMultiplier();



        startLevel();       // contains the all intializations.
    }

    /**
     * Matches the saved skin id without regard to case; if nothing matches, the skin set before
     * the call is kept.
     */
    private void loadSkin() {
    	String skinId = PrefsLoader.getSkin();

        for (PlayerSkin pskin: PlayerSkin.list)
        	if (pskin.getId().equalsIgnoreCase(skinId)) {
        		skin = pskin;
                break;
        	}

    }


    /**
     * The order is fixed: a new World, then loadMap (which binds the body manager to it), then
     * player physics, then map and object bodies. initPlayer must follow setupPlayer so the
     * renderer and input get the new player. On the first call, from the constructor, the renderer
     * is still null, so its reset is skipped.
     */
    public void startLevel(){

        // objects created once and rest reset.
        world = new World(new Vector2(0, Constants.GRAVITY), true);      // true for leting the objects sleep,
        world.setContactListener(contactListener);



        loadMap();                  // create bodies from maps file.
        setupPlayer();

        startTime = System.currentTimeMillis();
        time ="0.0";
        runTime = 0;
        score = 0;
    	// Bodies come from the map's "physics_obj" layer.
    	mapBodyManager.createPhysics(tiledMap, "physics_obj");
    	objectsManager.reset(this);
        objectsManager.createObjects();
        initPlayer();      // hand the new player to renderer and input
        replay.reset();

		setRunning();
        if (renderer != null)
        renderer.reset(true);

    }

    /**
     * Builds a fresh Player at the start point with bodies in the current world. The previous
     * Player is only replaced here; its bodies stay in the world until GameRenderer destroys them.
     */
    private void setupPlayer() {
    	player = new Player();
    	GameWorld.player.createPhysics(world, playerStartX, playerStartY);
    	GameWorld.player.reset(world, playerStartX, playerStartY);
    }

    /**
     * The "Total" property of the objects layer is stored as a string and parsed; a missing
     * property gives "0", and a non-numeric value throws NumberFormatException.
     */
    private void loadMap() {
        mapBodyManager = new MapBodyManager(world , Box2dVars.PPM, Gdx.files.internal("map/materials.json"),1);
		obstaclesCount = Integer.parseInt(tiledMap.getLayers().get("objects").getProperties().get("Total", "0", String.class));
		obstaclesCount2 = Integer.parseInt(tiledMap2.getLayers().get("objects").getProperties().get("Total", "0", String.class));
        lives = 1;

    }


	public void showHint() {
		currentState = GameState.HINT;
	}

//----------------------------------------------------------------UPDATE--------------------------------------------------------------------------------------------------------------------------------------
    public void update(float delta){
    	
    	// runTime grows by 0.017 per call whatever delta is, so 60 calls add 1.02.
    	runTime +=0.017f;		// fixed step per update
        switch (currentState) {
            case RUNNING:
                updateRunning(delta);
                break;
            // READY falls through to MENU, so both states run updateReady.
            case READY:

            case MENU:
                updateReady(delta);
                break;

            case RESTART:
                restart();
                break;


        }

    }

    private void updateReady(float delta) {}


    public void updateRunning(float delta) {
        // Clamping keeps one long frame, such as 0.5 s after a stall, from advancing objects and
        // physics by more than 0.15 s.
        if (delta > .15f) {
            delta = .15f;
        }

        // Plays once per run, when the score first passes a nonzero stored high score; setGameOver
        // and restart clear the flag.
        if (!shownHighscore && highscore != 0 && score > highscore) {
            shownHighscore = true;
            Constants.playSound(AssetLoader.highscore_sound);
        }
        time = Constants.getTime((float) 1/60);

        inputStage.update(delta);
    	objectsManager.update(delta);
    	particlesManager.update(delta);

        // Box2D runs 10 velocity iterations and 2 position iterations for this step.
        world.step(delta, 10, 2);               // advance physics by the clamped delta
        player.update(world, delta);    // update player delta time
        if (!player.isVisible())      {      				// player out of view means the game is over
    		setGameOver();
    	}
        // With more than one life, the dead player is handed to the renderer to keep falling, and
        // a new player spawns in the same world. Starting with lives 3, for example, allows two
        // respawns before this branch stops.
        if (player.isDead() && lives > 1) {
            renderer.setDeadPlayer();
            setupPlayer();
            initPlayer();
            lives--;
        }
    	else if (player.isDead() && lives <= 1 && player.isPlayerOnGround() && replay.isPlaying()) {
            replay.endReplay();
        }

    }

    public String getTime() {
        return time;
    }

    public void incrementTime(int increment) {
        time = time+increment;

    }

    /**
     * Adds the points and spawns a floating blue "+count" label at (x, y) through the objects
     * manager.
     */
    public void addScore (int count, float x, float y) {
    	score += count;
    	getObjectsManager().addBonus(x, y, "+"+count, Color.BLUE);
    }
    public void addScore (int count) {
    	score += count;
    }
    public void addGlass (int count) {

    	glass_count += count;
    }

    public void setRunning() {
    	currentState =GameState.RUNNING;
    }

    /**
     * Starts a one-second fade from black, so the renderer must already be attached.
     */
    public void ready () {
        currentState =GameState.READY;
        renderer.prepareTransition(0,0,0, 1f);

    }

    public void setRestart() {
        currentState =GameState.RESTART;
    }

    public void setKeyMenu() {
        inputStage.keyMenu();
        currentState = GameState.KEY_MENU;
    }




    /**
     * Persists the run time, the high score and the glasses collected this run, flushes
     * preferences and uploads the score along with the stored high score.
     */
    public void setGameOver() {

        shownHighscore = false;
        inputStage.gameover();
    	currentState = GameState.GAMEOVER;
        PrefsLoader.saveRunTime(currentLevel, runTime);

        PrefsLoader.setHighScore((int) score);
        PrefsLoader.addGlasses(glass_count);
        PrefsLoader.prefs.flush();
        Constants.uploadScore(PrefsLoader.getFBId(),PrefsLoader.getUserName(), PrefsLoader.getAccessToken(), PrefsLoader.getHighScore(), score, 1, "classic");

        if (adCount++ % 5 == 0) {
        	System.out.print("ADCOUNT------:"+adCount);
			MainGame.listenerManager.call(ListenerManager.ListenerType.SHOW_INTERSTITIAL_AD);
		}

    }


    public boolean isShowingHint() {
        return currentState == GameState.HINT;
    }





    public void dispose(){
        world.dispose();
        tiledMap.dispose();
        particlesManager.dispose();
        AssetLoader.disposeBackground(skin.background);
        System.out.println("DISposing g skinss backgound");
    }

    /**
     * Removes map bodies and objects but keeps the world; restart rebuilds both right after.
     */
    public void clearAll() {
    	mapBodyManager.destroyPhysics();
        objectsManager.clearAll();
    }

	/**
	 * Resets counters and the existing player in the same world, reads lives from the map,
	 * rebuilds map bodies and objects, resets the renderer and resumes running. Unlike startLevel,
	 * it creates neither a new World nor a new Player.
	 */
	public void restart() {
        AssetLoader.music.stop();
        startTime = System.currentTimeMillis();
        time ="0.0";
		runTime = 0;
        highscore = PrefsLoader.getHighScore();
		score = 0;
		glass_count = 0;
        keysRequired = 1;
		stone_count = 0;
		shownHighscore = false;
        PrefsLoader.incrementGamesPlayed();
        multiplier = PrefsLoader.getMultiplier();
        lives  =Integer.parseInt(tiledMap.getLayers().get("objects").getProperties().get("lives", "1", String.class));
		player.reset(world, playerStartX, playerStartY);
		clearAll();
        particlesManager.reset();
		objectsManager.reset(this);
		mapBodyManager.createPhysics(tiledMap, "physics_obj");
		objectsManager.createObjects();
		renderer.reset(true);
		setRunning();
	}

	/**
	 * Both null checks are needed because the renderer and input stage are attached after
	 * construction, while startLevel already calls this.
	 */
	public void initPlayer() {

        if (renderer !=null)
			renderer.setPlayer(player);
        if (inputStage !=null)
			inputStage.setPlayer(player);
	}

	public boolean isReady() {
        return currentState == GameState.READY;
    }

    public boolean isReplay() {
        return currentState == GameState.REPLAY;
    }

    public boolean isGameOver() {
        return currentState == GameState.GAMEOVER ;
    }

    public boolean isHighScore() {
        return currentState == GameState.HIGHSCORE ;
    }

	public boolean isKeyMenu() {
		return currentState == GameState.KEY_MENU ;
	}


	public boolean isMenu() {
        return currentState == GameState.MENU ;
    }

    public boolean isRunning() {
        return currentState == GameState.RUNNING ;
    }

    public boolean isPaused() {
        return currentState == GameState.PAUSE ;
    }

    public void setRenderer(GameRenderer renderer) {
        this.renderer = renderer;
    }

    public Player getPlayer() {
        return player;
    }


    public TiledMap getTiledMap() {
        return tiledMap;
    }
    public TiledMap getTiledMap2() { return tiledMap2; }

    public World getWorld() {
        return world;
    }


    public InputStage getInputStage() {
        return inputStage;
    }
    
    public int getObstaclesCount() {
        return obstaclesCount;
    }


	public void setObstaclesCount(int obstaclesCount) {
		this.obstaclesCount = obstaclesCount;
	}



    public void setInputStage(InputStage inputStage) {
        this.inputStage = inputStage;
    }

    public void pause() {
        currentState = GameState.PAUSE;
    }

    public GameRenderer getRenderer() {
        return renderer;
    }

    public MapBodyManager getMapBodyManager() {
        return mapBodyManager;
    }

	public int getLives() {
		return lives;
	}

	public ObjectsManager getObjectsManager() {
		return objectsManager;
	}

	public void replay() {				// reset everything, then hand control to the replay
		restart();
		// not left running; the state follows the replay from here
		replay.init();

		currentState = GameState.REPLAY;
	}

	public Replay getReplay() {
		return replay;
	}

	public GameState getCurrentState() {
		return currentState;
	}
	

    public void setReplay() {

        currentState =GameState.REPLAY;

    }

	public float getScore() {
		return score;
	}

	public String getCurrentLevel() {
		return currentLevel;
	}
	
    public ParticlesManager getParticlesManager() {
		return particlesManager;
	}

	public int getGlass_count() {
		return glass_count;
	}

	public float getMultiplier(){
		return multiplier;
	}
	public void setMultiplier(float multiplier){
		this.multiplier = multiplier;
	}
	public void setGlass_count(int glass_count){
		this.glass_count = glass_count;
	}

	/**
	 * Continues after a death: respawns the same player at the start point, subtracts keysRequired
	 * from the stored keys, doubles the price and adds 3 stones before resuming. The first save
	 * costs 1 key, the next 2, then 4.
	 */
	public void setSaved() {
		player.reset(world, playerStartX, playerStartY);
        PrefsLoader.addKeys(-keysRequired);
		keysRequired *=2;
		player.addStones(3);

		setRunning();
	}

	public int getStones_count() {
		return stone_count;
	}

    public int getKeysRequired() {
        return keysRequired;
    }
}
