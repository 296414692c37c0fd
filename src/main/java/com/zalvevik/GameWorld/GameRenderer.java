/*
 * Draws each frame from the state held in GameWorld. render clears the screen to white, then picks
 * one branch per game state and layers the background, tiled map, objects, particles, players,
 * translucent panels and the score HUD. A single SpriteBatch, taken from the tiled map renderer,
 * is shared by every draw step, so each helper opens and closes it itself and must not be called
 * while it is still open. The ShapeRenderer and the static debugMatrix and cameraMatrix share the
 * camera projection. GameWorld calls reset, setPlayer and setDeadPlayer when a level restarts or
 * the player dies, which swaps the map renderer, the batch and the players drawn here.
 */
package com.zalvevik.GameWorld;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.zalvevik.GameObjects.Player;
import com.zalvevik.TweenAccessors.Value;
import com.zalvevik.TweenAccessors.ValueAccessor;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Box2dVars;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.aManagers.ObjectsManager;

public class GameRenderer {
    /**
     * Static reference to the camera's combined matrix, set in the constructor so other classes
     * can project with the same camera.
     */
    public static Matrix4 cameraMatrix;
    /**
     * When false, the paused and game-over screens draw the "name" atlas region near the top;
     * being static, it applies to every renderer.
     */
    public  static boolean khushiEnabled = false;
    /**
     * Player that died while lives remained; it is drawn alongside the new player until it lands,
     * then its physics are destroyed and the field is cleared.
     */
    private Player deadPlayer;
    private TextureRegion gameOver, highScore,
            scoreboard, star, noStar, retry, ready;
    /**
     * Drives the alpha tween; prepareTransition replaces it, so only the latest fade is updated.
     */
    private TweenManager manager;
    private float midPointY;

    /**
     * Rounded-rectangle plates built once per renderer as backings for HUD counters (100x30,
     * 130x35 and 60x30, radius 10); they are white so batcher.setColor can tint them at draw time.
     */
    private TextureRegion score_bg  = new TextureRegion(new Texture(Constants.getPixmapRoundedRectangle(100, 30, 10, Color.WHITE )));
    private TextureRegion stone_bg  = new TextureRegion(new Texture(Constants.getPixmapRoundedRectangle(130, 35, 10, Color.WHITE )));
    private TextureRegion multiplier_bg  = new TextureRegion(new Texture(Constants.getPixmapRoundedRectangle(60, 30, 10, Color.WHITE )));

    /**
     * Opacity of the transition overlay, tweened from 1 down to 0 by prepareTransition.
     */
    private Value alpha = new Value();
    /**
     * Pixels the background scrolls per rendered frame while the player moves up, 1.67 times
     * Player.speed, read once when the renderer is built.
     */
    float backgroundSpeed = Player.speed*1.67f;
    /**
     * Vertical offset of the two stacked background copies; it runs from 0 down to minus one
     * background height, then wraps back to 0.
     */
    float backgroundX =0;                        // because background needs to move with player
    /**
     * Static so other classes can read the physics-to-pixel projection; it is recomputed in the
     * constructor and again in reset, whenever the batch is replaced.
     */
    public static Matrix4 debugMatrix;


    ObjectsManager objectsManager;
    private Player player;                          // the player currently drawn; replaced on respawn


    // cameras, and renderers.
    private float gameHeight;
    /**
     * Half the camera size: the camera spans gameWidth*2 by gameHeight*2, and HUD positions use
     * gameHeight*2 as the top edge.
     */
    private float gameWidth;


    private GameWorld gameWorld;                    // reference of gameWorld class
    private OrthographicCamera camera;              // to set the camera to 2D orthographic
    private OrthogonalTiledMapRenderer tiledMapRenderer;            // the map renderer
    private SpriteBatch batcher;                    // batch shared with the map renderer
    private Box2DDebugRenderer b2dr;               // Debug renderer used to draw the boxes around objects like collision shapes.


    private ShapeRenderer shapeRenderer;       // used to draw plain shapes such as overlays

    /**
     * Fade colour stored as 0..1 components, converted from the 0..255 values passed to
     * prepareTransition.
     */
    private Color transitionColor;


