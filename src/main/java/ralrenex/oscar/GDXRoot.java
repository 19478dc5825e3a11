package ralrenex.oscar;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;

import ralrenex.oscar.utils.ScreenListener;

import javax.swing.JFileChooser;

public class GDXRoot extends Game implements ScreenListener {
	/** This variable determines if we are loading a custom level or not */
	private static boolean LOAD = false;

	/** AssetManager to load game assets (textures, sounds, etc.) */
	private AssetManager manager = new AssetManager();

	/** Reference to the game loading screen */
	private LoadingScreen loading;
	private MenuScreen menu;

	/** Reference to the game canvas */
	private GameCanvas canvas;


	/**
	 * The current level index in controllers.
	 */
	private int current;

	/**
	 * Array of all levels to be created at startup.
	 */
	private LevelController[] controllers;


	/**
	 * Whether the background music is currently playing.
	 */
	public static boolean backgroundIsPlaying = false;

	/**
	 * Creates a new game from the configuration settings.
	 *
	 * After creating the game, the game continually runs invoking the update() and
	 * draw() methods until the player closes the game.
	 */
	public GDXRoot() {
		// Start loading with the asset manager
		FileHandleResolver resolver = new InternalFileHandleResolver();
		// FreeType loaders must be registered before any .ttf font is queued, or the manager has
		// no loader for that extension.
		manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
		manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
	}

	/**
	 * Called when the Application is first created.
	 *
	 * This is method immediately loads assets for the loading screen, and prepares for the
	 * asynchronous loading of the main game assets.
	 */
	@Override
	public void create() {
		canvas = new GameCanvas();
		loading = new LoadingScreen(canvas, manager, 1);

		menu = new MenuScreen(canvas);
		
		// Start loading the real assets
		controllers = new LevelController[1];
		LevelModel lm = new LevelModel(false);

		LevelController lc = new LevelController(lm);
		controllers[0] = lc;

		// This queues the level assets so the loading screen can load them asynchronously.
		for(int ii = 0; ii < controllers.length; ii++) {
			controllers[ii].preLoadContent(manager);
		}
		current = 0;

		loading.setScreenListener(this);
		setScreen(loading);
		// The high-score file lives in local storage and is created with initial scores the first
		// time it is missing.
		Serializer.HIGH_SCORE_FILE = Gdx.files.local(Serializer.HIGH_SCORE_PATH);
		if (!Serializer.HIGH_SCORE_FILE.exists()) {
			Serializer.initHighScores();
		}
	}

	/**
	 * Called when the Application is destroyed.
	 *
	 * This is preceded by a call to pause().
	 */
	@Override
	public void dispose() {
		// Call dispose on our children
		setScreen(null);
		for(int ii = 0; ii < controllers.length; ii++) {
			controllers[ii].unloadContent(manager);
			controllers[ii].dispose();
		}

		menu.dispose();
		canvas.dispose();
		canvas = null;

		// Unload all of the resources
		manager.clear();
		manager.dispose();
		super.dispose();
	}

	/**
	 * Called when the Application is resized.
	 *
	 * This can happen at any point during a non-paused state but will never happen
	 * before a call to create().
	 *
	 * @param width  The new width in pixels
	 * @param height The new height in pixels
	 */
	@Override
	public void resize(int width, int height) {
		canvas.resize();
		super.resize(width, height);
	}

	/**
	 * The given screen has made a request to exit its player mode.
	 *
	 * The value exitCode can be used to implement menu options.
	 * 0 means to exit the game; 1 means go to next level; 3 means reset the level;
	 * 4 means go to main menu. Any other code from the menu starts the chosen level.
	 *
	 * @param screen   The exiting screen
	 * @param exitCode The state of the screen upon exit
	 */
	@Override
	public void exitScreen(Screen screen, int exitCode) {
		if(screen == loading) {
			for(int ii = 0; ii < controllers.length; ii++) {
				// Content is fetched only after the loading screen has finished, so every queued
				// asset is available.
				controllers[ii].loadContent(manager);
				controllers[ii].setScreenListener(this);
				controllers[ii].setCanvas(canvas);
			}
			if (LOAD) {
				JFileChooser c = new JFileChooser();
				int rVal = c.showOpenDialog(null);
				// Cancelling reopens the dialog; only an approved file ends this loop.
				while (rVal != JFileChooser.APPROVE_OPTION){
					rVal = c.showOpenDialog(null);
				}
				LevelModel lm = new LevelModel(new FileHandle(c.getSelectedFile()));
				LevelController lc = new LevelController(lm);
				lc.loadContent(manager);
				lc.setCanvas(canvas);
				lc.setScreenListener(this);
				controllers[current] = lc;
				lc.reset();
				setScreen(lc);
			}

			else {
				menu.setScreenListener(this);
				menu.create();
				setScreen(menu);

				LevelController.backgroundMusic.stop();
				LevelController.menuMusic.loop();
			}
			// The loading screen is nulled after disposal, so later screen == loading checks never
			// match.
			loading.dispose();
			loading = null;
			return;
		}
		//When exiting from the menu
		else if (screen == menu && exitCode != 0){
			LevelModel lm = new LevelModel(Gdx.files.internal(menu.getPath()));
			LevelController lc;
			if (menu.isTutorial()) {
				lc = new LevelController(lm, menu.getChosenLevel());
			}
			else {
				lc = new LevelController(lm);
			}
			lc.loadContent(manager);
			lc.setCanvas(canvas);
			lc.setScreenListener(this);
			controllers[current].dispose();
			controllers[current] = lc;
			// Reset runs before the controller becomes the active screen.
			lc.reset();
			setScreen(lc);
			//Turn off menu music when we exit out of the menu.
			LevelController.menuMusic.stop();
			LevelController.backgroundMusic.loop();


		}

        else if (exitCode == 1) {
			//Skip to the next level.
			//First check if this is the last level. If so, then skip to the menu
			menu.incrChosenLevel();
			// The level index is incremented before this check. Past the last level, the call
			// re-enters with code 4; controllers[0] is neither the loading screen nor the menu, so
			// the menu branch runs.
			if (menu.getChosenLevel() >= menu.numLevels){
				exitScreen(controllers[0],4);
				return;
			}
			LevelModel lm = new LevelModel(Gdx.files.internal(menu.getPath()));
			LevelController lc = new LevelController(lm);
			lc.loadContent(manager);
			lc.setCanvas(canvas);
			lc.setScreenListener(this);
			controllers[current].dispose();
			controllers[current] = lc;
			lc.reset();
			setScreen(lc);
		}

		else if (exitCode == 0) {
			// We quit the main application
			Gdx.app.exit();
		}

		else if (exitCode == 4) {
			menu.setScreenListener(this);
			menu.create();
			setScreen(menu);

			LevelController.backgroundMusic.stop();
			LevelController.menuMusic.loop();
		}

		else if (exitCode == 3){
			// Code 3 reuses the existing controller instead of building a new one. Codes not
			// handled here do nothing.
			controllers[current].reset();
			setScreen(controllers[current]);

		}
	}
}
