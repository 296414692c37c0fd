/*
 * Downloads an image over HTTP on a background thread and turns it into a TextureRegion. The bytes
 * are decoded into a Pixmap, which is copied into a power-of-two Pixmap. The Texture is then
 * created on the render thread through postRunnable, because OpenGL objects must be made there.
 * The optional listener is notified once image is set. getTexture falls back to the "profile"
 * atlas region until a download succeeds.
 */
package com.zalvevik.aManagers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.StreamUtils;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.listeners.ImageDownloadedListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TextureDownload 
{
	private TextureRegion image;
	private String URL="";
	ImageDownloadedListener listener;
	BitmapFont font;
	public TextureDownload()
	{
		
	}
	public TextureDownload(SpriteBatch batcher, String profile_url)
	{
		   
		   URL=profile_url;
		  
		 
	}
	public TextureDownload( final ImageDownloadedListener listener)
	{
		 
		this.listener = listener;
	}
	public TextureDownload(final String url, final ImageDownloadedListener listener) {

		this.listener = listener;
		URL = url;
		 
		font = new BitmapFont();
	}
   /**
    * Does nothing once an image exists; a failed download leaves image null, so the method can be
    * called again.
    */
   public void downloadImage() {
		if (image == null)
		{
			Thread t = new Thread(new Runnable() {

				private int download(final byte[] out, final String url)
				{
					InputStream in = null;
					try 
					{
						HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
						conn.setDoInput(true);
						conn.setDoOutput(false);
						conn.setUseCaches(true);
						conn.connect();
						in = conn.getInputStream();
						int read = 0;
						int length;
						// Reads until the buffer is full or the stream ends, since a single read
						// may return fewer bytes than were requested.
						while (read < out.length && (length = in.read(out, read, out.length - read)) != -1) 
						{
							read += length;
						}
						// an image that does not fit the buffer cannot be decoded
						return read < out.length ? read : 0;
					} catch (Exception e)
					{
						return 0;
					} finally
					{
						StreamUtils.closeQuietly(in);
					}
				}
			@Override
				public void run() 
				{
				// Images larger than this buffer are treated as failures by download.
				byte[] bytes = new byte[200 * 1024]; // 200kb buffer
				final int numBytes = download(bytes, URL);
				if (numBytes == 0)
				{
					

				} else
				{
					final Pixmap pixmap = new Pixmap(bytes, 0, numBytes);
					final int originalWidth = pixmap.getWidth();
					final int originalHeight = pixmap.getHeight();
					// make the size a power of two
					final int width = MathUtils.nextPowerOfTwo(pixmap.getWidth());
					final int height = MathUtils.nextPowerOfTwo(pixmap.getHeight());

					// Create a new pixmap with width and height that are a
					// power of
					// two
					final Pixmap potPixmap = new Pixmap(width, height, pixmap.getFormat());
					// The source pixmap is copied into the top-left corner of the larger one, so
					// the region starting at (0, 0) shows exactly the original pixels.
					potPixmap.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(), pixmap.getHeight());
					pixmap.dispose();

					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run()
						{
							// The region is cropped to the original size so the power-of-two
							// padding never shows; potPixmap is released after upload because the
							// Texture keeps its own copy.
							image = new TextureRegion(new Texture(potPixmap), 0, 0, originalWidth, originalHeight);							
							potPixmap.dispose();
							if (listener != null) {
								
								listener.onComplete(image);
							}
						}
					});

				}

			}

		});
		    t.start();
		

		}
		
	}

	public TextureRegion getTexture() 
	{
		if (this.image != null) {
			return this.image;
		} else {
			// Returns the atlas placeholder while no download has finished.
			return AssetLoader.menu_atlas.findRegion("profile");
		}
	}
	public void render(SpriteBatch batch)
	{
		     if(image!=null)
		     {
		     batch.begin();
		     // Anchors the image's top-right corner 30 units in from the right and 20 units down
		     // from the top of a 480x800 area.
		     batch.draw(image, 480f - image.getRegionWidth() - 30, 800f - image.getRegionHeight() - 20);
		     batch.end();
		     }
	}
	public TextureRegion getImage() {
	    return image;
	}
	 
	public void setImage(TextureRegion image) {
	    this.image = image;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String url) {
		URL = url;
	}

}