    /**
     * Order matters: initGameObjects must run before anything reads player or objectsManager, and
     * the batch only exists once the map renderer is built, so the projection and debugMatrix are
     * set after it.
     */
    public GameRenderer(GameWorld world, float gameWidth, float gameHeight) {

       this.gameWorld = world;      // world, where all objects, rules are present
        initGameObjects();          // to copy world data and its objects to it.
        initAssets();


        this.gameHeight = gameHeight;
        this.gameWidth = gameWidth;

        camera = new OrthographicCamera();
        // For gameWidth 240 and gameHeight 400, the view spans 480 by 800 units with its origin at
        // the bottom left, since yDown is false.
        camera.setToOrtho(false,gameWidth*2,gameHeight*2);       // viewport is twice the game size
        tiledMapRenderer = new OrthogonalTiledMapRenderer(world.getTiledMap());


        // setView applies the camera's projection and visible bounds to the map, so tiles share
        // the sprites' coordinate space.
        tiledMapRenderer.setView(camera);



        // Because this batch belongs to the map renderer, replacing the map renderer in reset also
        // replaces it, and every later use of batcher must follow that swap.
        batcher =    (SpriteBatch)tiledMapRenderer.getBatch();       // map has the batch.
        batcher.setProjectionMatrix(camera.combined);           // making sure we are projecting this camera only onto the spriteBatches.
        // cpy leaves the batch's own matrix untouched, and a z scale of 0 flattens depth.
        debugMatrix =batcher.getProjectionMatrix().cpy().scale(Box2dVars.PPM,Box2dVars.PPM,0);                   // box2D units to pixels
        cameraMatrix = camera.combined;


        b2dr = new Box2DDebugRenderer();



        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(camera.combined); // shape renderer should have the same camera.



        transitionColor = new Color();
        // Start-up fade: a white overlay goes from opaque to clear over half a second; each 255
        // becomes 1.0.
        prepareTransition(255, 255, 255, .5f);

    }

    /**
     * Caches the world's objects manager and current player; GameWorld refreshes the player
     * through setPlayer after a respawn.
     */
    private void initGameObjects() {
        objectsManager = gameWorld.getObjectsManager();
        player = gameWorld.getPlayer();

    }

    private void initAssets() {
    }



    private void drawMenuUI() {


        batcher.end();
        batcher.begin();
    }



    private void drawRetry(){

        batcher.draw(retry, 36, midPointY + 10, 66, 14);
    }


    private void drawGameOver(){
        batcher.draw(gameOver, 24, midPointY - 50, 92, 14);

    }


    /**
     * Draws the HUD in its own begin/end block: a dark plate with the glass icon and glass count
     * at the top left, and a second plate with the score at the top right. The font scale of 0.8
     * set here stays on the shared font afterwards; only the colours are reset at the end.
     */
    private void drawScore(Color color){
        AssetLoader.font_white.getData().setScale(.8f);
        AssetLoader.font_white.setColor(color);
        batcher.begin();

        // A 0.2 grey tint at 60% alpha turns the white plate into a dark translucent backing; the
        // tint goes back to white before the icon so it keeps its own colours.
        batcher.setColor(0.2f, .2f, .2f, 0.6f);
        batcher.draw(stone_bg, 10, gameHeight *2-45);
        batcher.setColor(Color.WHITE);
        batcher.draw(AssetLoader.menu_atlas.findRegion("glass"), 20, gameHeight *2-40);
        AssetLoader.font_white.draw(batcher, ""+gameWorld.getGlass_count(), 70, 780);


        batcher.setColor(0.2f, .2f, .2f, 0.6f);
        batcher.draw(score_bg, 300, 760);
        // The (int) cast drops the fraction, so a score of 12.9 shows as 12.
        AssetLoader.font_white.draw(batcher, ""+(int)gameWorld.getScore(), 304, 780);

        AssetLoader.font_white.setColor(Color.WHITE);
        batcher.setColor(Color.WHITE);
        batcher.end();

    }

    private void drawHighScore(){
        batcher.draw(highScore, 22, midPointY - 50, 96, 14);
    }

    /**
     * The states are tested in order and only the first match is drawn; a state with no branch
     * leaves just the white clear. backgroundX moves a fixed amount per call rather than per
     * delta.
     */
    public void render(float delta, float runTime) {
        /** The background is filled with white color **/
        Gdx.gl.glClearColor(1f, 1f, 1f, 1);       // glClearColor(R,G,B) is a function used when we want to clear the frame-buffer with a particular color, as in the parameters
        /** Clearing the frame-buffer every time start rendering **/
        /** COLOR_BUFFER_BIT is set to specify the buffer for clearing into **/
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT); // glClear(Buffer) is used to clear the window with the color specified by the glClearColor()
        if (gameWorld.isRunning()) {
            // scroll the background while the player moves up
            if (Player.movingDirection == Player.UP) {
                backgroundX -= backgroundSpeed;
                // Wraps after a full background height has scrolled. For example, with height 800
                // and backgroundSpeed 5, backgroundX reaches -800 after 160 frames and resets to
                // 0, where the upper copy drawn in drawRunning lines up with where the lower one
                // began.
                if (backgroundX <= -AssetLoader.backgroundMap.get(gameWorld.skin.background).getHeight())
                    backgroundX = 0;

            }
            drawRunning();
            // The input stage is drawn over the scene but under the HUD, because drawScore runs
            // after it.
            gameWorld.getInputStage().draw(batcher);
            drawScore(Color.WHITE);



        }

