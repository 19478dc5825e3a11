package ralrenex.oscar;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.World;

import ralrenex.oscar.utils.FilmStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * An enemy on the lanes. It walks in its direction: left and right along its lane, up and down
 * across lanes. At a waypoint it takes the waypoint's direction; at a lane end, an obstacle or the
 * outer lanes it turns back. Its sensor looks ahead on the side it faces; once it has seen the
 * ostrich, a chaser runs at it along its own lane, a follower follows it into its lane, and a
 * tracker, which always keeps to the ostrich's lane, runs at it.
 */
public class Enemy extends LanePlayer {
	/** The kinds of enemy */
	public enum EnemyType {basic, chaser, follower, tracker}

	/** The directions an enemy walks in */
	public enum Direction {
		up, down, left, right;

		/**
		 * Returns the direction of the larger of the two amounts, or null when both are 0.
		 *
		 * @param horizontal the amount to the right
		 * @param vertical   the amount up
		 * @return the direction of the larger amount
		 */
		public static Direction dirOf(int horizontal, int vertical) {
			if (horizontal == 0 && vertical == 0) {
				return null;
			}
			if (Math.abs(horizontal) >= Math.abs(vertical)) {
				return horizontal > 0 ? right : left;
			}
			return vertical > 0 ? up : down;
		}
	}

	/**
	 * A point on a lane where an enemy takes a new direction.
	 */
	public static class Waypoint {
		/** The x position and the lane */
		public Vector2 location;
		/** The direction taken there */
		public Direction dir;

		public Waypoint(float x, int lane, Direction dir) {
			location = new Vector2(x, lane);
			this.dir = dir;
		}

		public String toString() {
			return "Waypoint(" + location.x + ", lane " + (int) location.y + ", " + dir + ")";
		}
	}

	/** The collision category of enemies: one the eggs collide with */
	public static final short CATEGORY = 0x0004;
	/** The collision category of enemy sensors */
	public static final short SENSOR_CATEGORY = 0x0008;
	/** The body, a square around the position */
	private static final float[] SHAPE = {-0.4f, -0.4f, 0.4f, -0.4f, 0.4f, 0.4f, -0.4f, 0.4f};
	/** How far ahead the sensor sees, within the lane */
	private static final float VIEW_LENGTH = 5f;
	private static final float[] VIEW = {-VIEW_LENGTH / 2, -0.4f, VIEW_LENGTH / 2, -0.4f, VIEW_LENGTH / 2, 0.4f, -VIEW_LENGTH / 2, 0.4f};
	private static final float SPEED = 2f;
	private static final float CHASE_SPEED = 4f;
	/** The seconds an enemy stops after an egg hits it */
	private static final float STUN_TIME = 3f;
	/** How near a lane centre or a waypoint counts as on it */
	private static final float SNAP = 0.06f;
	/** The tint of each type, the colours the editor names them in */
	private static final Color[] TINTS = {Color.WHITE, Color.CYAN, Color.GREEN, Color.YELLOW};

	/** The textures of the strips, handed out by LevelController */
	private static Texture restTexture, walkTexture, chargeTexture;

	private int lane;
	private EnemyType type;
	private Direction initialDir;
	private Direction dir;
	public boolean faceRight;
	private List<Waypoint> waypoints = new ArrayList<Waypoint>();
	/** The waypoint the enemy stands on, taken already */
	private Waypoint last;
	private EnemySensor sensor;
	private boolean seen;
	/** The seconds the enemy still stands after an egg hit it */
	private float stunned;

	/**
	 * Sets the textures of the rest, walk and charge strips.
	 */
	public static void setTextures(Texture rest, Texture walk, Texture charge) {
		restTexture = rest;
		walkTexture = walk;
		chargeTexture = charge;
	}

	/**
	 * Creates an enemy.
	 *
	 * @param x         the x position in world units
	 * @param lane      the lane
	 * @param scale     the texture pixels to a world unit
	 * @param type      the kind of enemy
	 * @param dir       the direction it starts walking in
	 * @param faceRight whether it starts facing right
	 */
	public Enemy(float x, int lane, Vector2 scale, EnemyType type, Direction dir, boolean faceRight) {
		super(new FilmStrip(restTexture, 1, FRAMES), SHAPE, x, LevelModel.laneToYPos(lane), scale.x, scale.y);
		this.lane = lane;
		this.type = type;
		this.initialDir = dir;
		this.dir = dir;
		this.faceRight = faceRight;
		animatorRest = (FilmStrip) texture;
		animatorWalk = new FilmStrip(walkTexture, 1, FRAMES);
		animatorCharge = new FilmStrip(chargeTexture, 1, FRAMES);
		setBodyType(BodyDef.BodyType.KinematicBody);
		setSensor(true);
		Filter filter = new Filter();
		filter.categoryBits = CATEGORY;
		filter.maskBits = Ostrich.CATEGORY | 0x0100;
		setFilterData(filter);
		Filter view = new Filter();
		view.categoryBits = SENSOR_CATEGORY;
		view.maskBits = Ostrich.CATEGORY;
		sensor = new EnemySensor(texture, VIEW, x, getY(), view, this);
		sensor.setBodyType(BodyDef.BodyType.KinematicBody);
	}

