/*
 * A static rectangular Box2D body lying on a lane and spanning length along x from a left-edge
 * coordinate. Its type marks it as a stealth or slow-down surface, and it draws itself as a row of
 * repeated texture tiles. The shared TextureRegion must be set through setTex before surfaces are
 * built or drawn, since both the constructor and draw read it.
 */
package ralrenex.oscar;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;

import ralrenex.oscar.object.PolygonObject;

public class Surface extends PolygonObject {
    /**
     * Returns the constant names, which Serializer writes and JSONtoObjects resolves with valueOf.
     */
    public enum SurfaceType { canStealth, slowDown;
        public String toString(){
            switch (this){
                case canStealth:return "canStealth";
                case slowDown:return "slowDown";
                default: return "ERROR";
            }
        }
    }

    private static final float RESTITUTION = 0f;
    private float length;
    private boolean canStealth;
    private boolean slowNow;
    private int lane;
    private float laneWidth;
    private SurfaceType surfaceType;

    private static TextureRegion texReg;

    public Surface(float xCoord, int lane, float length, float LANE_WIDTH, Vector2 scale, SurfaceType surfaceType) {
        // xCoord is the left edge; the body center is placed at xCoord + length/2 at the lane's y,
        // and getMinX recovers xCoord.
        super(texReg, createVertices(length, LANE_WIDTH), xCoord + length/2, LevelModel.laneToYPos(lane), scale.x, scale.y);

        setBodyType(BodyDef.BodyType.StaticBody);
        setRestitution(RESTITUTION);

        this.length = length;
        this.surfaceType = surfaceType;
        this.lane = lane;
        this.laneWidth = LANE_WIDTH;

        switch (surfaceType){
            case canStealth:
                canStealth = true;
            case slowDown:
                slowNow = true;
                break;
            default:
                break;
        }
    }

    /**
     * Rectangle corners around the body center, length wide and LANE_WIDTH tall, ordered clockwise
     * from the top left.
     */
    private static float[] createVertices(float length, float LANE_WIDTH){
        return new float[]{-length/2, LANE_WIDTH / 2,length/2, LANE_WIDTH / 2,
                length/2, -LANE_WIDTH / 2,-length/2, -LANE_WIDTH / 2};
    }
    public static void setTex(TextureRegion texReg1){
        texReg = texReg1;
    }

    public boolean getCanStealth(){
        return canStealth;
    }
    public boolean getSlowNow(){
        return slowNow;
    }
    public float getMinX() {
        return getX() - Math.abs(length / 2);
    }

    public float getMaxX() {
        return getX() + Math.abs(length / 2);
    }
    public float getLength() {
        return length;
    }
    public float getLaneWidth(){
        return laneWidth;
    }

    public void setLane(int lane){
        this.lane = lane;
        // Moves the body as well as the field, so the physics position follows the new lane.
        setPosition(getX(), LevelModel.laneToYPos(lane));
    }
    public int getLane(){ return this.lane; }

    public SurfaceType getSurfaceType() {
        return surfaceType;
    }

    public void setSurfaceType(SurfaceType s) {
        this.surfaceType = s;
    }

    public void draw(GameCanvas canvas) {
        Texture tex = texReg.getTexture();
        // Tile width in world units is the texture's pixel width divided by 300.
        float tileWidth = tex.getWidth() / 300f;
        int num = (int)Math.floor(length / tileWidth);
        if(num > 1) {
            float start = getMinX() + tileWidth / 2;
            // The leftover length is split into equal gaps so the tiles fill the whole span. For
            // length 10 and tileWidth 3: num is 3, the gaps are 0.5 each, and the tile centers sit
            // at minX+1.5, +5 and +8.5.
            float offset = (length - tileWidth * num) / (num - 1);
            for(int i = 0; i < num; i++) canvas.draw(tex, Color.WHITE, tex.getWidth() / 2f, 0, start + i * (offset + tileWidth), getY() - laneWidth / 2, 0, .005f, .003f);
        }
        else canvas.draw(tex, Color.WHITE, tex.getWidth() / 2f, 0, getX(), getY() - laneWidth / 2, 0, .005f, .003f);
    }
}