        else if (gameWorld.isReady()){

            // Ready shows only the panel, the input stage and the HUD, with no background or map.
            drawPaused();
            gameWorld.getInputStage().draw(batcher);
            drawScore(Color.WHITE);

        }


        else if (gameWorld.isPaused()) {   // if paused
            /**  draw background **/
            drawRunning();      //  dont want player to stop on pause
            drawPaused();

            batcher.begin();
            if (!khushiEnabled)
     			{
     				// Centres the region horizontally: the view is gameWidth*2 wide, so its middle
     				// is gameWidth, and subtracting half the region width puts the region's centre
     				// there; the y value puts its top edge 90 units below the top of the view.
     				batcher.draw(AssetLoader.menu_atlas.findRegion("name"), gameWidth-AssetLoader.menu_atlas.findRegion("name").getRegionWidth()/2, gameHeight *2- AssetLoader.menu_atlas.findRegion("name").getRegionHeight()-90);
     							            }

     			batcher.end();
            gameWorld.getInputStage().draw(batcher);



        }
        else if (gameWorld.isShowingHint()) {
            /**  draw background **/
            drawRunning();
            drawPaused();
            drawPaused();
            batcher.begin();
            AssetLoader.font_white.getData().setScale(1);

            batcher.end();
            gameWorld.getInputStage().draw(batcher);

        }


        else if (gameWorld.isMenu()) {

            drawMenuUI();

        }

        else if (gameWorld.isKeyMenu()) {
            // The key menu draws the scene, panel, input stage and HUD, then a card with the
            // stored key count and the keys needed to continue, which GameWorld.setSaved doubles
            // after each use.
            drawRunning();
            drawPaused();

            gameWorld.getInputStage().draw(batcher);
            drawScore(Color.WHITE);
            batcher.begin();
            batcher.setColor(new Color(0.9f, 0.9f, 1f, 1f));
            batcher.draw(AssetLoader.menu_atlas.findRegion("character_bg"), 140, 255, 200, 170);

            // The score plate is reused here, tinted black at 60%, behind the key count.
            batcher.setColor(0, 0, 0, 0.6f);
            batcher.draw(score_bg, 210, 530);
            batcher.setColor(Color.WHITE);
            batcher.draw(AssetLoader.menu_atlas.findRegion("key_thumbnail"), 170, 528);
            AssetLoader.font_white.draw(batcher, ""+PrefsLoader.getKeys(), 220, 550);

            batcher.draw(AssetLoader.menu_atlas.findRegion("key"), 180, 275);
            AssetLoader.font_black.draw(batcher,gameWorld.getKeysRequired()+"",  260, 320);
            AssetLoader.font_black.draw(batcher,"SAVE ME!",  175, 395);

            batcher.end();

        }

        else if (gameWorld.isGameOver()) {
            drawRunning();
            drawPaused();
            batcher.begin();
            // The shared font is enlarged to 1.5 for the final score and set back to 1 right
            // after, so other draws are not affected.
            AssetLoader.font_black.getData().setScale(1.5f);

			// Roughly centres the number on x 240 by shifting 4 units per digit: a score of 1234
			// is drawn at x 224.
			AssetLoader.font_black.draw(batcher, ""+(int)gameWorld.getScore(), 240-(""+(int)gameWorld.getScore()).length()*4, 600);
			AssetLoader.font_black.getData().setScale(1);

            if (!khushiEnabled)
                {
    				// Same centring as on the pause screen, but with the top edge 120 units below
    				// the top of the view.
    				batcher.draw(AssetLoader.menu_atlas.findRegion("name"), gameWidth-AssetLoader.menu_atlas.findRegion("name").getRegionWidth()/2, gameHeight *2- AssetLoader.menu_atlas.findRegion("name").getRegionHeight()-120);
    			}
            batcher.end();
            gameWorld.getInputStage().draw(batcher);
            drawScore(Color.WHITE);


        }

