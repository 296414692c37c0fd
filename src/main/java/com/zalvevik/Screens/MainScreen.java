/*
 * Runs the main menu: a scene2d stage of skin buttons on a stretched 240x400 viewport, drawn over
 * a scrolling background, logo, saved best score, games-played count and ad content painted by a
 * separate SpriteBatch. Each frame, render advances the ad manager and then draws the batch
 * content first and the stage last, so the buttons sit on top. Every button stores its integer id
 * as its actor name, and one shared listener parses that name on touch-up to pick the action: open
 * a rating or social page, toggle sound or music, start a game, open the shop or leaderboard, or
 * fire a share or purchase call through the game's listener manager. Sound and music settings live
 * in shared flags and saved preferences, and each is shown by a pair of on/off buttons.
 */
package com.zalvevik.Screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zalvevik.ListenerManagers.ListenerManager;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.aManagers.AdsManager;
import com.zalvevik.lazyboy.MainGame;
import com.zalvevik.superclasses.MyScreen;

import java.util.ArrayList;
import java.util.List;

public class MainScreen extends MyScreen {

    /**
     * Each sound and music setting has two buttons at the same spot, and setSound and setMusic
     * keep exactly one of each pair visible.
     */
    Button playButton, soundButton, musicButton, soundOffButton, musicOffButton, shareButton, rateButton, likeButton, noAdsButton, shopButton, leaderboardButton;
    private Skin skin = AssetLoader.skin;
    /**
     * These ids are stored as actor names in createButtons and parsed back in the listener, so
     * each must stay distinct for the switch to dispatch correctly.
     */
    private static final int BUTTON_RATE = 0, BUTTON_SOUND=1, BUTTON_SOUNDOFF=2, BUTTON_MUSICOFF=3, BUTTON_SHARE=4, BUTTON_NOADS=5, BUTTON_MUSIC=6, BUTTON_PLAY=7,
            BUTTON_SHOP=8, BUTTON_LEADERBOARD=9, BUTTON_LIKE=10;
    /**
     * Filled once in createButtons for setAllButtonsVisibility; its order has nothing to do with
     * the ids.
     */
    List<Button> buttons = new ArrayList<Button>();
    /**
     * Runs from 0 down to minus one background texture width, then wraps to 0.
     */
    float backgroundX = 0;
    /**
     * One listener serves all eleven buttons and tells them apart only by the numeric actor name.
     */
    private InputListener buttonTouchListener = new InputListener() {

        // Returning true claims the touch, which is what lets scene2d send the matching touchUp to
        // this listener; without it no button action would ever run.
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            int button_name = Integer.parseInt(event.getListenerActor().getName());

            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            int button_name = Integer.parseInt(event.getListenerActor().getName());
            // The click sound plays on every release, before the action is chosen.
            Constants.playSound(AssetLoader.button_click_sound);
            switch (button_name) {
                case BUTTON_RATE:
                    // iOS gets the iOS store review page and every other application type gets the
                    // Android store page.
                    if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                        Gdx.net.openURI("https://userpub.itunes.apple.com/WebObjects/MZUserPublishing.woa/wa/addUserReview?id=YOUR_APP_STORE_ID&type=Purple+Software");
                    } else
                        // for android
                        Gdx.net.openURI("https://play.google.com/store/apps/details?id=YOUR_APP_PACKAGE_ID");
                    System.out.println("Rate");
                    break;
                case BUTTON_LIKE:
                    System.out.println("like dabe!");
                    Gdx.net.openURI("https://www.facebook.com/examplestudio");
                    break;
                // The music button is the one visible while music is on, so pressing it turns
                // music off, and the off button turns it back on; the sound pair works the same
                // way.
                case BUTTON_MUSIC:
                    setMusic(false);
                    break;
                case BUTTON_MUSICOFF:
                    setMusic(true);
                    break;
                case BUTTON_PLAY:
                    Constants.goToScreen(new GameScreen());
                    break;
                case BUTTON_SHARE:
                    // Sharing, ad removal and the iOS leaderboard go to the listener manager by
                    // type, which leaves the platform work to whatever handles that type.
                    MainGame.listenerManager.call(ListenerManager.ListenerType.SHARE);
                    System.out.println("Share");
                    break;
                case BUTTON_SOUND:
                    setSound(false);
                    break;
                case BUTTON_SOUNDOFF:
                    setSound(true);
                    break;
                case BUTTON_NOADS:
                    MainGame.listenerManager.call(ListenerManager.ListenerType.PURCHASE_REMOVE_ADS);
                    break;
                case BUTTON_SHOP:
                    System.out.println("Shop");
                    Constants.goToScreen(new ShopScreen());
                    break;
                case BUTTON_LEADERBOARD:
                    System.out.println("LEADERBOARD");
                    if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                        MainGame.listenerManager.call(ListenerManager.ListenerType.LEADERBOARDS);
                    } else
                        // for android
                        Constants.goToScreen(new MainLeaderboardScreen());
                    break;
            }
        }
    };
    /**
     * Virtual world size in units, set in the constructor; midPointY is half the height, 200.
     */
    float gameWidth, gameHeight;
    int midPointY;
    private OrthographicCamera camera;
    SpriteBatch batcher;
    ShapeRenderer shapeRenderer;
    private Stage stage;
    AdsManager adsManager;
    int highscore, games;

    /**
     * The stage must exist before createButtons adds actors to it and before it is made the input
     * processor, so that touches reach the buttons.
     */
    public MainScreen() {
        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();
        gameWidth = 240;
        gameHeight = 400;
        midPointY = (int) (gameHeight / 2);

        camera = new OrthographicCamera();
        // The camera is 480x800, twice the stage size, so every batch coordinate in draw uses
        // doubled units: the score text at gameHeight + 120 = 520 sits 65% of the way up the
        // screen.
        camera.setToOrtho(false, gameWidth * 2, gameHeight * 2);
        batcher = new SpriteBatch();
        batcher.setProjectionMatrix(camera.combined);
        shapeRenderer = new ShapeRenderer();
        // The stage maps 240x400 units onto the whole window and stretches them if the aspect
        // ratio differs.
        stage = new Stage(new StretchViewport(gameWidth, gameHeight));
        Gdx.input.setInputProcessor(stage);
        createButtons();
        adsManager = new AdsManager(this);
        AdsManager.requestAd();

        highscore = PrefsLoader.getHighScore();
        games = PrefsLoader.getGamesPlayed();

        // Gameplay music is stopped before the menu track starts at volume 0.3.
        AssetLoader.music.stop();
        Constants.playMusic(AssetLoader.menuMusic, 0.3f);

        MainGame.listenerManager.call(ListenerManager.ListenerType.POST_SCORE);
        // The ads flag is the inverse of the saved ads-enabled preference and is refreshed each
        // time the menu is built.
        Constants.isAdsDisabled = !PrefsLoader.isAdsEnabled();

        if(PrefsLoader.isLoggedIn)
            Constants.updateUserOnCloud(PrefsLoader.fbid, PrefsLoader.getUserName(), PrefsLoader.token);

    }

    /**
     * Builds each button from a skin style, names it with its id, scales and places it, attaches
     * the shared listener and adds it to the stage, then applies the saved sound and music
     * settings.
     */
    private void createButtons() {

        playButton = new Button(skin, "play");
        soundButton = new Button(skin, "sound");
        musicButton = new Button(skin, "music");
        soundOffButton = new Button(skin, "sound_off");
        musicOffButton = new Button(skin, "music_off");
        shareButton = new Button(skin, "share");
        rateButton = new Button(skin, "rate");
        likeButton = new Button(skin, "like");
        noAdsButton = new Button(skin, "remove_ads");
        shopButton = new Button(skin, "shop");
        leaderboardButton = new Button(skin, "leaderboard");
        buttons.add(playButton);
        buttons.add(soundButton);
        buttons.add(musicButton);
        buttons.add(soundOffButton);
        buttons.add(musicOffButton);
        buttons.add(shareButton);
        buttons.add(rateButton);
        buttons.add(noAdsButton);
        buttons.add(likeButton);
        buttons.add(shopButton);
        buttons.add(leaderboardButton);
        playButton.setName(Integer.toString(BUTTON_PLAY));
        likeButton.setName(Integer.toString(BUTTON_LIKE));
        soundButton.setName(Integer.toString(BUTTON_SOUND));
        soundOffButton.setName(Integer.toString(BUTTON_SOUNDOFF));
        musicButton.setName(Integer.toString(BUTTON_MUSIC));
        musicOffButton.setName(Integer.toString(BUTTON_MUSICOFF));
        shopButton.setName(Integer.toString(BUTTON_SHOP));
        leaderboardButton.setName(Integer.toString(BUTTON_LEADERBOARD));
        rateButton.setName(Integer.toString(BUTTON_RATE));
        noAdsButton.setName(Integer.toString(BUTTON_NOADS));
        shareButton.setName(Integer.toString(BUTTON_SHARE));
        // setTransform(true) is needed for setScale to change how a button is drawn; play and like
        // use a fixed 0.5, and the rest use Constants.SCALE.
        playButton.setTransform(true);
        playButton.setScale(0.5f);
        likeButton.setTransform(true);
        likeButton.setScale(0.5f);
        soundButton.setTransform(true);
        soundButton.setScale(Constants.SCALE);
        musicButton.setTransform(true);
        musicButton.setScale(Constants.SCALE);
        musicOffButton.setTransform(true);
        musicOffButton.setScale(Constants.SCALE);
        soundOffButton.setTransform(true);
        soundOffButton.setScale(Constants.SCALE);
        shareButton.setTransform(true);
        shareButton.setScale(Constants.SCALE);
        rateButton.setTransform(true);
        rateButton.setScale(Constants.SCALE);
        noAdsButton.setTransform(true);
        noAdsButton.setScale(Constants.SCALE);
        shopButton.setTransform(true);
        shopButton.setScale(Constants.SCALE);
        leaderboardButton.setTransform(true);
        leaderboardButton.setScale(Constants.SCALE);
        // setScale leaves getWidth and getHeight unscaled, so positions multiply by the scale
        // themselves: the play button is centred on x = 120, with its centre 50 units below the
        // midpoint, at y = 150.
        playButton.setPosition(gameWidth / 2 - playButton.getWidth() * Constants.SCALE / 2, midPointY - playButton.getHeight() * Constants.SCALE / 2 - 50);
        // Each on/off pair gets the same position, so toggling only swaps which one shows. The top
        // row uses the shop button's scaled height to put its top edge 10 units below 400.
        soundButton.setPosition(20, gameHeight - shopButton.getHeight() * Constants.SCALE - 10);
        soundOffButton.setPosition(20, gameHeight - shopButton.getHeight() * Constants.SCALE - 10);
        musicButton.setPosition(30 + shopButton.getWidth() / 2, gameHeight - shopButton.getHeight() * Constants.SCALE - 10);
        musicOffButton.setPosition(30 + shopButton.getWidth() / 2, gameHeight - shopButton.getHeight() * Constants.SCALE - 10);
        rateButton.setPosition(20, midPointY - playButton.getHeight() * Constants.SCALE / 2 - 100);
        shareButton.setPosition(40 + shareButton.getWidth() * Constants.SCALE, midPointY - playButton.getHeight() * Constants.SCALE / 2 - 100);
        noAdsButton.setPosition(gameWidth - noAdsButton.getWidth() * Constants.SCALE * 2 - 60, gameHeight - shopButton.getHeight() * Constants.SCALE - 10);
        shopButton.setPosition(gameWidth - leaderboardButton.getWidth() * Constants.SCALE - 20, gameHeight - leaderboardButton.getHeight() * Constants.SCALE - 10);
        // The like and leaderboard x positions are measured back from 260 rather than from
        // gameWidth.
        likeButton.setPosition(260 - soundButton.getWidth() * Constants.SCALE - soundButton.getWidth() * Constants.SCALE - 60, midPointY - playButton.getHeight() * Constants.SCALE / 2 - 100);
        leaderboardButton.setPosition(260 - musicButton.getWidth() * Constants.SCALE - 40, midPointY - playButton.getHeight() * Constants.SCALE / 2 - 100);
        playButton.addListener(buttonTouchListener);
        likeButton.addListener(buttonTouchListener);
        musicButton.addListener(buttonTouchListener);
        soundButton.addListener(buttonTouchListener);
        noAdsButton.addListener(buttonTouchListener);
        rateButton.addListener(buttonTouchListener);
        shareButton.addListener(buttonTouchListener);
        shopButton.addListener(buttonTouchListener);
        leaderboardButton.addListener(buttonTouchListener);
        soundOffButton.addListener(buttonTouchListener);
        musicOffButton.addListener(buttonTouchListener);
        stage.addActor(playButton);
        stage.addActor(likeButton);
        stage.addActor(soundOffButton);
        stage.addActor(musicOffButton);
        stage.addActor(musicButton);
        stage.addActor(soundButton);
        stage.addActor(noAdsButton);
        stage.addActor(rateButton);
        stage.addActor(shareButton);
        stage.addActor(shopButton);
        stage.addActor(leaderboardButton);
        // This runs after every button exists because both setters change both buttons of a pair,
        // and setMusic can also start or stop the menu music.
        setSound(PrefsLoader.getSound());
        setMusic(PrefsLoader.getMusic());
    }

    private void update(float delta) {

        // Only the ad manager advances each frame.
        adsManager.update();
    }

    private void draw() {
        // Clears to white each frame and sets standard alpha blending for the batch.
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batcher.begin();
        // scroll the background and wrap around after one texture width
        backgroundX -= 1.5f;
        if (backgroundX <= -AssetLoader.background_texture.getWidth()) {
            backgroundX = 0;
        }
        batcher.draw(AssetLoader.background_texture, backgroundX, 0);
        batcher.draw(AssetLoader.background_texture, backgroundX + AssetLoader.background_texture.getWidth(), 0);
        // The logo is centred on x = 240, the middle of the 480-wide camera, with its top 170
        // units below the top edge at 800.
        batcher.draw(AssetLoader.menu_atlas.findRegion("logo"), gameWidth - AssetLoader.menu_atlas.findRegion("logo").getRegionWidth() / 2, gameHeight * 2 - AssetLoader.menu_atlas.findRegion("logo").getRegionHeight() - 170);
        // Text wraps within a 250-unit box starting at x = 110, centred on 235, and the newline
        // puts the label and the number on separate lines.
        AssetLoader.font_black.draw(batcher, "BEST SCORE\n" + highscore, 110, gameHeight + 120, 250, Align.center, true);
        AssetLoader.font_black.draw(batcher, "GAMES PLAYED\n" + games, 110, gameHeight + 30, 250, Align.center, true);
        // The ad manager draws inside the open batch, before end, and also gets the shape
        // renderer.
        adsManager.draw(batcher, shapeRenderer);
        batcher.end();

        // The stage draws after the batch ends, through its own viewport, so the buttons appear
        // above everything else.
        stage.draw();
    }

    @Override
    public void render(float delta) {
        update(delta);
        draw();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {

    }

    /**
     * Updates the shared flag, saves the preference and shows whichever button of the pair stands
     * for the new state.
     */
    private void setSound(boolean on) {
        Constants.isSoundOn = on;
        PrefsLoader.setSound(on);

        if (on) {
            soundButton.setVisible(true);
            soundOffButton.setVisible(false);
        } else {
            soundButton.setVisible(false);
            soundOffButton.setVisible(true);
        }
    }

    private void setMusic(boolean on) {
        Constants.isMusicOn = on;
        PrefsLoader.setMusic(on);

        if (on) {
            musicButton.setVisible(true);
            musicOffButton.setVisible(false);
        } else {
            musicButton.setVisible(false);
            musicOffButton.setVisible(true);
        }

        // Turning music off stops the menu track only if it is playing; turning it on restarts it
        // at 0.3.
        if (!on) {
            if (AssetLoader.menuMusic.isPlaying()) {
                AssetLoader.menuMusic.stop();
            }
        } else {
            Constants.playMusic(AssetLoader.menuMusic, 0.3f);
        }

    }

    @Override
    public void hide() {
        // hide disposes everything, so a hidden instance cannot be shown again, and each switch
        // back needs a new screen.
        dispose();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Only the resources created here are released; the shared assets in AssetLoader are left
        // alone.
        stage.dispose();
        batcher.dispose();
        shapeRenderer.dispose();
    }

    //function to set visibility of all buttons
    public void setAllButtonsVisibility(boolean visibility) {
        for (Button button : buttons) {
            button.setVisible(visibility);
        }
    }

    /**
     * Reads the shared flags rather than the preferences to decide which toggle of each pair to
     * show.
     */
    public void showOnlyMenuButtons() {
        // Everything is hidden first, then each listed button is made visible, but only the sound
        // and music toggle that matches the setting.
        setAllButtonsVisibility(false);
        playButton.setVisible(true);
        soundOffButton.setVisible(!Constants.isSoundOn);
        musicOffButton.setVisible(!Constants.isMusicOn);
        musicButton.setVisible(Constants.isMusicOn);
        soundButton.setVisible(Constants.isSoundOn);
        rateButton.setVisible(true);
        shareButton.setVisible(true);
        shopButton.setVisible(true);
        likeButton.setVisible(true);
        noAdsButton.setVisible(true);
        leaderboardButton.setVisible(true);
    }

    /**
     * Exposes the stage that receives input and holds every button.
     */
    public Stage getStage() {
        return stage;
    }
}
