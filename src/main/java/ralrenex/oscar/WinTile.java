/*
 * A lane-wide sensor box, one unit long, that marks the goal at an x position; it sits at its
 * lane's y and is drawn at 1.2 times its draw scale.
 */
package ralrenex.oscar;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import ralrenex.oscar.object.BoxObject;

public class WinTile extends BoxObject{

    private static final String SENSOR_NAME = "#WINNING";
    private static float LENGTH = 1f;

    private int lane;
    /**
     * Shared texture; setTex must run before any WinTile is constructed.
     */
    static TextureRegion tex;

    private float laneWidth;

    public static String getSensorName(){
        return SENSOR_NAME;
    }

    public WinTile(float x, int lane, float LANE_WIDTH){
        super(tex, x, LevelModel.laneToYPos(lane), LENGTH, LANE_WIDTH);
        // As a Box2D sensor, it reports contacts without producing any collision response.
        this.setSensor(true); // sensor
        this.lane = lane;
        laneWidth = LANE_WIDTH;
    }

    public static void setTex(TextureRegion tex1){tex = tex1;}

    public void setLane(int lane){
        this.lane = lane;
        this.setY(LevelModel.laneToYPos(lane));
    }

    public int getLane(){ return this.lane; }
    public float getLaneWidth(){return laneWidth;}

    public static float getLENGTH(){return LENGTH;}
    public void draw(GameCanvas canvas) {
        canvas.draw(texture, Color.WHITE,origin.x,origin.y,
                getX(),getY(),getAngle(),drawScale.x*1.2f,drawScale.y*1.2f);
    }

}
