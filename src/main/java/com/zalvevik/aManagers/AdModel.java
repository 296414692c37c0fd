package com.zalvevik.aManagers;

/**
 * The house ad the ad server answers, read by libGDX's Json: the image to show and the link to open.
 */
public class AdModel {
	/**
	 * Field names must match the JSON keys "image_url" and "url"; renaming them stops Json filling
	 * them.
	 */
	private String image_url;
	private String url;

	public String getImage_url() {
		return image_url;
	}

	public String getUrl() {
		return url;
	}
}
