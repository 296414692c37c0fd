/*
 * Holds the pixel-to-metre scale and collision category bits for Box2D, plus helpers that place a
 * body from a rectangle given in pixels and a rotation in degrees.
 */
package com.zalvevik.ZBHelpers;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class Box2dVars {
	

	/**
	 * 100 pixels per metre, so a 250-pixel width becomes 2.5 m.
	 */
	public static final float PPM = 100.0f;

	
	// collision bits
	
	public static final short BIT_PLAYER = 2;
	/**
	 * Like BIT_PLAYER, each category is a distinct power of two so they can be OR'd into masks.
	 */
	public static final short BIT_BALLOON = 8;
	public static final short BIT_GROUND = 4;
	
	
	/**
	 * With rotation 0 this puts the body's centre on the rectangle's centre. For x=0, y=0, width
	 * 200 and height 100, pos starts at (0, 1), the half-diagonal step adds about (1.0, 0.5) and
	 * the height step adds (0, -1), ending at (1.0, 0.5). The angle is negated for setTransform.
	 */
	public static void rotateObject(Body rod, float x, float y, float width, float height, float rotation) {
		Vector2 pos = new Vector2(x / PPM, (y + height) / PPM);

		float angle = (float) (Math.PI / 180) * rotation;
		// Half the rectangle's diagonal, in metres.
		float radius = (float) (Math.sqrt(width * width + height * height) / 2) / (PPM);
		// The angle of the diagonal, in radians.
		double theta = Math.atan(height / width);
		
		// Offset by half the diagonal along the rotated direction, then by the height
		// perpendicular to it, to reach the body centre.
		pos = pos.add((float) (radius * Math.cos(-angle + theta)), (float) (radius * Math.sin(-angle + theta)))
				.add((float) (height / PPM * Math.cos(angle + (float) (Math.PI / 2))), (float) (-height / PPM * Math.sin(angle + (float) (Math.PI / 2))));
		
		rod.setTransform(
				pos, -angle);

	}
	
	/**
	 * Works out a position the same way as rotateObject but sets the transform at the body's
	 * current world centre, so only the angle changes, to -rotation in radians.
	 */
	public static void rotateOnly(Body rod, float x, float y, float width, float height, float rotation) {
		Vector2 pos = new Vector2(x / PPM, (y + height) / PPM);

		float angle = (float) (Math.PI / 180) * rotation;
		float radius = (float) (Math.sqrt(width * width + height * height) / 2) / (PPM);
		double theta = Math.tanh(height / width) * (float) (Math.PI / 180);
		
		pos.add((float) (radius * Math.cos(-angle + theta)), (float) (radius * Math.sin(-angle + theta)))
				.add((float) (height / PPM / 2 * Math.cos(angle + (float) (Math.PI / 2))), (float) (-height / PPM / 2 * Math.sin(angle + (float) (Math.PI / 2))));
		
		rod.setTransform(
				rod.getWorldCenter(), -angle);

	}

}