	@Override
	public void activatePhysics(World world) {
		super.activatePhysics(world);
		sensor.activatePhysics(world);
	}

	@Override
	public int getLane() {
		return lane;
	}

	public EnemyType getType() { return type; }
	public Direction getInitialDir() { return initialDir; }
	public List<Waypoint> getWaypoints() { return waypoints; }
	public void setWaypoints(List<Waypoint> waypoints) { this.waypoints = waypoints; }
	public void addWaypoint(Waypoint waypoint) { waypoints.add(waypoint); }

	/**
	 * Marks that this enemy's sensor has seen the ostrich.
	 */
	public void seeOstrich() {
		seen = true;
	}

	/**
	 * Stops the enemy for a while, as an egg hits it.
	 */
	public void stun() {
		stunned = STUN_TIME;
	}

	/**
	 * Chooses the direction and speed for this frame and moves the sensor along.
	 *
	 * @param level   the level the enemy walks in
	 * @param ostrich the player's ostrich
	 */
	public void move(LevelModel level, Ostrich ostrich) {
		lane = LevelModel.yPosToLane(getY());
		boolean vertical = dir == Direction.up || dir == Direction.down;
		boolean running = false;
		if (last != null && (last.location.y != lane || Math.abs(last.location.x - getX()) >= SNAP)) {
			last = null;
		}
		if (Math.abs(getY() - LevelModel.laneToYPos(lane)) < SNAP) {
			for (Waypoint w : waypoints) {
				if (w != last && w.location.y == lane && Math.abs(w.location.x - getX()) < SNAP) {
					setX(w.location.x);
					dir = w.dir;
					last = w;
				}
			}
			boolean chasing = seen && type != EnemyType.basic;
			int target = type == EnemyType.tracker || (chasing && type == EnemyType.follower) ? ostrich.getLane() : lane;
			if (target != lane) {
				dir = target > lane ? Direction.up : Direction.down;
			} else if (chasing && (type == EnemyType.chaser || lane == ostrich.getLane())) {
				dir = ostrich.getX() > getX() ? Direction.right : Direction.left;
				running = true;
			} else if (type == EnemyType.tracker && vertical) {
				dir = faceRight ? Direction.right : Direction.left;
			}
			vertical = dir == Direction.up || dir == Direction.down;
			if (vertical && !level.canSwitchLane(dir == Direction.up ? 1 : -1, this)) {
				dir = dir == Direction.up ? Direction.down : Direction.up;
			}
			if (!vertical) {
				setY(LevelModel.laneToYPos(lane));
			}
		}
		float speed = running ? CHASE_SPEED : SPEED;
		float ahead = getX() + (dir == Direction.right ? 1 : -1) * (getWidth() / 2 + SNAP);
		if (!vertical && (ahead < 0 || ahead > level.getLaneLength() || blocked(level, ahead))) {
			if (running) {
				speed = 0;
			} else {
				dir = dir == Direction.right ? Direction.left : Direction.right;
			}
		}
		if (stunned > 0) {
			speed = 0;
		}
		setVX(dir == Direction.right ? speed : dir == Direction.left ? -speed : 0);
		setVY(dir == Direction.up ? speed : dir == Direction.down ? -speed : 0);
		if (!vertical) {
			faceRight = dir == Direction.right;
		}
		sensor.setPosition(getX() + (faceRight ? 1 : -1) * VIEW_LENGTH / 2, getY());
	}

	/** Returns whether an obstacle in this enemy's lane covers the given x */
	private boolean blocked(LevelModel level, float x) {
		for (Obstacle o : level.getObstacles(lane)) {
			if (o.getMinX() < x && x < o.getMaxX()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		stunned -= dt;
	}

	@Override
	public void draw(GameCanvas canvas) {
		FilmStrip strip = stunned > 0 ? animatorRest : seen && type != EnemyType.basic ? animatorCharge
				: isMoving() ? animatorWalk : animatorRest;
		drawStrip(canvas, strip, TINTS[type.ordinal()], faceRight);
	}

	@Override
	public void drawDebug(GameCanvas canvas) {
		super.drawDebug(canvas);
		sensor.drawDebug(canvas);
	}
}
