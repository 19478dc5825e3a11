package levelEditor;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

/**
 * Starts the level editor in a 1200 x 600 window on the LWJGL 2 desktop backend.
 */
public class EditorLauncher {
	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 1200;
		config.height = 600;
		new LwjglApplication(new EditorRoot(), config);
	}
}
