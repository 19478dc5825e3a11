package ralrenex.oscar.utils;

import com.badlogic.gdx.Screen;

/**
 * A listener that a screen calls when it wants to hand control to another screen.
 */
public interface ScreenListener {
	/**
	 * The given screen has made a request to exit its player mode.
	 *
	 * @param screen   The screen requesting to exit
	 * @param exitCode The state of the screen upon exit
	 */
	public void exitScreen(Screen screen, int exitCode);
}
