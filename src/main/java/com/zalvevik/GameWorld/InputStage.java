/*
 * Builds the scene2d control layer for the game: a Stage on a stretch viewport becomes the input
 * processor, holds every on-screen button, and turns key presses and touches into player moves,
 * score and state changes on the shared GameWorld. One touch listener serves all buttons and the
 * stage root, and it tells buttons apart by a numeric name parsed back from each actor. The pause,
 * game-over, key-menu and hint layouts reposition, show and hide the same button set. Each starts
 * from pause() or setAllVisibility(false), and resume() restores the in-game layout. Player and
 * balloon count are set from outside and read by the listeners at event time.
 */
package com.zalvevik.GameWorld;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zalvevik.GameObjects.Player;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.Screens.MainScreen;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.lazyboy.MainGame;

import java.util.ArrayList;
import java.util.List;

public class InputStage {
    /**
     * Positions below are in gameWidth by gameHeight units, because the StretchViewport maps that
     * fixed size onto any screen.
     */
    protected Stage stage;
    private GameWorld gameWorld;
    private float gameWidth, gameHeight;
    private Player player;
    /**
     * Read once when the object is built, so AssetLoader must have loaded the skin before an
     * InputStage is created; each Button looks up its style by name in it.
     */
    private Skin skin = AssetLoader.skin;

    /**
     * Fetched from the world after createButtons; neither createButtons nor the resume() it calls
     * reads this field.
     */
    private Replay replay;
    // Scene2d buttons
    protected Button button_left, button_right, button_jump,
            button_pause, button_resume, button_menu, button_restart,
            button_rate, button_share, button_balloon, button_close,
            button_saveme, button_fbconnect,
            button_sound, button_music, button_soundOff, button_musicOff;
    /**
     * These ids are stored as actor names and parsed back in the touch listener, so they must stay
     * distinct; a button named with any other number falls through both switches with no action.
     */
    private static final int BUTTON_RIGHT = 1, BUTTON_LEFT = 2, BUTTON_PAUSE = 3,
            BUTTON_RESUME = 4, BUTTON_MENU = 5, BUTTON_RESTART = 6, BUTTON_SAVEME = 16, BUTTON_CLOSE = 17;
    private static final int BUTTON_SOUNDOFF = 14, BUTTON_SOUND = 13, BUTTON_FBCONNECT = 9;
    private static final int BUTTON_MUSIC = 10, BUTTON_MUSICOFF = 15;
    private static final int BUTTON_SHARE = 12, BUTTON_RATE = 11, BUTTON_JUMP = 0;

    /**
     * setAllVisibility sweeps only this list, so a new button must be added here to be hidden and
     * shown with the rest.
     */
    private List<Button> buttons = new ArrayList<Button>();
    /**
     * Only setBalloonCount raises it, and a left-shift press lowers it by one while it is above
     * zero.
     */
    private int balloonCount=0;

    public InputStage(GameWorld world, float deviceWidth, float deviceHeight) {
        gameWorld = world;
        gameWidth = deviceWidth;
        gameHeight = deviceHeight;
        // The listeners read this field when an event arrives, so reset and setPlayer can swap the
        // player without rebuilding the buttons.
        player = world.getPlayer();

        stage = new Stage(new StretchViewport(gameWidth, gameHeight));
        // Replaces whatever input processor was set before, so the latest InputStage built
        // receives all input.
        Gdx.input.setInputProcessor(stage);
        
        createButtons();
        replay = gameWorld.getReplay();
    }

    /**
     * Only the player reference changes; button layout, visibility and balloonCount keep their
     * current state.
     */
    public void reset(GameWorld world) {
        player = world.getPlayer();
    }

    /**
     * Draws with the stage's own batch and viewport camera.
     */
    public void draw(SpriteBatch batcher) {
        stage.draw();
    }

    /**
     * Runs on every call, so balloon visibility follows balloonCount even after a layout method
     * hid it. For example, resume() hides the balloon, and the next update with a count of 2 shows
     * it again.
     */
    public void update(float delta) {
    		if(balloonCount<=0)
    			button_balloon.setVisible(false);
    		else
    			button_balloon.setVisible(true);
    }