        else if (gameWorld.isHighScore()) {
            drawHighScore();
            drawRetry();

        }

    }




    /**
     * Covers whatever is already on screen with a 90%-opaque white rectangle at (60, 200), 360 by
     * 520 in size. Blending has to be on for its alpha to show, and it stays enabled after the
     * call returns.
     */
    private void drawPaused(){
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);
        // GL_BLEND enables blending (if you want a transparency effect). GL_SRC_ALPHA indicates the source alpha. Since the blending is enabled, the actual alpha is GL_ONE_MINUS_SRC_ALPHA.


        shapeRenderer.setProjectionMatrix(camera.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(1, 1, 1, .9f);      // translucent white panel
            shapeRenderer.rect(60, 200, 360, 520);
        shapeRenderer.end();

    }


    /**
     *  draw background, map, objects, particles and players
     *
     */
    private void drawRunning(){

        // The background gets its own batch block because the map renderer begins and ends this
        // same batch inside render().
        batcher.begin();

        // Two copies are stacked vertically, the second one background height above the first, so
        // scrolling by backgroundX leaves no gap.
        batcher.draw(AssetLoader.backgroundMap.get(gameWorld.skin.background), 0, backgroundX);
        batcher.draw(AssetLoader.backgroundMap.get(gameWorld.skin.background), 0, backgroundX+AssetLoader.background_texture.getHeight());

        batcher.end();

        // With blending off, tile pixels overwrite the background, alpha included; blending is
        // switched back on for the sprites that follow.
        batcher.disableBlending();
        tiledMapRenderer.render();
        batcher.enableBlending();

        // The objects manager gets both the pixel projection and the Box2D-scaled debug matrix, so
        // it can draw sprites as well as physics shapes.
        objectsManager.draw(batcher, shapeRenderer, debugMatrix, camera.combined);      // draw the bonus points, stones, spikes

        batcher.begin();
        batcher.setProjectionMatrix(camera.combined);
        gameWorld.getParticlesManager().draw(batcher);
        batcher.end();

        batcher.begin();
        // The dead player is drawn before the live one, so the live player appears on top.
        if (deadPlayer != null) {

            deadPlayer.draw(batcher, shapeRenderer);

            if (deadPlayer.isPlayerOnGround()) {
                // Once the dead player lands, its bodies are removed from the Box2D world;
                // clearing the reference makes this happen only once.
                deadPlayer.destroyPhysics(gameWorld.getWorld());

                deadPlayer = null;       // stop drawing it once it has landed.
            }
        }
        player.draw(batcher, shapeRenderer);
        batcher.end();

    }


    /**
     * Resets alpha to 1 and starts a fresh easeOutQuad tween down to 0 over duration seconds on a
     * new manager, which drops any fade still running. The colour comes in 0..255, for example (0,
     * 0, 0) for black as in GameWorld.ready.
     */
    public  void prepareTransition (int r, int g, int b, float duration) {
        transitionColor.set(r / 255.0F, g / 255.0F, b / 255.0F, 1);
        alpha.setValue(1);

        Tween.registerAccessor(Value.class, new ValueAccessor());
        manager = new TweenManager();

        Tween.to(alpha, -1, duration)
                .target(0)
                .ease(TweenEquations.easeOutQuad)
                .start(manager);

    }




    public OrthographicCamera getCamera () {
        return camera;
    }


    private void drawTransition (float delta) {
        if (alpha.getValue() > 0) {
            manager.update(delta);
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,
                    GL20.GL_ONE_MINUS_SRC_ALPHA);

            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(transitionColor.r, transitionColor.g, transitionColor.b,
                    alpha.getValue());
            shapeRenderer.rect(0, 0, 240, 400);
            shapeRenderer.end();

            Gdx.gl.glDisable(GL20.GL_BLEND);
        }



    }
    public void dispose(){
        batcher.dispose();
        shapeRenderer.dispose();
        b2dr.dispose();


    }

    /**
     * Called by GameWorld.initPlayer after a new Player is built, so drawRunning draws the current
     * one.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }

    /**
     * Rebuilds the map renderer for the world's current tiled map. This also replaces the shared
     * batch, so the projection and debugMatrix are recomputed for the new one. With isReset true,
     * a pending dead player's physics are destroyed first; in either case it stops being drawn.
     * startLevel and restart both pass true.
     */
    public void reset(boolean isReset) {

    	backgroundX = 0;
        if (tiledMapRenderer != null) {
            // The old renderer is disposed before being replaced, which frees the batch it owns.
            tiledMapRenderer.dispose();
        }
        tiledMapRenderer = new OrthogonalTiledMapRenderer(gameWorld.getTiledMap());

        tiledMapRenderer.setView(camera);
        batcher =    (SpriteBatch)tiledMapRenderer.getBatch();       // map has the batch.
        batcher.setProjectionMatrix(camera.combined);           // making sure we are projecting this camera only onto the spriteBatches.
        debugMatrix =batcher.getProjectionMatrix().cpy().scale(Box2dVars.PPM,Box2dVars.PPM,0);
        if (deadPlayer != null && isReset) {
            deadPlayer.destroyPhysics(gameWorld.getWorld());
        }
        deadPlayer = null;
        objectsManager = gameWorld.getObjectsManager();
    }

    public Matrix4 getDebugMatrix() {
        return debugMatrix;
    }

    /**
     * Called just before a respawn: the current player becomes the dead one and keeps falling on
     * screen. An earlier dead player that has not landed yet has its physics destroyed, so at most
     * one dead player is drawn at a time.
     */
    public void setDeadPlayer() {
        if (deadPlayer != null)
            deadPlayer.destroyPhysics(gameWorld.getWorld());
        deadPlayer = player;
    }


}
