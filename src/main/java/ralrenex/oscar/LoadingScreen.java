package ralrenex.oscar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import ralrenex.oscar.utils.ScreenListener;

/**
 * Shows the loading progress while the AssetManager loads what the root queued, then exits with
 * code 0.
 */
public class LoadingScreen implements Screen {
	/** The drawing context */
	private GameCanvas canvas;
	/** The manager that loads the assets */
	private AssetManager manager;
	/** The milliseconds of loading to do each frame */
	private int budget;
	/** The font of the progress text */
	private BitmapFont font = new BitmapFont();
	private ScreenListener listener;

	/**
	 * Creates a loading screen.
	 *
	 * @param canvas  The drawing context
	 * @param manager The manager with the queued assets
	 * @param millis  The milliseconds of loading to do each frame
	 */
	public LoadingScreen(GameCanvas canvas, AssetManager manager, int millis) {
		this.canvas = canvas;
		this.manager = manager;
		this.budget = millis;
	}

	public void setScreenListener(ScreenListener listener) {
		this.listener = listener;
	}

	@Override
	public void render(float delta) {
		if (manager.update(budget)) {
			listener.exitScreen(this, 0);
			return;
		}
		canvas.clear();
		canvas.begin();
		canvas.drawText("Loading " + (int) (manager.getProgress() * 100) + "%", font,
				Gdx.graphics.getWidth() / 2f - 40, Gdx.graphics.getHeight() / 2f);
		canvas.end();
	}

	@Override
	public void dispose() {
		font.dispose();
	}

	@Override
	public void show() { }

	@Override
	public void resize(int width, int height) { }

	@Override
	public void pause() { }

	@Override
	public void resume() { }

	@Override
	public void hide() { }
}
