/*
 * Builds the shop screen: a scene2d Stage with three scaled navigation buttons and a scrolling
 * list of player skins, drawn over a moving background by a separate SpriteBatch. show() creates
 * the stage and batcher, then calls createButtons() and showCharactersLayout(). Each tab switch
 * builds a new ScrollPane and removes the earlier one, so the stage holds one pane at a time.
 * Tapping a skin tries to buy it through PlayerSkin, swaps its price view for the face, and saves
 * the chosen id through PrefsLoader. render() moves the background, draws the glass count, then
 * lets the stage act and draw on top.
 */
package com.zalvevik.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zalvevik.GameObjects.PlayerSkin;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.superclasses.MyScreen;

import java.util.ArrayList;

public class ShopScreen extends MyScreen {

	/**
	 * Button ids are stored as each button's name string and parsed back in buttonTouchListener to
	 * choose the action.
	 */
	private static final int BUTTON_BACK = 0;
	private static final int BUTTON_CHARACTER = 1;
	private static final int BUTTON_POWERS = 2;
	private Stage stage;

	/**
	 * Read once when the screen object is built, so AssetLoader.load() must have run before
	 * construction; the space label below depends on it too.
	 */
	Skin skin = AssetLoader.skin;

	List<Table> scrollList;
	BitmapFont font = new BitmapFont();
	/**
	 * One empty label reused as a 20-wide spacer under every skin face.
	 */
	Label space = new Label("", skin);
	ScrollPane scrollPane;

	java.util.List<PlayerSkin> skins;
	Button characterButton;
	Button powersButton;
	Button backButton;

	/**
	 * Horizontal offset of the background pair; render() keeps it in the range (-texture width,
	 * 0].
	 */
	float backgroundX = 0;

	private OrthographicCamera camera;
	SpriteBatch batcher;
	float gameWidth, gameHeight;
	

	@Override
	public void show() {
		gameWidth = 240;
		gameHeight = 400;
		batcher = new SpriteBatch();
		camera = new OrthographicCamera();
		// The batcher's camera spans twice the stage size (480x800 against 240x400), so everything
		// render() draws with the batcher uses that doubled space.
		camera.setToOrtho(false, gameWidth * 2, gameHeight * 2);
		batcher.setProjectionMatrix(camera.combined);
		stage = new Stage(new StretchViewport(gameWidth, gameHeight));
		// The stage must exist before createButtons() and showCharactersLayout(), which both add
		// actors to it.
		Gdx.input.setInputProcessor(stage);
		

		createButtons();
		
		showCharactersLayout();
	}

	private void showCharactersLayout() {

		skins = PlayerSkin.getSkins();
		scrollList = new List<Table>(AssetLoader.skin);
		Table innerContainer = new Table();
		// A single tick image shared by all rows; adding it to another button takes it off the
		// previous one, so at most one button shows it.
		Image tick = new Image(AssetLoader.menu_atlas.findRegion("tick"));
		float fontScale = 0.65f;

		for (int i = 0; i < skins.size(); i++) {
			final PlayerSkin pskin = skins.get(i);
			
			
			Table rowLayout = new Table(skin);
			
			final charButtonListener charButtonListener1;
			Button charButton = new Button(skin, "price_buy");
			// Inside this anonymous listener, charButton, pskin and actors resolve to the
			// charButtonListener fields set by its constructor, which hold the same button and
			// skin as the loop variables.
			charButton.addListener(charButtonListener1 = new charButtonListener(charButton, pskin) {

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Returning true claims the touch, which scene2d requires before it delivers
					// touchUp.
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

					if (!pskin.isUnlocked()) {
						// buySkin decides success on its own; the outcome is read back from
						// isUnlocked() just below.
						pskin.buySkin();
						// the purchase succeeded if the skin is unlocked now
						if (pskin.isUnlocked()) {
							// Strip the price label and glass icon that were recorded in actors
							// when the button was built.
							for (Actor actor : actors) {
								charButton.removeActor(actor);
							}

							charButton.setStyle(skin.get("character_bg", Button.ButtonStyle.class));
							// getPlayerSkinTable adds the face to the same button and returns it,
							// so the field keeps pointing at that button.
							charButton = getPlayerSkinTable(charButton, pskin.player);
							Constants.playSound(AssetLoader.buy_sound);
						} else {
							Constants.playSound(AssetLoader.lock_sound);
						}

					} else {
						Constants.playSound(AssetLoader.select_sound);
					}

					// Runs for both a fresh purchase and a tap on an owned skin, so either one
					// marks the skin as selected and stores its id.
					if (pskin.isUnlocked()) {
						charButton.add(tick).bottom().right();
						PrefsLoader.saveSkin(pskin.getId());
					}
				}
			});

			charButton.align(Align.top);
			charButton.padTop(35);

			// Locked skins show price and icon; those two actors are recorded in the listener so a
			// later purchase can remove them.
			if (!pskin.isUnlocked()) {

				Image icon = new Image(AssetLoader.menu_atlas.findRegion("glass"));
				Label priceLabel = new Label("" + skins.get(i).getPrice(), skin);
				priceLabel.setFontScale(fontScale);
				charButton.add(priceLabel).bottom();
				charButton.add(icon).height(15).width(20);

				charButtonListener1.actors.add(priceLabel);
				charButtonListener1.actors.add(icon);

				rowLayout.add(charButton).top().height(170).width(150).pad(20);
			} else {
				charButton = getPlayerSkinTable(charButton, pskin.player);

				charButton.setStyle(skin.get("character_bg", Button.ButtonStyle.class));

				// At build time only the skin whose id matches the saved one, ignoring case, gets
				// the tick.
				if (pskin.getId().equalsIgnoreCase(PrefsLoader.getSkin())) {
					charButton.add(tick).bottom().right();
				}

				rowLayout.add(charButton).top().height(170).width(150).pad(20);

			}

			// One skin per row; expandX and fillX stretch each row across the container.
			innerContainer.add(rowLayout).pad(2, 0, 2, 0).expandX().top().fillX();
			innerContainer.row();

		}

