/*
 * Shows a scrollable list of twenty sample leaderboard rows over a moving background, with a back
 * button to the main screen. show builds a Stage with a 240 by 400 stretched viewport that holds a
 * scaled ScrollPane of row tables plus the button, and it makes the stage the input processor.
 * render clears to white, draws the background with a separate SpriteBatch, and then acts and
 * draws the stage. Button presses are routed by parsing each actor's name as an integer code.
 */
package com.zalvevik.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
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
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;

public class ImageLeaderboard implements Screen {

	private OrthographicCamera camera;
	private Stage stage;
	Button backButton;
	List<Table> list;
	private static final int BUTTON_BACK = 0;
	SpriteBatch batcher;
	float gameWidth, gameHeight;
	Skin skin = AssetLoader.skin;
	ScrollPane scrollPane;
	float backgroundX = 0;
	@Override
	public void show() {
		gameWidth = 240;
		gameHeight = 400;
		
		batcher = new SpriteBatch();
		this.camera = new OrthographicCamera();
		// The batch camera covers twice the stage size, so the background is drawn in 480 by 800
		// units while the stage lays out in 240 by 400.
		this.camera.setToOrtho(false, gameWidth*2, gameHeight*2);
		batcher.setProjectionMatrix(camera.combined);
		
		list = new List(AssetLoader.skin);
		Table innerContainer = new Table();
		
		Label space = new Label("", skin);
		
		for (int i = 0; i < 20; i++) {
			
			final Table rowLayout = new Table(skin);

			
			Image image = new Image(AssetLoader.menu_atlas.findRegion("box"));
			Label score = new Label("1234432", skin);
			
			Label nameLabel = new Label("Jane Doe", skin);
			
			rowLayout.add(image).center();
			// The 10-unit spacer cells separate the image, name and score columns.
			rowLayout.add(space).width(10f).expandY().fillY();
			nameLabel.setScale(0.1f);
			rowLayout.add(nameLabel).expandY();
			rowLayout.add(space).width(10f).expandY().fillY();
			rowLayout.add(score).expandY().fillY();
			

			// Each row gets 10 units of padding above and below, and row() starts a new line so
			// that the rows stack vertically.
			innerContainer.add(rowLayout).pad(10, 0, 10, 0f);
			innerContainer.row();
		}
		
		
		scrollPane = new ScrollPane(innerContainer);
		scrollPane.setDebug(true, true);
		scrollPane.setBounds(0, 0, gameWidth+50, gameHeight+100);
		scrollPane.setSmoothScrolling(false);
		// The pane is 290 by 500 before scaling, and this centres the scaled pane: with SCALE s, x
		// = 120 - 145·s and y = 200 - 250·s.
		scrollPane.setPosition((gameWidth / 2) - ((scrollPane.getWidth() * Constants.SCALE) / 2),
							   (gameHeight / 2) - ((scrollPane.getHeight() * Constants.SCALE) / 2));
		// Transform must be on for setScale to change how the pane and its children are drawn.
		scrollPane.setTransform(true);
		scrollPane.setScale(Constants.SCALE);
		
		stage = new Stage(new StretchViewport(gameWidth, gameHeight));
		stage.addActor(scrollPane);
		Gdx.input.setInputProcessor(stage);
		
		backButton = new Button(skin, "back");
		backButton.setName(Integer.toString(BUTTON_BACK));
		backButton.setTransform(true);
		backButton.setScale(0.5f);
		// Places the button 20 units from the left, and below the top edge by its height times
		// Constants.SCALE plus 10.
		backButton.setPosition(20, gameHeight - (backButton.getHeight() * Constants.SCALE) - 10);
		backButton.addListener(buttonTouchListener);
		stage.addActor(backButton);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		batcher.begin();
		
		// The background scrolls 1.5 units per frame whatever the delta. After one full texture
		// width it wraps to 0, so a 480-wide texture wraps every 320 frames, and the second copy
		// drawn one width to the right fills the gap.
		backgroundX -= 1.5f;
		if(backgroundX <= -AssetLoader.background_texture.getWidth())
			backgroundX = 0;
		
		batcher.draw(AssetLoader.background_texture, backgroundX, 0);
		batcher.draw(AssetLoader.background_texture, backgroundX+AssetLoader.background_texture.getWidth(), 0);
		
		batcher.end();
		// The stage is drawn after the batch ends, so the UI appears above the background.
		stage.act(delta);
		stage.draw();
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

	@Override
	public void dispose() {
		stage.dispose();
		batcher.dispose();
	}
	
	private InputListener buttonTouchListener = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Returning true is what makes scene2d deliver the matching touchUp to this listener.
			int button_name = Integer.parseInt(event.getListenerActor().getName());
			return true;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
			// The name holds the code set through setName, so "0" parses to BUTTON_BACK.
			int button_name = Integer.parseInt(event.getListenerActor().getName());
			
			Constants.playSound(AssetLoader.button_click_sound);
			
			switch (button_name) {
				case BUTTON_BACK:
					Constants.goToScreen(new MainScreen());
					break;
		
				default:
					break;
			}
		}
	};

}