    /**
     * Steps run in a set order: build from skin styles, tint, name, attach the listener, scale and
     * place, hide, add to the stage, record in the list, then apply the in-game layout.
     */
    private void createButtons() {

        button_pause = new Button(skin, "pause");
        button_left = new Button(skin, "move_left");
        button_saveme =  new Button(skin, "character_bg");
        button_right = new Button(skin, "move_right");
        button_jump = new Button(skin, "jump");
        button_share = new Button(skin, "share_text");
        button_rate = new Button(skin, "rate_text");
        button_resume = new Button(skin, "resume");
        button_menu = new Button(skin, "menu_text");
        button_restart = new Button(skin, "restart");
        button_balloon = new Button(skin, "balloon");
        button_fbconnect = new Button(skin, "fbconnect");
        
        button_sound = new Button(skin, "sound");
        button_music = new Button(skin, "music");
        button_soundOff = new Button(skin, "sound_off");
        button_musicOff = new Button(skin, "music_off");
        button_close = new Button(skin, "close");
        
        
        // In-play controls get alpha 0.7 and the pause-screen buttons 1. pause() and replay() drop
        // the controls to 0.3, and resume() puts them back to 0.7.
        button_left.setColor(1, 1, 1, .7f);
        button_fbconnect.setColor(1, 1, 1, .7f);
        button_right.setColor(1, 1, 1, .7f);
        button_jump.setColor(1, 1, 1, .7f);
        button_pause.setColor(1, 1, 1, .7f);
        button_resume.setColor(1, 1, 1, 1f);
        button_menu.setColor(1, 1, 1, 1f);
        button_restart.setColor(1, 1, 1, 1f);
        
        // Each name is the decimal string of an id, so BUTTON_CLOSE becomes "17". button_balloon
        // gets no name, so its touches take the listener's unnamed branch.
        button_close.setName(Integer.toString(BUTTON_CLOSE));
        button_sound.setName(Integer.toString(BUTTON_SOUND));
        button_saveme.setName(Integer.toString(BUTTON_SAVEME));
        button_share.setName(Integer.toString(BUTTON_SHARE));
        button_rate.setName(Integer.toString(BUTTON_RATE));
        button_soundOff.setName(Integer.toString(BUTTON_SOUNDOFF));
        button_music.setName(Integer.toString(BUTTON_MUSIC));
        button_musicOff.setName(Integer.toString(BUTTON_MUSICOFF));
        
        button_fbconnect.setName(Integer.toString(BUTTON_FBCONNECT));
        button_restart.setName(Integer.toString(BUTTON_RESTART));
        button_menu.setName(Integer.toString(BUTTON_MENU));
        button_pause.setName(Integer.toString(BUTTON_PAUSE));
        button_left.setName(Integer.toString(BUTTON_LEFT));
        button_right.setName(Integer.toString(BUTTON_RIGHT));
        button_jump.setName(Integer.toString(BUTTON_JUMP));
        button_resume.setName(Integer.toString(BUTTON_RESUME));
        button_close.addListener(buttonTouchListener);
       
        button_fbconnect.addListener(buttonTouchListener);
        button_balloon.addListener(buttonTouchListener);
        button_restart.addListener(buttonTouchListener);      
        button_menu.addListener(buttonTouchListener);
        button_pause.addListener(buttonTouchListener);
        button_left.addListener(buttonTouchListener);
        button_right.addListener(buttonTouchListener);
        button_jump.addListener(buttonTouchListener);
        button_resume.addListener(buttonTouchListener);
        button_rate.addListener(buttonTouchListener);
        button_share.addListener(buttonTouchListener);
        button_saveme.addListener(buttonTouchListener);
        button_sound.addListener(buttonTouchListener);
        button_soundOff.addListener(buttonTouchListener);
        button_music.addListener(buttonTouchListener);
        button_musicOff.addListener(buttonTouchListener);

        // apply transform to buttons

        button_menu.setTransform(true);
        // With transform on, the scale shrinks both drawing and hit area about the bottom-left
        // origin, but getWidth and getHeight still return unscaled sizes. This is why positions
        // divide sizes by factors such as 2 or 4.
        button_menu.setScale(0.5f);
        button_menu.setPosition(gameWidth - button_menu.getWidth()*(1.5f)-50 , gameHeight - 10
                - button_menu.getHeight() / 2);
        
        button_rate.setTransform(true);
        button_rate.setScale(0.5f);
        
        button_share.setTransform(true);
        button_share.setScale(0.5f);
        
        button_fbconnect.setTransform(true);
        button_fbconnect.setScale(0.35f);
        // Half the scaled width, width*0.35/2, is subtracted on both axes to place the button near
        // the centre.
        button_fbconnect.setPosition(gameWidth/2 - button_fbconnect.getWidth()*0.35f/2 ,gameHeight/2 - button_fbconnect.getWidth()*0.35f/2);
        
        
        button_sound.setTransform(true);
        button_sound.setScale(0.5f);
        // The sound, sound-off, music and music-off buttons all start on the same spot; pause()
        // moves them apart.
        button_sound.setPosition(gameWidth/2-20 ,5);

        button_soundOff.setTransform(true);
        button_soundOff.setScale(0.5f);
        button_soundOff.setPosition(gameWidth/2-20 ,5);
        
        button_music.setTransform(true);
        button_music.setScale(0.5f);
        button_music.setPosition(gameWidth/2-20 ,5);

        button_musicOff.setTransform(true);
        button_musicOff.setScale(0.5f);
        button_musicOff.setPosition(gameWidth/2-20 ,5);


        button_restart.setTransform(true);
        button_restart.setScale(0.5f);
        button_restart.setPosition(gameWidth / 2 - 20 , 5);

        button_pause.setTransform(true);
        button_pause.setScale(.5f);
        button_pause.setPosition(gameWidth - button_pause.getWidth() / 2 -18 , gameHeight - 5
                - button_pause.getHeight() / 2);

        button_resume.setTransform(true);
        button_resume.setScale(.5f);
        button_resume.setPosition(gameWidth - button_resume.getWidth() / 2 -18 , gameHeight - 10
                - button_resume.getHeight() / 2);

        button_left.setTransform(true);
        button_left.setScale(.6f);
        button_left.setPosition(button_left.getWidth() / 2.6f - 20, -5);

        button_right.setTransform(true);
        button_right.setScale(.6f);
        // With w as the left button's unscaled width, left sits at w/2.6-20 and right at w/2.6+70,
        // so right is always 90 units further along.
        button_right.setPosition(100 + button_left.getWidth() / 2.6f - 30, -5);
        
        button_jump.setTransform(true);
        button_jump.setScale(.6f);
        button_jump.setPosition(gameWidth - button_jump.getWidth() / 2 - 30, -10);
        
        button_balloon.setTransform(true);
        button_balloon.setScale(.4f);
        // Placed from button_jump's width, not its own, so it stays beside the jump button.
        button_balloon.setPosition(gameWidth - button_jump.getWidth() / 2.66f - 80, 0);
        
        button_close.setTransform(true);
        button_close.setScale(0.5f);


        // Hidden actors are skipped by scene2d hit detection, so these take no touches until a
        // layout method shows them.
        button_sound.setVisible(false);
        button_saveme.setVisible(false);
        button_soundOff.setVisible(false);
        
        button_music.setVisible(false);
        button_musicOff.setVisible(false);
        
        button_close.setVisible(false);
        button_resume.setVisible(false);
        button_menu.setVisible(false);
        
        button_fbconnect.setVisible(false);
        
        // Add order is draw order, so buttons added later are drawn over earlier ones.
        stage.addActor(button_fbconnect);
        
        stage.addActor(button_close);
        stage.addActor(button_saveme);
        stage.addActor(button_left);
        stage.addActor(button_balloon);

        stage.addActor(button_right);
        
        stage.addActor(button_jump);

        stage.addActor(button_pause);
        stage.addActor(button_resume);
        stage.addActor(button_menu);
        stage.addActor(button_restart);
        stage.addActor(button_sound);
        stage.addActor(button_soundOff);
        
        stage.addActor(button_music);
        stage.addActor(button_rate);
        stage.addActor(button_share);

        stage.addActor(button_musicOff);

        // The list order differs from the stage order, but the list is only used for visibility
        // sweeps, so the difference has no effect.
        buttons.add(button_fbconnect);
        buttons.add(button_close);
        buttons.add(button_saveme);
        buttons.add(button_left);
        buttons.add(button_balloon);
        buttons.add(button_right);
        buttons.add(button_jump);
        buttons.add(button_pause);
        buttons.add(button_resume);
        buttons.add(button_menu);
        buttons.add(button_restart);
        buttons.add(button_music);
        buttons.add(button_musicOff);
        buttons.add(button_sound);
        buttons.add(button_rate);
        buttons.add(button_share);
        buttons.add(button_soundOff);

        

        // Both listeners sit on the stage root. Keys reach the key listener while no actor has
        // keyboard focus, and touches on empty space reach the touch listener with the unnamed
        // root as the listener actor.
        stage.addListener(stageKeyListener);
        stage.addListener(buttonTouchListener);
        
        // Resume at the end puts the stage in its in-game state, with every listed button but
        // pause hidden, before the first frame is drawn.
        resume();
    }
    
