package ralrenex.oscar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import ralrenex.oscar.utils.XBox360Controller;

/**
 * Class for reading player input. 
 *
 * This supports both a keyboard and X-Box controller. This class allows us to hot-swap in
 * a controller via the XBox360Controller class.
 */
public class InputController {

	/** Acceleration change for gamepad presses */
	private static final float GP_ACCELERATE = 1.0f;
	/** Maximum speed for gamepad */
	private static final float GP_MAX_SPEED  = 10.0f;
	/** Threshold for a gamepad crosshair change */
	private static final float GP_THRESHOLD  = 0.01f;
	
	/** Ptr to the singleton instance of this class */
	private static InputController theController = null;

	/** Whether the reset button was pressed. */
	private boolean resetPressed;
	/**
	 * Each Previous field holds last frame's state. It turns a held button into a single press.
	 */
	private boolean resetPrevious;
	
	/** Whether the menu next button was pressed. */
	private boolean nextPressed;
	private boolean nextPrevious;

	/** Whether the menu prev button was pressed. */
	private boolean prevPressed;
	private boolean prevPrevious;

	/** Whether the primary action was pressed. */
	private boolean primePressed;
	private boolean primePrevious;
	/** Whether the secondary action was pressed */
	private boolean secondPressed;
	private boolean secondPrevious;
	/** Whether the tertiary action was pressed. */
	private boolean tertiaryPressed;

	/** Whether the debug key was pressed. */
	private boolean debugPressed;
	private boolean debugPrevious;

	private boolean exitPressed;
	private boolean exitPrevious;

	/** How much did we move horizontally? */
	private float horizontal;
	/** How much did we move vertically? */
	private float vertical;
	/** The crosshair position */
	private Vector2 crosshair;
	/** For caching values */
	private Vector2 crosscache;
	/** The current momentum for crosshair movement */
	private float momentum;

	/** An X-Box controller (if it is connected) */
	private XBox360Controller xbox;
	/** The escape mechanism*/
	private boolean escPrevious;
	private boolean escPressed;

	/**
	 * Returns the singleton instance of the input controller
	 *
	 * @return the singleton instance of the input controller
	 */
	public static InputController getInstance() {
		// The instance is created on first call. The constructor is public, so other instances can
		// still be made.
		if (theController == null) {
			theController = new InputController();
		}
		return theController;
	}

	/**
	 * Return the amount of sideways movement.
	 *
	 * -1 = left, 1 = right, 0 = still
	 *
	 * @return the amount of sideways movement.
	 */
	public float getHorizontal() {
		return horizontal;
	}

	/**
	 * Returns how much the player moved on the y-axis.
	 *
	 * @return how much the player moved on the y-axis.
	 */
    public float getVertical() { return vertical; }


    /**
	 * Returns the position of the crosshairs on the screen.
	 *
	 * This value does not return the actual reference to the crosshairs position.
	 * That way this method can be called multiple times without any fair that the
	 * position has been corrupted.  However, it does return the same object each time.
	 * So if you modify the object, the object will be reset in a subsequent call to
	 * this method.
	 *
	 * @return the position of the crosshairs on the screen.
	 */
	public Vector2 getCrossHair() {
		// The same crosscache vector is scratch space in readGamepad. A returned vector kept
		// across readInput will change.
		return crosscache.set(crosshair);
	}

	/**
	 * Returns true if the primary action button was pressed.
	 *
	 * This is a one-press button. It only returns true at the moment it was pressed,
	 * and returns false at any frame afterwards.
	 *
	 * @return true if the primary action button was pressed.
	 */
	public boolean didPrimary() {
		return (primePressed && !primePrevious);
	}

	/**
	 * Returns true if the secondary action button was pressed.
	 *
	 * This is a one-press button. It only returns true at the moment it was pressed,
	 * and returns false at any frame afterwards.
	 *
	 * @return true if the secondary action button was pressed.
	 */
	public boolean didSecondary() {
		return (secondPressed && !secondPrevious);
	}

	/**
	 * Returns true if the tertiary action button is pressed.
	 *
	 * @return true if the tertiary action button is pressed.
	 */
	public boolean didTertiary() {
		// Unlike the others, this is level-triggered: it stays true while held and has no previous
		// state.
		return tertiaryPressed;
	}

