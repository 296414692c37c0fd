/*
 * Fetches an image over HTTP on a background thread and turns it into a TextureRegion for drawing.
 * The worker reads at most 200 KB into a byte array, decodes it into a Pixmap and copies it onto a
 * Pixmap with power-of-two sides. It then posts texture creation to the libGDX render thread,
 * where GL objects must be made. Until image is set, getTexture returns the atlas region "profile"
 * and render draws nothing.
 */
package com.zalvevik.GameWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.StreamUtils;
import com.zalvevik.ZBHelpers.AssetLoader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TextureDownload {
	private TextureRegion image;
	private String URL = "";
	SpriteBatch batch;
	BitmapFont font;
	
	public TextureDownload()
	{
		//no args constructor
	}

	public TextureDownload(SpriteBatch batch, String url)
	{
		this.batch = batch;
		this.URL = url;
		this.font = new BitmapFont();
	}
	
	public void downloadImage() 
	{
		// Calls made while a download is still running pass this check and start another thread.
		if (image == null) {

			new Thread(new Runnable() {

				

				@SuppressWarnings("resource")
				private int download (byte[] out, String url) {
					InputStream in = null;
					try {
						HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
						conn.setDoInput(true);
						conn.setDoOutput(false);
						conn.setUseCaches(true);
						conn.connect();
						in = conn.getInputStream();

						int numRead;
						int offset = 0;
						// Reads until end of stream or until the buffer is full; an image that does
						// not fit the buffer cannot be decoded.
						for (; offset < out.length && (numRead = in.read(out, offset, out.length - offset)) != -1;) offset += numRead;
						// A file of exactly 204800 bytes also fills the buffer and is treated as a
						// failure, the same as any exception.
						return offset < out.length ? offset : 0;
					} catch (Exception ex) {
						return 0;
					} finally {
						StreamUtils.closeQuietly(in);
					}
				}

				public void run() {
					byte[] bytes = new byte[200 * 1024]; // assuming the content is not bigger than 200kb.
					int numBytes = download(bytes, URL); // puts the downloaded image into bytes, returns number of read bytes
					if (numBytes == 0) return;

					Pixmap pixmap = new Pixmap(bytes, 0, numBytes);
					final int originalWidth = pixmap.getWidth();
					final int originalHeight = pixmap.getHeight();
					// Each side is rounded up to a power of two, so a 300 by 150 image gets a 512
					// by 256 Pixmap. The original size is kept so that the region can be cut back
					// to the real image.
					int width = MathUtils.nextPowerOfTwo(pixmap.getWidth());
					int height = MathUtils.nextPowerOfTwo(pixmap.getHeight());
					final Pixmap potPixmap = new Pixmap(width , height, pixmap.getFormat());

					// Copies the decoded image into the top-left corner at its own size, which is
					// the area the TextureRegion later selects.
					potPixmap.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(), pixmap.getHeight());
					pixmap.dispose();

					Gdx.app.postRunnable(new Runnable() {
						public void run() {
							
							// image is assigned on the render thread, so getTexture and render see
							// it only after the texture exists.
							image = new TextureRegion(new Texture(potPixmap), 0, 0, originalWidth, originalHeight);
							potPixmap.dispose();
						}

						
					});

				}
			}).start();
		}
	}
	
	public TextureRegion getTexture()
	{
		if(image != null)
			return image;
		else
			return AssetLoader.menu_atlas.findRegion("profile");
	}
	
	public void render()
	{
		if (image != null) {
			
			batch.begin();
			// Keeps the image's top-right corner 30 units from the right and 20 from the top of a
			// 480 by 800 area, so a 100 by 100 image is drawn at (350, 680).
			batch.draw(image, 480-image.getRegionWidth()-30, 800-image.getRegionHeight() -20);
			batch.end();
		} 
	}
	
	public SpriteBatch getBatch() {
		return batch;
	}

	public TextureRegion getImage() {
		return image;
	}

	public void setImage(TextureRegion image) {
		this.image = image;
	}

	public void setBatch(SpriteBatch batch) {
		this.batch = batch;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String url) {
		URL = url;
	}


	
	
}
