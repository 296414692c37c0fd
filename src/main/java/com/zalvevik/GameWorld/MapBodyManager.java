package com.zalvevik.GameWorld;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Logger;
import com.zalvevik.ZBHelpers.Box2dVars;

import java.util.HashMap;

/**
 * Builds Box2D bodies from the rectangles of a Tiled object layer. Sizes are pixels over
 * pixelsPerMetre; density, friction and restitution come from the object's "material" property,
 * looked up in the materials file (a list of {name, density, friction, restitution}).
 */
public class MapBodyManager {
	private World world;
	private float units;
	private Array<Body> bodies = new Array<Body>();
	private HashMap<String, FixtureDef> materials = new HashMap<String, FixtureDef>();
	private Logger logger;

	public MapBodyManager(World world, float pixelsPerMetre, FileHandle materialsFile, int logLevel) {
		this.world = world;
		this.units = pixelsPerMetre;
		logger = new Logger("MapBodyManager", logLevel);
		// Put in before the file is read, so an entry named "default" in the file replaces it. It
		// also stands in for unknown materials. A bare FixtureDef has density 0, friction 0.2 and
		// restitution 0.
		materials.put("default", new FixtureDef());
		// Each top-level entry of the file is one material. A later entry with the same name
		// overrides an earlier one.
		for (JsonValue material : new JsonReader().parse(materialsFile)) {
			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.density = material.getFloat("density", 0);
			fixtureDef.friction = material.getFloat("friction", 0.2f);
			fixtureDef.restitution = material.getFloat("restitution", 0);
			materials.put(material.getString("name"), fixtureDef);
		}
	}

	/** Makes a body for each object of the layer and keeps them for destroyPhysics. */
	public void createPhysics(TiledMap map, String layerName) {
		for (MapObject object : map.getLayers().get(layerName).getObjects()) {
			if (object instanceof RectangleMapObject)
				bodies.add(createPhysicsForObject(object, false));
			else
				logger.error("not a rectangle: " + object.getName());
		}
	}

	/** Makes one static body; the caller owns it. */
	public Body createPhysicsForObject(MapObject object, boolean isSensor) {
		Rectangle rectangle = ((RectangleMapObject) object).getRectangle();
		BodyDef bodyDef = new BodyDef();
		// Box2D places a body by its centre, so the corner is shifted by half the size. For
		// example, x 10 and width 20 at 100 pixels per metre give (10 + 10) / 100 = 0.2.
		bodyDef.position.set((rectangle.x + rectangle.width / 2) / units, (rectangle.y + rectangle.height / 2) / units);
		Body body = world.createBody(bodyDef);

		PolygonShape shape = new PolygonShape();
		// setAsBox takes half-extents, so that 20-pixel width becomes 0.1 on either side of the
		// centre.
		shape.setAsBox(rectangle.width / 2 / units, rectangle.height / 2 / units);
		// An object with no "material" property gets "default".
		FixtureDef material = materials.get(object.getProperties().get("material", "default", String.class));
		if (material == null) {
			logger.error("unknown material of " + object.getName());
			material = materials.get("default");
		}
		// A fresh FixtureDef per body keeps the shared material entries free of any shape, sensor
		// flag or filter.
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = material.density;
		fixtureDef.friction = material.friction;
		fixtureDef.restitution = material.restitution;
		fixtureDef.isSensor = isSensor;
		fixtureDef.filter.categoryBits = Box2dVars.BIT_GROUND;
		body.createFixture(fixtureDef);
		// Box2D copies the shape into the fixture, so the shape can be freed at once.
		shape.dispose();
		logger.debug("body for " + object.getName());
		return body;
	}

	/** Destroys the bodies createPhysics made, and only those. */
	public void destroyPhysics() {
		// Box2D forbids destroying bodies while World.step is running, so this must be called
		// outside a step.
		for (Body body : bodies)
			world.destroyBody(body);
		// Emptied so that a second call does not destroy the same bodies again.
		bodies.clear();
	}
}