	/**
	 * Returns true if the player wants to go toggle the debugging mode of the game.
	 *
	 * This is a one-press button. It only returns true at the moment it was pressed,
	 * and returns false at any frame afterwards.
	 *
	 * @return true if the player wants to go toggle the debugging mode of the game.
	 */
	public boolean didDebug() {
		return (debugPressed && !debugPrevious);
	}

	/**
	 * Returns true if the player resets the level.
	 *
	 * This is a one-press button. It only returns true at the moment it was pressed,
	 * and returns false at any frame afterwards.
	 *
	 * @return true if the player resets the level.
	 */
	public boolean didReset() {
		return (resetPressed && !resetPrevious);
	}

	/**
	 * Returns true if the menu next button was pressed.
	 *
	 * This is a one-press button. It only returns true at the moment it was pressed,
	 * and returns false at any frame afterwards.
	 *
	 * @return true if the menu next button was pressed.
	 */
	public boolean didAdvance() {
		return (nextPressed && !nextPrevious);
	}

	/**
	 * Returns true if the menu prev button was pressed.
	 *
	 * This is a one-press button. It only returns true at the moment it was pressed,
	 * and returns false at any frame afterwards.
	 *
	 * @return true if the menu prev button was pressed.
	 */
	public boolean didRetreat() {
		return (prevPressed && !prevPrevious);
	}


	/**
	 * Exit is edge-triggered like the rest. setExit can suppress it while the key is held.
	 */
	public boolean didExit() { return exitPressed && !exitPrevious; }

	/**
	 * Creates a new input controller
	 *
	 * The input controller attempts to connect to the X-Box controller at device 0,
	 * if it exists.  Otherwise, it falls back to the keyboard control.
	 */
	public InputController() {
		// Create the Xbox controller interface.
		// Always use it even if there is no controller there
		xbox = new XBox360Controller(0);
		crosshair  = new Vector2();
		crosscache = new Vector2();
	}

	/**
	 * Reads the input for the player and converts the result into game logic.
	 *
	 * The method provides both the input bounds and the drawing scale.  It needs
	 * the drawing scale to convert screen coordinates to world coordinates.  The
	 * bounds are for the crosshair.  They cannot go outside of this zone.
	 *
	 * @param bounds Bounds of the crosshairs movement region
	 * @param scale  The drawing scale
	 */
	public void readInput(Rectangle bounds, Vector2 scale) {
	    // Copy state from last animation frame
		// Helps us ignore buttons that are held down
		primePrevious  = primePressed;
		// The previous values must be copied before reading new input, or the press checks compare
		// a frame with itself.
		secondPrevious = secondPressed;
		resetPrevious  = resetPressed;
		debugPrevious  = debugPressed;
		exitPrevious	= exitPressed;
		nextPrevious	= nextPressed;
		prevPrevious	= prevPressed;

		// Check to see if a gamepad is connected.
		if (xbox.isConnected()) {
			// The gamepad is read first; the keyboard is then ORed onto its results.
			readGamepad(bounds, scale);
			readKeyboard(bounds, scale, true);
		} else {
			readKeyboard(bounds, scale, false);
		}
	}

	/**
	 * Reads input from an X-Box controller connected to this computer.
	 *
	 * The method provides both the input bounds and the drawing scale.  It needs
	 * the drawing scale to convert screen coordinates to world coordinates.  The
	 * bounds are for the crosshair.  They cannot go outside of this zone.
	 *
	 * @param bounds Bounds of the drawing region
	 * @param scale  The drawing scale
	 */
	private void readGamepad(Rectangle bounds, Vector2 scale) {
		resetPressed = xbox.getStart();
		exitPressed = xbox.getBack();
		nextPressed = xbox.getRB();
		prevPressed = xbox.getLB();
		// Note that holding the button does not constitute a subsequent press
		primePressed = xbox.getA();
		debugPressed = xbox.getY();

		// Direct (left stick)
		horizontal = xbox.getLeftX();
		vertical = xbox.getLeftY();

		// The trigger counts as pressed only beyond 0.6 of its travel.
		secondPressed = (xbox.getRightTrigger() > 0.6f);
		// A drives both the primary action and the tertiary (held) action.
		tertiaryPressed = xbox.getA();


		// The left stick drives both movement and the crosshair. len2 > 0.01 means a stick
		// deflection above 0.1.
		crosscache.set(xbox.getLeftX(), xbox.getLeftY());
		if (crosscache.len2() > GP_THRESHOLD) {
			// Momentum grows by 1 each frame the stick is held, up to 10, and drops to 0 when it
			// is released. After 3 frames at full tilt, the crosshair moves 3 units per frame
			// before scaling.
			momentum +=  GP_ACCELERATE;
			momentum  = Math.min(momentum,GP_MAX_SPEED);
			crosscache.scl(momentum);
			// Translate to screen coordinates
			crosscache.scl(1/scale.x, 1/scale.y);
			crosshair.add(crosscache);
		} else {
			momentum = 0;
		}
		clampPosition(bounds);
	}

