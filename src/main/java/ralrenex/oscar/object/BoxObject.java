package ralrenex.oscar.object;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import ralrenex.oscar.GameCanvas;

/**
 * A rectangular object, centred on its position, whose texture is stretched over the rectangle.
 */
public class BoxObject extends PhysicsObject {

	/**
	 * Creates a new box.
	 *
	 * @param texture the texture drawn over the box
	 * @param x       the x position of the centre in world units
	 * @param y       the y position of the centre in world units
	 * @param width   the width in world units
	 * @param height  the height in world units
	 */
	public BoxObject(TextureRegion texture, float x, float y, float width, float height) {
		super(x, y);
		this.texture = texture;
		origin.set(texture.getRegionWidth() / 2f, texture.getRegionHeight() / 2f);
		setDimension(width, height);
	}

	/**
	 * Sets the size of the box and scales the texture to it.
	 *
	 * @param width  the width in world units
	 * @param height the height in world units
	 */
	public void setDimension(float width, float height) {
		vertices = new float[]{-width / 2, -height / 2, width / 2, -height / 2, width / 2, height / 2, -width / 2, height / 2};
		drawScale.set(width / texture.getRegionWidth(), height / texture.getRegionHeight());
	}

	@Override
	public void draw(GameCanvas canvas) {
		canvas.draw(texture, Color.WHITE, origin.x, origin.y, getX(), getY(), getAngle(), drawScale.x, drawScale.y);
	}
}
