package ralrenex.oscar.object;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import ralrenex.oscar.GameCanvas;

/**
 * Base class of every game object with a Box2D body: a convex polygon with one fixture.
 * <p>
 * Until activatePhysics makes the body in a World, the setters fill the body and fixture
 * definitions; once it is made, position, speed and angle are read and set through the body.
 */
public abstract class PhysicsObject {
	/** The body definition, used until the body is made */
	protected BodyDef bodyinfo = new BodyDef();
	/** The fixture definition of the body's one fixture */
	protected FixtureDef fixture = new FixtureDef();
	/** The body, or null while the object is not in a World */
	protected Body body;
	/** The mass of the body, or 0 to take it from the shape */
	private float mass;
	/** The outline of the body, x and y pairs around its position */
	protected float[] vertices;

	/** The texture of the object */
	protected TextureRegion texture;
	/** The point of the texture placed at the object's position, in pixels */
	protected Vector2 origin = new Vector2();
	/** The scale at which the texture is drawn */
	protected Vector2 drawScale = new Vector2(1, 1);

	/**
	 * Creates a new object at the given position, a dynamic body by default.
	 *
	 * @param x the x position in world units
	 * @param y the y position in world units
	 */
	protected PhysicsObject(float x, float y) {
		bodyinfo.type = BodyDef.BodyType.DynamicBody;
		bodyinfo.position.set(x, y);
	}

	/**
	 * Makes the body of this object in the given world.
	 *
	 * @param world the world to add the body to
	 */
	public void activatePhysics(World world) {
		body = world.createBody(bodyinfo);
		body.setUserData(this);
		PolygonShape shape = new PolygonShape();
		shape.set(vertices);
		fixture.shape = shape;
		body.createFixture(fixture);
		shape.dispose();
		fixture.shape = null;
		if (mass > 0) {
			MassData data = body.getMassData();
			data.mass = mass;
			body.setMassData(data);
		}
	}

	/**
	 * Takes the body of this object out of the given world.
	 *
	 * @param world the world the body was made in
	 */
	public void deactivatePhysics(World world) {
		world.destroyBody(body);
		body = null;
	}

	public float getX() { return body != null ? body.getPosition().x : bodyinfo.position.x; }
	public float getY() { return body != null ? body.getPosition().y : bodyinfo.position.y; }
	public void setX(float x) { setPosition(x, getY()); }
	public void setY(float y) { setPosition(getX(), y); }

	public void setPosition(float x, float y) {
		if (body != null) {
			body.setTransform(x, y, body.getAngle());
		} else {
			bodyinfo.position.set(x, y);
		}
	}

	public float getVX() { return body != null ? body.getLinearVelocity().x : bodyinfo.linearVelocity.x; }
	public float getVY() { return body != null ? body.getLinearVelocity().y : bodyinfo.linearVelocity.y; }

	public void setVX(float vx) {
		if (body != null) {
			body.setLinearVelocity(vx, getVY());
		} else {
			bodyinfo.linearVelocity.x = vx;
		}
	}

	public void setVY(float vy) {
		if (body != null) {
			body.setLinearVelocity(getVX(), vy);
		} else {
			bodyinfo.linearVelocity.y = vy;
		}
	}

	public float getAngle() { return body != null ? body.getAngle() : bodyinfo.angle; }

	public void setAngle(float angle) {
		if (body != null) {
			body.setTransform(body.getPosition(), angle);
		} else {
			bodyinfo.angle = angle;
		}
	}

	public void setBodyType(BodyDef.BodyType type) { bodyinfo.type = type; }
	public void setRestitution(float restitution) { fixture.restitution = restitution; }
	public void setFriction(float friction) { fixture.friction = friction; }
	public void setFixedRotation(boolean fixed) { bodyinfo.fixedRotation = fixed; }
	public void setMass(float mass) { this.mass = mass; }
	public void setSensor(boolean sensor) { fixture.isSensor = sensor; }
	public void setFilterData(Filter filter) { fixture.filter.set(filter); }

	/**
	 * Returns the collision filter of the body. Changes to it count for a body made after them.
	 *
	 * @return the collision filter of the body
	 */
	public Filter getFilterData() { return fixture.filter; }

	/**
	 * Sets whether the body, once made, takes part in the simulation.
	 *
	 * @param active whether the body takes part in the simulation
	 */
	public void setActive(boolean active) {
		bodyinfo.active = active;
	}

	/**
	 * Returns whether this object is the player's ostrich.
	 *
	 * @return whether this object is the player's ostrich
	 */
	public boolean isOstrich() {
		return false;
	}

	/**
	 * Updates the object's state that the physics does not, once per frame.
	 *
	 * @param dt the seconds since the last frame
	 */
	public void update(float dt) {
	}

	/**
	 * Draws the object's texture.
	 *
	 * @param canvas the drawing context, begun in world units
	 */
	public abstract void draw(GameCanvas canvas);

	/**
	 * Draws the outline of the body.
	 *
	 * @param canvas the drawing context, begun with beginDebug
	 */
	public void drawDebug(GameCanvas canvas) {
		canvas.drawPhysics(vertices, Color.YELLOW, getX(), getY(), getAngle());
	}
}