	/**
	 * Reads input from the keyboard.
	 *
	 * This controller reads from the keyboard regardless of whether or not an X-Box
	 * controller is connected.  However, if a controller is connected, this method
	 * gives priority to the X-Box controller.
	 *
	 * @param secondary true if the keyboard should give priority to a gamepad
	 */
	private void readKeyboard(Rectangle bounds, Vector2 scale, boolean secondary) {
		// Give priority to gamepad results
		resetPressed = (secondary && resetPressed) || Gdx.input.isKeyPressed(Input.Keys.R);
		debugPressed = (secondary && debugPressed) || Gdx.input.isKeyPressed(Input.Keys.D);
		// The UP key is both the primary action and upward movement.
		primePressed = (secondary && primePressed) || Gdx.input.isKeyPressed(Input.Keys.UP);
		secondPressed = (secondary && secondPressed) || Gdx.input.isKeyPressed(Input.Keys.Z);
		prevPressed	=	(secondary && prevPressed) || Gdx.input.isKeyPressed(Input.Keys.P);
		nextPressed	=  (secondary && nextPressed) || Gdx.input.isKeyPressed(Input.Keys.N);
		exitPressed = (secondary && exitPressed) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE);

		// Keys add to the stick value without clamping. For example, stick 0.5 with RIGHT gives
		// 1.5.
		horizontal = (secondary ? horizontal : 0.0f);
		if (Gdx.input.isKeyPressed(Input.Keys.RIGHT)) {
			horizontal += 1.0f;
		}
		if (Gdx.input.isKeyPressed(Input.Keys.LEFT)) {
			horizontal -= 1.0f;
		}

		vertical = (secondary ? vertical : 0.0f);
		if (Gdx.input.isKeyPressed(Input.Keys.UP)) {
			vertical += 1.0f;
		}
		if (Gdx.input.isKeyPressed(Input.Keys.DOWN)) {
			vertical -= 1.0f;
		}

		tertiaryPressed = (secondary && tertiaryPressed) || Gdx.input.isKeyPressed(Input.Keys.SPACE);

		// The mouse position replaces the crosshair every call, including after the gamepad moved
		// it.
		crosshair.set(Gdx.input.getX(), Gdx.input.getY());
	    // Screen y grows downward, so it is negated and shifted by the bounds height. With scale
	    // (32,32) and height 18, mouse (64,96) becomes (2,15).
	    crosshair.scl(1/scale.x, -1/scale.y);
		crosshair.y += bounds.height;
		clampPosition(bounds);
	}

	/**
	 * Clamp the cursor position so that it does not go outside the window
	 *
	 * While this is not usually a problem with mouse control, this is critical
	 * for the gamepad controls.
	 */
	private void clampPosition(Rectangle bounds) {
		// This keeps the crosshair within [x, x+width] and [y, y+height].
		crosshair.x = Math.max(bounds.x,
				Math.min(bounds.x+bounds.width,crosshair.x));
		crosshair.y = Math.max(bounds.y,
				Math.min(bounds.y + bounds.height,crosshair.y));
	}

	/**
	 * Setting both flags means the next readInput sees exit as already held, so no exit press
	 * fires until the key is released and pressed again.
	 */
	public void setExit() {
		exitPressed = true;
		exitPrevious = true;
	}
}
