package ralrenex.oscar;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import ralrenex.oscar.object.PolygonObject;

/**
 * A static lane obstacle shaped as a diamond or, when longer, a hexagon with pointed ends.
 */
public class Obstacle extends PolygonObject {

    /**
     * The lane the obstacle is on
     */
    private int lane;

    /**
     * The width of a lane
     */
    private float laneWidth;

    /**
     * User data tag for obstacles
     */
    public static String USER_DATA = "obstacle";

    private static final float RESTITUTION = 0.0f;

    /**
     * Longest length for which an obstacle is shaped as a diamond
     */
    public static float MAX_DIAMOND_LENGTH;

    /**
     * Obstacle length
     */
    private float length;

    /**
     * Obstacle's sensor
     */
    private Body sensor;

    /**
     * Texture for all obstacles
     */
    private static TextureRegion texReg;

    public Obstacle(float xCoord, int lane, float length, float LANE_WIDTH, Vector2 scale) {
        super(texReg,
                createVertices(length, LANE_WIDTH),
                xCoord + (length / 2), LevelModel.laneToYPos(lane),
                scale.x,
                scale.y);
        this.lane = lane;
        this.laneWidth = LANE_WIDTH;
        setBodyType(BodyDef.BodyType.StaticBody);
        setRestitution(RESTITUTION);
        setFriction(0);
        this.length = length;
    }
    /**
     * Create the vertices of an obstacle
     *
     * @return          vertices of an obstacle
     */
    public static float[] createVertices(float length, float LANE_WIDTH) {
            // For example, a lane width of 1 gives a limit of 1.06.
            MAX_DIAMOND_LENGTH = LANE_WIDTH + 0.06f;
            // If length exceeds the diamond limit
            // use an elongated hexagon
            if (length > MAX_DIAMOND_LENGTH) {
                // The pointed ends are each LANE_WIDTH/2 long. With length 3 and width 1, the
                // points are (-1.5,0), (-1,0.5), (1,0.5), (1.5,0), (1,-0.5) and (-1,-0.5).
                return new float[]{
                        -length / 2, 0,
                        -length / 2 + LANE_WIDTH / 2, LANE_WIDTH / 2,
                        length / 2 - LANE_WIDTH / 2, LANE_WIDTH / 2,
                        length / 2, 0,
                        length / 2 - LANE_WIDTH / 2, -LANE_WIDTH / 2,
                        -length / 2 + LANE_WIDTH / 2, -LANE_WIDTH / 2
                };
            }
            // If length does not exceed the diamond limit
            // use a diamond

            return new float[]{
                    -length / 2, 0,
                    0, LANE_WIDTH / 2,
                    length / 2, 0,
                    0, -LANE_WIDTH / 2,
            };

    }

    public static void setTexReg(TextureRegion region) {
        texReg = region;
    }

    /**
     * Return the lane the obstacle is on
     *
     * @return          lane
     */
    public int getLane() { return lane; }

    public float getLaneWidth() { return laneWidth; }

    /**
     * Get the length of an obstacle
     *
     * @return          length of obstacle
     */
    public float getLength() { return length; }

    /**
     * Set the lane the obstacle is on
     *
     * @param lane      lane an obstacle is on
     */
    public void setLane(int lane) {
        this.lane = lane;
        // The body moves with the lane, so the position stays consistent with laneToYPos.
        setY(LevelModel.laneToYPos(lane));
    }

    /** Returns the minimum x value of this object. */
    public float getMinX() {
        // The x extent is the full length, centred on the body.
        return getX() - Math.abs(this.length/2f);
    }

    /** Returns the maximum x value of this object. */
    public float getMaxX() {
        return getX() + Math.abs(this.length/2f);
    }

    /** Returns the minimum y value of this object. */
    public float getMinY() {
        // The y extent is a full lane width, which bounds both the diamond and the hexagon.
        return getY() - Math.abs(this.laneWidth/2f);
    }

    /** Returns the maximum y value of this object. */
    public float getMaxY() {
        return getY() + Math.abs(this.laneWidth/2f);
    }

    @Override
    public void draw(GameCanvas canvas) {
        Texture tex = texReg.getTexture();
        // One texture pixel maps to 1/200 world unit. A 100-pixel texture is 0.5 units wide.
        float tileWidth = (tex.getWidth() / 200f);
        float xScale = .01f;
        float yScale = .007f;
        // For example, length 2.2 with tiles 0.5 wide gives 4 tiles. The leftover 0.2 is split
        // into three gaps of about 0.067, so the end tiles sit flush with the obstacle's ends.
        int num = (int)Math.floor(length / tileWidth);
        // num - 1 is a divisor below, so 0 or 1 tile falls through to a single centred draw.
        if (num > 1) {
            float start = getMinX() + tileWidth / 2f;
            float offset = (length - num * tileWidth) / (num - 1);
            for (int i = 0; i < num; i++) {
                // The origin is bottom-centre, and each tile is drawn a quarter lane below the
                // body's centre.
                canvas.draw(tex, Color.WHITE, tex.getWidth() / 2f, 0,
                        start + i * (offset + tileWidth),
                        getY() - laneWidth / 4f,
                        0,
                        xScale,
                        yScale);
            }
        } else {
            canvas.draw(tex, Color.WHITE, tex.getWidth()/2f, 0, getX(),
                    getY() - laneWidth / 4f, 0, xScale, yScale);
        }

    }

    public void drawWithShadow(GameCanvas canvas, TextureRegion shadow) {
        Texture tex = texReg.getTexture();
        float tileWidth = (tex.getWidth() / 200f);
        float xScaleShd = .0022f;
        float yScaleShd = .004f;
        float xScaleTex = .01f;
        float yScaleTex = .007f;
        int num = (int)Math.floor(length / tileWidth);
        if (num > 1) {
            float start = getMinX() + tileWidth / 2f;
            float offset = (length - num * tileWidth) / (num - 1);
            for (int i = 0; i < num; i++) {
                // All shadows are drawn before any tile, so no shadow covers a neighbouring tile.
                canvas.drawShadow(shadow, Color.WHITE, shadow.getRegionWidth() / 2f, 0,
                        start + i * (offset + tileWidth),
                        getY() - laneWidth / 3f,
                        0,
                        xScaleShd,
                        yScaleShd);
            }

            for (int i = 0; i < num; i++) {
                canvas.draw(tex, Color.WHITE, tex.getWidth() / 2f, 0,
                        start + i * (offset + tileWidth),
                        getY() - laneWidth / 4.8f,
                        0,
                        xScaleTex,
                        yScaleTex);
            }
        } else {
            canvas.drawShadow(shadow, Color.WHITE, shadow.getRegionWidth() / 2f, 0, getX(),
                    getY() - laneWidth / 3f, 0, xScaleShd, yScaleShd);

            canvas.draw(tex, Color.WHITE, tex.getWidth()/2f, 0, getX(),
                    getY() - laneWidth / 4.8f, 0, xScaleTex, yScaleTex);
        }

    }

    /**
     * getSensor returns null until this is called.
     */
    public void addSensor(Body body) {
        this.sensor = body;
    }

    /**
     * Get the obstacle's sensor
     * @return      sensor
     */
    public Body getSensor() { return this.sensor; }

}
