package com.zalvevik.listeners;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Told when a TextureDownload has turned its image into a texture.
 */
public interface ImageDownloadedListener {
	public void onComplete(TextureRegion image);
}
