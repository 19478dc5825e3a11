package ralrenex.oscar.object;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.EarClippingTriangulator;

import ralrenex.oscar.GameCanvas;

/**
 * An object shaped as a convex polygon around its position, filled with its texture.
 */
public class PolygonObject extends PhysicsObject {
	/** The filled polygon, in texture pixels */
	private PolygonRegion region;
	/** The width of the polygon's bounding box in world units */
	private float width;

	/**
	 * Creates a new polygon whose texture has one pixel to a world unit.
	 *
	 * @param texture the texture the polygon is filled with
	 * @param points  the corners, x and y pairs around the position, in world units
	 * @param x       the x position in world units
	 * @param y       the y position in world units
	 */
	public PolygonObject(TextureRegion texture, float[] points, float x, float y) {
		this(texture, points, x, y, 1, 1);
	}

	/**
	 * Creates a new polygon.
	 *
	 * @param texture the texture the polygon is filled with
	 * @param points  the corners, x and y pairs around the position, in world units
	 * @param x       the x position in world units
	 * @param y       the y position in world units
	 * @param scalex  the texture pixels to a world unit across
	 * @param scaley  the texture pixels to a world unit up
	 */
	public PolygonObject(TextureRegion texture, float[] points, float x, float y, float scalex, float scaley) {
		super(x, y);
		this.texture = texture;
		vertices = points;
		drawScale.set(scalex, scaley);
		float[] pixels = new float[points.length];
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (int i = 0; i < points.length; i += 2) {
			pixels[i] = points[i] * scalex;
			pixels[i + 1] = points[i + 1] * scaley;
			min = Math.min(min, points[i]);
			max = Math.max(max, points[i]);
		}
		width = max - min;
		region = new PolygonRegion(texture, pixels, new EarClippingTriangulator().computeTriangles(pixels).toArray());
	}

	/**
	 * Returns the width of the polygon's bounding box
	 *
	 * @return the width of the polygon's bounding box in world units
	 */
	public float getWidth() {
		return width;
	}

	@Override
	public void draw(GameCanvas canvas) {
		canvas.draw(region, Color.WHITE, getX(), getY(), getAngle(), 1 / drawScale.x, 1 / drawScale.y);
	}
}
