package ralrenex.oscar.utils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A texture cut into a grid of animation frames. The region shows one frame at a time, counted
 * left to right, then top to bottom.
 */
public class FilmStrip extends TextureRegion {
	/** The number of columns in the strip */
	private int cols;
	/** The number of frames in the strip */
	private int size;
	/** The width and height of one frame in pixels */
	private int frameWidth;
	private int frameHeight;

	/**
	 * Creates a new film strip from the given texture.
	 *
	 * @param texture The texture with the frames
	 * @param rows    The number of rows of frames
	 * @param cols    The number of columns of frames
	 */
	public FilmStrip(Texture texture, int rows, int cols) {
		super(texture);
		this.cols = cols;
		this.size = rows * cols;
		frameWidth = texture.getWidth() / cols;
		frameHeight = texture.getHeight() / rows;
		setFrame(0);
	}

	/**
	 * Shows the given frame, wrapped into 0..size-1.
	 *
	 * @param frame the frame to show
	 */
	public void setFrame(int frame) {
		int shown = Math.floorMod(frame, size);
		setRegion((shown % cols) * frameWidth, (shown / cols) * frameHeight, frameWidth, frameHeight);
	}
}
