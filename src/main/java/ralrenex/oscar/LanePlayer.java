package ralrenex.oscar;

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


    public LanePlayer(TextureRegion image, float[] points, float x, float y, float scalex, float scaley) {
        super(image, points, x, y, scalex, scaley);

    }

    public LanePlayer(TextureRegion image, float[] points, float x, float y) {
        super(image, points, x, y);

    }

    public abstract int getLane();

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
