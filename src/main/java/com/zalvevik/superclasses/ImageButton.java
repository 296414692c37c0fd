package com.zalvevik.superclasses;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * A Button drawn from one of the skin's button styles.
 */
public class ImageButton extends Button {

	public ImageButton(Skin skin, String styleName) {
		// styleName must name a ButtonStyle in the skin, or Skin.get throws.
		super(skin, styleName);
	}
}