    /**
     * Acts only while the world is running, yet returns true for every key, so each key counts as
     * handled.
     */
    private InputListener stageKeyListener = new InputListener() {

        @Override
        public boolean keyDown(InputEvent event, int keycode) {
        		if(gameWorld.isRunning()){
        			switch (keycode) {
        			case Keys.UP:
        				player.moveUp();
        				Constants.playSound(AssetLoader.move_sound, 0.5f);
        				// Each arrow press plays the move sound at volume 0.5 and adds one point;
        				// SPACE jumps without scoring.
        				gameWorld.addScore(1);
        				break;
        				case Keys.SPACE:
        					player.jump();
        					break;
        			case Keys.LEFT:
        				Constants.playSound(AssetLoader.move_sound, 0.5f);
        				gameWorld.addScore(1);
        				player.moveLeft();
        				break;
        			case Keys.RIGHT:
        				Constants.playSound(AssetLoader.move_sound, 0.5f);
        				gameWorld.addScore(1);
        				player.moveRight();
        				break;

        			case Keys.SHIFT_LEFT:
        				// A press only spends a balloon, and the joint is destroyed on release in
        				// keyUp whatever the count was.
        				if(balloonCount>0)
        				balloonCount--;
        				break;
        			}
        		}
            return true;
        }

        @Override
        public boolean keyUp(InputEvent event, int keycode) {
        	if(gameWorld.isRunning())
        		{
        		switch (keycode) {
        		case Keys.SHIFT_LEFT:
        			player.destroyJoint(gameWorld.getWorld());
        			break;
        		// Releasing an arrow calls the same move method again, so each press-and-release
        		// pair calls it twice. The on-screen left and right buttons do the same through
        		// touchDown and touchUp.
        		case Keys.LEFT:
        			player.moveLeft();
        			break;
        		case Keys.RIGHT:
        			player.moveRight();
        			break;
        		}
        		
        		}
             // The base InputListener returns false here, so key releases are reported as
             // unhandled.
             return super.keyUp(event, keycode);
        }

    };
    
