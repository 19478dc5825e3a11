/*
 * Builds a polygon marked as a sensor, applies the caller's collision filter, and keeps a public
 * reference to the given enemy.
 */
package ralrenex.oscar;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Filter;

import ralrenex.oscar.object.PolygonObject;

public class EnemySensor extends PolygonObject {
	public Enemy enemy;
	
    public EnemySensor(TextureRegion image, float[] points, float x, float y, Filter filter, Enemy enemy) {
    	super(image, points, x,y);
    	setSensor(true);
    	setFilterData(filter);
    	this.enemy = enemy;
    }
}
