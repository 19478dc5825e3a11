package levelEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import ralrenex.oscar.Enemy;
import ralrenex.oscar.LevelModel;
import ralrenex.oscar.Obstacle;
import ralrenex.oscar.Surface;
import ralrenex.oscar.utils.XBox360Controller;

import java.util.Iterator;
import java.util.List;

/**
 * Reads keyboard, mouse and X-Box input once per frame. The did* methods report rising edges, and
 * the is* methods report held state.
 */
public class InputControllerEditor implements InputProcessor {
	/** The crosshair acceleration for the gamepad */
	private static final float GP_ACCELERATE = 1.0f;

	/** The maximum speed for the gamepad */
	private static final float GP_MAX_SPEED = 10.0f;

	/** The threshold for the gamepad (avoids fly aways) */
	private static final float GP_THRESHOLD  = 0.01f;
	
	/** Singleton instance of the input controller */
	private static InputControllerEditor theController = null;
	
	private EditorController controller;
	
	/** Last X and Y values from touchDown */
	private int lastX;
	private int lastY;
		
	/** Whether the reset button was pressed. */
	private boolean resetPressed;
	/** Whether the reset button was previously pressed. */
	private boolean resetPrevious;
	/** Whether the next button was pressed */
	private boolean nextPressed;
	/** Whether the next button was previously pressed */
	private boolean nextPrevious;
	/** Whether the last player button was pressed */
	private boolean prevPressed;
	/** Whether the last button was previously pressed */
	private boolean prevPrevious;
	/** Whether the primary button was pressed */
	private boolean primePressed;
	/** Whether the primary button was previously pressed */
	private boolean primePrevious;
	/** Whether the secondary button was pressed */
	private boolean secondPressed;
	/** Whether the secondary button was previously pressed */
	private boolean secondPrevious;
	/** Whether the tertiary button was pressed */
	private boolean tertiaryPressed;
	/** Whether the tertiary button was previously pressed */
	private boolean tertiaryPrevious;
	/** Whether the debug button was pressed */
	private boolean debugPressed;
	/** Whether the debug button was previously pressed */
	private boolean debugPrevious;
	/** Whether the exit button was pressed */
	private boolean exitPressed;
	/** Whether the exit button was previously pressed */
	private boolean exitPrevious;
	/** Whether the delete was previously pressed */
	private boolean delPrevious;
	/** Whether the delete was pressed */
	private boolean delPressed;
	/** Whether the right-click was previously pressed */
	private boolean rightPrevious;
	/** Whether the right-click was pressed */
	private boolean rightPressed;
	/** Whether the click was previously pressed */
	private boolean clickPrevious;
	/** Whether the click was pressed */
	private boolean clickPressed;
	/** Whether the Q was previously pressed */
	private boolean qPrevious;
	/** Whether the Q was pressed */
	private boolean qPressed;
	/** Whether the W was previously pressed */
	private boolean wPrevious;
	/** Whether the W was pressed */
	private boolean wPressed;
	/** Whether the E was previously pressed */
	private boolean ePrevious;
	/** Whether the E was pressed */
	private boolean ePressed;
	/** Whether the R was previously pressed */
	private boolean rPrevious;
	/** Whether the R was pressed */
	private boolean rPressed;
	/** Whether the T was previously pressed */
	private boolean tPrevious;
	/** Whether the T was pressed */
	private boolean tPressed;
	/** Whether the s was previously pressed */
	private boolean sPrevious;
	/** Whether the s was pressed */
	private boolean sPressed;
	/** Whether the a was pressed */
	private boolean aPressed;
	/** Whether the up/down was previously pressed */
	private boolean previousVert;
	/** Whether the up/down was pressed */
	private boolean vertPressed;
	/** Whether the left/right was previously pressed */
	private boolean previousHoriz;
	/** Whether the left/right was pressed */
	private boolean horizPressed;

	/** How much did we move horizontally? */
	private float horizontal;
	/** How much did we move vertically? */
	private float vertical;