    private Vector3 testPoint = new Vector3();
    
    
    private InputListener buttonTouchListener = new InputListener() {

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

            // This is the actor the listener was added to, not the deepest actor touched, so a
            // button reports its own id and the stage root reports no name.
            String name = event.getListenerActor().getName();
            if (name != null) {
                // Throws NumberFormatException for a non-numeric name; every name set in
                // createButtons is numeric.
                int button_name = Integer.parseInt(name);
                // Only movement, jump and login react on press; the other buttons act on release
                // in touchUp. These cases do not check isRunning, and pause and replay instead
                // make the controls untouchable.
                switch (button_name) {
                    case BUTTON_RIGHT:
                        player.moveRight();
                        break;
                    case BUTTON_LEFT:
                        player.moveLeft();
                        break;
                    case BUTTON_JUMP:
                        player.jump();
                        break;
                    case BUTTON_FBCONNECT:
                        System.out.println("fbconnect");
                        MainGame.listenerManager.call(ListenerManager.ListenerType.LOGIN);
                        break;
                }

            } else {
                // a touch outside any named button moves the player
            	if(gameWorld.isRunning()){
            		Constants.playSound(AssetLoader.move_sound, 0.5f);
                    	gameWorld.addScore(1);
                    	player.movePlayer();
            	}
               
            }

            // Returning true makes scene2d send the matching touchUp for this pointer to this
            // listener; returning false would stop touchUp from firing.
            return true;
        }

       
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer,
                            int button) {
            super.touchUp(event, x, y, pointer, button);

            String name = event.getListenerActor().getName();
            if (name != null) {
            	// Every named button plays the click sound on release, the movement buttons
            	// included.
            	Constants.playSound(AssetLoader.button_click_sound);
                int button_name = Integer.parseInt(name);
                switch (button_name) {
                    case BUTTON_RIGHT:
                        player.moveRight();
                        break;
                    case BUTTON_LEFT:
                        player.moveLeft();
                        break;
                    case BUTTON_PAUSE:
                        pause();
                        break;
                    // The sound icon is visible while sound is on, so tapping it turns sound off
                    // and shows button_soundOff; the music buttons mirror this.
                    case BUTTON_SOUND:
                        setSound(false);
                        break;
                    case BUTTON_SOUNDOFF:
                        setSound(true);
                        break;
                    case BUTTON_MUSIC:
                        setMusic(false);
                        break;
                    case BUTTON_MUSICOFF:
                        setMusic(true);
                        break;
                    case BUTTON_RATE:
                		// The application type decides which store review page opens in the
                		// browser.
                		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                			Gdx.net.openURI("https://userpub.itunes.apple.com/WebObjects/MZUserPublishing.woa/wa/addUserReview?id=APP_STORE_ID&type=Purple+Software");
                		} else 
                			Gdx.net.openURI("https://play.google.com/store/apps/details?id=PLAY_STORE_APP_ID");
                  
                	System.out.println("Rate");
                        break;
                    case BUTTON_SHARE:
                        MainGame.listenerManager.call(ListenerManager.ListenerType.SHARE);
                        System.out.println("Share");
                        break;
                    case BUTTON_SAVEME:
                    	// After the world is marked saved, resume() replaces the key-menu layout
                    	// with the in-game one.
                    	gameWorld.setSaved();
                    	resume();
                        break;
                    case BUTTON_RESUME:
                    	// If the replay was playing when pause was pressed, the world goes back to
                    	// replay mode; otherwise it goes back to normal running.
                    	if(replay.isPlaying())
                    		gameWorld.setReplay();
                    	else
                    		gameWorld.setRunning();
                        resume();
                        break;
                    case BUTTON_CLOSE:
                        // Close ends the game only while the world is in its key-menu state; in
                        // any other state the tap does nothing.
                        if(gameWorld.isKeyMenu())
                        	gameWorld.setGameOver();
                        break;
                    case BUTTON_MENU:
                        menu();
                        break;
                    case BUTTON_RESTART:
                    	// While the world is in replay mode, restart starts the replay again
                    	// instead of a fresh game.
                    	if(gameWorld.isReplay())
                    		replay();
                        else
                        	restart();
                        break;
                }
            } else {
                if (player != null) {
                }
            }
        }
    };

    private void menu() {
        // Switches screens through Constants with a fresh MainScreen.
        Constants.goToScreen(new MainScreen());
    }

    public Stage getStage() {
        return stage;
    }

    public void dispose() {
        stage.dispose();
    }

    /**
     * resume() runs first because it re-enables and re-tints the controls. Only after it can
     * replay make them untouchable and faded, leaving pause usable.
     */
    private void replay(){
    	gameWorld.replay();
    	resume();
    	button_jump.setTouchable(Touchable.disabled);
		button_balloon.setTouchable(Touchable.disabled);
		button_left.setTouchable(Touchable.disabled);
		button_right.setTouchable(Touchable.disabled);
		button_pause.setTouchable(Touchable.enabled);
		button_balloon.setColor(1, 1, 1, 0.3f);
		button_left.setColor(1, 1, 1, 0.3f);
		button_right.setColor(1, 1, 1, 0.3f);
		button_jump.setColor(1, 1, 1, 0.3f);
	}
    /**
     * Lays out the pause screen around the centre, shifted by khushiShift units on y, and disables
     * every control, pause included.
     */
    private void pause() {
    	gameWorld.pause();
    	int khushiShift=-80;
    	button_resume.setPosition(gameWidth / 2 - button_resume.getWidth()/4,
                gameHeight / 1.5f - 10
                        - button_resume.getHeight() / 2+khushiShift);
    	// Sound icons go left of centre and music icons right of centre, each pair stacked on one
    	// spot; setSound and setMusic then choose which one of each pair is visible.
    	button_sound.setPosition(gameWidth/2-button_sound.getWidth()-10 ,gameHeight/2-button_sound.getHeight()/2-20+khushiShift);
        button_soundOff.setPosition(gameWidth/2-button_soundOff.getWidth()-10 ,gameHeight/2-button_soundOff.getHeight()/2-20+khushiShift);
           
        button_menu.setPosition(gameWidth/2-button_musicOff.getWidth()/4-10, gameHeight/2-button_musicOff.getHeight()/2-15+khushiShift);
        
        
        button_musicOff.setPosition(gameWidth/2+button_musicOff.getWidth()*.5f+10,gameHeight/2-button_musicOff.getHeight()/2-20+khushiShift);
        button_music.setPosition(gameWidth/2+button_musicOff.getWidth()*.5f+10,gameHeight/2-button_musicOff.getHeight()/2-20+khushiShift);
        button_pause.setVisible(false);
        button_resume.setVisible(true);
        
        button_restart.setVisible(false);
        button_menu.setVisible(true);
        // Writes the stored values back through setSound and setMusic so the icons match them.
        // With music on, this calls Constants.playMusic every time the game pauses.
        setSound(PrefsLoader.getSound());
        setMusic(PrefsLoader.getMusic());
        button_jump.setTouchable(Touchable.disabled);
		button_balloon.setTouchable(Touchable.disabled);
		button_left.setTouchable(Touchable.disabled);
		button_right.setTouchable(Touchable.disabled);
		button_pause.setTouchable(Touchable.disabled);
		button_balloon.setColor(1, 1, 1, 0.3f);
		button_left.setColor(1, 1, 1, 0.3f);
		button_right.setColor(1, 1, 1, 0.3f);
		button_jump.setColor(1, 1, 1, 0.3f);
    }

    /**
     * The replay recording is reset before the world restarts, then the in-game layout is applied.
     */
    private void restart() {
        replay.reset();
        gameWorld.setRestart();
        resume();
    }
  
    /**
     * Builds on the pause layout: it shows the login button only when not logged in, moves resume
     * to the bottom centre and hides menu and restart.
     */
    private void showHint() {
    	pause();
    	if (!PrefsLoader.isLoggedIn)
        	button_fbconnect.setVisible(true);
    	else
    		button_fbconnect.setVisible(false);
    	button_resume.setPosition(gameWidth / 2-20, 5);
    	button_menu.setVisible(false);
    	button_restart.setVisible(false);
    	gameWorld.showHint();
    }

    /**
     * With gameHeight 480 and a sound-button height of 100, the base is 480/2-50-20-90 = 80. Menu,
     * share and rate then sit at 210, 240 and 270, 30 units apart.
     */
    public void gameover(){
    	pause();
    	int khushiShift=-90;
    	// Runs after pause() so the resume, menu and sound buttons that pause showed are hidden
    	// again before the four game-over buttons appear.
    	setAllVisibility(false);
    	button_restart.setVisible(true);
        button_rate.setVisible(true);
        button_share.setVisible(true);
        button_menu.setVisible(true);
        
        button_restart.setPosition(gameWidth / 2 -button_restart.getWidth()/4,
                gameHeight / 1.5f - 10
                        - button_restart.getHeight() / 2+khushiShift);
        
        button_menu.setPosition(gameWidth/2-button_share.getWidth()/4 ,
                gameHeight/2-button_sound.getHeight()/2-20+khushiShift+130);
        
        button_share.setPosition(gameWidth/2-button_share.getWidth()/4 ,
        		gameHeight/2-button_sound.getHeight()/2-20+khushiShift+160);
        
        button_rate.setPosition(gameWidth/2-button_share.getWidth()/4 ,
        		gameHeight/2-button_sound.getHeight()/2-20+khushiShift+190);
    }
    
    /**
     * Shows only save-me, fixed at 100 by 85 at (70, 127.5), and close, which is placed from
     * button_restart's size near the middle.
     */
    public void keyMenu() {
    	pause();
    	setAllVisibility(false);
    	button_saveme.setVisible(true);
    	button_saveme.setWidth(100);
    	button_saveme.setHeight(85);
    	button_close.setVisible(true);
    	
    	button_close.setPosition(gameWidth / 2 -button_restart.getWidth()/4,
                gameHeight / 1.5f - 10
                        - button_restart.getHeight() / 2-68);
    	button_saveme.setPosition(70,127.5f);
    }
    
    private void setAllVisibility(boolean visibility){
    	for(Button b:buttons){
    		b.setVisible(visibility);
    	}
    }
    
    /**
     * This hides every listed button but pause, so a tap anywhere else steers the player. It
     * restores touchability and alpha and moves resume and restart back to their idle spots for
     * the next pause.
     */
    public void resume() {
    	// Sweeps the whole list first, so every explicit setVisible below only narrows what stays
    	// shown.
    	setAllVisibility(false);
    	button_pause.setVisible(true);
    	button_restart.setScale(.5f);
    	button_restart.setVisible(false);
    	button_left.setVisible(false);
    	button_right.setVisible(false);
    	button_jump.setVisible(false);
		
		button_balloon.setTouchable(Touchable.enabled);
		button_jump.setTouchable(Touchable.enabled);
		button_left.setTouchable(Touchable.enabled);
		button_right.setTouchable(Touchable.enabled);
		button_pause.setTouchable(Touchable.enabled);
		button_balloon.setColor(1, 1, 1, 0.7f);
		button_left.setColor(1, 1, 1, 0.7f);
		button_right.setColor(1, 1, 1, 0.7f);
		button_jump.setColor(1, 1, 1, 0.7f);
    		button_resume.setPosition(gameWidth - button_resume.getWidth() / 2 -18 ,gameHeight - 10
    				- button_resume.getHeight() / 2);
    		// This is the same spot createButtons gives restart, which undoes the moves made by
    		// gameover.
    		button_restart.setPosition(gameWidth / 2 - 20, 5);
    }


    /**
     * The global flag and the stored preference are both set, and the visible icon always shows
     * the current state.
     */
    private void setSound(boolean on){
    	Constants.isSoundOn=on;
		PrefsLoader.setSound(on);
        if(on)
        {
        	button_sound.setVisible(true);
        	button_soundOff.setVisible(false);
        }
        else{
        	button_sound.setVisible(false);
        	button_soundOff.setVisible(true);
        }
    }
    
    /**
     * Turning music off stops it only if it is playing; turning it on hands it to
     * Constants.playMusic.
     */
    private void setMusic(boolean on){
    	Constants.isMusicOn=on;
		PrefsLoader.setMusic(on);
    	if(on)
        {
        	button_music.setVisible(true);
        	button_musicOff.setVisible(false);
        }
        else{
        	button_music.setVisible(false);
        	button_musicOff.setVisible(true);
        }

    	if (!on) {
    		if (AssetLoader.music.isPlaying())
    			AssetLoader.music.stop();
    	} else {
    		Constants.playMusic(AssetLoader.music);
    	}
    }
    
	public void setPlayer(Player player) {
		this.player = player;
	}

	/**
	 * Everything is hidden, pause included, until resume() runs, though update still shows the
	 * balloon while the count is above zero.
	 */
	public void readyLevel() {
		setAllVisibility(false);
		
	}
	
	/**
	 * Any int is accepted; update and the shift key treat a negative count the same as zero.
	 */
	public void setBalloonCount(int x){
		balloonCount=x;
	}

}