		scrollPane = new ScrollPane(innerContainer);
		scrollPane.setBounds(0, 0, gameWidth + 220, gameHeight + 100);
		scrollPane.setSmoothScrolling(true);
		// With gameWidth 240, x is 120 - 300/4 = 45; y centres the scaled pane height on
		// mid-height, then moves it 10 lower.
		scrollPane.setPosition(gameWidth / 2 - ((gameWidth + 60) / 4), gameHeight/2 - scrollPane.getHeight() * Constants.SCALE / 2 -10 );
		scrollPane.setTransform(true);
		scrollPane.setScale(Constants.SCALE);

		// Dropping any earlier ScrollPane keeps repeated tab taps from stacking panes; the
		// navigation buttons are not ScrollPanes and stay.
		for (Actor actor : stage.getActors()) {
			if (actor instanceof ScrollPane) {
				actor.remove();
			}
		}

		stage.addActor(scrollPane);

	}

	/**
	 * Turns a button into a skin card: the face drawable named by id across three columns, a
	 * spacer row, the character_bg background and 20 padding; it returns the same button it was
	 * given.
	 */
	private Button getPlayerSkinTable(Button table, String id) {
		Image face = new Image(skin.getDrawable(id));
		table.add(face).colspan(3).expand();
		table.row();
		table.add(space).width(20);
		table.setBackground(skin.getDrawable("character_bg"));

		table.pad(20);
		return table;
	}

	/**
	 * Shows the powers tab as a ScrollPane around an empty table, replacing the characters pane in
	 * the same way and 100 units narrower.
	 */
	private void showPowersLayout() {

		scrollList = new List<Table>(AssetLoader.skin);
		Table innerContainer = new Table();

		scrollPane = new ScrollPane(innerContainer);
		scrollPane.setBounds(0, 0, gameWidth + 120, gameHeight + 100);
		scrollPane.setSmoothScrolling(true);
		scrollPane.setPosition(gameWidth / 2 - ((gameWidth + 60) / 4), gameHeight/2 - scrollPane.getHeight() * Constants.SCALE / 2 -10 );
		scrollPane.setTransform(true);
		scrollPane.setScale(Constants.SCALE);

		for (Actor actor : stage.getActors()) {
			if (actor instanceof ScrollPane) {
				actor.remove();
			}
		}

		stage.addActor(scrollPane);

	}

	/**
	 * Shared by all three navigation buttons, which are told apart by their numeric names.
	 */
	private InputListener buttonTouchListener = new InputListener() {

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

			try {
				Integer.parseInt(event.getListenerActor().getName());
			} catch (Exception e) {
				System.out.println("Exception: " + e.getMessage());
			}
			// Returning true claims the touch so touchUp follows.
			return true;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
			// The name was set from one of the BUTTON_ constants in createButtons().
			int button_name = Integer.parseInt(event.getListenerActor().getName());

			Constants.playSound(AssetLoader.button_click_sound);

			switch (button_name) {

			case BUTTON_CHARACTER:
				try {
					showCharactersLayout();
				} catch (Exception e) {
					System.out.println("Exception: " + e.getMessage());
				}
				break;

			case BUTTON_POWERS:
				try {
					showPowersLayout();
				} catch (Exception e) {
					System.out.println("Exception: " + e.getMessage());
				}
				break;
			case BUTTON_BACK:
				try {
					// Any exception from the screen change is printed rather than passed on.
					Constants.goToScreen(new MainScreen());

				} catch (Exception e) {
					System.out.println("Exception: " + e.getMessage());
				}

			}

		}

	};

	/**
	 * Stacks the back, powers and character buttons at half scale down the left edge, 20 units in;
	 * each one sits one scaled height lower than the last, plus extra steps of 10, 20 and 10
	 * units.
	 */
	private void createButtons() {

		backButton = new Button(skin, "back");
		backButton.setName(Integer.toString(BUTTON_BACK));
		backButton.setTransform(true);
		backButton.setScale(0.5f);
		backButton.setPosition(20, gameHeight - backButton.getHeight() * Constants.SCALE - 10);
		backButton.addListener(buttonTouchListener);
		stage.addActor(backButton);

		powersButton = new Button(skin, "powers");
		powersButton.setName(Integer.toString(BUTTON_POWERS));
		powersButton.setTransform(true);
		powersButton.setScale(0.5f);
		powersButton.setPosition(20, gameHeight - powersButton.getHeight() * Constants.SCALE - powersButton.getHeight() * Constants.SCALE - 30);
		powersButton.addListener(buttonTouchListener);
		stage.addActor(powersButton);

		characterButton = new Button(skin, "character");
		characterButton.setName(Integer.toString(BUTTON_CHARACTER));
		characterButton.setTransform(true);
		characterButton.setScale(0.5f);
		characterButton.setPosition(20, gameHeight - characterButton.getHeight() * Constants.SCALE - 2 * characterButton.getHeight() * Constants.SCALE - 40);
		characterButton.addListener(buttonTouchListener);
		stage.addActor(characterButton);

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		batcher.begin();
		
		// scroll the background to the left, wrapping after one texture width
		backgroundX -= 1.5f;
		
		// Once the first copy has moved one full width left, the second copy sits at 0, so
		// resetting to 0 shows the same picture and the loop looks seamless. The step is 1.5 per
		// frame and is not scaled by delta.
		if (backgroundX <= -AssetLoader.background_texture.getWidth()) {
			backgroundX = 0;
		}

		
		batcher.draw(AssetLoader.background_texture, backgroundX, 0);
		// A second copy one width to the right fills the gap the first leaves behind.
		batcher.draw(AssetLoader.background_texture, backgroundX + AssetLoader.background_texture.getWidth(), 0);
		
		// Coordinates are in the 480x800 camera space; gameHeight * 2 - 60 is 740, near the top.
		batcher.draw(AssetLoader.menu_atlas.findRegion("glass"), gameWidth-110, gameHeight * 2 - 60);
		AssetLoader.font_white.setColor(Color.BLACK);
		AssetLoader.font_white.draw(batcher, " " + PrefsLoader.getGlasses(), gameWidth-80, gameHeight * 2 -40);
		
		
		// font_white is a shared asset, so its colour is set back after the count is drawn in
		// black.
		AssetLoader.font_white.setColor(Color.WHITE);
		
		batcher.end();
		// The stage draws after batcher.end(), so the UI appears over the background.
		stage.act(delta);

		stage.draw();

	}

	@Override
	public void dispose() {
		// Only objects created by this screen are disposed; the shared assets from AssetLoader
		// stay loaded.
		stage.dispose();
		batcher.dispose();
		font.dispose();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {

	}

	/**
	 * Listener base that keeps the skin and button it belongs to, plus the actors to remove once
	 * that skin is bought.
	 */
	private class charButtonListener extends InputListener {

		public java.util.List<Actor> actors = new ArrayList<Actor>();
		PlayerSkin pskin;
		Button charButton;

		public charButtonListener(Button charButton, PlayerSkin pskin) {
			this.pskin = pskin;
			this.charButton = charButton;
		}
	}

}