	/** For the gamepad crosshair control */
	private Vector2 crosshair;
	/** For the gamepad crosshair control */
	private Vector2 crosscache;
	/** The crosshair momentum */
	private float momentum;
	
	/** An X-Box controller (if it is connected) */
	private XBox360Controller xbox = new XBox360Controller(0);
	
	/**
	 * Returns the single instance of this input controller
	 *
	 * This is a singleton pattern, which allows all classes to share the
	 * same input information.
	 *
	 * @return an instance of this InputController
	 */
	public static InputControllerEditor getInstance() {
		// The instance is created lazily. setController depends on this having run first.
		if (theController == null) {
			theController = new InputControllerEditor();
		}
		return theController;
	}
	
	public static void setController(EditorController ec) {
		// theController is null until getInstance has been called, so this must come after it.
		theController.controller = ec;
	}
	
	/**
	 * Gets the horizontal movement of the player.
	 *
	 * Returns -1 for left, 0 for still, and +1 for right.  An input controller
	 * will process multiple input sources, converting all inputs to a value of
	 * -1, 0 or +1.
	 *
	 * @return the horizontal movement of the player.
	 */
	public float getHorizontal() {  return horizontal;  }

	/**
	 * Gets the vertical movement of the platform.
	 *
	 * Returns -1 for down, 0 for still, and +1 for up).  An input controller
	 * will process multiple input sources, converting all inputs to a value of
	 * -1, 0 or +1.
	 *
	 * @return the vertical movement of the platform.
	 */
	public float getVertical() { return vertical; }
	
