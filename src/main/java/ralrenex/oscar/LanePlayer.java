package ralrenex.oscar;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import ralrenex.oscar.object.PolygonObject;
import ralrenex.oscar.utils.FilmStrip;

/**
 * Abstract polygon body holding the animation strips. Subclasses must report which lane they
 * occupy.
 */
public abstract class LanePlayer extends PolygonObject {

    /** The animator for rest*/
    protected FilmStrip animatorRest;
    /** The animator for walking. */
    protected FilmStrip animatorWalk;

    /**The animator for the jump and charge animations*/
    protected FilmStrip animatorCharge;

    /**The animator for death animation*/
    protected FilmStrip animatorDeath;

    protected FilmStrip animatorWin;

    /** The number of frames in each strip */
    protected static final int FRAMES = 4;
    /** The seconds each frame shows */
    private static final float FRAME_TIME = 0.1f;
    /** The seconds the animations have run */
    private float animTime;


    public LanePlayer(TextureRegion image, float[] points, float x, float y, float scalex, float scaley) {
        super(image, points, x, y, scalex, scaley);

    }

    public LanePlayer(TextureRegion image, float[] points, float x, float y) {
        super(image, points, x, y);

    }

    public abstract int getLane();

    @Override
    public void update(float dt) {
        animTime += dt;
    }

    /**
     * Draws the current frame of a strip centred on the player, one texture pixel to 1/drawScale
     * of a world unit, mirrored when the player faces left.
     */
    protected void drawStrip(GameCanvas canvas, FilmStrip strip, Color tint, boolean faceRight) {
        strip.setFrame((int) (animTime / FRAME_TIME));
        canvas.draw(strip, tint, strip.getRegionWidth() / 2f, strip.getRegionHeight() / 2f, getX(), getY(), 0,
                (faceRight ? 1 : -1) / drawScale.x, 1 / drawScale.y);
    }

    public boolean isMoving(){
        // Each speed is truncated to an int, so speeds under 1 on both axes count as still. For
        // example, vx 0.9 and vy 0.5 give 0.
        int move = (int)Math.abs(getVX()) + (int)Math.abs(getVY());
        if(move>0 )return true;
        return false;
    }


    /**
     * Being a non-static inner class, each Location holds a reference to a LanePlayer instance.
     */
    public class Location{
        float vertical;
        float x;

        public Location(float x, float vertical) {
            this.vertical = vertical;
            this.x = x;
        }
    }
}
