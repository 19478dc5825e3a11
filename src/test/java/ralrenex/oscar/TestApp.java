package ralrenex.oscar;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerManager;
import com.badlogic.gdx.controllers.ControllerMapping;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

/**
 * Test helper: a headless application whose frames the test runs itself, with a GL stand-in that
 * draws nothing, a window of the given size, 60 frames a second, and scripted keys, mouse, gamepad and
 * answers to text dialogs (none left: the dialog is cancelled).
 */
public class TestApp extends HeadlessApplication {
	public final Set<Integer> keys = new HashSet<>();
	public int mouseX, mouseY;
	public boolean leftButton;
	public final Deque<String> answers = new ArrayDeque<>();
	public InputProcessor processor;
	/** Whether the A button of the gamepad that Pad holds is held */
	public static boolean padA;

	/** A manager of one gamepad, that gdx-controllers makes for an application started while it is preferred */
	public static class Pad implements ControllerManager {
		final ControllerMapping mapping = new ControllerMapping(0, 1, 2, 3, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15) { };
		final Array<Controller> pads = Array.with((Controller) Proxy.newProxyInstance(Controller.class.getClassLoader(),
				new Class[]{Controller.class}, (proxy, method, args) -> switch (method.getName()) {
					case "isConnected" -> true;
					case "getButton" -> padA && (int) args[0] == mapping.buttonA;
					case "getAxis" -> 0f;
					case "getMapping" -> mapping;
					default -> null;
				}));
		public Array<Controller> getControllers() { return pads; }
		public Controller getCurrentController() { return null; }
		public void addListener(ControllerListener listener) { }
		public void removeListener(ControllerListener listener) { }
		public Array<ControllerListener> getListeners() { return new Array<>(); }
		public void clearListeners() { }
	}

	public TestApp(ApplicationListener listener, int width, int height) {
		super(listener);
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class},
				(proxy, method, args) -> {
					// shaders compile and link, objects get handle 1; other queries answer 0
					if (method.getName().matches("glGet(Shader|Program)iv") && (int) args[1] >= GL20.GL_COMPILE_STATUS
							&& (int) args[1] <= GL20.GL_LINK_STATUS) {
						((IntBuffer) args[2]).put(0, 1);
					}
					Class<?> type = method.getReturnType();
					return type == int.class ? 1 : type == boolean.class ? false : type == String.class ? "" : null;
				});
		Gdx.graphics = new MockGraphics() {
			public int getWidth() { return width; }
			public int getHeight() { return height; }
			public float getDeltaTime() { return 1 / 60f; }
		};
		Gdx.input = new MockInput() {
			public boolean isKeyPressed(int key) { return keys.contains(key); }
			public boolean isButtonPressed(int button) { return button == Input.Buttons.LEFT && leftButton; }
			public int getX() { return mouseX; }
			public int getY() { return mouseY; }
			public void setInputProcessor(InputProcessor p) { processor = p; }
			public InputProcessor getInputProcessor() { return processor; }
			public void getTextInput(TextInputListener l, String title, String text, String hint) {
				String answer = answers.poll();
				if (answer == null) l.canceled(); else l.input(answer);
			}
		};
	}

	/** The frames are run by the test, not by a thread */
	@Override
	protected void mainLoop() {
	}

	/** Runs the given number of frames */
	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			executeRunnables();
			listener.render();
		}
	}

	/** Clicks the window at the given pixel, y counted from the top */
	public void click(int x, int y) {
		processor.touchDown(x, y, 0, Input.Buttons.LEFT);
		processor.touchUp(x, y, 0, Input.Buttons.LEFT);
		frames(1);
	}

	/** Holds a key for the given number of frames */
	public void hold(int key, int frames) {
		keys.add(key);
		frames(frames);
		keys.remove(key);
	}

	/**
	 * Starts the game in a window of the given size, with a new score file, and runs it to the menu.
	 */
	public static TestApp startGame(int width, int height) {
		Serializer.HIGH_SCORE_PATH = "target/test-scores.JSON";
		GDXRoot root = new GDXRoot();
		TestApp app = new TestApp(root, width, height);
		Gdx.files.local(Serializer.HIGH_SCORE_PATH).delete();
		root.create();
		for (int i = 0; i < 10000 && !(root.getScreen() instanceof MenuScreen); i++) {
			app.frames(1);
		}
		return app;
	}

	/** Returns whether the application has not been told to exit */
	public boolean isRunning() {
		return running;
	}
}
