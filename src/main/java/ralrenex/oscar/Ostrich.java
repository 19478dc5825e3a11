package ralrenex.oscar;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.physics.box2d.Filter;

import ralrenex.oscar.utils.FilmStrip;

/**
 * The player's avatar. It runs along its lane, moves one lane at a time, hides, and is drawn with
 * the rest, walk, charge, death and win strips.
 */
public class Ostrich extends LanePlayer {
	/** The collision category of the ostrich */
	public static final short CATEGORY = 0x0002;
	/** It collides with obstacles and the win tile, enemies and their sensors */
	private static final short MASK = 0x0001 | Enemy.CATEGORY | Enemy.SENSOR_CATEGORY;
	/** The body, a square around the position */
	private static final float[] SHAPE = {-0.4f, -0.4f, 0.4f, -0.4f, 0.4f, 0.4f, -0.4f, 0.4f};
	/** The seconds the charge strip shows after a throw */
	private static final float CHARGE_TIME = 0.4f;
	/** The tint of a hidden ostrich */
	private static final Color HIDDEN_TINT = new Color(1, 1, 1, 0.4f);

	/** The textures of the five strips, handed out by LevelController */
	private static Texture restTexture, walkTexture, chargeTexture, deathTexture, winTexture;

	private int lane;
	private boolean faceRight = true;
	private boolean hidden;
	private boolean caught;
	private boolean won;
	/** The seconds the charge strip still shows */
	private float charging;

	/**
	 * Sets the textures of the five strips.
	 */
	public static void setTextures(Texture rest, Texture walk, Texture charge, Texture death, Texture win) {
		restTexture = rest;
		walkTexture = walk;
		chargeTexture = charge;
		deathTexture = death;
		winTexture = win;
	}

	/**
	 * Creates the ostrich at the given place.
	 *
	 * @param x      the x position in world units
	 * @param lane   the lane
	 * @param scalex the texture pixels to a world unit across
	 * @param scaley the texture pixels to a world unit up
	 */
	public Ostrich(float x, int lane, float scalex, float scaley) {
		super(new FilmStrip(restTexture, 1, FRAMES), SHAPE, x, LevelModel.laneToYPos(lane), scalex, scaley);
		this.lane = lane;
		animatorRest = (FilmStrip) texture;
		animatorWalk = new FilmStrip(walkTexture, 1, FRAMES);
		animatorCharge = new FilmStrip(chargeTexture, 1, FRAMES);
		animatorDeath = new FilmStrip(deathTexture, 1, FRAMES);
		animatorWin = new FilmStrip(winTexture, 1, FRAMES);
		setFixedRotation(true);
		setFriction(0);
		Filter filter = new Filter();
		filter.categoryBits = CATEGORY;
		filter.maskBits = MASK;
		setFilterData(filter);
	}

	@Override
	public boolean isOstrich() {
		return true;
	}

	@Override
	public int getLane() {
		return lane;
	}

	/**
	 * Moves the ostrich to the centre of the given lane.
	 *
	 * @param lane the lane
	 */
	public void setLane(int lane) {
		this.lane = lane;
		setY(LevelModel.laneToYPos(lane));
	}

	public boolean isFaceRight() { return faceRight; }
	public boolean isHidden() { return hidden; }
	public void setHidden(boolean hidden) { this.hidden = hidden; }
	public boolean isCaught() { return caught; }
	public void setCaught(boolean caught) { this.caught = caught; }
	public boolean isWon() { return won; }
	public void setWon(boolean won) { this.won = won; }

	/**
	 * Shows the charge strip for a moment, as the ostrich throws.
	 */
	public void charge() {
		charging = CHARGE_TIME;
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		charging -= dt;
		if (getVX() != 0) {
			faceRight = getVX() > 0;
		}
	}

	@Override
	public void draw(GameCanvas canvas) {
		FilmStrip strip = won ? animatorWin : caught ? animatorDeath : charging > 0 ? animatorCharge
				: isMoving() ? animatorWalk : animatorRest;
		drawStrip(canvas, strip, hidden ? HIDDEN_TINT : Color.WHITE, faceRight);
	}
}
