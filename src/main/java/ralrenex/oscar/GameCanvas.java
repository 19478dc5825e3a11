package ralrenex.oscar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * The drawing context of the game: one batch for textures, texture regions, textured polygons and
 * text, and a shape renderer for physics outlines.
 * <p>
 * begin() draws in window pixels. begin(sx, sy) draws in world units of sx by sy pixels, with
 * setViewX choosing the world x at the window's left edge. Angles are in radians.
 */
public class GameCanvas {
	/** The colour of the window behind everything */
	private static final Color BACKGROUND = new Color(0.1f, 0.1f, 0.1f, 1);

	private PolygonSpriteBatch spriteBatch;
	private ShapeRenderer debugRender;
	/** The camera showing the window in pixels */
	private OrthographicCamera camera;
	/** The projection of the current pass */
	private Matrix4 global = new Matrix4();
	/** The world x at the window's left edge */
	private float viewX;
	/** Scratch objects, so that drawing makes no garbage */
	private TextureRegion holder = new TextureRegion();
	private Color shadowTint = new Color();
	private Vector2 corner = new Vector2();

	/**
	 * Creates a new canvas for the window as it is now.
	 */
	public GameCanvas() {
		spriteBatch = new PolygonSpriteBatch();
		debugRender = new ShapeRenderer();
		camera = new OrthographicCamera();
		resize();
	}

	/**
	 * Fits the pixel camera to the window's new size.
	 */
	public void resize() {
		camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public void dispose() {
		spriteBatch.dispose();
		debugRender.dispose();
	}

	/**
	 * Clears the window with the background colour.
	 */
	public void clear() {
		ScreenUtils.clear(BACKGROUND);
	}

	/**
	 * Sets which world x the window's left edge shows in world passes.
	 *
	 * @param x the world x at the window's left edge
	 */
	public void setViewX(float x) {
		viewX = x;
	}

	/**
	 * Starts a pass in window pixels.
	 */
	public void begin() {
		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.begin();
	}

	/**
	 * Starts a pass in world units.
	 *
	 * @param sx the pixels to a world unit across
	 * @param sy the pixels to a world unit up
	 */
	public void begin(float sx, float sy) {
		spriteBatch.setProjectionMatrix(world(sx, sy));
		spriteBatch.begin();
	}

	/** Returns the projection of world units of sx by sy pixels */
	private Matrix4 world(float sx, float sy) {
		return global.set(camera.combined).scale(sx, sy, 1).translate(-viewX, 0, 0);
	}

	public void end() {
		spriteBatch.end();
	}

	/**
	 * Draws a texture unscaled with its bottom left corner at the given point.
	 */
	public void draw(Texture image, float x, float y) {
		spriteBatch.setColor(Color.WHITE);
		spriteBatch.draw(image, x, y);
	}

	/**
	 * Draws a texture with its origin pixel at the given point, turned and scaled about it.
	 */
	public void draw(Texture image, Color tint, float ox, float oy, float x, float y, float angle, float sx, float sy) {
		holder.setRegion(image);
		draw(holder, tint, ox, oy, x, y, angle, sx, sy);
	}

	/**
	 * Draws a texture region with its origin pixel at the given point, turned and scaled about it.
	 */
	public void draw(TextureRegion region, Color tint, float ox, float oy, float x, float y, float angle, float sx, float sy) {
		spriteBatch.setColor(tint);
		spriteBatch.draw(region, x - ox, y - oy, ox, oy, region.getRegionWidth(), region.getRegionHeight(),
				sx, sy, angle * MathUtils.radiansToDegrees);
	}

	/**
	 * Draws a textured polygon with its (0, 0) at the given point, turned and scaled about it.
	 */
	public void draw(PolygonRegion region, Color tint, float x, float y, float angle, float sx, float sy) {
		spriteBatch.setColor(tint);
		spriteBatch.draw(region, x, y, 0, 0, region.getRegion().getRegionWidth(), region.getRegion().getRegionHeight(),
				sx, sy, angle * MathUtils.radiansToDegrees);
	}

	/**
	 * Draws a texture region darkened and half transparent, as a shadow.
	 */
	public void drawShadow(TextureRegion region, Color tint, float ox, float oy, float x, float y, float angle, float sx, float sy) {
		draw(region, shadowTint.set(tint).mul(0, 0, 0, 0.5f), ox, oy, x, y, angle, sx, sy);
	}

	/**
	 * Draws text with its top left corner at the given point.
	 */
	public void drawText(String text, BitmapFont font, float x, float y) {
		font.draw(spriteBatch, text, x, y);
	}

	/**
	 * Starts a pass of physics outlines in world units.
	 *
	 * @param sx the pixels to a world unit across
	 * @param sy the pixels to a world unit up
	 */
	public void beginDebug(float sx, float sy) {
		debugRender.setProjectionMatrix(world(sx, sy));
		debugRender.begin(ShapeRenderer.ShapeType.Line);
	}

	/**
	 * Draws the outline of a body.
	 *
	 * @param vertices the corners, x and y pairs around the body's position
	 * @param color    the colour of the outline
	 * @param x        the x position of the body
	 * @param y        the y position of the body
	 * @param angle    the angle of the body
	 */
	public void drawPhysics(float[] vertices, Color color, float x, float y, float angle) {
		float[] outline = new float[vertices.length];
		for (int i = 0; i < vertices.length; i += 2) {
			corner.set(vertices[i], vertices[i + 1]).rotateRad(angle).add(x, y);
			outline[i] = corner.x;
			outline[i + 1] = corner.y;
		}
		debugRender.setColor(color);
		debugRender.polygon(outline);
	}

	public void endDebug() {
		debugRender.end();
	}
}