	/**
	 * Returns true if the player clicked
	 * 
	 * @return true if the player clicked
	 */
	public boolean didClick() {
		// This is true only on the first frame of a press. It assumes readInput runs exactly once
		// per frame, because a second call would copy the new state into the previous flags.
		if(clickPressed && !clickPrevious) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the player clicked then released
	 * 
	 * @return true if the player clicked then released
	 */
	public boolean didClickandRelease() {
		// This is true only on the frame the button is released.
		if(clickPrevious && !clickPressed)
			return true;
		return false;
	}
	
	/**
	 * Returns the location the cursor is currently at
	 * 
	 * @return the location the cursor is currently at
	 */
	public Vector2 getCrossHair() {
		// This returns the shared cache vector. The next call overwrites it, so callers must copy
		// it to keep it.
		return crosscache.set(crosshair);
	}
	
	/**
	 * Returns true if the primary  action button was pressed.
	 *
	 * @return true if the primary button was pressed.
	 */
	public boolean didPrimary() {
		if (primePressed && !primePrevious) {
			return true;
		}
		return false;
	}
	
	public boolean didDelete() {
		if(delPressed && !delPrevious)
			return true;
		return false;
	}
	
	public boolean isDelete() {
		return delPressed;
	}
	
	/**
	 * Returns true if the secondary  action button was pressed.
	 *
	 * @return true if the secondary button was pressed.
	 */
	public boolean didSecondary() {
		if (secondPressed && !secondPrevious) {
			return true;
		}
		return false;
	}
	
	public boolean didTertiary() {
		if (tertiaryPressed && !tertiaryPrevious) {
			return true;
		}
		return false;
		
	}
	
	public boolean isSpace() {
		return tertiaryPressed;
	}
	
	/**
	 * Returns true if the reset button was pressed.
	 *
	 * @return true if the reset button was pressed.
	 */
	public boolean didReset() {
		if (resetPressed && !resetPrevious) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the next level button was pressed.
	 *
	 * @return true if the next level button was pressed.
	 */
	public boolean didAdvance() {
		if (nextPressed && !nextPrevious) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the last level button was pressed.
	 *
	 * @return true if the last level button was pressed.
	 */
	public boolean didRetreat() {
		if (prevPressed && !prevPrevious) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the debug button was pressed.
	 *
	 * @return true if the debug button was pressed.
	 */
	public boolean didDebug() {
		if (debugPressed && !debugPrevious) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the exit button was pressed.
	 *
	 * @return true if the exit button was pressed.
	 */
	public boolean didExit() {
		if (exitPressed && !exitPrevious) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the right clicked
	 * 
	 * @return true if the right clicked
	 */
	public boolean didRightClick() {
		if(rightPressed && !rightPrevious) {
			return true;
		}
		return false;
	}
	
	/**
	 * Creates a new input controller
	 *
	 * The input controller attempts to connect to the X-Box controller at device 0,
	 * if it exists.  Otherwise, it falls back to the keyboard control.
	 */
	public InputControllerEditor() {
		crosshair = new Vector2();
		crosscache = new Vector2();
	}
	
	/**
	 * Reads the input for the player and converts the result into game logic.
	 * 
	 * The method provides both the input bounds and the drawing scale.  It needs
	 * the latter to convert screen coordinates to world coordinates.  The bounds
	 * are used to clamp the cursor position.
	 */
	public void readInput(Rectangle bounds, Vector2 scale) {
		// Copy state from last animation frame
		// Helps us ignore buttons that are held down
		primePrevious    = primePressed;
		// Every previous flag must be copied before the new state is read. Otherwise the did* edge
		// checks never fire, or fire on every frame a button is held.
		secondPrevious   = secondPressed;
		resetPrevious    = resetPressed;
		debugPrevious    = debugPressed;
		exitPrevious	 = exitPressed;
		nextPrevious	 = nextPressed;
		prevPrevious	 = prevPressed;
		delPrevious  	 = delPressed;
		rightPrevious	 = rightPressed;
		clickPrevious	 = clickPressed;
		qPrevious		 = qPressed;
		wPrevious		 = wPressed;
		ePrevious		 = ePressed;
		rPrevious		 = rPressed;
		tPrevious		 = tPressed;
		tertiaryPrevious = tertiaryPressed;
		sPrevious 		 = sPressed;
		previousHoriz 	 = horizPressed;
		previousVert  	 = vertPressed;
		
		// Check to see if a GamePad is connected
		if (xbox.isConnected()) {
			readGamepad(bounds, scale);
			// The keyboard pass runs after the gamepad pass and overwrites some gamepad fields.
			// The mouse buttons and crosshair take only keyboard and mouse values.
			readKeyboard(bounds, scale, true); // Read as a back-up
		} else {
			readKeyboard(bounds, scale, false);
		}
	}

	/**
	 * Reads input from an X-Box controller connected to this computer.
	 *
	 * The method provides both the input bounds and the drawing scale.  It needs
	 * the latter to convert screen coordinates to world coordinates.  The bounds
	 * are used to clamp the cursor position.
	 */
	private void readGamepad(Rectangle bounds, Vector2 scale) {
		resetPressed   = xbox.getStart();
		exitPressed	   = xbox.getBack();
		nextPressed    = xbox.getRB();
		prevPressed    = xbox.getLB();
		primePressed   = xbox.getA();
        debugPressed   = xbox.getY();
        horizontal = xbox.getLeftX();
        vertical = xbox.getLeftY();
        
        // The right trigger acts as the secondary button
        secondPressed = xbox.getRightTrigger() > 0.6F;
        
        // The A button acts as the tertiary button
        tertiaryPressed = xbox.getA();
		
		crosscache.set(xbox.getLeftX(),xbox.getLeftY());
		// The squared length is compared, so a stick magnitude up to 0.1 is ignored.
		if (crosscache.len2() > GP_THRESHOLD) {
			momentum += GP_ACCELERATE;
			// Momentum grows by 1 each frame the stick is held and caps at 10. For example, a
			// stick at (0.5, 0) with scale.x 32 at full momentum moves the crosshair 0.5 * 10 / 32
			// ≈ 0.16 world units per frame.
			momentum = Math.min(momentum,GP_MAX_SPEED);

			crosscache.scl(momentum);
			crosscache.scl(1/scale.x,1/scale.y);
			crosshair.add(crosscache);
		} else {
			// Releasing the stick drops momentum to zero, so the next push starts slow again.
			momentum = 0;
		}
		
		// clamp the position of the cursor to not exceed the bound of the 
		// level thingy 
		clampPosition(bounds);

	}

	/**
	 * Reads input from the keyboard.
	 *
	 * This controller reads from the keyboard regardless of whether or not an X-Box
	 * controller is connected.  However, if a controller is connected, this method
	 * gives priority to the X-Box controller.
	 *
	 * The method provides both the input bounds and the drawing scale.  It needs
	 * the latter to convert screen coordinates to world coordinates.  The bounds
	 * are used to clamp the cursor position.
	 *
	 * @param secondary true if the keyboard should give priority to a gamepad
	 */
	private void readKeyboard(Rectangle bounds, Vector2 scale, boolean secondary) {
		// Give priority to gamepad results
		resetPressed   = (secondary && resetPressed ) || (Gdx.input.isKeyPressed(Input.Keys.R));
        // The R key feeds both resetPressed, above, and rPressed, below.
        debugPressed   = (secondary && debugPressed ) || (Gdx.input.isKeyPressed(Input.Keys.D));
        primePressed   = (secondary && primePressed ) || (Gdx.input.isKeyPressed(Input.Keys.UP));
        secondPressed  = (secondary && secondPressed ) || (Gdx.input.isKeyPressed(Input.Keys.Z));
        prevPressed    = (secondary && prevPressed ) || (Gdx.input.isKeyPressed(Input.Keys.P));
        nextPressed    = (secondary && nextPressed ) || (Gdx.input.isKeyPressed(Input.Keys.N));
        exitPressed    = (secondary && exitPressed ) || (Gdx.input.isKeyPressed(Input.Keys.ESCAPE));
        rightPressed   = Gdx.input.isButtonPressed(Input.Buttons.RIGHT);
        clickPressed   = Gdx.input.isButtonPressed(Input.Buttons.LEFT);
        delPressed 	   = Gdx.input.isKeyPressed(Input.Keys.DEL);
        qPressed       = Gdx.input.isKeyPressed(Input.Keys.Q);
        wPressed       = Gdx.input.isKeyPressed(Input.Keys.W);
        ePressed       = Gdx.input.isKeyPressed(Input.Keys.E);
        rPressed       = Gdx.input.isKeyPressed(Input.Keys.R);
        tPressed       = Gdx.input.isKeyPressed(Input.Keys.T);
        sPressed  	   = Gdx.input.isKeyPressed(Input.Keys.S);
        aPressed  	   = Gdx.input.isKeyPressed(Input.Keys.A);

        // With a gamepad connected, key presses add to the stick value instead of replacing it.
        // The result can lie outside -1..+1: for example, a stick at 0.8 plus RIGHT gives 1.8.
        horizontal =  (secondary ? horizontal : 0.0f);
        if (Gdx.input.isKeyPressed(Input.Keys.RIGHT)) {
        	horizontal += 1.0f;
        }

        if (Gdx.input.isKeyPressed(Input.Keys.LEFT)) {
        	horizontal -= 1.0f;
        }

        // UP also sets primePressed above, so it both moves vertically and triggers the primary
        // action.
        vertical =  (secondary ? vertical : 0.0f);
        if (Gdx.input.isKeyPressed(Input.Keys.UP)) {
        	vertical += 1.0f;
        }
        
        if (Gdx.input.isKeyPressed(Input.Keys.DOWN)) {
        	vertical -= 1.0f;
        }
        
        vertPressed = getVertical() != 0;
        horizPressed = getHorizontal() != 0;
        
        tertiaryPressed = (secondary && tertiaryPressed) || Gdx.input.isKeyPressed(Input.Keys.SPACE);
        
        // Convert the mouse position to world coordinates (y axis flipped)
        crosshair.set(Gdx.input.getX(), Gdx.input.getY());
        // Screen y grows downward, so y is negated and then shifted by the bounds height. For
        // example, mouse (64, 96) with scale (32, 32) and height 18 maps to (2, 15), and mouse y 0
        // maps to the top edge, 18.
        crosshair.scl(1/scale.x,-1/scale.y);
        crosshair.y += bounds.height;
        
		// clamp the position of the cursor to not exceed the bound of the 
		// level thingy 
		clampPosition(bounds);
	}
	
	
	/**
	 * Clamps the crosshair to lie within the given bounds
	 * 
	 * @param bounds the bounds to clamp the crosshair to
	 */
	private void clampPosition(Rectangle bounds) {
		// clamp the position of the cursor to not exceed the bound of the 
		// level thingy 
        crosshair.x = Math.max(bounds.x, Math.min(bounds.x+bounds.width, crosshair.x));
        // Both ends are inclusive, so the crosshair can sit exactly on the far edge of the bounds.
        crosshair.y = Math.max(bounds.y, Math.min(bounds.y+bounds.height, crosshair.y));
	}

	/**
	 * Returns true if the q was just pressed
	 * 
	 * @return true if the q was just pressed
	 */
	public boolean didQ() {
		if(!qPrevious && qPressed) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the w was just pressed
	 * 
	 * @return true if the w was just pressed
	 */
	public boolean didW() {
		if(!wPrevious && wPressed) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the e was just pressed
	 * 
	 * @return true if the E was just pressed
	 */
	public boolean didE() {
		if(!ePrevious && ePressed) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the R was just pressed
	 * 
	 * @return true if the R was just pressed
	 */
	public boolean didR() {
		if(!rPrevious && rPressed) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the T was just pressed
	 * 
	 * @return true if the T was just pressed
	 */
	public boolean didT() {
		if(!tPrevious && tPressed) {
			return true;
		}
		return false;
	}
	
	public boolean didS() {
		if(!sPrevious && sPressed) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * returns true if something was just selected
	 * 
	 * @return true if something was just selected
	 */
	public boolean didSelect() {
		// This is a rising edge on any of the five selection keys. Call it before getSelection,
		// which returns null when none fired.
		return didQ() || didW() || didE() || didR() || didT();
	}
	
	/**
	 * returns the type of selection 
	 * 
	 * @return the type of selection
	 */
	public EditorController.Selection getSelection() {
		// Checks run in the order Q, W, E, R, T. If several keys go down on the same frame, the
		// first in this order wins.
		if(didQ())
			return EditorController.Selection.enemy;
		if(didW())
			return EditorController.Selection.obstacle;
		if(didE())
			return EditorController.Selection.surface;
		if(didR())
			return EditorController.Selection.winTile;
		if(didT())
			return EditorController.Selection.spawn;
		return null;
	}
	
	/**
	 * Gets whatever the last level object the player clicked at was 
	 * @param lm the level model to search
	 * 
	 * @return whatever the last level object the player clicked at was
	 */
	public Object getClicked(LevelModel lm) {
        // This reads the raw mouse position rather than the clamped crosshair. y is flipped
        // against the window height before scaling to world units.
        float x = Gdx.input.getX() / lm.getScale().x;
        float y = (Gdx.graphics.getHeight()-Gdx.input.getY()) / lm.getScale().y;
		// check the obstacles first
		for(List<Obstacle> olist : lm.getObstacles()) {
			// The comparisons are strict, so a click exactly on an object's edge misses it.
			for(Obstacle obstacle : olist) {
				// check if the current obstacle intersects x
				if(obstacle.getMinX() < x && obstacle.getMaxX() > x) {
					// return the obstacle if it intersects
					if(obstacle.getLane() == LevelModel.yPosToLane(y)) {
						// Obstacles are checked first, then surfaces, then enemies. Where objects
						// overlap, the first match in that order is returned.
						return obstacle;
					}
				}
			}
		}
		// now check the surfaces if no obstacles intersect
		for(List<Surface> slist : lm.getSurfaces()) {
			for(Surface surface : slist) {
				// check if the current surface intersects x
				if(surface.getMinX() < x && surface.getMaxX() > x) {
					// return the surface if it intersects
					if(surface.getLane() == LevelModel.yPosToLane(y)) {
						return surface;
					}
				}
			}
		}
		// finally check the enemies for a match
		for(Enemy enemy : lm.getEnemies()) {
			// check if the current enemy intersects x
			if(enemy.getX() - enemy.getWidth()/2.0f < x && enemy.getX() + enemy.getWidth()/2.0f > x) {
				// return the enemy if it intersects
				if(enemy.getLane() == LevelModel.yPosToLane(y)) {
					// An enemy's extent is centred on getX, spanning half its width on each side.
					return enemy;
				}
			}
		}
		// null means nothing lies under the cursor in that lane.
		return null;
	}
	
	/**
	 * Gets whatever last level object the player clicked was and then removes it
	 * from the level
	 * @param lm the level model to search
	 * 
	 * @return whatever the last level object the player clicked at was
	 */
	public Object getClickedandRemove(LevelModel lm){
        // This uses the same hit test and priority as getClicked.
        float x = Gdx.input.getX() / lm.getScale().x;
        float y = (Gdx.graphics.getHeight()-Gdx.input.getY()) / lm.getScale().y;
		// check the obstacles first
		for(List<Obstacle> olist : lm.getObstacles()) {
			for(Obstacle obstacle : olist) {
				// check if the current obstacle intersects x
				if(obstacle.getMinX() < x && obstacle.getMaxX() > x) {
					// return the obstacle if it intersects
					if(obstacle.getLane() == LevelModel.yPosToLane(y)) {
						// get rid of the obstacle so it's not rendered anymore
						olist.remove(obstacle);
						// Returning right after the removal means the for-each iterator is never
						// advanced over the changed list.
						return obstacle;
					}
				}
			}
		}
		// now check the surfaces if no obstacles intersect
		for(List<Surface> slist : lm.getSurfaces()) {
			for(Surface surface : slist) {
				// check if the current surface intersects x
				if(surface.getMinX() < x && surface.getMaxX() > x) {
					// return the surface if it intersects
					if(surface.getLane() == LevelModel.yPosToLane(y)) {
						// get rid of the surface so it's not rendered anymore
						slist.remove(surface);
						return surface;
					}
				}
			}
		}
		// finally check the enemies for a match
		for(Enemy enemy : lm.getEnemies()) {
			// check if the current enemy intersects x
			if(enemy.getX() - enemy.getWidth()/2.0f < x && enemy.getX() + enemy.getWidth()/2.0f > x) {
				// return the enemy if it intersects
				if(enemy.getLane() == LevelModel.yPosToLane(y)) {
					// get rid of the enemy so it's not rendered anymore
					lm.getEnemies(enemy.getLane()).remove(enemy);
					// The enemy is removed from its lane list, not from the list being iterated,
					// and the method returns at once.
					return enemy;
				}
			}
		}
		return null;
	}

	public boolean isSelected() {
		// This is held state, not an edge, so it stays true for as long as any selection key is
		// down.
		return qPressed || wPressed || ePressed || rPressed || tPressed;
	}
	public boolean isA() {
		// There is no previous flag for A, so only held state is available.
		return aPressed;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}


	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// The press position is kept so touchUp can measure the drag.
		lastX = screenX;
		lastY = screenY;
		return false;
	}


	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Screen y grows downward, so an upward drag gives a positive vertical value. For example,
		// a press at (100, 200) and release at (150, 120) gives vertical 80 and horizontal 50.
		// controller must be set before any touch is released.
		controller.setVertical(lastY - screenY);
		controller.setHorizontal(screenX - lastX);
		
		// Returning false lets the event pass on to any other processor.
		controller.setDone(true);
		return false;
	}


	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}


	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	
	public boolean didVert() {
		// This is true only on the frame vertical first becomes nonzero.
		if(!previousVert && vertPressed)
			return true;
		return false;
	}
	
	public boolean didHoriz() {
		if(!previousHoriz && horizPressed)
			return true;
		return false;
	}

}
