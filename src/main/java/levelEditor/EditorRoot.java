package levelEditor;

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

import ralrenex.oscar.GameCanvas;
import ralrenex.oscar.LevelController;
import ralrenex.oscar.LevelModel;
import ralrenex.oscar.LoadingScreen;
import ralrenex.oscar.utils.ScreenListener;

import javax.swing.JFileChooser;

/**
 * Root of the level editor. It shows the loading screen, then opens an editor screen on a chosen
 * level file, or on a blank level if the dialog is cancelled.
 */
public class EditorRoot extends Game implements ScreenListener {
	/** The drawing context */
	private GameCanvas canvas;
	
    /** Stores the asset file to be preloaded */
    private LoadingScreen loading;
    
    private AssetManager manager;
    
	private LevelModel levelModel; 
	
	private LevelController levelController;
	
	private EditorController editorController;

	/**
	 * Creates a new EditorRoot with the default values.
	 */
	public EditorRoot() {		
		manager = new AssetManager();
		
	    FileHandleResolver resolver = new InternalFileHandleResolver();
	    // These loaders must be registered before create() queues any assets, so that BitmapFont
	    // assets with a .ttf suffix go through FreeType.
	    manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
	    manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
	}
	
	/**
	 * Called when the Application is first created.
	 * 
	 * This is method immediately loads assets for the loading screen, and prepares
	 * the asynchronous loader for all other assets.
	 */
	public void create() {
		canvas = new GameCanvas();
	 	loading = new LoadingScreen(canvas, manager, 1);
	 	
	 	// Initialize the level controller and queue its assets
	 	levelController = new LevelController(levelModel);	
	 	// Assets must be queued before the loading screen is shown, so the loading screen covers
	 	// them.
	 	levelController.preLoadContent(manager);
	 	
	 	// Show the loading screen until assets are ready
	 	loading.setScreenListener(this);
	 	setScreen(loading);
	}

	 /**
	 * The given screen has made a request to exit its player mode.
	 *
	 * The value exitCode can be used to implement menu options.
	 *
	 * @param screen   The screen requesting to exit
	 * @param exitCode The state of the screen upon exiting
	 */
	public void exitScreen(Screen screen, int exitCode) {
		if (screen == loading) {
			// Runs only after the loading screen exits, when the queued assets are finished.
			levelController.loadContent(manager);
			
			// Open file explorer to choose a level to edit
			JFileChooser fc = new JFileChooser();
			// This call blocks until the dialog closes. Cancel or error falls through to the blank
			// level.
			if(fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
				// Load the selected file
				levelModel = new LevelModel(new FileHandle(fc.getSelectedFile()));
				// Open level editor
				EditorController ec = new EditorController(levelModel);
				ec.setCanvas(canvas);
				ec.reset();
				ec.setScreenListener(this);
				setScreen(ec);
			}
			else {
				// Open level editor
				levelModel = new LevelModel(true);
				editorController = new EditorController();
				editorController.setCanvas(canvas);
				editorController.reset();
				editorController.setScreenListener(this);
				setScreen(editorController);
			}
			loading.dispose();
			// Clearing the reference means that no later exit matches the loading branch.
			loading = null;
		} else if (exitCode == 0) {
			// We quit the main application
			Gdx.app.exit();
		}
	}
}
